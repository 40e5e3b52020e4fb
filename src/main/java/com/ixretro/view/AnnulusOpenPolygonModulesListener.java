/*
 * Click handler that starts ListModulesPolygon from the ActAnnulus activity given at construction,
 * then finishes that activity.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class AnnulusOpenPolygonModulesListener  implements View.OnClickListener {
    final ActAnnulus annulusActivity;

    AnnulusOpenPolygonModulesListener(ActAnnulus activity){
        this.annulusActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(annulusActivity, ListModulesPolygon.class);
        annulusActivity.startActivity(intent);
        // Finishing after the launch drops this screen from the back stack, so Back skips it.
        annulusActivity.finish();
    }
}

/*
 * Click handler tied to an ActLineTwoPoints activity: it starts ListModulesGeometry from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class LineTwoPointsOpenGeometryListener  implements View.OnClickListener {
    final ActLineTwoPoints lineTwoPointsActivity;

    LineTwoPointsOpenGeometryListener(ActLineTwoPoints activity){
        this.lineTwoPointsActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(lineTwoPointsActivity, ListModulesGeometry.class);
        lineTwoPointsActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        lineTwoPointsActivity.finish();
    }
}

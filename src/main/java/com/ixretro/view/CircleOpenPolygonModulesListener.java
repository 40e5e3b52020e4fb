/*
 * Click handler that starts ListModulesPolygon from the ActCircle activity given at construction,
 * then finishes that activity.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class CircleOpenPolygonModulesListener  implements View.OnClickListener {
    final ActCircle circleActivity;

    CircleOpenPolygonModulesListener(ActCircle activity){
        this.circleActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(circleActivity, ListModulesPolygon.class);
        circleActivity.startActivity(intent);
        // Finishing after the launch drops this screen from the back stack, so Back skips it.
        circleActivity.finish();
    }
}

/*
 * Click handler tied to an ActIntersectionLineCircle activity: it starts ListModulesGeometry from
 * that activity and then finishes it, so only the module list remains.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class IntersectionLineCircleOpenGeometryListener implements View.OnClickListener {
    final ActIntersectionLineCircle intersectionLineCircleActivity;

    IntersectionLineCircleOpenGeometryListener(ActIntersectionLineCircle activity){
        this.intersectionLineCircleActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(intersectionLineCircleActivity, ListModulesGeometry.class);
        intersectionLineCircleActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        intersectionLineCircleActivity.finish();
    }
}

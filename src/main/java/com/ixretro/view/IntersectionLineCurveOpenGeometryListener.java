/*
 * Click handler tied to an ActIntersectionLineCurve activity: it starts ListModulesGeometry from
 * that activity and then finishes it, so only the module list remains.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class IntersectionLineCurveOpenGeometryListener implements View.OnClickListener {
    final ActIntersectionLineCurve intersectionLineCurveActivity;

    IntersectionLineCurveOpenGeometryListener(ActIntersectionLineCurve activity) {
        this.intersectionLineCurveActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(intersectionLineCurveActivity, ListModulesGeometry.class);
        intersectionLineCurveActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        intersectionLineCurveActivity.finish();
    }
}

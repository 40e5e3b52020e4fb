/*
 * Click handler that calls resetExamples on the ActIntersectionLineCurve activity passed to its
 * constructor; the view argument is not used.
 */
package com.ixretro.view;

import android.view.View;

class IntersectionLineCurveRestartListener implements View.OnClickListener {
    final ActIntersectionLineCurve intersectionLineCurveActivity;

    IntersectionLineCurveRestartListener(ActIntersectionLineCurve activity) {
        this.intersectionLineCurveActivity = activity;

    }

    @Override
    public void onClick(View view) {
        intersectionLineCurveActivity.resetExamples();
    }

}

/*
 * Click handler that calls resetExamples on the ActIntersectionLineCircle activity passed to its
 * constructor; the view argument is not used.
 */
package com.ixretro.view;

import android.view.View;

class IntersectionLineCircleRestartListener implements View.OnClickListener {
    final ActIntersectionLineCircle intersectionLineCircleActivity;

    IntersectionLineCircleRestartListener(ActIntersectionLineCircle activity){
        this.intersectionLineCircleActivity = activity;

    }

    @Override
    public void onClick(View view) {
        intersectionLineCircleActivity.resetExamples();
    }
}

package com.ixretro.view;

import android.view.View;

class PolygonNActionListener implements View.OnClickListener {
    final ActPolygonN activity;

    PolygonNActionListener(final ActPolygonN activity) { this.activity = activity; }

    /**
     * Only forwards the tap; the activity's resetExamples does the work.
     */
    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

package com.ixretro.view;

import android.view.View;

class Polygon4ActionListener implements View.OnClickListener {
    final ActPolygon4 activity;

    Polygon4ActionListener(final ActPolygon4 activity) { this.activity = activity; }

    /**
     * Only forwards the tap; the activity's resetExamples does the work.
     */
    @Override
    public void onClick(View v) {
        activity.resetExamples();
    }
}

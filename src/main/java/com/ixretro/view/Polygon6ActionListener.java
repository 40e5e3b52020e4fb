package com.ixretro.view;

import android.view.View;

class Polygon6ActionListener implements View.OnClickListener {
    final ActPolygon6 activity;

    Polygon6ActionListener(final ActPolygon6 activity) { this.activity = activity; }

    /**
     * Only forwards the tap; the activity's resetExamples does the work.
     */
    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

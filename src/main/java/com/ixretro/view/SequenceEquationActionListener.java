package com.ixretro.view;

import android.view.View;

class SequenceEquationActionListener implements View.OnClickListener {
    final ActSequenceEquation activity;

    SequenceEquationActionListener(final ActSequenceEquation activity) { this.activity = activity; }

    /**
     * Only forwards the tap; the activity's resetExamples does the work.
     */
    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

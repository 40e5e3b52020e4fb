package com.ixretro.view;

import android.view.View;

class TwoVectorsActionListener implements View.OnClickListener {
    final ActTwoVectors activity;

    TwoVectorsActionListener(final ActTwoVectors activity) { this.activity = activity; }

    /**
     * Only forwards the tap; the activity's resetExamples does the work.
     */
    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

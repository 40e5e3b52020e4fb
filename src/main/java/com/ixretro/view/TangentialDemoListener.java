/*
 * Forwards a tap on its view to ActTangentialLineCircle's resetExamples and does no work of its
 * own.
 */
package com.ixretro.view;

import android.view.View;

class TangentialDemoListener implements View.OnClickListener {
    final ActTangentialLineCircle activity;

    TangentialDemoListener(final ActTangentialLineCircle activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

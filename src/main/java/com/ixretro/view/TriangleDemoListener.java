/*
 * Forwards a tap on its view to ActTriangle's resetExamples and does no work of its own.
 */
package com.ixretro.view;

import android.view.View;

class TriangleDemoListener implements View.OnClickListener {
    final ActTriangle activity;

    TriangleDemoListener(final ActTriangle activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
            activity.resetExamples();
    }
}

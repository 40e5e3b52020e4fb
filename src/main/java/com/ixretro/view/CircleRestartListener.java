/*
 * Click handler that calls resetExamples on the ActCircle activity given at construction; the
 * clicked view is ignored.
 */
package com.ixretro.view;

import android.view.View;

class CircleRestartListener  implements View.OnClickListener {
    final ActCircle circleActivity;

    CircleRestartListener(ActCircle activity){
        this.circleActivity = activity;

    }

    @Override
    public void onClick(View view) {
        circleActivity.resetExamples();
    }
}

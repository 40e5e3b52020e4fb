/*
 * Click handler that calls resetExamples on the ActCommonTangentC2 activity passed to its
 * constructor, whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class CommonTangentRestartListener implements View.OnClickListener {
    final ActCommonTangentC2 commonTangentActivity;

    CommonTangentRestartListener(ActCommonTangentC2 activity){
        this.commonTangentActivity = activity;

    }

    @Override
    public void onClick(View view) {
        commonTangentActivity.resetExamples();
    }
}

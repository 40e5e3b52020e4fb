/*
 * Click handler that calls resetExamples on the ActLineTwoPoints activity passed to its
 * constructor, whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class LineTwoPointsRestartListener  implements View.OnClickListener {
    final ActLineTwoPoints lineTwoPointsActivity;

    LineTwoPointsRestartListener(ActLineTwoPoints activity){
        this.lineTwoPointsActivity = activity;

    }

    @Override
    public void onClick(View view) {
        lineTwoPointsActivity.resetExamples();
    }
}

/*
 * Click handler that calls resetExamples on the ActArithmeticEnd activity passed to its
 * constructor, whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class ArithmeticEndRestartListener implements View.OnClickListener {
    final ActArithmeticEnd arithmeticEndActivity;

    ArithmeticEndRestartListener(ActArithmeticEnd activity){
        this.arithmeticEndActivity = activity;

    }

    @Override
    public void onClick(View view) {
        arithmeticEndActivity.resetExamples();
    }
}

/*
 * Click handler that calls resetExamples on the ActArithmeticSize activity passed to its
 * constructor, whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class ArithmeticSizeRestartListener implements View.OnClickListener {
    final ActArithmeticSize arithmeticSizeActivity;

    ArithmeticSizeRestartListener(ActArithmeticSize activity){
        this.arithmeticSizeActivity = activity;

    }

    @Override
    public void onClick(View view) {
        arithmeticSizeActivity.resetExamples();
    }
}

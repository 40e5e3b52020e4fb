/*
 * Click handler tied to an ActArithmeticSize activity: it starts ListModulesSequence from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class ArithmeticSizeOpenSequenceListener implements View.OnClickListener {
    final ActArithmeticSize arithmeticSizeActivity;

    ArithmeticSizeOpenSequenceListener(ActArithmeticSize activity){
        this.arithmeticSizeActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(arithmeticSizeActivity, ListModulesSequence.class);
        arithmeticSizeActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        arithmeticSizeActivity.finish();
    }
}

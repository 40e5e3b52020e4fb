/*
 * Click handler tied to an ActArithmeticEnd activity: it starts ListModulesSequence from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class ArithmeticEndOpenSequenceListener implements View.OnClickListener {
    final ActArithmeticEnd arithmeticEndActivity;

    ArithmeticEndOpenSequenceListener(ActArithmeticEnd activity){
        this.arithmeticEndActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(arithmeticEndActivity, ListModulesSequence.class);
        arithmeticEndActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        arithmeticEndActivity.finish();

    }
}

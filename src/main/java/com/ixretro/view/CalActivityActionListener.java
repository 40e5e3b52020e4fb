/*
 * Forwards a tap on its view to the calculator activity's loadDemo and does no other work.
 */
package com.ixretro.view;

import android.view.View;

class CalActivityActionListener implements View.OnClickListener {
    final CalActivity activity;

    CalActivityActionListener(final CalActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.loadDemo();
    }
}

/*
 * Switches the active input field when a different field is tapped. The expression, keys and slot
 * states are saved while stateId still names the old field. The focused background then moves to
 * the tapped view, and its state is restored. A null view or a tap on the active field does
 * nothing.
 */
package com.ixretro.view;

import android.view.View;
import android.widget.TextView;

import com.ixretro.R;

class InputClickListener implements View.OnClickListener {
    final BaseFullActivity activity;

    InputClickListener(final BaseFullActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        if(v == null || v.getId() == activity.stateId)
            return;

        activity.saveExpression();
        activity.saveKeys();
        activity.saveSlotStates();

        TextView tv = (TextView) activity.findViewById(activity.stateId);
        tv.setBackgroundResource(R.drawable.text_blur);
        activity.stateId = v.getId();
        tv = (TextView) activity.findViewById(activity.stateId);
        tv.setBackgroundResource(R.drawable.text);

        activity.restoreExpression();
        activity.restoreKeys();
        activity.restoreSlotStates();
    }
}

/*
 * Opens ListModulesSequence when its view is tapped and then finishes ActSequenceEquation, so
 * pressing back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class SequenceEquationHomeListener implements View.OnClickListener{
    final ActSequenceEquation activity;

    SequenceEquationHomeListener(final ActSequenceEquation activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ListModulesSequence.class);
        activity.startActivity(intent);

        activity.finish();
    }
}

/*
 * Opens HomeActivity when its view is tapped and then finishes the calculator activity, so
 * pressing back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class CalActivityHomeListener implements View.OnClickListener {
    final CalActivity activity;

    CalActivityHomeListener(final CalActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);

        activity.finish();
    }
}

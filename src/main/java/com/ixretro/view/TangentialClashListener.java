/*
 * Opens ListModulesGeometry when its view is tapped and then finishes ActTangentialLineCircle, so
 * pressing back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class TangentialClashListener implements View.OnClickListener{
    final ActTangentialLineCircle activity;

    TangentialClashListener(final ActTangentialLineCircle activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ListModulesGeometry.class);
        activity.startActivity(intent);

        activity.finish();
    }
}

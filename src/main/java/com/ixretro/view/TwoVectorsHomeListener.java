/*
 * Opens ListModulesGeometry when its view is tapped and then finishes ActTwoVectors, so pressing
 * back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class TwoVectorsHomeListener implements View.OnClickListener{
    final ActTwoVectors activity;

    TwoVectorsHomeListener(final ActTwoVectors activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ListModulesGeometry.class);
        activity.startActivity(intent);

        activity.finish();
    }
}

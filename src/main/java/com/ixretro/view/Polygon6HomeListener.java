/*
 * Opens ListModulesPolygon when its view is tapped and then finishes ActPolygon6, so pressing back
 * does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class Polygon6HomeListener implements View.OnClickListener{
    final ActPolygon6 activity;

    Polygon6HomeListener(final ActPolygon6 activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ListModulesPolygon.class);
        activity.startActivity(intent);

        activity.finish();
    }
}

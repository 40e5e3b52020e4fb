/*
 * Click handler that calls resetExamples on the ActGeometrySize activity passed to its
 * constructor, whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class GeometrySizeRestartListener implements View.OnClickListener {
    final ActGeometrySize geometrySizeActivity;

    GeometrySizeRestartListener(ActGeometrySize activity){
        this.geometrySizeActivity = activity;

    }

    @Override
    public void onClick(View view) {
        geometrySizeActivity.resetExamples();
    }
}

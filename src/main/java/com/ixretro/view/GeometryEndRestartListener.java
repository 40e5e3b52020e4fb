/*
 * Click handler that calls resetExamples on the ActGeometryEnd activity passed to its constructor,
 * whatever view was clicked.
 */
package com.ixretro.view;

import android.view.View;

class GeometryEndRestartListener implements View.OnClickListener {
    final ActGeometryEnd geometryEndActivity;

    GeometryEndRestartListener(ActGeometryEnd activity){
        this.geometryEndActivity = activity;

    }

    @Override
    public void onClick(View view) {
        geometryEndActivity.resetExamples();
    }
}

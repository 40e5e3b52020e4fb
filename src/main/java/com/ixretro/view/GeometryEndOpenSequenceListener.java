/*
 * Click handler tied to an ActGeometryEnd activity: it starts ListModulesSequence from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class GeometryEndOpenSequenceListener  implements View.OnClickListener {
    final ActGeometryEnd geometryEndActivity;

    GeometryEndOpenSequenceListener(ActGeometryEnd activity){
        this.geometryEndActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(geometryEndActivity, ListModulesSequence.class);
        geometryEndActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back skips it.
        geometryEndActivity.finish();
    }
}

/*
 * Click handler tied to an ActGeometrySize activity: it starts ListModulesSequence from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class GeometrySizeOpenSequenceListener  implements View.OnClickListener {
    final ActGeometrySize geometrySizeActivity;

    GeometrySizeOpenSequenceListener(ActGeometrySize activity){
        this.geometrySizeActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(geometrySizeActivity, ListModulesSequence.class);
        geometrySizeActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back skips it.
        geometrySizeActivity.finish();
    }
}

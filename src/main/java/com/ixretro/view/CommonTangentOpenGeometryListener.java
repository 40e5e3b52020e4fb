/*
 * Click handler tied to an ActCommonTangentC2 activity: it starts ListModulesGeometry from that
 * activity and then finishes it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class CommonTangentOpenGeometryListener implements View.OnClickListener {
    final ActCommonTangentC2 commonTangentActivity;

    CommonTangentOpenGeometryListener(ActCommonTangentC2 activity){
        this.commonTangentActivity = activity;

    }

    @Override
    public void onClick(View view) {
        //ga terug naar de basis module lijst
        Intent intent = new Intent(commonTangentActivity, ListModulesGeometry.class);
        commonTangentActivity.startActivity(intent);
        // Finishing after the launch removes this screen from the back stack, so Back does not
        // return here.
        commonTangentActivity.finish();
    }
}

/*
 * Click handler that leaves the perpendicular point-to-line screen: it opens the geometry module
 * list and finishes the current activity, so Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class PerpendicularNextListener implements View.OnClickListener {
	final ActPerpendicularPointLine activity;

	PerpendicularNextListener(ActPerpendicularPointLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ListModulesGeometry.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

/*
 * Click handler that leaves the point-to-line screen: it opens the geometry module list and
 * finishes the current activity, so Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class PointToLineNextListener implements View.OnClickListener {
	final ActPointToLine activity;

	PointToLineNextListener(ActPointToLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ListModulesGeometry.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

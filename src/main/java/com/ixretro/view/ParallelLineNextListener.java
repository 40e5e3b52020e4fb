/*
 * Click handler that leaves the parallel-line screen: it opens the geometry module list and
 * finishes the current activity, so Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class ParallelLineNextListener implements View.OnClickListener {
	final ActParallelLine activity;

	ParallelLineNextListener(ActParallelLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ListModulesGeometry.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

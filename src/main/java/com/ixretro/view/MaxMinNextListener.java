/*
 * Click handler that leaves the max/min screen: it opens the geometry module list and finishes the
 * current activity, so Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class MaxMinNextListener implements View.OnClickListener {
	final ActMaxMin activity;

	MaxMinNextListener(ActMaxMin activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ListModulesGeometry.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

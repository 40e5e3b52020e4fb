/*
 * Click handler that passes every click on to the point-to-line activity's resetExamples and keeps
 * no state of its own.
 */
package com.ixretro.view;

import android.view.View;

class PointToLineRefreshListener implements View.OnClickListener {
	final ActPointToLine activity;

	PointToLineRefreshListener(ActPointToLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetExamples();
	}

}

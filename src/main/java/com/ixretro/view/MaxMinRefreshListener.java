/*
 * Click handler that passes every click on to the max/min activity's resetExamples and keeps no
 * state of its own.
 */
package com.ixretro.view;

import android.view.View;

class MaxMinRefreshListener implements View.OnClickListener {
	final ActMaxMin activity;

	MaxMinRefreshListener(ActMaxMin activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetExamples();
	}

}

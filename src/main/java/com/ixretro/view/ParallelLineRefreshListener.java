/*
 * Click handler that passes every click on to the parallel-line activity's resetExamples and keeps
 * no state of its own.
 */
package com.ixretro.view;

import android.view.View;

class ParallelLineRefreshListener implements View.OnClickListener {
	final ActParallelLine activity;

	ParallelLineRefreshListener(ActParallelLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetExamples();
	}

}

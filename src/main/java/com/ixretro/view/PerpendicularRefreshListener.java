/*
 * Click handler that passes every click on to the perpendicular point-to-line activity's
 * resetExamples and keeps no state of its own.
 */
package com.ixretro.view;

import android.view.View;

class PerpendicularRefreshListener implements View.OnClickListener {
	final ActPerpendicularPointLine activity;

	PerpendicularRefreshListener(ActPerpendicularPointLine activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetExamples();
	}

}

/*
 * Forwards every click to the owning TpltFullActivity's getResult, passing the clicked view.
 */
package com.ixretro.view;

import android.view.View;

class TpltFullResultClickListener implements View.OnClickListener 
{
	final TpltFullActivity tpltFullActivity;

	TpltFullResultClickListener (TpltFullActivity main) 
	{
		tpltFullActivity = main;
	}

	@Override
	public void onClick(View v) 
	{
		tpltFullActivity.getResult(v);
	}
}

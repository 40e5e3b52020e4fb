/*
 * Forwards every click to the owning TpltFullActivity's onInputClick, passing the clicked view.
 */
package com.ixretro.view;

import android.view.View;

class TpltFullActionClickListener implements View.OnClickListener 
{
	final TpltFullActivity tpltFullActivity;

	TpltFullActionClickListener (TpltFullActivity main) 
	{
		tpltFullActivity = main;
	}

	@Override
	public void onClick(View v) 
	{
		tpltFullActivity.onInputClick(v);
	}
}

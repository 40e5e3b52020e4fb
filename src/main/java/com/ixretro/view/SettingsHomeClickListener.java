/*
 * Click handler that opens the home screen from the settings screen. It then finishes the settings
 * activity so that it leaves the back stack.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class SettingsHomeClickListener implements View.OnClickListener 
{
	final SettingsActivity settingsActivity;

	SettingsHomeClickListener (SettingsActivity main) 
	{
		settingsActivity = main;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		
		intent = new Intent (settingsActivity, HomeActivity.class);				
		
		settingsActivity.startActivity (intent);
		
		settingsActivity.finish();
	}
}

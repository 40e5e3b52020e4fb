/*
 * Click handler on a module list screen that starts the home activity and finishes the
 * ListModulesActivity, so the list leaves the back stack.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class HomeButtonListener implements View.OnClickListener
{
	HomeButtonListener(final ListModulesActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
	public void onClick(final View v) {
        final Intent toHome = new Intent( this.activity, HomeActivity.class );
        activity.startActivity( toHome );
        activity.finish();
    }
    
    final ListModulesActivity activity;
 }

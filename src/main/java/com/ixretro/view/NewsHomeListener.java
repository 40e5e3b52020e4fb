/*
 * Click handler on the news screen that starts the home activity and finishes NewsActivity, so
 * Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class NewsHomeListener implements View.OnClickListener
{
	NewsHomeListener(final NewsActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
	public void onClick(final View v) {
        final Intent toHome = new Intent( this.activity, HomeActivity.class );
        activity.startActivity( toHome );
        activity.finish();
    }
    
    final NewsActivity activity;
 }

/*
 * Click handler that starts the home activity from CalHomeActivity and then finishes that
 * activity, so Back does not return to it.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class CalHomeBackListener implements View.OnClickListener
{
    CalHomeBackListener( final CalHomeActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View view )
    {
        final Intent toHome = new Intent( activity, HomeActivity.class );
        activity.startActivity( toHome );
        activity.finish();
    }
    
    final CalHomeActivity activity;
}

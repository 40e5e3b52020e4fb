/*
 * Thread that compares the version code from getVerCode with the one from getRemoteVerCode. It
 * sets the app's new-version flag only when the remote code is higher. Any exception from either
 * call is printed and leaves the flag unchanged.
 */
package com.ixretro.view;

import com.ixretro.common.Utils;

class StartupThread extends Thread
{
    StartupThread( final HomeActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        try
        {
            final long versionNow = Utils.getVerCode( activity );
            final long versionRemote = Utils.getRemoteVerCode( activity );
            if( versionRemote > versionNow )
            {
                activity.app.setNewVerFlag( true );
            }
        }
        catch( final Exception e )
        {
            e.printStackTrace();
        }
    }
    
    final HomeActivity activity;
}

/*
 * Handles the positive button of the rate dialog. It keeps the list activity that showed the
 * dialog and uses that activity both to read the package name and to start the store. Which button
 * was pressed is not checked.
 */
package com.ixretro.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the rate dialog: opens this app's page in the store.
 */
class RateItOkListener implements DialogInterface.OnClickListener
{
    RateItOkListener( final ListModulesActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which )
    {
        final Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) );
        activity.startActivity( intent );
    }
    
    final ListModulesActivity activity;
}

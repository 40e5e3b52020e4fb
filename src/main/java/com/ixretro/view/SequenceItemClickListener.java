/*
 * Opens the sequence tool chosen in the ListModulesSequence list. The clicked view's id, from 3001
 * to 3005, selects one of five activities. That activity is started before the list activity
 * finishes, so the list leaves the back stack.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class SequenceItemClickListener implements View.OnClickListener
{
    SequenceItemClickListener( final ListModulesSequence activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View v )
    {
        Intent intent = null;
        // Any other id matches no case, so nothing starts and the list stays open.
        switch( v.getId() )
        {
        case 3001:
            intent = new Intent( this.activity, ActArithmeticEnd.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 3002:
            intent = new Intent( this.activity, ActArithmeticSize.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 3003:
            intent = new Intent( this.activity, ActSequenceEquation.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 3004:
            intent = new Intent( this.activity, ActGeometryEnd.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 3005:
            intent = new Intent( this.activity, ActGeometrySize.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
        }
    }
    
    final ListModulesSequence activity;
}

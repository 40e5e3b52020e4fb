/*
 * Opens the shape tool chosen in the ListModulesPolygon list, keyed by the clicked view's id from
 * 2001 to 2009. Each case starts the tool and then finishes the list. Ids 2001 to 2004 all open
 * ActTriangle and differ only in the extra they pass.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class PolygonItemClickListener implements View.OnClickListener
{
    PolygonItemClickListener( final ListModulesPolygon activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View v )
    {
        Intent intent = null;
        final int id = v.getId();
        
        // Ids outside 2001 to 2009 match no case, so nothing starts.
        switch( id )
        {
        case 2001:
        case 2002:
        case 2003:
        case 2004:
            intent = new Intent( this.activity, ActTriangle.class );
            // Passes the clicked id as the int extra triangleQuestionId. For example, clicking id
            // 2003 sends 2003, which is how ActTriangle can tell the four entries apart.
            intent.putExtra( "triangleQuestionId", id );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 2005:
            intent = new Intent( this.activity, ActCircle.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 2006:
            intent = new Intent( this.activity, ActAnnulus.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 2007:
            intent = new Intent( this.activity, ActPolygon4.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 2008:
            intent = new Intent( this.activity, ActPolygon6.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 2009:
            intent = new Intent( this.activity, ActPolygonN.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
        }
    }
    
    final ListModulesPolygon activity;
}

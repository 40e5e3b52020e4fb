/*
 * Opens the geometry tool chosen in the ListModulesGeometry list. The clicked view's id, from 1001
 * to 1010, selects the activity to start. Each case starts that activity and then finishes the
 * list, so the list is not kept on the back stack.
 */
package com.ixretro.view;

import android.content.Intent;
import android.view.View;

class GeometryItemClickListener implements View.OnClickListener
{
    GeometryItemClickListener( final ListModulesGeometry activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View v )
    {
        // Stays null when no case matches; it is used only inside the cases.
        Intent intent = null;
        // Ids outside 1001 to 1010 match no case, so the click does nothing and the list stays
        // open.
        switch( v.getId() )
        {
        case 1001:
            //  point to line distance
            intent = new Intent( this.activity, ActPointToLine.class );
            // startActivity only queues the launch, so calling finish() right after still lets the
            // new activity open.
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1002:
            //  parallel line
            intent = new Intent( this.activity, ActParallelLine.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1003:
            //  line curve intersection
            intent = new Intent( this.activity, ActIntersectionLineCurve.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1004:
            //  line circle intersection
            intent = new Intent( this.activity, ActIntersectionLineCircle.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1005:
            //  tangential line
            intent = new Intent( this.activity, ActTangentialLineCircle.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1006:
            //  line through two points
            intent = new Intent( this.activity, ActLineTwoPoints.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1007:
            //  two dimensional vectors
            intent = new Intent( this.activity, ActTwoVectors.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1008:
            //  perpendicular to line through point
            intent = new Intent( this.activity, ActPerpendicularPointLine.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1009:
            intent = new Intent( this.activity, ActMaxMin.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
            
        case 1010:
            //  tangential line to two circles
            intent = new Intent( this.activity, ActCommonTangentC2.class );
            this.activity.startActivity( intent );
            this.activity.finish();
            break;
        }
        
    }
    
    /**
     * The list activity that both launches the target and is finished by every matched click.
     */
    final ListModulesGeometry activity;
}

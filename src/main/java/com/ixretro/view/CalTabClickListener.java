package com.ixretro.view;

import android.view.View;
import android.widget.TextView;

import com.ixretro.R;

/**
 * Switches calculator tabs. Tapping the tab that is already selected does nothing.
 */
class CalTabClickListener implements View.OnClickListener
{
    CalTabClickListener( final CalActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View view )
    {
        if( view != null )
        {
            if( view.getId() == activity.currentViewId )
            {
                return;
            }
            else
            {
                // The saves run before currentViewId changes, and the loads run after it, so each
                // acts on the tab that is current at that moment.
                activity.saveExpression();
                
                activity.saveKeyboards();
                
                activity.saveSlots();
                
                // blur the previously selected tab
                final TextView tabTextView = (TextView) activity.findViewById(activity.currentViewId);
                tabTextView.setBackgroundResource(R.drawable.text_blur);
                
                // Tab views are looked up by this id, so it must always name a TextView in the
                // activity's layout.
                activity.currentViewId = view.getId();
                
                final TextView newView = (TextView) activity.findViewById(activity.currentViewId);
                newView.setBackgroundResource(R.drawable.text);
                
                activity.loadExpression();
                activity.loadKeyboards();
                activity.loadSlots();
            }
        }
    }
    
    final CalActivity activity;
}

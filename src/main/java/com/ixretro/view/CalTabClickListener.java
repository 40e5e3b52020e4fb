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
            if( view.getId() == activity.selectedTabId )
            {
                return;
            }
            else
            {
                // The hide and reset calls run before selectedTabId changes, and the show and init
                // calls run after it, so each acts on the tab that is current at that moment.
                activity.hideCurrentKeyboard();
                
                activity.hideCurrentPanel();
                
                activity.resetCurrentTab();
                
                // blur the previously selected tab
                final TextView tabTextView = (TextView) activity.findViewById(activity.selectedTabId);
                tabTextView.setBackgroundResource(R.drawable.text_blur);
                
                // Tab views are looked up by this id, so it must always name a TextView in the
                // activity's layout.
                activity.selectedTabId = view.getId();
                
                final TextView newView = (TextView) activity.findViewById(activity.selectedTabId);
                newView.setBackgroundResource(R.drawable.text);
                
                activity.showCurrentKeyboard();
                activity.showCurrentPanel();
                activity.initCurrentTab();
            }
        }
    }
    
    final CalActivity activity;
}

/*
 * Holds an activity and builds a TextView for it, positioned by RelativeLayout margins and sized
 * in pixels. Each call replaces the previous view, and the view is not added to any parent here.
 */
package com.ixretro.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextViewLayoutHolder 
{
	public Activity activity = null;
	public TextView textView = null;
	
	public TextViewLayoutHolder (Activity act)
	{
		activity = act;
	}
	
	public void createTextView (int left, int top, int width, int height)
	{
		
		textView = new TextView (activity);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams (width, height);
		rlp.leftMargin = left;
		rlp.topMargin = top;
		
		textView.setLayoutParams (rlp);
	}
}

/*
 * Holds a text label's text, color, frame and font size, measures text with the default typeface,
 * and adds a label to an activity's RelativeLayout as a centered TextView. Colors are ARGB ints
 * stored as doubles.
 */
package com.ixretro.algebra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.expression.Value;
import com.ixretro.view.DisplayUtils;

public class Label
{
	/**
	 * Both colors put alpha 0xFF in the top byte, so they are fully opaque; that makes the packed
	 * int negative, and the double keeps the sign.
	 */
	public static Value lightColor = new Value ((double)(0xFF << 24 | 0x00 << 16 | 0x96 << 8 | 0xFD));
	public static Value darkColor  = new Value ((double)(0xFF << 24 | 0x00 << 16 | 0x00 << 8 | 0x00));
	
	public String text  = "";
	public Value  color = darkColor;
	public Segment  frame = new Segment();
	public Boolean  visible = false;
	public double   fontSize = 17;
	
	/**
	 * Returns the tight glyph bounds at fontSize as a Point of width and height. A null label
	 * throws at label.length().
	 */
	public static Point measureText (String label, double fontSize)
	{
		Paint p = new Paint ();
		
		Rect bounds = new Rect ();
		
		p.setTypeface (Typeface.DEFAULT);
		p.setTextSize ((float)fontSize);
		
		p.getTextBounds (label, 0, label.length (), bounds);
		
		int height = bounds.height ();
		int width  = bounds.width ();
		
		return new Point (width, height);
	}
	
	public Label (String text, Value color, Segment frame, Boolean visible, double fontSize)
	{
		this.text = text;
		this.color = color;
		this.frame = frame;
		this.visible = visible;
		this.fontSize = fontSize;
	}

	/**
	 * Position and size come from segment, not l2.frame: start gives the left and top margins, end
	 * gives the width and height. layoutId must name a RelativeLayout in the activity, or the cast
	 * or addView fails.
	 */
	public static void addToLayout (Label l2, Context context, int layoutId, Activity activity, Segment segment)
	{
		TextView label = new TextView (context);
		
		int width  = DisplayUtils.toInt (segment.end.x, activity);
		int height = DisplayUtils.toInt (segment.end.y, activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (width, height);
		
		int left   = DisplayUtils.toInt (segment.start.x, activity);
		int top    = DisplayUtils.toInt (segment.start.y, activity);
		params.leftMargin = left;
		params.topMargin  = top;
		
		label.setLayoutParams (params);
		label.setText (l2.text);
		label.setTextColor (l2.color.intValue ());
		label.setTextSize (22);
		label.setGravity (Gravity.CENTER);
		
		RelativeLayout parent = (RelativeLayout)activity.findViewById (layoutId);
		parent.addView (label);
	}
}

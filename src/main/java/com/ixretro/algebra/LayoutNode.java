/*
 * Holds a tree of positioned image nodes and turns it into image views. measureWidth walks the
 * tree to find its rightmost extent, and layoutTree adds one ImageView per node that has an image
 * to a RelativeLayout. Each child's position is relative to its parent, so both walks pass down an
 * accumulated offset.
 */
package com.ixretro.algebra;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixretro.DetailsActivity;
import com.ixretro.view.DisplayUtils;

import java.util.ArrayList;

public class LayoutNode {
	public double unitSize = 10.0; // size unit
	/**
	 * start is the offset from the parent node; end is used as width and height, as getBounds and
	 * the layout params show.
	 */
	public Segment bounds = new Segment(); // unscaled position and size of the node
	public ArrayList children = new ArrayList(); // subnodes
	/**
	 * Nodes left at noResource get no view in layoutTreeAt but still position their children.
	 */
	public int imageResource = -1; // the defined bitmap. -1 is empty
	static int noResource = -1;
	public int visibility = 1; // 0 draws a green background behind the image
	public String label = null;
	
	public LayoutNode() {
		unitSize = 10.0;
	}
	
	public void addChild(LayoutNode node) {
		children.add(node);
	}
	
	public Segment getBounds() {
		return new Segment(0, 0, bounds.end.x, bounds.end.y);
	}
	
	/**
	 * Returns the largest right edge, with x as the parent's accumulated offset. Example: start.x
	 * 5, x 0, end.x 20 gives 25; a leaf child with start.x 3 and end.x 10 gives 3+5+0+10=18, so 25
	 * stays.
	 */
	public double measureWidth(double x) {
		double totalWidth = bounds.start.x + x + bounds.end.x;
		for (int i = 0; i < children.size(); i++) {
			LayoutNode node = (LayoutNode) children.get(i);
			if (node.children.size() > 0) { //  recurse
				totalWidth = Math.max(totalWidth, node.measureWidth(bounds.start.x + x));
			}
			else
				totalWidth = Math.max(totalWidth, node.bounds.start.x + bounds.start.x + x + node.bounds.end.x);
		}
		
		return totalWidth;
	}
	
	public static double getResourceAspectRatio(int functionId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled; no pixels are decoded.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(DetailsActivity.context.getResources(), functionId, options);
		return (double)options.outWidth/options.outHeight;
	}
	
	// recursive tree layout
	public static void layoutTree(LayoutNode tree, Context context, int baseCanvasId, Activity activity) {
		layoutTreeAt(tree, context, baseCanvasId, activity, 0, 0);
	}
	
	// adds an image view for every node with an image, offset by the positions of its parents
	private static void layoutTreeAt(LayoutNode tree, Context context, int baseCanvasId, Activity activity, double xOffset, double yOffset) {
		// Size comes from end, position from start; both are converted with DisplayUtils.toInt.
		RelativeLayout.LayoutParams byPreference = new RelativeLayout.LayoutParams(DisplayUtils.toInt(tree.bounds.end.x, activity), DisplayUtils.toInt(tree.bounds.end.y, activity));
		double x = xOffset + tree.bounds.start.x;
		double y = yOffset + tree.bounds.start.y;

    	if (tree.imageResource != noResource) {
    		ImageView picture = new ImageView(context);

			int defaultMinX = DisplayUtils.toInt(x, activity);
			int defaultMinY = DisplayUtils.toInt(y, activity);
			
			byPreference.leftMargin = defaultMinX;
			byPreference.topMargin = defaultMinY;
			
			picture.setLayoutParams(byPreference);
    		picture.setImageResource(tree.imageResource);
    		
    		if (tree.visibility == 0)
    			picture.setBackgroundColor(Color.GREEN);
    		
    		picture.setScaleType(ImageView.ScaleType.FIT_XY);
        	// The view with baseCanvasId must be a RelativeLayout, or this cast throws.
        	RelativeLayout layout = (RelativeLayout) activity.findViewById(baseCanvasId);
        	layout.addView(picture);
    	}
   	
    	// Children get this node's absolute x and y, so nested offsets add up.
    	for (int j = 0; j < tree.children.size(); j++) {
	    	LayoutNode child = (LayoutNode) tree.children.get(j);
	    	layoutTreeAt(child, context, baseCanvasId, activity, x, y);
    	}
	}
}

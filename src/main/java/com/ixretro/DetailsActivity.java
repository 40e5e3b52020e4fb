/*
 * Keeps the input of a step-by-step screen in static fields and draws a list of positioned items.
 * onCreate records the running activity in context, a subclass fills items, and then showResult
 * sizes the canvas to the items' farthest edges and adds one view per item. The statics belong to
 * the class, not to an instance, so a screen sees whatever was last written to them before it
 * started.
 */
package com.ixretro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixretro.algebra.Label;
import com.ixretro.algebra.LayoutNode;
import com.ixretro.expression.Value;
import com.ixretro.view.DisplayUtils;

import java.util.ArrayList;

/**
 * Superclass of the five step-by-step screens. CalActivity writes the equation and its results
 * into the statics below before it starts a screen; the screen lays its steps out into items at
 * absolute positions, and showResult draws them on a scrollable canvas.
 */
public class DetailsActivity extends Activity {

	/**
	 * The running detail screen; LayoutNode reads drawable sizes through it.
	 */
	public static Context context;

	/**
	 * Input and result of the classic screen: the expression as typed and its evaluated value.
	 */
	public static String traditionalExpression;
	public static Value traditionalResult;

	// zero form of the equation in X
	public static String mathXEquation;
	public static Value mathXResult;

	// two roots, or re, im, re, -im when mathX2HasTwoRoots is false
	public static String mathX2Equation;
	public static boolean mathX2HasTwoRoots;
	public static ArrayList mathX2Results;

	/**
	 * The two equations of the XY screen, in the same zero form as mathXEquation.
	 */
	public static String mathXYEquation1;
	public static String mathXYEquation2;
	public static ArrayList mathXYResults;

	/**
	 * The three equations of the XYZ screen, in the same zero form.
	 */
	public static String mathXYZEquation1;
	public static String mathXYZEquation2;
	public static String mathXYZEquation3;
	public static ArrayList mathXYZResults;

	/**
	 * LayoutNode and Label objects, each at its absolute position on the canvas.
	 */
	protected ArrayList items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwritten on every onCreate, so context always refers to the screen created most
		// recently.
		context = this;
	}

	/**
	 * Shows the details layout, makes its canvas as large as the items reach (plus a margin of
	 * 10) and adds a view for every item.
	 */
	public void showResult() {
		setContentView(R.layout.details);

		double width = 0;
		double height = 0;
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof LayoutNode) {
				LayoutNode n = (LayoutNode) item;
				// Nodes give their width through measureWidth(0). Both bounds and frame keep a
				// start point and an extent in end, so start plus end is the far edge. For
				// example, a label at y 40 that is 27 high reaches 67.
				width = Math.max(width, n.measureWidth(0));
				height = Math.max(height, n.bounds.start.y + n.bounds.end.y);
			} else if (item instanceof Label) {
				Label l = (Label) item;
				width = Math.max(width, l.frame.start.x + l.frame.end.x);
				height = Math.max(height, l.frame.start.y + l.frame.end.y);
			}
		}

		RelativeLayout canvas = (RelativeLayout) findViewById(R.id.details_canvas);
		// The margin of 10 is added before DisplayUtils.toInt converts the value, so it scales the
		// same way as the item sizes.
		canvas.setMinimumWidth(DisplayUtils.toInt(width + 10, this));
		canvas.setMinimumHeight(DisplayUtils.toInt(height + 10, this));

		// The second pass adds views only after the minimum size is set, in list order.
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof LayoutNode) {
				// layoutTree adds the node together with all of its children.
				LayoutNode.layoutTree((LayoutNode) item, this, R.id.details_canvas, this);
			} else if (item instanceof Label) {
				Label l = (Label) item;
				Label.addToLayout(l, this, R.id.details_canvas, this, l.frame);
			}
		}
	}
}

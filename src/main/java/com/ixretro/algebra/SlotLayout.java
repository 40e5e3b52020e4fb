/*
 * Keeps one shared set of layout metrics derived from a symbol size and lays Term children out
 * left to right in a LayoutNode. getInstance creates the instance once at size 15; setSize
 * recomputes every metric, so a later call changes them for every caller. addSymbols lays out leaf
 * terms with their own EquationLayout and turns the rest into drawables through addSymbol. Each
 * child goes at the layout's current width, bounds.end.x, which then grows by the child's width.
 */
package com.ixretro.algebra;

import com.ixretro.R;

import java.util.ArrayList;

public class SlotLayout
{
	static SlotLayout instance = null;
	
	// inputs

	public double size;
	public double height;
	public double ratio;
	public double ratio2;
	public double padding;
	
	// internal variables
	
	public double leftOffset;
	public double rightOffset;
	
	public double topOffset;
	public double bottomOffset;
	
	public double innerLeft;
	public double innerTop;
	public double innerBottom;
	
	public double leftLabel;
	public double rightLabel;
	
	public double totalWidth;
	
	public static SlotLayout getInstance ()
	{
		if (instance == null)
		{
			instance = new SlotLayout ();
			
			// constants
		
			instance.size    = 0;

			instance.leftOffset = 0;
			instance.rightOffset = 0;
			
			instance.topOffset = 0;
			instance.bottomOffset = 0;
			
			instance.innerTop = 0;
			instance.innerBottom = 0;
			instance.innerLeft = 0;
			
			// setSize reads height, ratio, ratio2 and padding, so they must be set before it runs;
			// it overwrites the zeroed fields. ratio and ratio2 are float literals, slightly off
			// 0.7 and 0.6.
			instance.height  = 2;
			instance.ratio   = 0.7f;
			
			instance.leftLabel  = 0;
			instance.rightLabel = 0;
			
			instance.ratio2  = 0.6f;
			
			instance.padding = 2;
			
			instance.totalWidth = 0;
			
			// default values

			instance.setSize (15);
		}

		return instance;
	}

	public void setSize (double size)
	{
		this.size = size;
	
		leftOffset   = 0 - size / 2;
		rightOffset  = size;
	
		topOffset    = 0 - size * ratio - height / 2 - padding;
		bottomOffset = size * ratio;
		
		innerLeft    = 0 - height / 2;
		innerTop     = height / 2 + padding;
		innerBottom  = size * ratio;
		
		leftLabel =  0 - size * 0.5833333333333334 - size * ratio2 / 2;
		rightLabel = size * ratio2;
		
		// shift the positions by 0.9 of the size
		
		double adjust = 0 - size * 0.9f;
		
		// Subtracting the negative adjust adds about 0.9 * size. At size 15, leftOffset moves from
		// -7.5 to 6, topOffset from -13.5 to about 0, and leftLabel from -13.25 to 0.25;
		// totalWidth is about 27.
		leftOffset -= adjust;
		topOffset  -= adjust;
		
		innerLeft  -= adjust;
		innerTop   -= adjust;
		
		leftLabel  -= adjust;
		
		totalWidth = 0.9f * (size * 2);
	}
	
	public void addSymbol (Term term, LayoutNode layout)
	{
		int resid = LayoutNode.noResource;
		
		if (term.operator != null && term.operator.equalsIgnoreCase ("arccos"))
		{
			resid = R.drawable.sv_slot_arccos;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("arcsin"))
		{
			resid = R.drawable.sv_slot_arcsin;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("arctan"))
		{
			resid = R.drawable.sv_slot_arctan;
		}
		
		else if (term.operator != null && term.operator.equalsIgnoreCase ("cos"))
		{
			resid = R.drawable.sv_slot_cos;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("sin"))
		{
			resid = R.drawable.sv_slot_sin;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("tan"))
		{
			resid = R.drawable.sv_slot_tan;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("+"))
		{
			resid = R.drawable.sv_slot_plus;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("-"))
		{
			resid = R.drawable.sv_slot_minus;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("*"))
		{
			resid = R.drawable.sv_slot_multiple;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("/"))
		{
			resid = R.drawable.sv_slot_divide;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("logtwo"))
		{
			resid = R.drawable.sv_slot_logtwo;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("log"))
		{
			resid = R.drawable.sv_slot_loge;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("sqrt"))
		{
			resid = R.drawable.sv_slot_sqrt1;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("("))
		{
			resid = R.drawable.sv_slot_leftp;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase (")"))
		{
			resid = R.drawable.sv_slot_rightp;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("X"))
		{
			resid = R.drawable.sv_slot_x;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("Y"))
		{
			resid = R.drawable.sv_slot_y;
		}
		else if (term.operator != null && term.operator.equalsIgnoreCase ("Z"))
		{
			resid = R.drawable.sv_slot_z;
		}
		
		// leftOffset serves as the symbol's top and rightOffset as its height; invalid terms use
		// leftLabel and rightLabel instead.
		double top    = leftOffset;
		double bottom = rightOffset;
		
		if (!term.valid)
		{
			top    = leftLabel;
			bottom = rightLabel ;
		}
		
		// Operators with no drawable, including null, add nothing and leave the layout unchanged.
		// Matching ignores case.
		if (resid != LayoutNode.noResource)
		{
			// The width follows the drawable's aspect ratio at that height, so at size 15 a valid
			// symbol is 15 high at top 6.
			double aspectRatio = LayoutNode.getResourceAspectRatio (resid);
			
			Point size = new Point 
				(aspectRatio * bottom, bottom);
			
			LayoutNode symbol = new LayoutNode ();
			
			symbol.bounds = new Segment 
					(layout.bounds.end.x, top, size.x, size.y);
			
			symbol.imageResource = resid;
			
			symbol.label    = term.operator;
			symbol.unitSize = 0.9 * bottom;

			if (term.negated)
			{
				symbol.visibility = 0;
			}
			else
			{
				symbol.visibility = 1;
			}
			
			layout.bounds = new Segment 
					(layout.bounds.start.x, layout.bounds.start.y, 
				     layout.bounds.end.x + size.x, layout.bounds.end.y);
			
			layout.addChild (symbol);
		}
	}
	
	public void addSymbols (ArrayList children, LayoutNode layout)
	{
		for (int i = 0; i < children.size (); i++)
		{
			Term term = (Term)children.get (i);
			
			Boolean leaf = false;
			
			// Terms with no right side and no source are leaves, but parentheses still go through
			// addSymbol.
			if (term.right == null && term.source == null)
			{
				leaf = true;
			}
			
			Boolean parentheses = false;
			
			if (term.operator != null && term.operator.equalsIgnoreCase ("(") ||
				term.operator != null && term.operator.equalsIgnoreCase (")"))
			{
				parentheses = true;
			}
			
			if (leaf && !parentheses)
			{
				EquationLayout el = new EquationLayout (term);
				
				el.layout ();
			
				// The leaf's box keeps its vertical position and width but moves to the layout's
				// current width.
				el.resultBox.bounds = new Segment 
					(layout.bounds.end.x, el.resultBox.bounds.start.y, el.resultBox.bounds.end.x, el.resultBox.bounds.end.y);
				
				layout.bounds = new Segment 
					(layout.bounds.start.x, layout.bounds.start.y, 
				     layout.bounds.end.x + el.resultBox.bounds.end.x, layout.bounds.end.y);
				
				layout.addChild (el.resultBox);
			}
			else
			{
				addSymbol (term, layout);
			}
		}
	}
	
	public LayoutNode createRoot ()
	{
		LayoutNode root = new LayoutNode ();
			
		// The root starts with zero width and totalWidth as its height in end.y.
		root.bounds = new Segment (0, 0, 0, totalWidth);
		
		return root;
	}
}

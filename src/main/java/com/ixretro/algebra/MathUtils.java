/*
 * Static helpers for the algebra code: integer gcd and fraction sums, tolerance tests on doubles,
 * rounding and formatting numbers for display, and Term builders. Each Term helper makes a fresh
 * result Term and passes it as the output to Term's add, subtract or multiplyPolynomials.
 * createPolygon and createPolygonY rewrite a Term as one variable in terms of the others and hand
 * it to EquationLayout. createTerm and appendLabel size Label frames from a LayoutNode's bounds.
 */
package com.ixretro.algebra;

import com.ixretro.expression.Value;

import java.util.ArrayList;
import java.util.Locale;

public class MathUtils
{
	/**
	 * Euclid's algorithm on absolute values, larger first. For gcd(12, 18) it swaps to 18 and 12,
	 * then 18 % 12 = 6 and 12 % 6 = 0, so it returns 6. A zero after the swap returns the other
	 * value, so gcd(0, 0) is 0.
	 */
	public static int gcd (int x, int y)
	{
		x = Math.abs (x);
		y = Math.abs (y);
		
		if (x < y)
		{
			int tmp = x; x = y; y = tmp;
		}
		
		if (y == 0)
		{
			return x;
		}
		
		int gcd = 1;
		
		while (y != 0)
		{
			int tmp = x % y;
			
			x = y;
			y = tmp;
			
			gcd = x;
		}
		
		return gcd;
	}
	
	public static Term subtract (Term t1, Term t2)
	{
		Term r = new Term ();
		
		Term.subtract (r, t1, t2);
		
		return r;
	}
	
	public static Term add (Term t1, Term t2)
	{
		Term r = new Term ();
		
		Term.add (r, t1, t2);
		
		return r;
	}
	
	public static Term multiplyAll (Term t1, Term t2, Term t3)
	{
		Term r1 = new Term ();
		
		Term.multiplyPolynomials (r1, t1, t2);
		
		Term r2 = new Term ();
		
		Term.multiplyPolynomials (r2, r1, t3);
		
		return r2;
	}
	
	// 2x2 determinant: m1 * m4 - m2 * m3
	public static Term transform (Term m1, Term m2, Term m3, Term m4)
	{
		Term temp = new Term ();
	
		temp.matrix.first.numerator = 1;
		
		Term m5 = multiplyAll (m1, m4, temp);
		Term m6 = multiplyAll (m2, m3, temp);
		
		Term m7 = subtract (m5, m6);
		
		return m7;
	}
	
	// 3x3 determinant by the rule of Sarrus
	public static Term multiply3x3 
		(Term m1, Term m2, Term m3, Term m4, Term m5, Term m6, Term m7, Term m8,Term m9)
	{
		// Arguments are the matrix entries row by row. The added products are m1m5m9, m2m6m7 and
		// m3m4m8; the subtracted ones are m3m5m7, m1m6m8 and m2m4m9.
		Term mm1 = multiplyAll (m1, m5, m9);
		Term mm2 = multiplyAll (m2, m6, m7);
		Term mm3 = multiplyAll (m3, m4, m8);
		
		Term mm4 = multiplyAll (m3, m5, m7);
		Term mm5 = multiplyAll (m1, m6, m8);
		Term mm6 = multiplyAll (m2, m4, m9);

		Term result = add (add (mm1, mm2), mm3);
		
		result = subtract (result, mm4);
		result = subtract (result, mm5);
		result = subtract (result, mm6);
			
		return result;
	}
	
	// solves the equation for x
	public static EquationLayout createPolygon (Term t)
	{
		Term coeffx = t.coefficientOfX ();
		Term coeffy = t.coefficientOfY ();
		Term coeffz = t.coefficientOfZ ();
		
		Term coeffc = t.identity ();
		
		// A zero x coefficient returns null, so callers must handle a missing layout.
		if (isZero (coeffx.matrix.evaluate ()))
		{
			// no x term to solve for
			
			return null;
		}
		
		// Each other coefficient is divided by the negated x coefficient. For 2x + 4y - 6 the y
		// share is 4 / -2 = -2 and the constant is -6 / -2 = 3, giving 3 - 2y.
		Term implicit  = coeffx.negate ();
		Term explicitX = new Term ();
		
		Term.divide (explicitX, coeffy, implicit);
		
		Term explicitZ = new Term ();
		
		Term.divide (explicitZ, coeffz, implicit);
		
		Term explicitC = new Term ();
		
		Term.divide (explicitC, coeffc, implicit);
		
		Term result = new Term ();
		
		// The constant becomes the result's own matrix. Nonzero y and z shares become children
		// with powerY or powerZ set to 1; zero shares are dropped.
		result.matrix = explicitC.matrix;
		
		if (!isZero (explicitX.matrix.evaluate ()))
		{
			explicitX.powerY = 1;
			
			result.children.add (explicitX);
		}
		
		if (!isZero (explicitZ.matrix.evaluate ()))
		{
			explicitZ.powerZ = 1;
			
			result.children.add (explicitZ);
		}
		
		EquationLayout el = new EquationLayout (result);
		
		el.layout ();
		
		return el;
	}
	
	// solves the equation for y
	public static EquationLayout createPolygonY (Term t)
	{
		// Same steps as createPolygon with x and y swapped: the y coefficient must be nonzero, and
		// the x share gets powerX.
		Term coeffx = t.coefficientOfX ();
		Term coeffy = t.coefficientOfY ();
		Term coeffz = t.coefficientOfZ ();
		
		Term coeffc = t.identity ();
		
		if (isZero (coeffy.matrix.evaluate ()))
		{
			// no y term to solve for
			
			return null;
		}
		
		Term implicit  = coeffy.negate ();
		Term explicitX = new Term ();
		
		Term.divide (explicitX, coeffx, implicit);
		
		Term explicitZ = new Term ();
		
		Term.divide (explicitZ, coeffz, implicit);
		
		Term explicitC = new Term ();
		
		Term.divide (explicitC, coeffc, implicit);
		
		Term result = new Term ();
		
		result.matrix = explicitC.matrix;
		
		if (!isZero (explicitX.matrix.evaluate ()))
		{
			explicitX.powerX = 1;
			
			result.children.add (explicitX);
		}
		
		if (!isZero (explicitZ.matrix.evaluate ()))
		{
			explicitZ.powerZ = 1;
			
			result.children.add (explicitZ);
		}
		
		EquationLayout el = new EquationLayout (result);
		
		el.layout ();
		
		return el;
	}
	
	public static Label createTerm (LayoutNode node, String text, Value color, Boolean visible)
	{
		double fontSize = 0.7 * node.bounds.end.y;
		
		double margin = 0;
		
		Point size = Label.measureText (text, fontSize);
		
		size.x += 2 * margin;
		
		// The label starts at the node's right edge (start.x + end.x), but no further left than
		// node.measureWidth. For bounds starting at 10 with width 40 and height 20, the font size
		// is 14 and the label starts at 50. Unlike appendLabel, this does not move the node.
		Segment frame = new Segment (node.bounds.start.x + node.bounds.end.x, node.bounds.start.y, size.x, node.bounds.end.y);
		
		frame.start.x = Math.max (frame.start.x, node.measureWidth (margin));
		
		if (color == null)
		{
			color = Label.darkColor;
		}
		
		return new Label (text, color, frame, visible, fontSize);
	}
	
	// places the label at the start of the node and moves the node past it
	public static Label appendLabel (LayoutNode node, String text, Value color, Boolean visible)
	{
		// The label sits at the node's left edge with 5 units of margin on each side, then the
		// node's start.x moves to the label's right edge. With height 20 (font size 14) and text
		// 30 wide, the label is 40 wide and the node then starts at 40.
		double height = node.bounds.end.y;
		
		double fontSize = height * 0.7;
		
		double margin = 5;
		
		double width = margin * 2 + Label.measureText (text, fontSize).x;
		
		Segment frame = new Segment (node.bounds.start.x, node.bounds.start.y, width, height);
		
		if (color == null)
		{
			color = Label.lightColor;
		}
		
		Label label = new Label (text, color, frame, visible, fontSize);
		
		node.bounds = new Segment 
			(label.frame.start.x + label.frame.end.x, node.bounds.start.y, node.bounds.end.x, node.bounds.end.y);
		
		return label;
	}
	
	public static Boolean isInteger (double value)
	{
		return Math.abs (value - Math.round (value)) < 1e-06 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	public static Boolean isEqual (double a, double b)
	{
		return Math.abs (a - b) < 0.0001 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	// true if the whole expression is enclosed by one pair of parentheses
	public static Boolean isWrappedInParentheses (String expression)
	{
		Boolean result;
		
		if (expression != null && expression.length () != 0)
		{
			if (expression.charAt (0) == '(')
			{
				// depth counts open parentheses. Reaching zero before the last character fails, as
				// in "(a)+(b)", and so does ending above zero, as in "((a)".
				int depth = 1;
				
				for (int i = 1; i < expression.length (); i++)
				{
					char ch = expression.charAt (i);
					
					if (ch == '(')
					{
						depth++;
					}
					else if (ch == ')')
					{
						depth--;
					}
					
					if (depth == 0 && i != expression.length () - 1)
					{
						return false;
					}
				}
				
				return depth != 0 ? Boolean.valueOf (false) : Boolean.valueOf (true);
			}
			
			result = false;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public static Boolean contains (String text, String part)
	{
		// Null text gives false and a null part gives true, tested in that order.
		return text == null ? Boolean.valueOf (false)
				: part == null ? Boolean.valueOf (true) : !text.contains (part) ? Boolean.valueOf (false) : Boolean.valueOf (true);
	}
	
	// sum of anum / aden and bnum / bden as [numerator, denominator]
	public static ArrayList addFractions (int anum, int aden, int bnum, int bden)
	{
		ArrayList list = new ArrayList<> ();
		
		try
		{
			if (anum == 0)
			{
				list.add (new Value (bnum));
				list.add (new Value (bden));
			}
			else if (bnum == 0)
			{
				list.add (new Value (anum));
				list.add (new Value (aden));
			}
			else
			{
				// Cross-multiplies, then reduces: 1/4 + 1/4 gives 8/16, which reduces to [1, 2]. A
				// zero numerator above returns the other fraction unreduced. The int products wrap
				// on overflow.
				ArrayList reduced = reduceFraction (anum * bden + bnum * aden, aden * bden);
				
				int num = ((Value)reduced.get (0)).intValue ();
				int den = ((Value)reduced.get (1)).intValue ();
				
				list.add (new Value (num));
				list.add (new Value (den));
			}
			
			return list;
		}
		catch (Exception e)
		{
			// Any failure is rethrown as a bare Exception through sneakyThrow.
			throw sneakyThrow (new Exception ());
		}
	}
	
	public static ArrayList reduceFraction (int num, int den)
	{
		ArrayList list = new ArrayList<> ();
		
		// gcd is zero only when both parts are zero, and then they return unchanged. Signs are
		// kept, so (4, -6) becomes (2, -3).
		int gcd = gcd (num, den);
		
		if (gcd == 0)
		{
			list.add (new Value (num));
			list.add (new Value (den));
		}
		else
		{
			list.add (new Value (num / gcd));
			list.add (new Value (den / gcd));
		}
		
		return list;
	}
	
	public static Boolean isZero (double value)
	{
		// Only values within 1e-6 of zero pass, and isPositive and isNegative both exclude them.
		return Math.abs (value - Math.round (value)) < 1e-06 && Math.round (value) == 0L ? Boolean.valueOf (true)
				: Boolean.valueOf (false);
	}
	
	public static Boolean isPositive (double value)
	{
		return !isZero (value).booleanValue () && value > 0 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	public static Boolean isNegative (double value)
	{
		return !isZero (value).booleanValue () && value < 0 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	public static Boolean isHalf (double value)
	{
		return Math.abs (0.5 - value) < 1e-06 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	public static Boolean isOne (double value)
	{
		return Math.abs (1.0 - value) < 1e-06 ? Boolean.valueOf (true) : Boolean.valueOf (false);
	}
	
	// product of the factors that can be taken out of the square root of value
	public static double squareRootFactor (double value)
	{
		double factor = 1;
		
		if (value < 0)
		{
			throw sneakyThrow (new Exception ());
		}
		
		if (!isZero (value) && isInteger (value))
		{
			// The loop bound is rechecked against the shrinking value. For 72: i = 2 divides out 4
			// (factor 2, value 18), i = 3 divides out 9 (factor 6, value 2), and i = 4 stops,
			// giving 6.
			for (int i = 2; i < value; i++)
			{
				double square = i * i;
				
				for (; isInteger (value / square); value /= square)
				{
					factor *= (double)i;
				}
			}
		}
		
		return factor;
	}
	
	// rounds to the fewest decimals that keep the value stable
	public static Value roundToValue (double value)
	{
		new Value (value);
		
		Value result;
		
		if (isInteger (value))
		{
			double i = Math.round (value);
			
			result = new Value (Math.round (i));
		}
		else
		{
			double r1 = Double.parseDouble (String.format (Locale.US, "%.1f", Double.valueOf (value)));
			double r2 = Double.parseDouble (String.format (Locale.US, "%.2f", Double.valueOf (value)));
			double r3 = Double.parseDouble (String.format (Locale.US, "%.3f", Double.valueOf (value)));
			double r4 = Double.parseDouble (String.format (Locale.US, "%.4f", Double.valueOf (value)));
			double r5 = Double.parseDouble (String.format (Locale.US, "%.5f", Double.valueOf (value)));
			double r6 = Double.parseDouble (String.format (Locale.US, "%.6f", Double.valueOf (value)));
			
			// Takes the fewest decimals whose rounding matches the next three and is nonzero. For
			// 0.25, one decimal gives 0.3 but two to five decimals agree, so 0.25 is kept. 1/3
			// never settles and falls through to 0.333333.
			result = r1 == r2 && r2 == r3 && r3 == r4 && r1 != 0 ? new Value (r1)
					: r2 == r3 && r3 == r4 && r4 == r5 && r2 != 0 ? new Value (r2)
					: r3 == r4 && r4 == r5 && r5 == r6 && r3 != 0 ? new Value (r3)
					: new Value (r6);
		}
		
		return result;
	}
	
	public static String formatNumber (double value)
	{
		Value rounded = roundToValue (value);
		
		String s;
		
		if (isInteger (rounded.doubleValue ()))
		{
			s = String.format ("%s", Long.valueOf (Math.round (rounded.doubleValue ())));
		}
		else
		{
			s = rounded.toString ();
			
			if (Math.abs (rounded.doubleValue ()) < 1e-06)
			{
				s = "0";
			}
		}
		
		return s;
	}

	public static String insertStars (String expression)
	{
		// String.format turns null into "null". Replacement is case-sensitive and does not
		// overlap, so "XXX" becomes "X*XX" after one pass and "X*X*X" after the second.
		return String.format ("%s", expression).replace ("XX", "X*X")
												  .replace ("YY", "Y*Y")
												  .replace ("ZZ", "Z*Z")
												  .replace ("XY", "X*Y")
												  .replace ("XZ", "X*Z")
												  .replace ("YX", "Y*X")
												  .replace ("YZ", "Y*Z")
												  .replace ("ZX", "Z*X")
												  .replace ("ZY", "Z*Y");
	}
	
	// a second pass catches overlapping pairs such as XYZ
	public static String insertAllStars (String expression)
	{
		return insertStars (insertStars (expression));
	}
	
	// throws a checked exception without declaring it
	@SuppressWarnings ("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
	{
		// The unchecked cast lets the original throwable propagate unchanged. The return type only
		// lets callers write throw sneakyThrow(...).
		throw (T)thrown;
	}
}

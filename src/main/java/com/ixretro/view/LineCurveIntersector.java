/*
 * Intersects a line with a curve by text substitution. EquationSolver.verifyLinearXY turns the
 * line into coefficients of aX + bY + c = 0, and the line is solved for one variable. That
 * expression is written into the curve's equation string, and EquationSolver.solveQuadratic solves
 * the resulting one-variable equation. The two roots become two (x, y) points appended to the
 * caller's list, and step text can optionally go to the StringBuilder. The other methods build a
 * line's text from two points, first in point-slope form and then in general form.
 */
package com.ixretro.view;

import android.app.Activity;

import com.ixretro.R;

import java.util.ArrayList;
import java.util.Locale;

class LineCurveIntersector
{
	/**
	 * Returns true both for found points and for a reported non-intersection; in the latter case
	 * no points are added. Any exception is caught and turns into false, possibly after some step
	 * text was already appended.
	 */
	static public Boolean intersectLineWithCurve (final String strLine, final String strEquationY,
        ArrayList points, StringBuilder strbRes, Activity act, Boolean bShowSteps)
	{
		Boolean bSuccess = true;
		
		try
		{
			EquationSolver equation = new EquationSolver();
			ArrayList coffs = new ArrayList();
			Boolean bok = equation.verifyLinearXY(strLine, coffs);
			
			// The coefficients are read before bok is checked, so a parse that leaves fewer than
			// three entries throws here and ends in the catch.
			AtomicDouble pnA = (AtomicDouble)coffs.get(0);
			AtomicDouble pnB = (AtomicDouble)coffs.get(1);
			AtomicDouble pnC = (AtomicDouble)coffs.get(2);
			
			if (!bok)
			{
				throw (new Exception("error: point to line"));
			}
			 
			double fa = pnA.doubleValue();
			double fb = pnB.doubleValue();
			// The third coefficient is negated so that the line reads aX + bY + c = 0 in the step
			// text and the formulas below.
			double fc = 0 - pnC.doubleValue();
			
			if (bShowSteps)
			{
				// Step text uses the default locale. The strings passed to the solver use
				// Locale.US, so their decimal point is always '.'.
				String strMsg = String.format("%s: [ %s ] ==> (%f)X + (%f)Y + (%f) = 0\n", act.getResources().getString(R.string.line), strLine, fa, fb, fc);
				
				strbRes.append(strMsg);
				
				strMsg = String.format("%s / %s: %s\n\n", act.getResources().getString(R.string.curve),
						act.getResources().getString(R.string.circle), strEquationY);
				
				strbRes.append(strMsg);
				strbRes.append("====>\n");
			}
			
			// With both coefficients zero no variable can be isolated.
			if (fa==0 && fb==0)
			{
				throw (new Exception("error: line wrong 1"));
			}
			
			if (fa == 0) // line is Y = defined by fc/fb
			{
				// Example b = 2, c = −6 gives y = 3. Every uppercase Y in the curve becomes
				// "(3.000000)", which leaves an equation in X alone.
				double fy = -(fc/fb);
				
				String strY = String.format(Locale.US, "(%f)", fy);
				String strEquationY1 = String.format("%s", strEquationY);
				
				strEquationY1 = strEquationY1.replaceAll("Y", strY);
				
				ArrayList coffs1 = new ArrayList();
				Boolean bSuc1 = equation.solveQuadratic(strEquationY1, coffs1, new StringBuilder());
				
				if (!bSuc1.booleanValue())
				{
					throw (new Exception("error: quadratic a zero"));
				}
				else
				{
					// A four-entry result is treated as no intersection. The message is appended
					// even when steps are off, and no points are added.
					if (coffs1.size() == 4)
					{
						strbRes.append(act.getResources().getString(R.string.does_not_intersect));					
					}
					else
					{
						if (coffs1.size() == 2)
						{
								
							AtomicDouble pnx1 = (AtomicDouble)coffs1.get(0);
							AtomicDouble pnx2 = (AtomicDouble)coffs1.get(1);
							
							if (bShowSteps)
							{
								strbRes.append(String.format("P1: (%f , %f)\n", pnx1.doubleValue(), fy));
								strbRes.append(String.format("P2: (%f , %f)\n", pnx2.doubleValue(), fy)); 
							}
							
							// Points are stored as flat x, y pairs: four entries for the two
							// roots.
							points.add(new AtomicDouble(pnx1.doubleValue()));
							points.add(new AtomicDouble(fy));
							
							points.add(new AtomicDouble(pnx2.doubleValue()));
							points.add(new AtomicDouble(fy));							
						}
						else
						{
							throw (new Exception("error: quadratic a zero"));							
						}
					}				
				}
			}
			else if (fb == 0) // line is X = defined by fc/fa
			{
				double fx = -(fc/fa);
				
				String strX = String.format(Locale.US, "(%f)", fx);
				String strEquationX1 = String.format("%s", strEquationY);
				
				// X is replaced first so that renaming Y to X afterwards leaves one unknown that
				// stands for y. In the reverse order the value would also overwrite the renamed
				// variable.
				strEquationX1 = strEquationX1.replaceAll("X", strX);
				strEquationX1 = strEquationX1.replaceAll("Y", "X");
				
				ArrayList coffs1 = new ArrayList();
				Boolean bSuc1 = equation.solveQuadratic(strEquationX1, coffs1, new StringBuilder());
				
				if (!bSuc1.booleanValue())
				{
					throw (new Exception("error: quadratic b zero"));
				}
				else
				{
					if (coffs1.size() == 4)
					{
						strbRes.append(act.getResources().getString(R.string.does_not_intersect));					
					}
					else
					{
						if (coffs1.size() == 2)
						{
							// Here the roots are y values, each paired with the fixed x.
							AtomicDouble pny1 = (AtomicDouble)coffs1.get(0);
							AtomicDouble pny2 = (AtomicDouble)coffs1.get(1);

							if (bShowSteps)
							{
								strbRes.append(String.format("P1: (%f , %f)\n", fx, pny1.doubleValue()));
								strbRes.append(String.format("P2: (%f , %f)\n", fx, pny2.doubleValue())); 
							}
							
							points.add(new AtomicDouble(fx));
							points.add(new AtomicDouble(pny1.doubleValue()));
							
							points.add(new AtomicDouble(fx));
							points.add(new AtomicDouble(pny2.doubleValue()));							
						}
						else
						{
							throw (new Exception("error: quadratic a zero"));							
						}
					}				
				}
			}	
			else
			{
				// Solving aX + bY + c = 0 for Y gives −((a/b)X + c/b). Example a = 1, b = 2, c =
				// −4: Y becomes "(-((0.500000)X+(-2.000000)))", and a root x = 2 gives y = −(2 −
				// 4)/2 = 1.
				String strXBase = String.format(Locale.US, "(-((%f)X+(%f)))", fa/fb, fc/fb);
				
				strXBase = String.format("%s", strEquationY).replaceAll("Y", strXBase);
				
				ArrayList coffs1 = new ArrayList();
				Boolean bSuc1 = equation.solveQuadratic(strXBase, coffs1, new StringBuilder());
				
				if (!bSuc1.booleanValue())
				{
					throw (new Exception("error: quadratic a zero"));
				}
				else
				{
					if (coffs1.size() == 4)
					{
						strbRes.append(act.getResources().getString(R.string.does_not_intersect));					
					}
					else
					{
						if (coffs1.size() == 2)
						{
							AtomicDouble pnx1 = (AtomicDouble)coffs1.get(0);
							AtomicDouble pnx2 = (AtomicDouble)coffs1.get(1);

							if (bShowSteps)
							{
								strbRes.append(String.format("P1: (%f , %f)\n", pnx1.doubleValue(), -(pnx1.doubleValue()*fa+fc)/fb));
								strbRes.append(String.format("P2: (%f , %f)\n", pnx2.doubleValue(), -(pnx2.doubleValue()*fa+fc)/fb)); 
							}
							
							points.add(new AtomicDouble(pnx1.doubleValue()));
							points.add(new AtomicDouble(-(pnx1.doubleValue()*fa+fc)/fb));
							
							points.add(new AtomicDouble(pnx2.doubleValue()));
							points.add(new AtomicDouble(-(pnx2.doubleValue()*fa+fc)/fb));							
						}
						else
						{
							throw (new Exception("error: quadratic a zero"));							
						}
					}				
				}	
			}
			
		}
		catch (Exception ex)
		{
			bSuccess = false;
		}		
		
		return bSuccess;
	}

	/**
	 * Returns an empty string for identical points and X=(x1) for a vertical line. Otherwise it
	 * returns the point-slope form, left unsimplified for the solver.
	 */
	static public String twoPointLineEquation(double fx1, double fy1, double fx2, double fy2)
	{
		String str = "";
		
		if (fx1==fx2 && fy1==fy2)
		{
			return str;
		}
		else if (fx1 == fx2)
		{
			str = String.format(Locale.US, "X=(%f)", fx1);
		}
		else
		{
			// y-y1 = ((y2-y1)/(x2-x1)) * (x-x1)
			str = String.format(Locale.US, "Y-(%f)=((%f)-(%f))/((%f)-(%f))*(X-(%f))", fy1, fy2, fy1,fx2, fx1, fx1);
		}
		
		return str;
	}
	
	static public String lineGeneralEquation(double fx1, double fy1, double fx2, double fy2)
	{
		String str = twoPointLineEquation (fx1, fy1, fx2, fy2);
		
		// The empty string from identical points passes through unchanged. Otherwise the
		// coefficients extracted by verifyLinearXY are reprinted as general-form text in the
		// default locale.
		if (str != null && str.length() != 0)
		{
			EquationSolver equation = new EquationSolver();
			ArrayList coffs = new ArrayList();
			equation.verifyLinearXY(str, coffs);

			double fa = ((AtomicDouble)coffs.get(0)).doubleValue();
			double fb = ((AtomicDouble)coffs.get(1)).doubleValue();
			double fc = 0 - ((AtomicDouble)coffs.get(2)).doubleValue();
			
			str = String.format("(%f)X+(%f)Y+(%f)= 0", fa, fb, fc);
		}
		else
		{
			str = "";
		}
		
		return str;
	}
}

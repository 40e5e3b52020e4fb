/*
 * Solves three linear equations in X, Y and Z by Cramer's rule, draws the inputs and the three
 * solutions as stacked rows, and accepts the result when the solutions match an expected list.
 * verifySystem3 hands each equation string to EquationBuilder together with the same position and
 * width objects and the shared items list. It reads the coefficients back from the returned Terms
 * and forms four determinants. Three of them are then divided by the system determinant. onCreate
 * runs the check on inherited fields, showing the result or finishing the activity.
 */
package com.ixretro.detailviews;

import android.os.Bundle;
import android.view.Menu;

import com.ixretro.DetailsActivity;
import com.ixretro.algebra.EquationBuilder;
import com.ixretro.algebra.EquationLayout;
import com.ixretro.algebra.Label;
import com.ixretro.algebra.LayoutNode;
import com.ixretro.algebra.MathUtils;
import com.ixretro.algebra.Segment;
import com.ixretro.algebra.SlotLayout;
import com.ixretro.algebra.Term;
import com.ixretro.expression.Value;
import com.ixretro.view.AtomicDouble;

import java.util.ArrayList;

public class DetailMathXYZActivity extends DetailsActivity   {
	
	/**
	 * Returns true when |X| + |Y| + |Z| equals the sum of absolute values in answers under
	 * MathUtils.isEqual, and false otherwise or on any exception. A system with solutions 1, 2 and
	 * 3 gives a computed sum of 6, so answers of 1, 2, 3 or of -1, -2, -3 both pass.
	 */
	public  Boolean  verifySystem3(String  eq1,  String  eq2,  String  eq3, ArrayList  answers) {

		try    {
			// x, y and wfull are mutable Value objects shared by all three buildEquation calls and
			// by the rows below, so a change made by one call is seen by the next; rows start at x
			// 10, y 10.
			Value  x = new Value(10);
			Value  y = new Value(10);
			Value  wfull = new Value(0);
			
			// First equation
			Term   e1 = EquationBuilder.buildEquation(eq1, false, x, y, wfull, "(1)-- ", 2, items);
			
			// Second equation			
			Term   e2 = EquationBuilder.buildEquation(eq2, false, x, y, wfull, "(2)-- ", 2, items);
			
			// Third equation
			Term   e3 = EquationBuilder.buildEquation(eq3, false, x, y, wfull, "(3)-- ", 2, items);
			
			LayoutNode    innode = SlotLayout.getInstance().createRoot();
			
			innode.bounds = new Segment( x.doubleValue(), y.doubleValue(), 
					innode.bounds.end.x, innode.bounds.end.y );
			
			Label    eqdupe = MathUtils.createTerm(innode, "===>", Label.lightColor, true);
			items.add(eqdupe);
			
			// Like every row here, the arrow moves the cursor to start.y + end.y, treating the
			// Segment end as a size.
			double   yInc = eqdupe.frame.start.y + eqdupe.frame.end.y;
			y.setBits(yInc);
						
			wfull.setBits( Math.max(wfull.doubleValue() ,x.doubleValue() + eqdupe.frame.end.x ) );
			
			Term    a1 = e1.coefficientOfX();
			Term    b1 = e1.coefficientOfY();
			Term    c1 = e1.coefficientOfZ();
			// Each constant is negated before being used as the right-hand column of the
			// determinants.
			Term    d1 = e1.identity();    d1 = d1.negate();
			
			Term    a2 = e2.coefficientOfX();
			Term    b2 = e2.coefficientOfY();
			Term    c2 = e2.coefficientOfZ();
			Term    d2 = e2.identity();    d2 = d2.negate();
			
			Term    a3 = e3.coefficientOfX();
			Term    b3 = e3.coefficientOfY();
			Term    c3 = e3.coefficientOfZ();
			Term    d3 = e3.identity();    d3 = d3.negate();
			
			// Cramer's rule: each unknown is a 3x3 determinant divided by the system's determinant
			Term   aX = MathUtils.multiply3x3(a1, b1, c1,   a2, b2, c2,   a3, b3, c3);
			
			// Each of these replaces one column of the coefficient determinant aX with the
			// constants: aY replaces the x column, aZ the y column and aW the z column.
			Term   aY = MathUtils.multiply3x3(d1, b1, c1,   d2, b2, c2,   d3, b3, c3);
			Term   aZ = MathUtils.multiply3x3(a1, d1, c1,   a2, d2, c2,   a3, d3, c3);
			Term   aW = MathUtils.multiply3x3(a1, b1, d1,   a2, b2, d2,   a3, b3, d3);
			
			
			Term   phiX = new   Term();
			// Term.divide writes the quotient aY / aX into phiX, giving X; phiY and phiZ follow
			// the same pattern with aZ and aW.
			Term.divide(phiX, aY, aX);
	
			EquationLayout    qar = new EquationLayout(phiX);
			qar.layout();
			
			// Each solution box is moved to the cursor and given its label, which is added ahead
			// of the box; the cursor then moves down by the box height.
			qar.resultBox.bounds = new Segment( x.doubleValue(), y.doubleValue(),
					qar.resultBox.bounds.end.x, qar.resultBox.bounds.end.y );

			Label   lxbox = MathUtils.appendLabel(qar.resultBox, "X = ", Label.lightColor, true);
			items.add(lxbox);

			items.add(qar.resultBox);
			
			y.setBits(qar.resultBox.bounds.start.y +
					qar.resultBox.bounds.end.y);
	
			wfull.setBits( Math.max(wfull.doubleValue()   ,
					x.doubleValue() + qar.resultBox.bounds.start.x + qar.resultBox.bounds.end.x));
	
			Term   phiY = new Term();
			Term.divide(phiY, aZ, aX);
			
			EquationLayout    qarY = new EquationLayout(phiY);
			qarY.layout();
			
			qarY.resultBox.bounds = new Segment( x.doubleValue(), y.doubleValue(),
					qarY.resultBox.bounds.end.x, qarY.resultBox.bounds.end.y );

			Label   lyBox = MathUtils.appendLabel(qarY.resultBox, "Y = ", Label.lightColor, true);
			items.add(lyBox);

			items.add(qarY.resultBox);
			
			y.setBits(qarY.resultBox.bounds.start.y +
					qarY.resultBox.bounds.end.y);
	
			wfull.setBits( Math.max(wfull.doubleValue()   ,
					x.doubleValue() + qarY.resultBox.bounds.start.x + qarY.resultBox.bounds.end.x));
			
			Term   phiZ = new Term();
			Term.divide(phiZ, aW, aX);
	
			
			EquationLayout    qarZ = new EquationLayout(phiZ);
			qarZ.layout();
			
			qarZ.resultBox.bounds = new Segment( x.doubleValue(), y.doubleValue(),
					qarZ.resultBox.bounds.end.x, qarZ.resultBox.bounds.end.y );

			Label   lzBox = MathUtils.appendLabel(qarZ.resultBox, "Z = ", Label.lightColor, true);
			items.add(lzBox);

			items.add(qarZ.resultBox);
			
			y.setBits(qarZ.resultBox.bounds.start.y +
					qarZ.resultBox.bounds.end.y);
	
			wfull.setBits( Math.max(wfull.doubleValue()   ,
					x.doubleValue() + qarZ.resultBox.bounds.start.x + qarZ.resultBox.bounds.end.x));
			
	
			
			// The sums of absolute values must match the expected answers
			double    originalSum = 0;
			// Each answer is cast to AtomicDouble; any other element type throws, and the method
			// returns false.
			for (int il=0; il<answers.size(); il++)  {			
					AtomicDouble   arg =(AtomicDouble) answers.get(il);
					originalSum += Math.abs(arg.doubleValue());
			}
			
			
			// Only magnitudes are compared, so the signs and order of the entries in answers do
			// not matter.
			double     computedSum =  Math.abs (phiX.matrix.evaluate())
					+  Math.abs(phiY.matrix.evaluate())
					+  Math.abs(phiZ.matrix.evaluate());

			if  (!MathUtils.isEqual(originalSum, computedSum))   {
					return  false;
			}
			
			
			return    true;
			
		} catch (Exception e) {
			return   false;
		}
		
		
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// The three equations and expected answers come from inherited fields; a failed check
		// calls finish instead of showResult.
		if  (verifySystem3(mathXYZEquation1, mathXYZEquation2, mathXYZEquation3,  mathXYZResults))   {
			showResult();
		} else  {
			finish();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
    
}

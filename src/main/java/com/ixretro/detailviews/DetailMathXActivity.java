/*
 * Solves a linear equation in X given as text, draws every reduction step as a row ending in " =
 * 0", then builds, draws and checks a solution tree. verifyExpression drives the shared
 * FormulaSolver singleton twice. The first pass works on the parsed input, and the second on a
 * hand-built division tree whose nodes are registered in its primaryNodes map. Rows stack downward
 * from x 10, y 10 through the yNow cursor. onCreate shows the result when the check passes and
 * finishes the activity otherwise.
 */
package com.ixretro.detailviews;

import android.os.Bundle;
import android.view.Menu;

import com.ixretro.DetailsActivity;
import com.ixretro.algebra.FormulaSolver;
import com.ixretro.algebra.Label;
import com.ixretro.algebra.LayoutNode;
import com.ixretro.algebra.MathUtils;
import com.ixretro.algebra.Segment;
import com.ixretro.algebra.SlotLayout;
import com.ixretro.algebra.Term;
import com.ixretro.expression.ExpressionParser;
import com.ixretro.expression.Value;
import com.ixretro.expression.Variable;

import java.util.ArrayList;

public class DetailMathXActivity extends DetailsActivity  {

	/**
	 * Returns whether the solver's final root evaluates to expected under MathUtils.isEqual. Any
	 * exception yields false, and rows already added stay in items.
	 */
	public  Boolean  verifyExpression(String   expression, Value   expected) {

		try {
				ArrayList   equationItems = new ArrayList();
				
				// X is bound to this number, and applyHorizontal receives the same number after
				// parsing.
				double    nonce = FormulaSolver.findUnusedIdFrom100(expression);

				FormulaSolver.getInstance().initTables();

	           
				Variable var   = new Variable();
				var.value = new Value(nonce);
				var.name = 'X';
				ArrayList  vars = new    ArrayList();
				vars.add(var);

				equationItems.add(ExpressionParser.parse(expression, vars).evaluate());
				
				FormulaSolver.getInstance().applyHorizontal(nonce);
				ArrayList   termNodes2 = FormulaSolver.getInstance().computeAllResults();
				
				int      equationCount=0;
				
				// The cursor starts at x 10, y 10; x never changes, and y is advanced by each row
				// drawn in either loop.
				int xNow=10;
				double yNow=10;
				
				double    widthFull = 0;
				
				for (int il=0; il<termNodes2.size(); il++) {
						
					LayoutNode   lnode = (LayoutNode) termNodes2.get(il); 
					
					equationCount++;
					
					// Every step is drawn, not only the last, with each row starting where the
					// previous ended, at start.y + end.y.
					lnode.bounds = new Segment( xNow, yNow,
							lnode.bounds.end.x, lnode.bounds.end.y );

					items.add(lnode);
					
					Label    eq0 = MathUtils.createTerm(lnode, " = 0", Label.darkColor, true);
					items.add(eq0);
					
					yNow = lnode.bounds.start.y+lnode.bounds.end.y;
					
					if  (equationCount % 2 ==0 ) {
						yNow += 0; 
					}

					widthFull = Math.max(widthFull, xNow + eq0.frame.start.x + eq0.frame.end.x);
				}

			
				LayoutNode    innode = SlotLayout.getInstance().createRoot();
				
				innode.bounds = new Segment( xNow, yNow, 
						innode.bounds.end.x, innode.bounds.end.y );
				
				Label    eqdupe = MathUtils.createTerm(innode, "===>", Label.lightColor, true);
				items.add(eqdupe);
				
				yNow =  eqdupe.frame.start.y + eqdupe.frame.end.y;
				
				widthFull = Math.max(widthFull, xNow + eqdupe.frame.end.x );


				FormulaSolver   solver = FormulaSolver.getInstance();
				
				Term   theRoot = solver.findRoot();
				
				// The x coefficient and the constant become the divisor and the subtracted value
				// of the tree built below.
				Term     a1 = theRoot.coefficientOfX();
				Term     a3 = theRoot.identity();
				
				// Build the solution tree (top - identity) / coefficient
				Term    div = new Term();     div.operator = "/";
				Term    top = new Term();
				Term    sub = new Term();     sub.operator = "-";
				
				FormulaSolver.getInstance().initTables();
			
				// Nodes are linked both ways: div and sub reach their children through right and
				// source, and each child points back to its parent through left.
				div.right = sub;
				sub.left = div;
				
				div.source = a1;
				a1.left = div;
				
				sub.right = top;
				top.left = sub;
				
				sub.source =  a3;
				a3.left = sub;
				
				// These five registrations come before the second computeAllResults call, whose
				// nodes are drawn below with "X = " labels.
				FormulaSolver.getInstance().primaryNodes.put( FormulaSolver.randomId(), a1);
				FormulaSolver.getInstance().primaryNodes.put( FormulaSolver.randomId(), a3);
				FormulaSolver.getInstance().primaryNodes.put( FormulaSolver.randomId(), div);
				FormulaSolver.getInstance().primaryNodes.put( FormulaSolver.randomId(), top);
				FormulaSolver.getInstance().primaryNodes.put( FormulaSolver.randomId(), sub);

				ArrayList   termNodes2x = FormulaSolver.getInstance().computeAllResults();

				for (int il=0; il<termNodes2x.size(); il++) {
							
					LayoutNode   lnode = (LayoutNode) termNodes2x.get(il); 
							
					equationCount++;
					
					lnode.bounds = new Segment( xNow, yNow,
								lnode.bounds.end.x, lnode.bounds.end.y );

					items.add(lnode);
					
					Label    eq0 = MathUtils.appendLabel(lnode, "X = ", Label.darkColor, true);
					items.add(eq0);
					
					yNow = lnode.bounds.start.y+lnode.bounds.end.y;
					
					if  (equationCount % 2 ==0 ) {
							yNow += 0; 
					}
	
					widthFull = Math.max(widthFull, xNow + lnode.bounds.start.x + lnode.bounds.end.x);
				}
				
				// findRoot is read only after the second pass, so the value compared is taken from
				// the solver state that pass leaves.
				Term    rootOfSolution = FormulaSolver.getInstance().findRoot();
				
				return    MathUtils.isEqual(rootOfSolution.matrix.evaluate(), expected.doubleValue());
			
		} catch (Exception e) {
			return   false;
		}
		

		
}

@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	// The expression and expected value come from inherited fields; a failed check calls finish
	// instead of showResult.
	if  (verifyExpression(mathXEquation, mathXResult))   {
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

/*
 * Compares the sum of absolute values in a supplied list against |X| + |Y|, where X and Y solve
 * two linear equations, and builds the on-screen layout of the worked solution along the way.
 * verifySolution first solves the system with the determinant ratios shown in its comment block.
 * It then works through the solve step by step, unless one equation has no X term and the other no
 * Y term. The steps isolate one variable from one equation, substitute it into the other through
 * the shared FormulaSolver instance, and read back both results. Every label and formula box goes
 * into the inherited items list, while mutable cursor and width holders advance. onCreate runs the
 * check on inherited equation fields and then either shows the result or finishes the activity.
 */
package com.ixretro.detailviews;

import android.os.Bundle;
import android.view.Menu;

import com.ixretro.DetailsActivity;
import com.ixretro.algebra.EquationBuilder;
import com.ixretro.algebra.EquationLayout;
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
import com.ixretro.view.AtomicDouble;

import java.util.ArrayList;

/**
 * items, mathXYEquation1, mathXYEquation2, mathXYResults and showResult are not declared here, so
 * they come from the DetailsActivity superclass.
 */
public class DetailMathXYActivity extends DetailsActivity {

	/**
	 * Returns false if anything in the build, layout or solve throws, or if the absolute values in
	 * list do not sum (by MathUtils.isEqual) to |X| + |Y| of the final solution terms; otherwise
	 * true. Each element of list is cast to AtomicDouble, so any other element type ends in the
	 * catch and yields false. Every path returns a literal, so the boxed Boolean is never null.
	 * Rows added to items stay there even when the method returns false.
	 */
	public Boolean verifySolution(String equationA, String equationB, ArrayList list)
	{
		// Any exception is reported only as false; output already added to items is not removed.
		try {
			// Left margin of 10, used as the x origin of every placed element and added to every
			// width candidate; nothing in this method changes it.
			Value screenMargins = new Value(10);
			
			// Vertical cursor, starting at the margin. Each element takes it as its top, and the
			// cursor then moves to that top plus the element's height. For example, a box placed
			// at 10 with height 40 leaves the cursor at 50 for the next row.
			Value yValue = new Value(screenMargins.doubleValue());
			// Running maximum of right edge plus margin over everything placed; it starts at 0 and
			// only grows through Math.max.
			Value frameMaxWidth = new Value(0);
			
			// Both equations are built before any solving, so (1) is laid out above (2). The
			// builder gets the same mutable margin, cursor and width holders, and the same items
			// list, that the rest of this method advances.
			Term term1 = EquationBuilder.buildEquation(equationA, false, screenMargins, yValue, frameMaxWidth, "(1)-- ", 2, items);
			Term term2 = EquationBuilder.buildEquation(equationB, false, screenMargins, yValue, frameMaxWidth, "(2)-- ", 2, items);

			// A fresh root frame keeps its own size but is moved to the margin and the current
			// cursor before the arrow label is created inside it.
			LayoutNode frame = SlotLayout.getInstance().createRoot();
			frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
			Label desc = MathUtils.createTerm(frame, "===>", Label.lightColor, true);	
			items.add(desc);
			// A label advances the cursor by its frame's top plus height, the same
			// origin-plus-size rule used for boxes below.
			yValue.setBits(desc.frame.start.y + desc.frame.end.y);
			// Width candidate for this label: its frame width plus the margin.
			frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + screenMargins.doubleValue()));
			
			//============================================================================
			// Solution
			//
			//     Given the equations
			//
			//                  | A1  B1 | C1
			//                  | A2  B2 | C2
			// Then,
			//
			//                  | C1  B1 |          |  A1  C1 |
			//                  | C2  B2 |          |  A2  C2 |
			//      X =  --------------------,  Y =  ---------------
			//              | A1  B1 |               | A1  B1 |
			//              | A2  B2 |               | A2  B2 |
			//
			//============================================================================
			
			Term A1 = term1.coefficientOfX();	Term B1 = term1.coefficientOfY();	Term C1 = term1.identity().negate();
			Term A2 = term2.coefficientOfX();	Term B2 = term2.coefficientOfY();	Term C2 = term2.identity().negate();
			
			// D, DX and DY follow the determinant layout in the comment above. C1 and C2 are the
			// negated identity() parts, which form the right-hand column. By that formula, X + Y =
			// 3 and X - Y = 1 give D = -2, DX = -4 and DY = -2, so X = 2 and Y = 1.
			Term D  = MathUtils.transform(A1, B1, A2, B2);
			Term DX = MathUtils.transform(C1, B1, C2, B2);
			Term DY = MathUtils.transform(A1, C1, A2, C2);
			
			// tripletX receives DX / D through divide's output parameter. Every stepped branch
			// later overwrites it, so the final check uses this Cramer value only in the no-steps
			// case.
			Term tripletX = new Term();
			Term.divide(tripletX, DX, D);
			
			EquationLayout layoutX = new EquationLayout(tripletX);
			layoutX.layout();
			// layout() runs first. The new Segment keeps the size present after it and sets only the
			// origin.
			layoutX.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutX.resultBox.bounds.end.x, layoutX.resultBox.bounds.end.y);
			
			
			// The tag is appended only after the box has been moved to its final origin.
			Label xTag = MathUtils.appendLabel(layoutX.resultBox, "X = ", Label.lightColor, true);			
			items.add(xTag);
			items.add(layoutX.resultBox);			
			// The cursor drops by the box height. The width candidate is the box's x origin plus
			// its width plus the margin, for example 10 + 200 + 10 = 220.
			yValue.setBits(layoutX.resultBox.bounds.start.y + layoutX.resultBox.bounds.end.y);
			frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), 
					layoutX.resultBox.bounds.start.x + layoutX.resultBox.bounds.end.x + screenMargins.doubleValue()));

			// Y mirrors the X steps above, with DY as numerator over the same D.
			Term tripletY = new Term();
			Term.divide(tripletY, DY, D);
			
			EquationLayout layoutY = new EquationLayout(tripletY);
			layoutY.layout();
			// As with X, layout() has already run, so only the origin changes and the size it
			// computed is kept.
			layoutY.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutY.resultBox.bounds.end.x, layoutY.resultBox.bounds.end.y);
			
			
			Label yTag = MathUtils.appendLabel(layoutY.resultBox, "Y = ", Label.lightColor, true);			
			items.add(yTag);
			items.add(layoutY.resultBox);		
			yValue.setBits(layoutY.resultBox.bounds.start.y + layoutY.resultBox.bounds.end.y);
			frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), 
					layoutY.resultBox.bounds.start.x + layoutY.resultBox.bounds.end.x + screenMargins.doubleValue()));

			// i is declared outside the loop because the later row loops reuse it.
			int i;
			double constantSum = 0;
			// Summing absolute values makes the final comparison independent of the sign and order
			// of the entries. For example, entries 2 and -1 give 3. An empty list gives 0, which
			// matches only a solution that isEqual treats as equal to 0.
			for (i = 0; i < list.size(); i++) {
				constantSum += Math.abs(((AtomicDouble)list.get(i)).doubleValue());
			}
			
			//============================================================================
			// Detailed steps
			//============================================================================

			String detailedAnalysisText = String.format("*** *** *** %s *** *** ***", "Detailed Steps");
			
			// && binds tighter than ||, so this reads (A1 = 0 and B2 = 0) or (B1 = 0 and A2 = 0).
			// In that case one equation lacks X and the other lacks Y, no steps are drawn, and
			// tripletX and tripletY keep the Cramer terms. The later tests run in order, A1 before
			// B1 and A2 before B2. The innermost else runs only when all four coefficients
			// evaluate nonzero.
			if (MathUtils.isZero(A1.matrix.evaluate()) && MathUtils.isZero(B2.matrix.evaluate())
					|| MathUtils.isZero(B1.matrix.evaluate()) && MathUtils.isZero(A2.matrix.evaluate()))
			{
				// no detailed steps for this case
			}
			else if (MathUtils.isZero(A1.matrix.evaluate()))
			{
				//============================================================================
				// solving Y
				//============================================================================
				
				LayoutNode frameStep11 = SlotLayout.getInstance().createRoot();
				// Branch for A1 = 0: equation (1) has no X term. The steps solve (1) for Y,
				// substitute that Y into (2), and solve the rest for X. The header row goes at the
				// margin and the current cursor like every other row.
				frameStep11.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep11.bounds.end.x, frameStep11.bounds.end.y);
				Label stepLabel11 = MathUtils.createTerm(frameStep11, detailedAnalysisText, Label.lightColor, true);			
				items.add(stepLabel11);				
				yValue.setBits(stepLabel11.frame.start.y + stepLabel11.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel11.frame.end.x + screenMargins.doubleValue()));
				
				// equationA is built again instead of reusing term1, so its rows carry the '(1.1)'
				// prefix. The box from createPolygonY is shown after a '==>  Y = ' label, and its
				// term later becomes the solver's substitution target.
				EquationLayout layoutStep11 = MathUtils.createPolygonY(EquationBuilder.buildEquation(equationA, false, screenMargins, yValue, frameMaxWidth, "(1.1) ---   ", 100, items));	
				layoutStep11.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutStep11.resultBox.bounds.end.x, layoutStep11.resultBox.bounds.end.y);
				Label layoutStep11Label = MathUtils.appendLabel(layoutStep11.resultBox, "==>  Y = ", Label.lightColor, true);			
				items.add(layoutStep11.resultBox);
				items.add(layoutStep11Label);				
				yValue.setBits(layoutStep11.resultBox.bounds.start.y + layoutStep11.resultBox.bounds.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), layoutStep11.resultBox.bounds.start.x + layoutStep11.resultBox.bounds.end.x + screenMargins.doubleValue()));
				
				frame = SlotLayout.getInstance().createRoot();
				frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
				// Separator row between the isolated variable and the substitution that follows.
				desc = MathUtils.createTerm(frame, "* *  * *  * *  * *  * * ", Label.lightColor, true);	
				items.add(desc);				
				yValue.setBits(desc.frame.start.y + desc.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + desc.frame.start.x + screenMargins.doubleValue()));
	
				LayoutNode frame12 = SlotLayout.getInstance().createRoot();
				frame12.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame12.bounds.end.x, frame12.bounds.end.y);
				// Header naming the pair being combined: the isolated form (1.1) and equation (2).
				Label stepLabel12 = MathUtils.createTerm(frame12, "(1.1) & (2) ====> ", Label.lightColor, true);			
				items.add(stepLabel12);				
				yValue.setBits(stepLabel12.frame.start.y + stepLabel12.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel12.frame.end.x + stepLabel12.frame.start.x + screenMargins.doubleValue()));
				
				//============================================================================
				// Trial Runs
				//============================================================================
				
				double xItem = FormulaSolver.findUnusedIdFrom100(equationB);
				// Both numbers are computed against equationB, the equation parsed next. They are
				// bound as the values of X and Y for that parse and passed again to the solver
				// calls below, so all of these calls must use the same pair.
				double yItem = FormulaSolver.findUnusedIdFrom200(equationB);
				// The shared FormulaSolver instance gets initTables before the evaluation and the
				// apply calls that follow. Every stepped branch repeats this same call order on
				// the singleton.
				FormulaSolver.getInstance().initTables();
				
				Variable xVar = new Variable();
				xVar.value = new Value(xItem);
				xVar.name = 'X';
				
				Variable yVar = new Variable();
				yVar.value = new Value(yItem);
				yVar.name = 'Y';
				
				ArrayList vars = new ArrayList();
				vars.add(xVar);
				vars.add(yVar);
				
				// The value returned by evaluate() is discarded. The call is made for what
				// evaluating equationB, with X and Y bound to xItem and yItem, does before the
				// solver calls that follow.
				ExpressionParser.parse(equationB, vars).evaluate();
				
				// yItem is tied to the Y term from (1.1), and xItem goes to applyHorizontal. This
				// leaves X as the variable findRoot returns, which is then labelled '==>  X = '.
				FormulaSolver.getInstance().applyToTarget(yItem, layoutStep11.term);
				FormulaSolver.getInstance().applyHorizontal(xItem);
				ArrayList nodes = FormulaSolver.getInstance().computeAllResults();
				// Each returned row is placed at the margin and the cursor, followed by a dark ' =
				// 0' label, and the cursor moves below it, so the rows stack in list order. The
				// width candidate here comes from the zero label's frame.
				for (i = 0; i < nodes.size(); i ++)
				{
					LayoutNode aline = (LayoutNode)nodes.get(i);
					aline.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), aline.bounds.end.x, aline.bounds.end.y);
					items.add(aline);
					Label zeroLabel = MathUtils.createTerm(aline, " = 0", Label.darkColor, true);	
					items.add(zeroLabel);
					yValue.setBits(aline.bounds.start.y + aline.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), 
							zeroLabel.frame.start.x + zeroLabel.frame.end.x + screenMargins.doubleValue()));
				}
			
				//============================================================================
				// Mimic and solve for X
				//============================================================================
				
				EquationLayout solY = MathUtils.createPolygon(FormulaSolver.getInstance().findRoot());
				
				// findRoot's result is laid out with createPolygon, positioned the same way, and
				// labelled as X.
				solY.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solY.resultBox.bounds.end.x, solY.resultBox.bounds.end.y);
				
				Label solYLabel = MathUtils.appendLabel(solY.resultBox, "==>  X = ", Label.lightColor, true);			
				items.add(solY.resultBox);
				items.add(solYLabel);				
				yValue.setBits(solY.resultBox.bounds.start.y + solY.resultBox.bounds.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), screenMargins.doubleValue() + (solY.resultBox.bounds.start.x + solY.resultBox.bounds.end.x)));	

				// From here on, the final check reads these step results instead of the Cramer
				// terms: X from the substitution and Y from (1.1).
				tripletX = solY.term;
				tripletY = layoutStep11.term;
			}
			else if (MathUtils.isZero(B1.matrix.evaluate()))
			{
				//============================================================================
				// solving X
				//============================================================================
				
				LayoutNode frameStep11 = SlotLayout.getInstance().createRoot();
				// Branch for B1 = 0 with A1 nonzero: equation (1) has only X. The roles swap: (1)
				// is solved for X with createPolygon, xItem becomes the substitution target,
				// applyVertical takes yItem, and findRoot's result is shown as Y.
				frameStep11.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep11.bounds.end.x, frameStep11.bounds.end.y);
				Label stepLabel11 = MathUtils.createTerm(frameStep11, detailedAnalysisText, Label.lightColor, true);			
				items.add(stepLabel11);				
				yValue.setBits(stepLabel11.frame.start.y + stepLabel11.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel11.frame.end.x + screenMargins.doubleValue()));
				
				// equationA is built again as '(1.1)' and laid out with createPolygon, and the box
				// is labelled '==>  X = '.
				EquationLayout layoutStep11 = MathUtils.createPolygon(EquationBuilder.buildEquation(equationA, false, screenMargins, yValue, frameMaxWidth, "(1.1) ---   ", 100, items));	
				layoutStep11.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutStep11.resultBox.bounds.end.x, layoutStep11.resultBox.bounds.end.y);
				Label layoutStep11Label = MathUtils.appendLabel(layoutStep11.resultBox, "==>  X = ", Label.lightColor, true);			
				items.add(layoutStep11.resultBox);
				items.add(layoutStep11Label);				
				yValue.setBits(layoutStep11.resultBox.bounds.start.y + layoutStep11.resultBox.bounds.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), layoutStep11.resultBox.bounds.start.x + layoutStep11.resultBox.bounds.end.x + screenMargins.doubleValue()));
				
				frame = SlotLayout.getInstance().createRoot();
				frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
				desc = MathUtils.createTerm(frame, "* *  * *  * *  * *  * * ", Label.lightColor, true);	
				items.add(desc);				
				yValue.setBits(desc.frame.start.y + desc.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + desc.frame.start.x + screenMargins.doubleValue()));
	
				LayoutNode frame12 = SlotLayout.getInstance().createRoot();
				frame12.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame12.bounds.end.x, frame12.bounds.end.y);
				Label stepLabel12 = MathUtils.createTerm(frame12, "(1.1) & (2) ====> ", Label.lightColor, true);			
				items.add(stepLabel12);				
				yValue.setBits(stepLabel12.frame.start.y + stepLabel12.frame.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel12.frame.end.x + stepLabel12.frame.start.x + screenMargins.doubleValue()));

				//============================================================================
				// Trial Runs
				//============================================================================
				
				double xItem = FormulaSolver.findUnusedIdFrom100(equationB);
				// The pair is again computed against equationB, the equation parsed below.
				double yItem = FormulaSolver.findUnusedIdFrom200(equationB);
				FormulaSolver.getInstance().initTables();
				
				Variable xVar = new Variable();
				xVar.value = new Value(xItem);
				xVar.name = 'X';
				
				Variable yVar = new Variable();
				yVar.value = new Value(yItem);
				yVar.name = 'Y';
				
				ArrayList vars = new ArrayList();
				vars.add(xVar);
				vars.add(yVar);
				
				ExpressionParser.parse(equationB, vars).evaluate();
				
				// The order is mirrored from the A1 branch: xItem is tied to the X term from
				// (1.1), and yItem goes to applyVertical.
				FormulaSolver.getInstance().applyToTarget(xItem, layoutStep11.term);
				FormulaSolver.getInstance().applyVertical(yItem);
				ArrayList nodes = FormulaSolver.getInstance().computeAllResults();
				for (i = 0; i < nodes.size(); i ++)
				{
					LayoutNode aline = (LayoutNode)nodes.get(i);
					aline.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), aline.bounds.end.x, aline.bounds.end.y);
					items.add(aline);
					Label zeroLabel = MathUtils.createTerm(aline, " = 0", Label.darkColor, true);	
					items.add(zeroLabel);
					yValue.setBits(aline.bounds.start.y + aline.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), zeroLabel.frame.start.x + zeroLabel.frame.end.x + screenMargins.doubleValue()));
				}
		
				//============================================================================
				// Mimic and solve for Y
				//============================================================================
				
				EquationLayout solX = MathUtils.createPolygonY(FormulaSolver.getInstance().findRoot());
				
				// findRoot's result here goes through createPolygonY and gets the '==>  Y = '
				// label.
				solX.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solX.resultBox.bounds.end.x, solX.resultBox.bounds.end.y);
				
				Label solXLabel = MathUtils.appendLabel(solX.resultBox, "==>  Y = ", Label.lightColor, true);			
				items.add(solX.resultBox);
				items.add(solXLabel);				
				yValue.setBits(solX.resultBox.bounds.start.y + solX.resultBox.bounds.end.y);
				frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), screenMargins.doubleValue() + (solX.resultBox.bounds.start.x + solX.resultBox.bounds.end.x)));	
	
				// X comes from the isolated equation (1.1) and Y from the substitution.
				tripletX = layoutStep11.term;
				tripletY = solX.term;
			}
			else
			{
				// Both A1 and B1 are nonzero, so equation (1) has both variables. These branches
				// test equation (2) instead, build it again as '(2.1)', and substitute it into
				// equationA.
				if (MathUtils.isZero(A2.matrix.evaluate()))
				{
					//============================================================================
					// solving Y
					//============================================================================
					
					LayoutNode frameStep11 = SlotLayout.getInstance().createRoot();
					// Branch for A2 = 0: equation (2) has only Y. It is solved for Y and carried
					// into equation (1).
					frameStep11.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep11.bounds.end.x, frameStep11.bounds.end.y);
					Label stepLabel11 = MathUtils.createTerm(frameStep11, detailedAnalysisText, Label.lightColor, true);			
					items.add(stepLabel11);				
					yValue.setBits(stepLabel11.frame.start.y + stepLabel11.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel11.frame.end.x + screenMargins.doubleValue()));
					
					// equationB is built again with the '(2.1)' prefix and laid out with
					// createPolygonY.
					EquationLayout layoutStep11 = MathUtils.createPolygonY(EquationBuilder.buildEquation(equationB, false, screenMargins, yValue, frameMaxWidth, "(2.1) ---   ", 100, items));	
					layoutStep11.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutStep11.resultBox.bounds.end.x, layoutStep11.resultBox.bounds.end.y);
					Label layoutStep11Label = MathUtils.appendLabel(layoutStep11.resultBox, "==>  Y = ", Label.lightColor, true);			
					items.add(layoutStep11.resultBox);
					items.add(layoutStep11Label);				
					yValue.setBits(layoutStep11.resultBox.bounds.start.y + layoutStep11.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), layoutStep11.resultBox.bounds.start.x + layoutStep11.resultBox.bounds.end.x + screenMargins.doubleValue()));
	
					frame = SlotLayout.getInstance().createRoot();
					frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
					desc = MathUtils.createTerm(frame, "* *  * *  * *  * *  * * ", Label.lightColor, true);	
					items.add(desc);				
					yValue.setBits(desc.frame.start.y + desc.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + desc.frame.start.x + screenMargins.doubleValue()));
	
					LayoutNode frameStep12 = SlotLayout.getInstance().createRoot();
					frameStep12.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep12.bounds.end.x, frameStep12.bounds.end.y);
					Label stepLabel12 = MathUtils.createTerm(frameStep12, "(2.1) & (1) ====> ", Label.lightColor, true);			
					items.add(stepLabel12);				
					yValue.setBits(stepLabel12.frame.start.y + stepLabel12.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel12.frame.end.x + stepLabel12.frame.start.x + screenMargins.doubleValue()));
						
					//============================================================================
					// Trial Runs
					//============================================================================
					
					double xItem = FormulaSolver.findUnusedIdFrom100(equationA);
					// The pair is computed against equationA, because that is the equation parsed
					// and solved in this branch.
					double yItem = FormulaSolver.findUnusedIdFrom200(equationA);
					FormulaSolver.getInstance().initTables();
					
					Variable xVar = new Variable();
					xVar.value = new Value(xItem);
					xVar.name = 'X';
					
					Variable yVar = new Variable();
					yVar.value = new Value(yItem);
					yVar.name = 'Y';
					
					ArrayList vars = new ArrayList();
					vars.add(xVar);
					vars.add(yVar);
					
					ExpressionParser.parse(equationA, vars).evaluate();
					
					// As in the A1 branch, yItem is tied to the isolated Y term and xItem goes to
					// applyHorizontal, so findRoot yields X.
					FormulaSolver.getInstance().applyToTarget(yItem, layoutStep11.term);
					FormulaSolver.getInstance().applyHorizontal(xItem);
					ArrayList nodes = FormulaSolver.getInstance().computeAllResults();
					for (i = 0; i < nodes.size(); i ++)
					{
						LayoutNode aline = (LayoutNode)nodes.get(i);
						aline.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), aline.bounds.end.x, aline.bounds.end.y);
						items.add(aline);
						Label zeroLabel = MathUtils.createTerm(aline, " = 0", Label.darkColor, true);	
						items.add(zeroLabel);
						yValue.setBits(aline.bounds.start.y + aline.bounds.end.y);
						frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), zeroLabel.frame.start.x + zeroLabel.frame.end.x + screenMargins.doubleValue()));
					}
				
					//============================================================================
					// Mimic and solve for X
					//============================================================================
					
					EquationLayout solY = MathUtils.createPolygon(FormulaSolver.getInstance().findRoot());
					
					solY.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solY.resultBox.bounds.end.x, solY.resultBox.bounds.end.y);
					
					Label solYLabel = MathUtils.appendLabel(solY.resultBox, "==>  X = ", Label.lightColor, true);			
					items.add(solY.resultBox);
					items.add(solYLabel);				
					yValue.setBits(solY.resultBox.bounds.start.y + solY.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), screenMargins.doubleValue() + (solY.resultBox.bounds.start.x + solY.resultBox.bounds.end.x)));	

					// X comes from the substitution and Y from (2.1).
					tripletX = solY.term;
					tripletY = layoutStep11.term;						
				}
				else if (MathUtils.isZero(B2.matrix.evaluate()))
				{
					//============================================================================
					// solving X
					//============================================================================

					LayoutNode frameStep11 = SlotLayout.getInstance().createRoot();
					// Branch for B2 = 0 with A2 nonzero: equation (2) has only X. It is solved for
					// X, and the remaining Y is found from equation (1).
					frameStep11.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep11.bounds.end.x, frameStep11.bounds.end.y);
					Label stepLabel11 = MathUtils.createTerm(frameStep11, detailedAnalysisText, Label.lightColor, true);			
					items.add(stepLabel11);				
					yValue.setBits(stepLabel11.frame.start.y + stepLabel11.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel11.frame.end.x + screenMargins.doubleValue()));
					
					// equationB is built again as '(2.1)' and laid out with createPolygon, and the
					// box is labelled '==>  X = '.
					EquationLayout layoutStep11 = MathUtils.createPolygon(EquationBuilder.buildEquation(equationB, false, screenMargins, yValue, frameMaxWidth, "(2.1) ---   ", 100, items));	
					layoutStep11.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layoutStep11.resultBox.bounds.end.x, layoutStep11.resultBox.bounds.end.y);
					Label layoutStep11Label = MathUtils.appendLabel(layoutStep11.resultBox, "==>  X = ", Label.lightColor, true);			
					items.add(layoutStep11.resultBox);
					items.add(layoutStep11Label);				
					yValue.setBits(layoutStep11.resultBox.bounds.start.y + layoutStep11.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), layoutStep11.resultBox.bounds.start.x + layoutStep11.resultBox.bounds.end.x + screenMargins.doubleValue()));
					
					frame = SlotLayout.getInstance().createRoot();
					frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
					desc = MathUtils.createTerm(frame, "* *  * *  * *  * *  * * ", Label.lightColor, true);	
					items.add(desc);				
					yValue.setBits(desc.frame.start.y + desc.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + desc.frame.start.x + screenMargins.doubleValue()));

					LayoutNode frameStep12 = SlotLayout.getInstance().createRoot();
					frameStep12.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep12.bounds.end.x, frameStep12.bounds.end.y);
					Label stepLabel12 = MathUtils.createTerm(frameStep12, "(2.1) & (1) ====> ", Label.lightColor, true);			
					items.add(stepLabel12);				
					yValue.setBits(stepLabel12.frame.start.y + stepLabel12.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel12.frame.end.x + stepLabel12.frame.start.x + screenMargins.doubleValue()));
										
					//============================================================================
					// Trial Runs
					//============================================================================
					
					double xItem = FormulaSolver.findUnusedIdFrom100(equationA);
					// The pair comes from equationA, the equation parsed below.
					double yItem = FormulaSolver.findUnusedIdFrom200(equationA);
					FormulaSolver.getInstance().initTables();
					
					Variable xVar = new Variable();
					xVar.value = new Value(xItem);
					xVar.name = 'X';
					
					Variable yVar = new Variable();
					yVar.value = new Value(yItem);
					yVar.name = 'Y';
					
					ArrayList vars = new ArrayList();
					vars.add(xVar);
					vars.add(yVar);
					
					ExpressionParser.parse(equationA, vars).evaluate();
					
					// xItem is tied to the isolated X term and yItem goes to applyVertical, so
					// findRoot yields Y.
					FormulaSolver.getInstance().applyToTarget(xItem, layoutStep11.term);
					FormulaSolver.getInstance().applyVertical(yItem);
					ArrayList nodes = FormulaSolver.getInstance().computeAllResults();
					for (i = 0; i < nodes.size(); i ++)
					{
						LayoutNode aline = (LayoutNode)nodes.get(i);
						aline.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), aline.bounds.end.x, aline.bounds.end.y);
						items.add(aline);
						Label zeroLabel = MathUtils.createTerm(aline, " = 0", Label.darkColor, true);	
						items.add(zeroLabel);
						yValue.setBits(aline.bounds.start.y + aline.bounds.end.y);
						frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), zeroLabel.frame.start.x + zeroLabel.frame.end.x + screenMargins.doubleValue()));
					}
			
					//============================================================================
					// Mimic and solve for Y
					//============================================================================
					
					EquationLayout solX = MathUtils.createPolygonY(FormulaSolver.getInstance().findRoot());
					
					solX.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solX.resultBox.bounds.end.x, solX.resultBox.bounds.end.y);
					
					Label solXLabel = MathUtils.appendLabel(solX.resultBox, "==>  Y = ", Label.lightColor, true);			
					items.add(solX.resultBox);
					items.add(solXLabel);				
					yValue.setBits(solX.resultBox.bounds.start.y + solX.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), screenMargins.doubleValue() + (solX.resultBox.bounds.start.x + solX.resultBox.bounds.end.x)));	

					// X comes from (2.1) and Y from the substitution.
					tripletX = layoutStep11.term;
					tripletY = solX.term;
				}
				else
				{	
					//============================================================================
					// Solving X
					//============================================================================
					
					frame = SlotLayout.getInstance().createRoot();
					// All four coefficients are nonzero. Equation (1) is solved for Y in terms of
					// X and shown as (1.2), then substituted into (2) to find X. Y is recovered
					// afterwards by putting that X back into (1.2).
					frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
					desc = MathUtils.createTerm(frame, detailedAnalysisText, Label.lightColor, true);	
					items.add(desc);				
					yValue.setBits(desc.frame.start.y + desc.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + screenMargins.doubleValue()));
					
					// Laid out with createPolygonY; the result is labelled '(1.2)==> Y =' so the
					// later rows can refer to it.
					EquationLayout layout1 = MathUtils.createPolygonY(EquationBuilder.buildEquation(equationA, false, screenMargins, yValue, frameMaxWidth, "(1.1) ---   ", 100, items));	
					layout1.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), layout1.resultBox.bounds.end.x, layout1.resultBox.bounds.end.y);
					Label lbl1 = MathUtils.appendLabel(layout1.resultBox, "(1.2)==> Y =", Label.lightColor, true);			
					items.add(layout1.resultBox);
					items.add(lbl1);				
					yValue.setBits(layout1.resultBox.bounds.start.y + layout1.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), layout1.resultBox.bounds.start.x + layout1.resultBox.bounds.end.x + screenMargins.doubleValue()));

					frame = SlotLayout.getInstance().createRoot();
					frame.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frame.bounds.end.x, frame.bounds.end.y);
					desc = MathUtils.createTerm(frame, "* *  * *  * *  * *  * * ", Label.lightColor, true);	
					items.add(desc);				
					yValue.setBits(desc.frame.start.y + desc.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), desc.frame.end.x + desc.frame.start.x + screenMargins.doubleValue()));
					
					LayoutNode frameStep12 = SlotLayout.getInstance().createRoot();
					frameStep12.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), frameStep12.bounds.end.x, frameStep12.bounds.end.y);
					Label stepLabel12 = MathUtils.createTerm(frameStep12, "(1.2) & (2) ====> ", Label.lightColor, true);			
					items.add(stepLabel12);				
					yValue.setBits(stepLabel12.frame.start.y + stepLabel12.frame.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), stepLabel12.frame.end.x + stepLabel12.frame.start.x + screenMargins.doubleValue()));
					//============================================================================
					// Trial Runs
					//============================================================================
					
					double xItem = FormulaSolver.findUnusedIdFrom100(equationB);
					// The pair is computed against equationB, which is the equation that receives
					// the substitution.
					double yItem = FormulaSolver.findUnusedIdFrom200(equationB);
					FormulaSolver.getInstance().initTables();
					
					Variable xVar = new Variable();
					xVar.value = new Value(xItem);
					xVar.name = 'X';
					
					Variable yVar = new Variable();
					yVar.value = new Value(yItem);
					yVar.name = 'Y';
					
					ArrayList vars = new ArrayList();
					vars.add(xVar);
					vars.add(yVar);
					
					ExpressionParser.parse(equationB, vars).evaluate();
					
					// yItem is tied to the (1.2) term, which still contains X, and xItem goes to
					// applyHorizontal, so findRoot yields X.
					FormulaSolver.getInstance().applyToTarget(yItem, layout1.term);
					FormulaSolver.getInstance().applyHorizontal(xItem);
					ArrayList nodes = FormulaSolver.getInstance().computeAllResults();
					for (i = 0; i < nodes.size(); i ++)
					{
						LayoutNode aline = (LayoutNode)nodes.get(i);
						aline.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), aline.bounds.end.x, aline.bounds.end.y);
						items.add(aline);
						Label zeroLabel = MathUtils.createTerm(aline, " = 0", Label.darkColor, true);	
						items.add(zeroLabel);
						yValue.setBits(aline.bounds.start.y + aline.bounds.end.y);
						frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), 
								zeroLabel.frame.start.x + zeroLabel.frame.end.x + screenMargins.doubleValue()));
					}
				
					//============================================================================
					// Mimic and solve for X
					//============================================================================
					
					EquationLayout solY = MathUtils.createPolygon(FormulaSolver.getInstance().findRoot());
					
					// The X result is placed and labelled like the other substitution results, and
					// the cursor moves below it.
					solY.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solY.resultBox.bounds.end.x, solY.resultBox.bounds.end.y);
					
					Label solYLabel = MathUtils.appendLabel(solY.resultBox, "==>  X = ", Label.lightColor, true);			
					items.add(solY.resultBox);
					items.add(solYLabel);				
					yValue.setBits(solY.resultBox.bounds.start.y + solY.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), solY.resultBox.bounds.start.x + solY.resultBox.bounds.end.x + screenMargins.doubleValue()));	

					//============================================================================
					// Mimic and solve for Y
					//============================================================================
					
					Term expressionA = layout1.term;
					// Y is rebuilt from (1.2) as identity() plus coefficientOfX() times the X
					// term. For example, with identity 3, coefficient -1 and X = 2, the product is
					// -2 and the sum is 1. The X term is passed as deepCopy() rather than
					// solY.term itself.
					Term firstPart = expressionA.identity();
					Term secondPart = expressionA.coefficientOfX();
					Term polyPart = new Term();
					Term.multiplyPolynomials(polyPart, secondPart, solY.term.deepCopy());
					Term fullTerm = new Term();
					Term.add(fullTerm, firstPart, polyPart);
					
					// This layout is built directly from fullTerm with new EquationLayout(...,
					// true) and layout(), then moved to the margin and the cursor. Its term is
					// what the final check reads as Y.
					EquationLayout solY2 = new EquationLayout(fullTerm, true);
					solY2.layout();
					solY2.resultBox.bounds = new Segment(screenMargins.doubleValue(), yValue.doubleValue(), solY2.resultBox.bounds.end.x, solY2.resultBox.bounds.end.y);
					
					Label solYLabel2 = MathUtils.appendLabel(solY2.resultBox, "(1.2)==> Y =", Label.lightColor, true);			
					items.add(solY2.resultBox);
					items.add(solYLabel2);				
					yValue.setBits(solY2.resultBox.bounds.start.y + solY2.resultBox.bounds.end.y);
					frameMaxWidth.setBits(Math.max(frameMaxWidth.doubleValue(), screenMargins.doubleValue() + (solY2.resultBox.bounds.start.x + solY2.resultBox.bounds.end.x)));	
						
					// X comes from findRoot and Y from the back-substituted (1.2).
					tripletX = solY.term;
					tripletY = solY2.term;
				}
			}
			// Both final terms are evaluated numerically and their absolute values summed. For
			// example, X = 2 and Y = 1 give 3, which must equal constantSum by MathUtils.isEqual.
			double expected = 0.0 + Math.abs(tripletX.matrix.evaluate()) + Math.abs(tripletY.matrix.evaluate());
			if (!MathUtils.isEqual(constantSum, expected))
			{
				// Returning here leaves every row already added to items in place.
				return false;
			}
		}
		catch (Exception ex) {
			// Covers every failure from equation building through evaluation, including the cast
			// of a list element that is not an AtomicDouble.
			return false;
		}
		
		// Reached only when the sums match and nothing threw.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass setup runs before the inherited equation fields and result list are read.
		super.onCreate(savedInstanceState);
			
		// The check alone decides the screen: a match shows the result, while a mismatch or an
		// exception finishes the activity. The Boolean is unboxed here, and verifySolution never
		// returns null.
		if (verifySolution(mathXYEquation1, mathXYEquation2, mathXYResults))	{
			showResult();
		} 
		else {
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}
}

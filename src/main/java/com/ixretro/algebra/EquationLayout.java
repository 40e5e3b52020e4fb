/*
 * Turns an algebraic Term into two forms: a plain text string and, when drawing is on, a tree of
 * LayoutNode boxes whose leaves are slot images, one per character. layout() is the entry point:
 * it prunes and sorts the term and flattens it into a list of terms. It builds a fresh
 * EquationLayout for each one and calls layoutTerm on it, then joins their text into rendered and
 * their workBox rows into resultBox, adding signs and parentheses from the term's parent operator.
 * layoutText, layoutFraction, addRoot and appendBox share one sizing scheme: a Segment's end
 * values hold a width and height, and each child is placed at the parent's current width.
 * initialize must run first, since it creates the text buffers that layoutTerm appends to.
 */
package com.ixretro.algebra;

import android.util.Log;

import com.ixretro.R;

import java.util.ArrayList;

public class EquationLayout {

	/**
	 * Term being laid out; its parent link (left), child list and matrix decide signs and
	 * parentheses. The drawing half of layoutTerm reads this field, not its argument, so the two
	 * must be the same term, as layout() ensures.
	 */
	public Term term;
	
	/**
	 * Parentheses around the numeric part of a term. They are ( and ) only when the term has a
	 * variable power and both numerators are non-zero, as in (3+2*5^0.5)X; otherwise they are
	 * empty.
	 */
	public String groupOpen;
	public String groupClose;
	
	/**
	 * minusSign is - when the first numerator is negative. sign2 joins the two numeric parts and
	 * is -, + or empty; it is empty when the first part is absent or the second is not positive.
	 */
	public String minusSign;
	public String sign2;
	
	/**
	 * Set by markZero to 0 when the term's matrix evaluates to zero, and appended last to the term
	 * text so a zero term still yields a visible digit.
	 */
	public String zeroMark;
	
	/**
	 * First numeric part, from matrix.first, built from absolute values. fraction is the numerator
	 * alone when the denominator is one and numerator/denominator otherwise; all three are empty
	 * when the numerator is zero.
	 */
	public String numerator;
	public String denominator;
	public String fraction;
	
	/**
	 * Second numeric part, from matrix.second, with the same empty, whole and slash forms as the
	 * first part.
	 */
	public String numerator2;
	public String denominator2;
	public String fraction2;
	
	/**
	 * Formatted absolute matrix.factor. Together with power (^) and halfExponent (0.5) it writes
	 * the square-root factor in text, and all three are empty when the second numerator is zero.
	 */
	public String coefficient;
	
	public String power;
	public String halfExponent;
	
	/**
	 * Each of X, Y and Z is empty for power zero, the bare letter for power one, and the letter, ^
	 * and the formatted power otherwise. The spacer fields are always set to empty.
	 */
	public String spacer;
	public String xVariable;
	public String xPowerSign;
	public String xExponent;
	public String spacer2;
	public String yVariable;
	public String yPowerSign;
	public String yExponent;
	public String spacer3;
	public String zVariable;
	public String zPowerSign;
	public String zExponent;
	
	/**
	 * In text, the * between the second fraction and the root factor, empty when there is no
	 * second part. The drawing never shows it, since gapBox stays empty.
	 */
	public String gap;
	
	/**
	 * Parentheses chosen by layout() around the joined text. They keep their earlier value, null
	 * on a fresh object, when no parenthesis rule runs, and the drawing code then uses empty edge
	 * boxes.
	 */
	public String openParen;
	public String closeParen;
	
	/**
	 * workBox is the drawn row of one term, made by layoutTerm. resultBox is the full drawing made
	 * by layout(); for a valid term it holds each flattened term's workBox.
	 */
	public LayoutNode workBox;
	public LayoutNode resultBox;
	
	/**
	 * Part boxes of one term, appended to workBox in this order. A part that is absent or hidden
	 * is a zero-size box from emptyBox, so the order never shifts.
	 */
	public LayoutNode signBox;
	public LayoutNode numeratorBox;
	public LayoutNode signBox2;
	public LayoutNode denominatorBox;
	public LayoutNode gapBox;
	public LayoutNode coefficientBox;
	public LayoutNode closeBox;
	public LayoutNode xBox;
	public LayoutNode xPowerBox;
	public LayoutNode yBox;
	public LayoutNode yPowerBox;
	public LayoutNode zBox;
	public LayoutNode zPowerBox;
	
	/**
	 * Drawn parentheses that bracket resultBox for a valid term.
	 */
	public LayoutNode leftBox;
	public LayoutNode rightBox;
	
	/**
	 * When false, only text and rendered are built and no boxes are made.
	 */
	public Boolean draw;
	
	/**
	 * Drawing is on by default.
	 */
	public EquationLayout(Term t) {
		
		initialize(t, true);
	}
	
	public EquationLayout(Term t, Boolean d) {
		
		initialize(t, d);
	}
	
	/**
	 * Maps a one-character token to its slot image, ignoring case, so x and X give the same image.
	 * null and any unlisted string give LayoutNode.noResource, which layoutText skips without
	 * using any width. The key /hortizontal gives the horizontal divide bar.
	 */
	public int slotIdOf(String s) {
		
		int slotId = LayoutNode.noResource;
		
		if (s == null) {
			
			slotId = LayoutNode.noResource;
		}
		else if (s != null && s.equalsIgnoreCase("+")) {
			
			slotId = R.drawable.sv_slot_plus;
		}
		else if (s != null && s.equalsIgnoreCase("-")) {
			
			slotId = R.drawable.sv_slot_minus;
		}
		else if (s != null && s.equalsIgnoreCase("*")) {
			
			slotId = R.drawable.sv_slot_multiple;
		}
		else if (s != null && s.equalsIgnoreCase("/")) {
			
			slotId = R.drawable.sv_slot_divide_slash;
		}
		else if (s != null && s.equalsIgnoreCase("/hortizontal")) {
			
			slotId = R.drawable.sv_slot_divide_bar;
		}
		else if (s != null && s.equalsIgnoreCase("0")) {
			
			slotId = R.drawable.sv_slot_0;
		}
		else if (s != null && s.equalsIgnoreCase("1")) {
			
			slotId = R.drawable.sv_slot_1;
		}
		else if (s != null && s.equalsIgnoreCase("2")) {
			
			slotId = R.drawable.sv_slot_2;
		}
		else if (s != null && s.equalsIgnoreCase("3")) {
			
			slotId = R.drawable.sv_slot_3;
		}
		else if (s != null && s.equalsIgnoreCase("4")) {
			
			slotId = R.drawable.sv_slot_4;
		}
		else if (s != null && s.equalsIgnoreCase("5")) {
			
			slotId = R.drawable.sv_slot_5;
		}
		else if (s != null && s.equalsIgnoreCase("6")) {
			
			slotId = R.drawable.sv_slot_6;
		}
		else if (s != null && s.equalsIgnoreCase("7")) {
			
			slotId = R.drawable.sv_slot_7;
		}
		else if (s != null && s.equalsIgnoreCase("8")) {
			
			slotId = R.drawable.sv_slot_8;
		}
		else if (s != null && s.equalsIgnoreCase("9")) {
			
			slotId = R.drawable.sv_slot_9;
		}
		else if (s != null && s.equalsIgnoreCase(".")) {
			
			slotId = R.drawable.sv_slot_dot;
		}
		else if (s != null && s.equalsIgnoreCase("(")) {
			
			slotId = R.drawable.sv_slot_leftp;
		}
		else if (s != null && s.equalsIgnoreCase(")")) {
			
			slotId = R.drawable.sv_slot_rightp;
		}
		else if (s != null && s.equalsIgnoreCase("^")) {
			
			slotId = R.drawable.sv_slot_expo;
		}
		else if (s != null && s.equalsIgnoreCase("X")) {
			
			slotId = R.drawable.sv_slot_x;
		}
		else if (s != null && s.equalsIgnoreCase("Y")) {
			
			slotId = R.drawable.sv_slot_y;
		}
		else if (s != null && s.equalsIgnoreCase("Z")) {
			
			slotId = R.drawable.sv_slot_z;
		}
		return slotId;
	}
	
	/**
	 * Builds rendered and, when drawing, resultBox for the whole term. term is changed first, by
	 * pruning zeros and sorting children, so the flattened order is the output order.
	 */
	public void layout() {
		
		term.pruneZeros();
		
		term.sortChildren();
		
		ArrayList<Term> terms = term.flatten();
		
		ArrayList<EquationLayout> layouts = new ArrayList<EquationLayout>();
		
		StringBuilder fullText = new StringBuilder();
		
		for (int i = 0; i < terms.size(); i++) {
			
			Term t = terms.get(i);
			
			// Each flattened term gets its own EquationLayout with this draw flag; its text and
			// workBox are combined below.
			EquationLayout lay = new EquationLayout(t, draw);
			
			layouts.add(lay);
			
			lay.layoutTerm(t);
			
			// The first text goes in as is; later ones carry their own leading - or get a +. For
			// texts 3, -2X, 0 and X this gives 3-2X+X, and the 0 is dropped because fullText is
			// already non-empty.
			if (i == 0) {
				
				fullText.append(lay.text.toString());
			}
			else if ((lay.text.toString() == null || lay.text.toString().length() == 0) ||
					(lay.text.toString() != null && lay.text.toString().equalsIgnoreCase("0") && 
							fullText.length() > 0)) {
				
				// Empty terms and zeros after the first add nothing.
			}
			else if (lay.text.toString().charAt(0) == '-') {
				
				fullText.append(lay.text.toString());
			}
			else {
				
				fullText.append("+");
				fullText.append(lay.text.toString());
			}
		}
		
		// rendered is reset here, so a second call does not append to old output.
		rendered = new StringBuilder();
		
		if (fullText.toString().length() > 0) {
			
			boolean addParen = false;
			boolean compound = false;
			
			// Skipping the first character keeps a lone leading minus from counting as an
			// operator: -3X is not compound, but 3-2X is.
			String tStr = fullText.substring(1);
			
			if (tStr.contains("+") || tStr.contains("-")) {
				
				compound = true;
			}
			
			if (compound) {
				
				openParen = "(";
				closeParen = ")";
				
				// A term with no parent never gets parens. Otherwise the term's expanded flag
				// drops them when the term is the right child of a + parent, or whenever the
				// parent's operator is -, whichever side the term is on.
				if (term.left == null) {
					
					openParen = "";
					closeParen = "";
				}
				else if ((term.left != null && (term.left.right == term) && term.left.operator.equalsIgnoreCase("+")) ||
						term.left.operator.equalsIgnoreCase("-")) {
					
					if (term.expanded) {
						
						openParen = "";
						closeParen = "";
					}
				}
				
				rendered.append(openParen);
				rendered.append(fullText);
				rendered.append(closeParen);
			}
			else if ((term.left != null && (term.left.right == term)) && term.left.operator.equalsIgnoreCase("^")) {
				
				openParen = "(";
				closeParen = ")";
				
				/*
				 * Under a '^' parent the term gets parens, unless it is a plain 
				 * non-negative integer or a single variable.
				 */
				if (term.children.size() == 0) {
					
					// For example, a leaf 3/1 with second numerator 0 stays bare, while 1/2 fails
					// the denominator test and renders as (1/2).
					if (MathUtils.isZero(term.matrix.second.numerator) &&
							(term.matrix.first.numerator >= 0) && (term.matrix.first.denominator == 1.0)) {
						
						openParen = "";
						closeParen = "";
					}
				}
				else if (MathUtils.isZero(term.matrix.evaluate()) && (term.children.size() == 1)) {
					
					Term tt = (Term) term.children.get(0);
					
					if (MathUtils.isOne(tt.matrix.evaluate()) &&
							(tt.powerX + tt.powerY + tt.powerZ == 1)) {
					
						openParen = "";
						closeParen = "";
					}
				}
				
				rendered.append(openParen);
				rendered.append(fullText);
				rendered.append(closeParen);
			}
			else if (fullText.toString().charAt(0) == '-') {
				
				if (term.left != null && term.left.source == term) {
					
					addParen = true;
				}
				else if (term.left != null && (term.left.right == term)) {
					
					if (!term.expanded) {
						
						addParen = true;
					}
				}
				
				if (addParen) {
					
					openParen = "(";
					closeParen = ")";
					
					rendered.append(openParen);
					rendered.append(fullText);
					rendered.append(closeParen);
				}
				else {
					
					rendered.append(fullText);
				}
			}
			else {
				
				// rendered becomes the same builder as fullText rather than a copy.
				rendered = fullText;
			}
		}
		
		if (draw) {
			
			// A valid term is drawn part by part from the per-term workBoxes; an invalid one is
			// drawn below as a single label row from rendered.
			if (term.valid) {
				
				resultBox = SlotLayout.getInstance().createRoot();
				
				// openParen may be non-null yet empty; layoutText then adds nothing and the edge
				// boxes keep zero width. o and c can share nullBounds because layoutText and
				// appendBox assign new Segment objects rather than changing the shared one.
				if (openParen != null) {
					
					LayoutNode o = new LayoutNode();
					LayoutNode c = new LayoutNode();
					
					Segment nullBounds = new Segment(0, SlotLayout.getInstance().leftOffset,
							0, SlotLayout.getInstance().rightOffset);
					
					o.bounds = nullBounds;
					
					layoutText(openParen, o);
					
					c.bounds = nullBounds;
					
					layoutText(closeParen, c);
					
					leftBox = o;
					rightBox = c;
				}
				else {
					
					leftBox = emptyBox();
					rightBox = emptyBox();
				}
				
				appendBox(resultBox, leftBox);
				
				// The first row is appended bare. A later row gets a drawn + only when its text
				// starts with neither sign and is not 0, as in the text join. A later 0 row is
				// still appended, without a +, and a row with empty text adds nothing.
				for (int i = 0; i < layouts.size(); i++) {
					
					EquationLayout lay = layouts.get(i);
					
					if (i == 0) {
						
						appendBox(resultBox, lay.workBox);
					}
					else if (lay.text.toString().length() > 0) {
						
						if (lay.text.toString() != null && (lay.text.toString().charAt(0) != '-' && 
								lay.text.toString().charAt(0) != '+') && !lay.text.toString().equalsIgnoreCase("0")) {
							
							LayoutNode nodePlus = new LayoutNode();
							nodePlus.bounds = new Segment(0, 
									SlotLayout.getInstance().leftOffset, 
									0, 
									SlotLayout.getInstance().rightOffset);
							
							layoutText("+", nodePlus);
							
							appendBox(resultBox, nodePlus);
						}
						
						appendBox(resultBox, lay.workBox);
					}
				}
				
				appendBox(resultBox, rightBox);
			}
			else {
				
				// The whole rendered string is drawn in one row sized by the label offsets;
				// characters without a slot image are left out.
				LayoutNode ancestor = new LayoutNode();
				ancestor.bounds = new Segment(0, 
						SlotLayout.getInstance().leftLabel, 
						0,
						SlotLayout.getInstance().rightLabel);
				
				layoutText(rendered.toString(), ancestor);
				
				resultBox = ancestor;
			}
			
			Log.v("%s", rendered.toString());
			
			// When the drawing took no width, as with empty text, it falls back to a single 0
			// sized like the branch above.
			if (resultBox.bounds.end.x == 0) {
				
				LayoutNode nn = new LayoutNode();
				if (term.valid) {
					
					nn.bounds = new Segment(0,
							SlotLayout.getInstance().leftOffset,
							0,
							SlotLayout.getInstance().rightOffset);
				}
				else {
					
					nn.bounds = new Segment(0,
							SlotLayout.getInstance().leftLabel,
							0,
							SlotLayout.getInstance().rightLabel);
				}
				
				layoutText("0", nn);
				
				resultBox = nn;
			}
		}
	}
	
	/**
	 * Builds text for one term as [group open][-]a/b[sign]c/d*factor^0.5[group close], then X, Y
	 * and Z with exponents. When draw is set it also builds a matching box row in workBox.
	 */
	public void layoutTerm(Term t) {
		
		// zeroMark must be set before the text is assembled, since it is appended last.
		markZero(t);
		
		// Magnitudes only: signs come from minusSign and sign2, so the numeric strings never carry
		// a minus.
		double a = Math.abs(t.matrix.first.numerator);
		double b = Math.abs(t.matrix.first.denominator);
		double c = Math.abs(t.matrix.second.numerator);
		double d = Math.abs(t.matrix.second.denominator);
		
		double x = Math.abs(t.matrix.factor);
		
		String A = MathUtils.formatNumber(a);
		String B = MathUtils.formatNumber(b);
		String C = MathUtils.formatNumber(c);
		String D = MathUtils.formatNumber(d);
		
		String X = MathUtils.formatNumber(x);
		
		// Example: first part 3/1, second 2/1, factor 5 and X power one, with the numbers
		// formatted as 3, 2 and 5, give the text (3+2*5^0.5)X. With no variable power the group
		// parens are dropped, giving 3+2*5^0.5.
		if (MathUtils.isZero(t.powerX) && (MathUtils.isZero(t.powerY)) && MathUtils.isZero(t.powerZ)) {
			
			groupOpen = "";
			groupClose = "";
		}
		else if (MathUtils.isZero(t.matrix.first.numerator) || MathUtils.isZero(t.matrix.second.numerator)) {
			
			groupOpen = "";
			groupClose = "";
		}
		else {
			
			groupOpen = "(";
			groupClose = ")";
		}
		
		if (MathUtils.isNegative(t.matrix.first.numerator)) {
			
			minusSign = "-";
		}
		else {
			
			minusSign = "";
		}
		
		if (MathUtils.isZero(t.matrix.first.numerator)) {
			
			numerator = "";
			denominator = "";
			fraction = "";
		}
		else if (MathUtils.isOne(t.matrix.first.denominator)) {
			
			numerator = A;
			denominator = "";
			fraction = A;
		}
		else {
			
			numerator = A;
			denominator = B;
			fraction = String.format("%s/%s", A, B);
		}
	
		// With a zero first part and second numerator 2, sign2 is empty and the text is 2*5^0.5;
		// with -2 it is - and the text is -2*5^0.5.
		if (MathUtils.isNegative(t.matrix.second.numerator)) {
			
			sign2 = "-";
		}
		else if (MathUtils.isZero(t.matrix.first.numerator) || (!MathUtils.isPositive(t.matrix.second.numerator))) {
			
			sign2 = "";
		}
		else {
			
			sign2 = "+";
		}
		
		if (MathUtils.isZero(t.matrix.second.numerator)) {
			
			numerator2 = "";
			denominator2 = "";
			fraction2 = "";
		}
		else if (MathUtils.isOne(t.matrix.second.denominator)) {
			
			numerator2 = C;
			denominator2 = "";
			fraction2 = C;
		}
		else {
			
			numerator2 = C;
			denominator2 = D;
			fraction2 = String.format("%s/%s", C, D);
		}
		
		gap = "";
		
		if (MathUtils.isZero(t.matrix.second.numerator)) {
			
			coefficient = "";
			power = "";
			halfExponent = "";
		}
		else {
			
			// In text the second part carries the factor under ^0.5 after a '*', so 2√5 reads
			// "2*5^0.5"; the drawing uses a root sign through addRoot instead.
			gap = "*";
			coefficient = X;
			power = "^";
			halfExponent = "0.5";
		}
		
		spacer = "";
		if (MathUtils.isZero(t.powerX)) {
			
			xVariable = "";
			xPowerSign = "";
			xExponent = "";
		}
		else if (MathUtils.isOne(t.powerX)) {
			
			xVariable = "X";
			xPowerSign = "";
			xExponent = "";
		}
		else {
			
			xVariable = "X";
			xPowerSign = "^";
			// The power is written with %s, so its text is whatever the field's type prints.
			xExponent = String.format("%s", t.powerX);
		}
		
		spacer2 = "";
		if (MathUtils.isZero(t.powerY)) {
			
			yVariable = "";
			yPowerSign = "";
			yExponent = "";
		}
		else if (MathUtils.isOne(t.powerY)) {
			
			yVariable = "Y";
			yPowerSign = "";
			yExponent = "";
		}
		else {
			
			yVariable = "Y";
			yPowerSign = "^";
			yExponent = String.format("%s", t.powerY);
		}
		
		spacer3 = "";
		if (MathUtils.isZero(t.powerZ)) {
			
			zVariable = "";
			zPowerSign = "";
			zExponent = "";
		}
		else if (MathUtils.isOne(t.powerZ)) {
			
			zVariable = "Z";
			zPowerSign = "";
			zExponent = "";
		}
		else {
			
			zVariable = "Z";
			zPowerSign = "^";
			zExponent = String.format("%s", t.powerZ);
		}
		
		// The text order is fixed: group, sign, first part, joining sign, second part, root
		// factor, group close, then X, Y and Z. text is only appended to, so a second call on the
		// same object would repeat it.
		text.append(groupOpen);
		text.append(minusSign);
		text.append(fraction);
		text.append(sign2);
		text.append(fraction2);
		text.append(gap);
		text.append(coefficient);
		text.append(power);
		text.append(halfExponent);
		text.append(groupClose);
		text.append(spacer);
		text.append(xVariable);
		text.append(xPowerSign);
		text.append(xExponent);
		text.append(spacer2);
		text.append(yVariable);
		text.append(yPowerSign);
		text.append(yExponent);
		text.append(spacer3);
		text.append(zVariable);
		text.append(zPowerSign);
		text.append(zExponent);
		
		text.append(zeroMark);
		
		if (draw) {
			
			// This first root is replaced by a new one at the end of the method, before any part
			// is appended.
			workBox = SlotLayout.getInstance().createRoot();
			
			String sign = minusSign;
			String numer = numerator;
			String denom = denominator;
			String sign_2 = sign2;
			String numer_2 = numerator2;
			String denom_2 = denominator2;
			String frac = fraction;
			
			LayoutNode n = new LayoutNode();
			// Row boxes start at width 0, with the offsets as y and height; layoutText reads that
			// height to size each glyph.
			n.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
			
			layoutText((groupOpen + sign), n);
			signBox = n;
			
			// A real denominator draws a stacked fraction: the numerator in the top band and the
			// denominator in the inner band, centred by layoutFraction.
			if ((denom != null) && (denom.length() != 0)) {
				
				LayoutNode n1 = new LayoutNode();
				n1.bounds = new Segment(0, SlotLayout.getInstance().topOffset, 0, SlotLayout.getInstance().bottomOffset);
				
				layoutText(numer, n1);
				
				LayoutNode n2 = new LayoutNode();
				n2.bounds = new Segment(0, SlotLayout.getInstance().innerTop, 0, SlotLayout.getInstance().innerBottom);

				layoutText(denom, n2);
				
				numeratorBox = SlotLayout.getInstance().createRoot();
				layoutFraction(numeratorBox, n1, n2);
			}
			else {
				
				LayoutNode n1 = new LayoutNode();
				n1.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);

				layoutText(frac, n1);
				numeratorBox = n1;
			}
			
			LayoutNode n3 = new LayoutNode();
			n3.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
			
			layoutText(sign_2, n3);
			signBox2 = n3;
			
			if ((denom_2 != null) && (denom_2.length() != 0)) {
				
				LayoutNode n5 = new LayoutNode();
				n5.bounds = new Segment(0, SlotLayout.getInstance().topOffset, 0, SlotLayout.getInstance().bottomOffset);

				layoutText(numer_2, n5);
				
				LayoutNode n6 = new LayoutNode();
				n6.bounds = new Segment(0, SlotLayout.getInstance().innerTop, 0, SlotLayout.getInstance().innerBottom);
				
				layoutText(denom_2, n6);
				
				denominatorBox = SlotLayout.getInstance().createRoot();
				layoutFraction(denominatorBox, n5, n6);
			}
			else {
				
				// A whole second part that parses to 0 or 1 draws nothing here, so a second part
				// of 1 with factor 5 is drawn as just the root over 5.
				if (MathUtils.isZero(NumberParser.parseOrZero(numer_2)) ||
						MathUtils.isOne(NumberParser.parseOrZero(numer_2))) {
					
					denominatorBox = emptyBox();
				}
				else {
					
					LayoutNode n5 = new LayoutNode();
					n5.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);

					layoutText(fraction2, n5);
					denominatorBox = n5;
				}
			}
			
			// The * of the text form is never drawn.
			gapBox = emptyBox();
			
			// The factor is drawn under a root sign by addRoot instead of as ^0.5.
			if ((coefficient != null) && (coefficient.length() != 0)) {
				
				LayoutNode n7 = new LayoutNode();
				n7.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(coefficient, n7);
				addRoot(n7);
				
				coefficientBox = n7;
			}
			else {
				
				coefficientBox = emptyBox();
			}
			
			LayoutNode n8 = new LayoutNode();
			n8.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
			
			layoutText(groupClose, n8);
			closeBox = n8;
			
			// These branches read this.term, not t. Exponents use the label offsets for their
			// size, and a power of one draws only the letter.
			if (term.powerX == 0) {
				
				xBox = emptyBox();
				xPowerBox = emptyBox();
			}
			else if (term.powerX == 1) {
				
				LayoutNode n9 = new LayoutNode();
				n9.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(xVariable, n9);
				
				xBox = n9;
				xPowerBox = emptyBox();
			}
			else {
				
				LayoutNode n9 = new LayoutNode();
				n9.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(xVariable, n9);
				xBox = n9;
				
				LayoutNode n10 = new LayoutNode();
				n10.bounds = new Segment(0, SlotLayout.getInstance().leftLabel, 0, SlotLayout.getInstance().rightLabel);
				
				layoutText(xExponent, n10);
				xPowerBox = n10;
			}
			
			if (term.powerY == 0) {
				
				yBox = emptyBox();
				yPowerBox = emptyBox();
			}
			else if (term.powerY == 1) {
				
				LayoutNode n11 = new LayoutNode();
				n11.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(yVariable, n11);
				
				yBox = n11;
				yPowerBox = emptyBox();
			}
			else {
				
				LayoutNode n11 = new LayoutNode();
				n11.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(yVariable, n11);
				yBox = n11;
				
				LayoutNode n12 = new LayoutNode();
				n12.bounds = new Segment(0, SlotLayout.getInstance().leftLabel, 0, SlotLayout.getInstance().rightLabel);

				layoutText(yExponent, n12);
				yPowerBox = n12;
			}
			
			if (term.powerZ == 0) {
				
				zBox = emptyBox();
				zPowerBox = emptyBox();
			}
			else if (term.powerZ == 1) {
				
				LayoutNode n13 = new LayoutNode();
				n13.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(zVariable, n13);
				
				zBox = n13;
				zPowerBox = emptyBox();
			}
			else {
				
				LayoutNode n13 = new LayoutNode();
				n13.bounds = new Segment(0, SlotLayout.getInstance().leftOffset, 0, SlotLayout.getInstance().rightOffset);
				
				layoutText(zVariable, n13);
				zBox = n13;
				
				LayoutNode n14 = new LayoutNode();
				n14.bounds = new Segment(0, SlotLayout.getInstance().leftLabel, 0, SlotLayout.getInstance().rightLabel);
				
				layoutText(zExponent, n14);
				zPowerBox = n14;
			}
			
			// The hiding rules run after all boxes exist and override them. A second part equal to
			// one, such as 2/2, hides its box but keeps the root factor.
			if (MathUtils.isOne((term.matrix.second.numerator / term.matrix.second.denominator))) {
				
				denominatorBox = emptyBox();
				gapBox = emptyBox();
			}
			
			// A zero value with a variable keeps only the variable boxes.
			if (MathUtils.isZero(term.matrix.evaluate()) && 
					(term.powerX != 0 || term.powerY != 0 || term.powerZ != 0)) {
				
				signBox = emptyBox();
				numeratorBox = emptyBox();
				signBox2 = emptyBox();
				denominatorBox = emptyBox();
				gapBox = emptyBox();
				coefficientBox = emptyBox();
				closeBox = emptyBox();
			}
			
			// A value of one or minus one with a variable keeps signBox and the variables, so -X
			// keeps its minus, and a first part of 1 with no second part draws as just X.
			if (MathUtils.isOne(term.matrix.evaluate()) && 
					(term.powerX != 0 || term.powerY != 0 || term.powerZ != 0)) {
				
				numeratorBox = emptyBox();
				signBox2 = emptyBox();
				denominatorBox = emptyBox();
				gapBox = emptyBox();
				coefficientBox = emptyBox();
				closeBox = emptyBox();
			}
			
			if (MathUtils.isOne((0.0 - term.matrix.evaluate())) && 
					(term.powerX != 0 || term.powerY != 0 || term.powerZ != 0)) {
				
				numeratorBox = emptyBox();
				signBox2 = emptyBox();
				denominatorBox = emptyBox();
				gapBox = emptyBox();
				coefficientBox = emptyBox();
				closeBox = emptyBox();
			}
			
			// A fresh root, then the thirteen parts in fixed order, laid out left to right by
			// appendBox.
			workBox = SlotLayout.getInstance().createRoot();
			
			appendBox(workBox, signBox);
			appendBox(workBox, numeratorBox);
			appendBox(workBox, signBox2);
			appendBox(workBox, denominatorBox);
			appendBox(workBox, gapBox);
			appendBox(workBox, coefficientBox);
			appendBox(workBox, closeBox);
			appendBox(workBox, xBox);
			appendBox(workBox, xPowerBox);
			appendBox(workBox, yBox);
			appendBox(workBox, yPowerBox);
			appendBox(workBox, zBox);
			appendBox(workBox, zPowerBox);
		}
	}
	
	/**
	 * Resets the text buffers and copies this term's negated flag onto each direct child; deeper
	 * descendants are not touched here. The constructors call it, and calling it again discards
	 * earlier text.
	 */
	public void initialize(Term t, Boolean d) {
		
		term = t;
		text = new StringBuilder();
		rendered = new StringBuilder();
		draw = d;
		
		for (int i = 0; i < term.children.size(); i++) {
			
			Term child = (Term) term.children.get(i);
			
			child.negated = term.negated;
		}
	}
	
	/**
	 * Puts a root sign in front of the glyphs of n. The hook image s is 0.3 times the node height
	 * wide, for example 3 for a height of 10. n widens by that much, and every existing child,
	 * including the radicand image r, moves right by it.
	 */
	public void addRoot(LayoutNode n) {
		
		LayoutNode r = new LayoutNode();
		r.imageResource = R.drawable.sv_slot_sqrt2;
		// r covers the node's bounds as they were before widening.
		r.bounds = n.getBounds();
		
		n.addChild(r);
		
		// Second add the root sign.
		LayoutNode s = new LayoutNode();
		s.imageResource = R.drawable.sv_slot_sqrt1;
		
		double mult = (0.3d);
		double w = mult*n.bounds.end.y;
		
		s.bounds = new Segment(0, 0, w, n.bounds.end.y);
			
		// Update the node bounds.
		
		n.bounds = new Segment(n.bounds.start.x, n.bounds.start.y, 
				(n.bounds.end.x + s.bounds.end.x), n.bounds.end.y);
		
		// The children need to be shifted also
		for (int i = 0; i < n.children.size(); i++) {
			
			LayoutNode c = (LayoutNode) n.children.get(i);
			
			c.bounds = new Segment(c.bounds.start.x + w, 
					c.bounds.start.y, c.bounds.end.x, c.bounds.end.y);
		}
		
		// s is added after the shift, so it stays at x 0.
		n.addChild(s);
	}
	
	/**
	 * Places child at the parent's current width and widens the parent by the child's width;
	 * heights are left alone and the child keeps its y. For a parent 40 wide and a child 12 wide,
	 * the child goes at x 40 and the parent becomes 52 wide.
	 */
	public void appendBox(LayoutNode parent, LayoutNode child) {
		
		child.bounds = new Segment(parent.bounds.end.x, child.bounds.start.y,
				child.bounds.end.x,	child.bounds.end.y);
		
		parent.bounds = new Segment(parent.bounds.start.x, parent.bounds.start.y,
				parent.bounds.end.x + child.bounds.end.x, parent.bounds.end.y);
		
		parent.addChild(child);
	}
	
	/**
	 * Stacks n over a divide bar over d inside parent, with the bar as wide as the wider of the
	 * two. For widths 30 and 20 the bar is 30 wide, n starts at x 0 and d at x 5. parent takes its
	 * visibility from n.
	 */
	public void layoutFraction(LayoutNode parent, LayoutNode n, LayoutNode d) {
			
		double wBiggest = Math.max(n.bounds.end.x, d.bounds.end.x);
		
		parent.bounds = new Segment(0, 0, wBiggest, SlotLayout.getInstance().totalWidth);
		
		LayoutNode fractionBar = new LayoutNode();
		fractionBar.imageResource = R.drawable.sv_slot_divide_bar;
		fractionBar.bounds = new Segment(0, 
				SlotLayout.getInstance().innerLeft, 
				wBiggest,
				SlotLayout.getInstance().height);
		
		n.bounds = new Segment(((wBiggest - n.bounds.end.x)/2.0d), 
				SlotLayout.getInstance().topOffset, n.bounds.end.x, n.bounds.end.y);
		
		d.bounds = new Segment(((wBiggest - d.bounds.end.x)/2.0d), 
				SlotLayout.getInstance().innerTop, d.bounds.end.x, d.bounds.end.y);
		
		parent.addChild(n);
		parent.addChild(fractionBar);
		parent.addChild(d);
		
		parent.visibility = n.visibility;
	}
	
	/**
	 * Adds one image child for each character that has a slot, left to right from the parent's
	 * current width. Each glyph's height is the parent's bounds.end.y and its width is that height
	 * times the image aspect ratio, so a height of 20 with aspect 0.5 gives a width of 10.
	 */
	public void layoutText(String s, LayoutNode parent) {
		
		// Empty or null input leaves the parent's width and visibility unchanged.
		if (s == null || s.length() == 0) {
			return;
		}
		
		// Use this to adjust width and such.
		
		double h = parent.bounds.end.y;
		
		for (int i = 0; i < s.length(); i++) {
			
			char cc = s.charAt(i);
			
			String token = String.format("%c", cc);
			
			int slotId = slotIdOf(token);
			
			// Characters without an image, such as letters other than X, Y and Z, take no space.
			if (slotId == LayoutNode.noResource) {
				
				continue;
			}
			
			double aspect = LayoutNode.getResourceAspectRatio(slotId);
			
			Point pos = new Point((aspect*h), h);
				
			LayoutNode wholeNode = new LayoutNode();
			
			wholeNode.bounds = new Segment(parent.bounds.end.x, 0, pos.x, pos.y);
			wholeNode.imageResource = slotId;
			wholeNode.label = token;
			wholeNode.unitSize = h;
			
			parent.bounds = new Segment(parent.bounds.start.x, parent.bounds.start.y,
					parent.bounds.end.x + pos.x, parent.bounds.end.y);
			
			parent.addChild(wholeNode);
			
			// Visibility 0 marks the glyphs of a negated term; the parent gets the same value
			// after the loop.
			if (term.negated) {
				
				wholeNode.visibility = 0;
			}
			else {
				
				wholeNode.visibility = 1;
			}
		}
		
		if (term.negated) {
			
			parent.visibility = 0;
		}
		else {
			
			parent.visibility = 1;
		}
	}
	
	/**
	 * Zero-size placeholder that keeps a slot in the part order without taking space.
	 */
	public LayoutNode emptyBox() {
		
		LayoutNode n = new LayoutNode();
		n.bounds = new Segment(0, 0, 0, 0);
		
		return n;
	}
	
	public void markZero(Term t) {
		
		if (MathUtils.isZero(t.matrix.evaluate())) {
			
			zeroMark = "0";
		}
		else {
			
			zeroMark = "";
		}
	}
	
	/**
	 * Text of one term, filled by layoutTerm.
	 */
	public StringBuilder text;
	
	/**
	 * Whole joined text from layout(), with any parentheses.
	 */
	public StringBuilder rendered;
}

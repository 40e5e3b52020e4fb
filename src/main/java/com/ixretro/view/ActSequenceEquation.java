/*
 * Screen for a second-order linear recurrence. The user gives two starting terms and two
 * coefficients, and getResult lists terms 1 to 21. Each new term is the term2Box coefficient times
 * the previous term plus the term1Box coefficient times the term before that. setupSequenceInputs
 * builds five labelled boxes and hides the fifth straight away. resetExamples loads demo values
 * into the four visible boxes through the base activity's stateId, keys and save calls. Any failed
 * evaluation shows the input error prompt instead of the listing.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActSequenceEquation extends TpltFullActivity {

	/**
	 * Each id is both a view id and the key passed to getInputText and stored in stateId.
	 */
	private int a1BoxId = 2050002;
	private int a2BoxId = 2050003;
	
	private int term2BoxId = 2050004;
	private int term1BoxId = 2050005;
	private int term0BoxId = 2050006;
	
	private TextViewLayoutHolder a1Box = null;
	private TextView a1Label = null;
	
	private TextViewLayoutHolder a2Box = null;
	private TextView a2Label = null;
	
	/**
	 * The captions on the third row read in order as A(i+2) = [term2] * A(i+1) + [term1] * A(i).
	 * So term2Box multiplies the newer term and term1Box the older one.
	 */
	private TextViewLayoutHolder term2Box = null;
	private TextView term2Label = null;
	
	private TextViewLayoutHolder term1Box = null;
	private TextView term1Label = null;
	
	private TextViewLayoutHolder term0Box = null;
	private TextView term0Label = null;
	
	
	/**
	 * Creates the A1 and A2 boxes, then the three boxes of the recurrence row. Only A1 gets the
	 * plain text background and starts as stateId; the other boxes get text_blur.
	 */
	private void setupSequenceInputs() {
		
		a1Box = new TextViewLayoutHolder(this);
		a1Label = new TextView(this);
		addLabeledInput(a1Box, a1Label, "A1:", 0, 0, false, 2);
		a1Box.textView.setOnClickListener(new InputClickListener(this));
		a1Box.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text));
		a1Box.textView.setId(a1BoxId);
		stateId = a1BoxId;
		
		a2Box = new TextViewLayoutHolder(this);
		a2Label = new TextView(this);
		addLabeledInput(a2Box, a2Label, "A2:", 1, 0, false, 2);
		a2Box.textView.setOnClickListener(new InputClickListener(this));
		a2Box.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text_blur));
		a2Box.textView.setId(a2BoxId);
		
		term2Box = new TextViewLayoutHolder(this);
		term2Label = new TextView(this);
		addLabeledInput(term2Box, term2Label, "A(i+2) = ", 2, 0, true, 2, 3);
		term2Box.textView.setOnClickListener(new InputClickListener(this));
		term2Box.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text_blur));
		term2Box.textView.setId(term2BoxId);
		
		term1Box = new TextViewLayoutHolder(this);
		term1Label = new TextView(this);
		addLabeledInput(term1Box, term1Label, "* A(i+1) + ", 2, 1, true, 2, 3);
		term1Box.textView.setOnClickListener(new InputClickListener(this));
		term1Box.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text_blur));
		term1Box.textView.setId(term1BoxId);
		
		term0Box = new TextViewLayoutHolder(this);
		term0Label = new TextView(this);
		addLabeledInput(term0Box, term0Label, "* A(i)", 2, 2, true, 2, 3);
		term0Box.textView.setOnClickListener(new InputClickListener(this));
		term0Box.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text_blur));
		term0Box.textView.setId(term0BoxId);
		// term0Box is hidden as soon as it is built.
		term0Box.textView.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void setupPreviewImage() {
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_nunbersequence_delta_end);
		
		RelativeLayout warp = (RelativeLayout) findViewById(R.id.all_inputs);
		warp.addView(previewImage);

	}
	
	
	
	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}
	
	/**
	 * Demo reset: clears the four visible boxes, replaces every saved map with an empty one,
	 * clears shift and restores plain trig keys if needed. It then loads A1 = 2, A2 = 5, the
	 * A(i+1) coefficient 2 and the A(i) coefficient 3.
	 */
	@Override
	protected void resetExamples() {
		// clear the inputs and fill them with default values

		ExpressionParser ep = new ExpressionParser();
		ArrayList<StringBuilder> eqPieces;
		ArrayList<Integer> pieceTypes;

		a1Box.textView.setText("");
		a2Box.textView.setText("");
		term2Box.textView.setText("");
		term1Box.textView.setText("");
		

		savedExpressions = new HashMap<Integer, String>();
		savedKeys = new HashMap<Integer, AtomicDouble>();
		savedSlotStates = new HashMap<Integer, Boolean>();
		shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";

		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		// Each of the four blocks below points stateId at one box and gives it new keys and
		// upperFlags before parsing. The rebuild, save and render calls that follow then run for
		// that box.
		stateId = a1BoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("2", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();
		
		stateId = a2BoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("5", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();
		
		//term 2
		stateId = term2BoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("2", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();
		
		//term 1
		stateId = term1BoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("3", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();

	}

	/**
	 * Returns early with the error prompt if any of the four texts is null or empty; otherwise it
	 * evaluates all four and builds the listing.
	 */
	@Override
	protected void getResult() {
		saveState();
		String currentStringA1, currentStringA2, currentStringT2, currentStringT1;

		currentStringA1 = getInputText(a1BoxId);
		currentStringA2 = getInputText(a2BoxId);
		currentStringT2 = getInputText(term2BoxId);
		currentStringT1 = getInputText(term1BoxId);
		if ((currentStringA1 == null) || (currentStringA1.length() == 0) || 
			(currentStringA2 == null) || (currentStringA2.length() == 0) || 
			(currentStringT2 == null) || (currentStringT2.length() == 0) ||
			(currentStringT1 == null) || (currentStringT1.length() == 0) ) {
			showCheckInputError();
			return;
		}

		Boolean isOK = true;
		StringBuilder result = new StringBuilder();

		try {
			EquationSolver eqSolver = new EquationSolver();
			ArrayList<AtomicDouble> a1Res, a2Res, t2Res, t1Res;
			boolean a1OK, a2OK, t2OK, t1OK;
			double a1,a2,t2,t1,c2;

			a1Res = new ArrayList<AtomicDouble>();
			a1OK = eqSolver.evaluateExpression(currentStringA1, a1Res);
			a2Res = new ArrayList<AtomicDouble>();
			t2Res = new ArrayList<AtomicDouble>();
			t1Res = new ArrayList<AtomicDouble>();
			a2OK = eqSolver.evaluateExpression(currentStringA2, a2Res);
			t2OK = eqSolver.evaluateExpression(currentStringT2, t2Res);
			t1OK = eqSolver.evaluateExpression(currentStringT1, t1Res);
			// One failed evaluation is enough to throw. The catch turns it into isOK = false, and
			// the message is never shown.
			if (!a1OK || !a2OK || !t2OK || !t1OK)
				throw new Exception("error: sequenceequationviewcontroller");
			AtomicDouble pno1 = a1Res.get(0);
			AtomicDouble pno2 = a2Res.get(0);
			AtomicDouble pno3 = t2Res.get(0);
			AtomicDouble pno4 = t1Res.get(0);
			
			
			a1 = pno1.doubleValue();
			a2 = pno2.doubleValue();
			t2 = pno3.doubleValue();
			t1 = pno4.doubleValue();
			// With the limit of 20 the loop runs for i = 2 to 20, nineteen times, adding terms 3
			// to 21 after the two starting terms.
			int iterationLimit = 20;
			
			// %s on a double uses Double.toString, so the demo A1 prints as "( 1 ) --- 2.0 , ".
			result.append(String.format("( %s ) --- %s , \n", 1, a1));
			result.append(String.format("( %s ) --- %s , \n", 2, a2));
			// A(i+2) = t2 * A(i+1) + t1 * A(i)
			for (int i = 2; i<(iterationLimit+1); i++) {
				// Demo trace with a1 = 2, a2 = 5, t2 = 2, t1 = 3: term 3 = 2*3 + 5*2 = 16, then
				// term 4 = 5*3 + 16*2 = 47. Double arithmetic does not throw, so a fast-growing
				// sequence prints Infinity or NaN rather than the error prompt.
				c2 = a1*t1+a2*t2;
				result.append(String.format("( %s ) --- %s , \n", i + 1, c2));
				// a1 must take a2's old value before a2 is overwritten with c2; swapping the two
				// assignments would lose A(i+1).
				a1 = a2;
				a2 = c2;
			}
						

		} catch (Exception e) {
			isOK = false;

		}

		if (isOK == false)
			// errors in input
			showCheckInputError();
		else {
			// work with output
			LinearLayout inputs = (LinearLayout) findViewById(R.id.keyboard);
			// Success hides the keyboard and shows the result wrapper, with scrolling on the text
			// so all 21 lines can be reached.
			inputs.setVisibility(View.GONE);
			LinearLayout resul = (LinearLayout) findViewById(R.id.resultWarp);
			resul.setVisibility(View.VISIBLE);
			TextView txtV = (TextView) findViewById(R.id.resultText);
			if (txtV != null) {
				txtV.setMovementMethod(ScrollingMovementMethod.getInstance());
				txtV.setText(result.toString());
			}
		}

	}

	/**
	 * Sets calcType to 0 and builds the keyboard. It wires btn1 to the home listener and btn2 to
	 * the demo listener, and sets up the calculation, preview image and calculate button before
	 * the sequence inputs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calcType = 0;
		buildKeyboard();
		Button btn = (Button) findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new SequenceEquationHomeListener(this));

		btn = (Button) findViewById(R.id.btn2);
		btn.setText(R.string.demo);
		btn.setOnClickListener(new SequenceEquationActionListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		// resetExamples dereferences all four visible boxes, so it must not run before this
		// call has created them.
		setupSequenceInputs();
	}

	/**
	 * Returning true lets Android show the menu the base class filled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

}

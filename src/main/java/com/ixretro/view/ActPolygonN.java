/*
 * Screen for a regular polygon with a user-chosen number of sides. One input box holds a length
 * expression and another holds N, and a two-button radio group says whether the length is R or L.
 * resetExamples seeds the boxes with 6.0 and 10 one after the other, pointing stateId at each box
 * before the shared parse, save and render calls. getResult evaluates both boxes, rounds N to an
 * int and refuses lengths at or below zero. It hands N and the length to RegularPolygonCalculator
 * for the checked mode and lists five output values in place of the keyboard.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActPolygonN extends TpltFullActivity {

	private static String labelR = "R";
	private static String labelL = "L";

	/**
	 * inputBox holds the length, captioned R or L. The N box keeps its N caption, because
	 * onInputClick relabels only inputLabel.
	 */
	private TextViewLayoutHolder inputBox = null;
	private TextView inputLabel = null;
	
	private TextViewLayoutHolder sideInputBox = null;
	private TextView sideInputLabel = null;
	

	private RadioGroup shapeGroup = null;
	private RadioButton radioR = null;
	private RadioButton radioL = null;

	private int inputBoxId = 3040001;
	/**
	 * sideInputBoxId is the key getInputText and stateId use for the N box.
	 */
	private int sideInputBoxId = 3040009;
	
	private int shapeGroupId = 3040002;
	private int radioRId = 3040003;
	private int radioLId = 3040004;

	/**
	 * Adds the length box, the N box and the R/L radio group. R is checked before the group is
	 * added, so the first calculation takes the computeRegularPolygon branch.
	 */
	private void setupPolygonNViews() {
		inputBox = new TextViewLayoutHolder(this);
		inputLabel = new TextView(this);
		addLabeledInput(inputBox, inputLabel, labelR, 1, 0, true, 1);
		inputBox.textView.setOnClickListener(new InputClickListener(this));
		inputBox.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text));
		inputBox.textView.setId(inputBoxId);
		// stateId starts on the length box, not the N box.
		stateId = inputBoxId;
		
		sideInputBox = new TextViewLayoutHolder(this);
		sideInputLabel = new TextView(this);
		addLabeledInput(sideInputBox, sideInputLabel, "N", 1, 1, true, 1);
		sideInputBox.textView.setOnClickListener(new InputClickListener(this));
		sideInputBox.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text));
		sideInputBox.textView.setId(sideInputBoxId);
		
		shapeGroup = new RadioGroup(this);
		shapeGroup.setId(shapeGroupId);
		shapeGroup.setOrientation(RadioGroup.HORIZONTAL);

		radioR = new RadioButton(this);
		radioR.setText(labelR + "      ");
		radioR.setId(radioRId);
		radioL = new RadioButton(this);
		radioL.setText(labelL + "      ");
		radioL.setId(radioLId);

		ArrayList<RadioButton> radioListR = new ArrayList<RadioButton>();
		radioListR.add(radioR);
		radioListR.add(radioL);
		radioR.setChecked(true);
		addRadioGroup(shapeGroup, radioListR, 0.5f);

	}

	@Override
	protected void setupPreviewImage() {
		// just use default definitions
		super.setupPreviewImage();
		// Shows the n-sided picture in the base preview view and attaches it to the all_inputs
		// container.
		previewImage.setImageResource(R.drawable.fi_polygon_n);

		RelativeLayout warp = (RelativeLayout) findViewById(R.id.all_inputs);
		warp.addView(previewImage);

	}

	/**
	 * Only the R and L radio buttons act: the length box's caption changes to the chosen letter.
	 * The N caption is left alone, and so is every other click.
	 */
	@Override
	protected void onInputClick(View v) {
		if (v == radioR) {
			inputLabel.setText(labelR);
		} else if (v == radioL) {
			inputLabel.setText(labelL);
		}
	}

	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}

	/**
	 * Resets both boxes to the demo. Their texts are cleared, every saved map is replaced by an
	 * empty one, shift is cleared and the trig keys return to plain if needed. Then 6.0 goes into
	 * the length box and 10 into the N box.
	 */
	@Override
	protected void resetExamples() {
		// clear the inputs and fill them with default values
		ExpressionParser ep = new ExpressionParser();
		ArrayList<StringBuilder> eqPieces;
		ArrayList<Integer> pieceTypes;

		inputBox.textView.setText("");
		sideInputBox.textView.setText("");
		// erase old results
		savedExpressions = new HashMap<Integer, String>();
		savedKeys = new HashMap<Integer, AtomicDouble>();
		savedSlotStates = new HashMap<Integer, Boolean>();
		shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		// First block: with stateId on the length box, the parsed 6.0 is rebuilt, saved and
		// rendered there.
		stateId = inputBoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("6.0", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();
		
		// Second block repeats the sequence for the N box. New keys and upperFlags lists are made
		// first, so the parse starts from empty lists rather than the ones holding the pieces of
		// 6.0.
		stateId = sideInputBoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("10", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();
	}

	/**
	 * Evaluates the length and N boxes, builds the polygon listing and shows it, or shows the
	 * input error prompt instead.
	 */
	@Override
	protected void getResult() {
		saveState();
		String inputRStr;
		String nNumberStr;
		ArrayList<AtomicDouble> resultsR;

		inputRStr = getInputText(inputBoxId);
		nNumberStr = getInputText(sideInputBoxId);
		if ((inputRStr == null) || (inputRStr.length() == 0)) {
			showCheckInputError();
			return;
		}

		Boolean isOK = true;
		StringBuilder result = new StringBuilder();

		try {
			EquationSolver eqSolver = new EquationSolver();

			// -- get R
			resultsR = new ArrayList<AtomicDouble>();
			// Both boxes are evaluated before either flag is checked; one false flag is enough to
			// throw.
			isOK = eqSolver.evaluateExpression(inputRStr, resultsR);
			
			//number of sides (N)
			ArrayList<AtomicDouble> nSidesParsed = new ArrayList<AtomicDouble>();
			boolean nOK = eqSolver.evaluateExpression(nNumberStr, nSidesParsed);
			if (!isOK || !nOK)
				throw new Exception("error: square 01");
			AtomicDouble parseObjR = resultsR.get(0);
			AtomicDouble parseObjN = nSidesParsed.get(0);
			
			double inputRr = parseObjR.doubleValue();
			// N is rounded to the nearest int, halves upward: 5.6 and 5.5 both give 6, and 5.4
			// gives 5.
			int nSides = (int) Math.round(parseObjN.doubleValue());
			// A length of zero or less throws, e.g. 0 or -4.
			if (inputRr <= 0.0)
				throw new Exception("error: square 2");

			// calc
			
			if (radioR.isChecked()) {
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// Output layout: elements 0 to 2 are printed under the circle area, polygon area
				// and shadow area captions, 3 as R and 4 as L. With fewer than five elements get
				// throws and the catch reports bad input. The demo inputs send 10 and 6.0 here.
				isOK = RegularPolygonCalculator.computeRegularPolygon(nSides, inputRr, output);
				if (isOK == false)
					throw new Exception("error: square 3");
				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);


				result.append(String.format("%s %s: %s\n", getResources().getString(R.string.circle),
						getResources().getString(R.string.area), String.valueOf(circleArea.doubleValue())));
				result.append(String.format("%s : %s\n", getResources().getString(R.string.polygon_area),
						String.valueOf(polygonArea.doubleValue())));

				result.append(String.format("%s : %s\n\n", getResources().getString(R.string.shadow_area),
						String.valueOf(shadowArea.doubleValue())));

				result.append(String.format("R : %s\n", String.valueOf(rCalc.doubleValue())));
				result.append(String.format("L : %s\n", String.valueOf(lCalc.doubleValue())));
				
			} else if (radioL.isChecked()){
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// L mode: the same five-element layout, from regularPolygonFromSide with the
				// rounded N.
				isOK = RegularPolygonCalculator.regularPolygonFromSide(nSides, inputRr, output);
				if (isOK == false)
					throw new Exception("error: square 3");
				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);
				
				
				result.append(String.format("%s %s: %s\n", getResources().getString(R.string.circle),
						getResources().getString(R.string.area), String.valueOf(circleArea.doubleValue())));
				result.append(String.format("%s : %s\n", getResources().getString(R.string.polygon_area),
						String.valueOf(polygonArea.doubleValue())));

				result.append(String.format("%s : %s\n\n", getResources().getString(R.string.shadow_area),
						String.valueOf(shadowArea.doubleValue())));

				result.append(String.format("R : %s\n", String.valueOf(rCalc.doubleValue())));
				result.append(String.format("L : %s\n", String.valueOf(lCalc.doubleValue())));
			} else {
				throw new Exception("error: square 3");
			}
			
		} catch (Exception e) {
			// Any exception clears isOK and its message is dropped. This includes the ones thrown
			// above for a failed evaluation, a bad range, a false calculator result or no checked
			// button.
			isOK = false;

		}

		if (isOK == false)
			// errors in input
			showCheckInputError();
		else {
			// work with output
			LinearLayout inputs = (LinearLayout) findViewById(R.id.keyboard);
			// On success the keyboard is hidden and the result wrapper shown, with a scrolling
			// text view for the listing.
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
	 * the demo listener, then sets up the calculation, preview image and calculate button before
	 * adding the two input boxes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calcType = 0;
		buildKeyboard();
		Button btn = (Button) findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new PolygonNHomeListener(this));

		btn = (Button) findViewById(R.id.btn2);
		btn.setText(R.string.demo);
		btn.setOnClickListener(new PolygonNActionListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		// resetExamples dereferences both inputBox and sideInputBox, so it must not run before
		// this call has created them.
		setupPolygonNViews();

	}

	/**
	 * Returning true lets Android show the menu the base class prepared.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

}

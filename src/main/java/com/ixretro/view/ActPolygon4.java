/*
 * Screen for a four-sided regular polygon. One input box holds a length expression, and a
 * two-button radio group says whether that value is R or L. onCreate builds the base screen first
 * and this screen's own views last. resetExamples seeds the box with 6.0 through the base
 * activity's shared keys, upperFlags and saved maps. getResult evaluates the box with
 * EquationSolver, refuses values at or below zero, and passes 4 and the value to the
 * RegularPolygonCalculator entry for the checked mode. It then lists five output values in the
 * result panel in place of the keyboard.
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

public class ActPolygon4 extends TpltFullActivity {

	/**
	 * Single-letter captions shared by the radio buttons and the input label; onInputClick swaps
	 * the label between them.
	 */
	private static String labelR = "R";
	private static String labelL = "L";

	private TextViewLayoutHolder inputBox = null;
	private TextView inputLabel = null;

	private RadioGroup shapeGroup = null;
	private RadioButton radioR = null;
	private RadioButton radioL = null;

	/**
	 * Fixed ids; inputBoxId is both the view id of the box and the key later passed to
	 * getInputText and stored in stateId.
	 */
	private int inputBoxId = 3040001;
	private int shapeGroupId = 3040002;
	private int radioRId = 3040003;
	private int radioLId = 3040004;

	/**
	 * Builds the single labelled input box and the R/L radio group. radioR is checked before the
	 * group is added, so the first calculation takes the computeRegularPolygon branch and matches
	 * the R caption the box starts with.
	 */
	private void setupPolygon4Views() {
		inputBox = new TextViewLayoutHolder(this);
		inputLabel = new TextView(this);
		addLabeledInput(inputBox, inputLabel, labelR, 1, 0, true, 1);
		inputBox.textView.setOnClickListener(new InputClickListener(this));
		inputBox.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text));
		inputBox.textView.setId(inputBoxId);
		// stateId points at the only input box from the start.
		stateId = inputBoxId;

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

	/**
	 * Puts the square picture on the base preview view and attaches that view to the all_inputs
	 * container.
	 */
	@Override
	protected void setupPreviewImage() {
		// just use default definitions
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_polygon_4);

		RelativeLayout warp = (RelativeLayout) findViewById(R.id.all_inputs);
		warp.addView(previewImage);

	}

	/**
	 * Only the two radio buttons act here: the input caption changes to R or L, so it matches the
	 * branch getResult will take. Any other clicked view, including the input box, leaves the
	 * caption unchanged.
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
	 * Restores the demo state. It empties the box, swaps every saved expression, key and
	 * slot-state map for a new empty one so no earlier entry survives, and clears shift. It then
	 * loads 6.0 into the box.
	 */
	@Override
	protected void resetExamples() {
		// clear the inputs and fill them with default values
		ExpressionParser ep = new ExpressionParser();
		ArrayList<StringBuilder> eqPieces;
		ArrayList<Integer> pieceTypes;

		inputBox.textView.setText("");
		// erase old results
		savedExpressions = new HashMap<Integer, String>();
		savedKeys = new HashMap<Integer, AtomicDouble>();
		savedSlotStates = new HashMap<Integer, Boolean>();
		shifted = false;
		// setupTrigButtons runs only while plainTrig is false, and the flag is set afterwards so a
		// later reset skips it.
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		// The parse, rebuild, save and render calls below run with stateId on the input box, so
		// the demo value belongs to that box.
		stateId = inputBoxId;
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		// eqPieces and pieceTypes are the same list objects as the fields, so parseExpression
		// fills keys and upperFlags directly.
		eqPieces = keys;
		pieceTypes = upperFlags;
		ep.parseExpression("6.0", eqPieces, pieceTypes);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();
	}

	/**
	 * An empty or null box text stops at once with the error prompt, before anything is evaluated.
	 */
	@Override
	protected void getResult() {
		// saveState runs before getInputText reads the box.
		saveState();
		String inputRStr;
		ArrayList<AtomicDouble> resultsR;

		inputRStr = getInputText(inputBoxId);
		if ((inputRStr == null) || (inputRStr.length() == 0)) {
			showCheckInputError();
			return;
		}

		// Every failure below becomes an exception, and the catch reduces it to isOK = false. This
		// covers a false evaluation, a value of zero or less, a short output list and neither
		// radio checked. The exception texts are never shown.
		Boolean isOK = true;
		StringBuilder result = new StringBuilder();

		try {
			EquationSolver eqSolver = new EquationSolver();

			// -- get R
			resultsR = new ArrayList<AtomicDouble>();
			isOK = eqSolver.evaluateExpression(inputRStr, resultsR);
			if (!isOK)
				throw new Exception("error: square 01");
			// Only the first evaluated value is used.
			AtomicDouble parseObjR = resultsR.get(0);
			double inputRr = parseObjR.doubleValue();
			// A length of 0 or -2 is refused; 0.5 passes.
			if (inputRr <= 0.0)
				throw new Exception("error: square 2");

			// calc
			
			if (radioR.isChecked()) {
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// Output layout read below: elements 0 to 2 are printed under the circle area,
				// polygon area and shadow area captions, and 3 and 4 as R and L. A list shorter
				// than five makes get throw, which the catch reports as bad input.
				isOK = RegularPolygonCalculator.computeRegularPolygon(4, inputRr, output);
				if (isOK == false)
					throw new Exception("error: square 3");
				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);


				// String.valueOf prints the whole double, so a result of 36.0 shows as 36.0 and an
				// irrational one shows all its digits.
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
				// L mode: the same five-element layout, but the typed value goes to
				// regularPolygonFromSide.
				isOK = RegularPolygonCalculator.regularPolygonFromSide(4, inputRr, output);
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
				// Reached only when neither radio button is checked.
				throw new Exception("error: square 3");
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
			// On success the keyboard is hidden and the result wrapper shown. txtV gets scrolling
			// before its text is set so a long listing can be moved through.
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
	 * Sets calcType to 0 and builds the keyboard. It points btn1 at the home listener and btn2 at
	 * the demo listener. The preview image and calculate button are set up before the input views
	 * are added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calcType = 0;
		buildKeyboard();
		Button btn = (Button) findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new Polygon4HomeListener(this));

		btn = (Button) findViewById(R.id.btn2);
		btn.setText(R.string.demo);
		btn.setOnClickListener(new Polygon4ActionListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		// resetExamples dereferences inputBox, so it must not run before this call has created
		// the box.
		setupPolygon4Views();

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

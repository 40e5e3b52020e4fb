/*
 * Screen for a six-sided regular polygon with three modes. A single input box holds an expression,
 * and a radio group of R, L and H says which quantity it is. resetExamples seeds the box with 6.0
 * through the base activity's keys, upperFlags and saved maps. getResult evaluates the box with
 * EquationSolver, refuses values at or below zero, and sends 6 and the value to the
 * RegularPolygonCalculator entry for the checked mode. It then lists six output values in the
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

public class ActPolygon6 extends TpltFullActivity {

	private static String labelR = "R";
	private static String labelL = "L";
	/**
	 * H joins R and L as a third caption, used by the third radio button and, after a click on it,
	 * by the input label.
	 */
	private static String labelH = "H";

	private TextViewLayoutHolder inputBox = null;
	private TextView inputLabel = null;

	private RadioGroup shapeGroup = null;
	private RadioButton radioR = null;
	private RadioButton radioL = null;
	private RadioButton radioH = null;

	/**
	 * The numbers are used as view ids and as the keys passed to getInputText and stored in
	 * stateId.
	 */
	private int inputBoxId = 3040001;
	private int shapeGroupId = 3040002;
	private int radioRId = 3040003;
	private int radioLId = 3040004;
	private int radioHId = 3040005;

	/**
	 * Creates the single input box, then three radio buttons in the order R, L, H. R is checked
	 * before the group is added, matching the R caption the box starts with, so the first
	 * calculation uses computeRegularPolygon.
	 */
	private void setupPolygon6Views() {
		inputBox = new TextViewLayoutHolder(this);
		inputLabel = new TextView(this);
		addLabeledInput(inputBox, inputLabel, labelR, 1, 0, true, 1);
		inputBox.textView.setOnClickListener(new InputClickListener(this));
		inputBox.textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.text));
		inputBox.textView.setId(inputBoxId);
		// stateId starts on the only input box.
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
		radioH = new RadioButton(this);
		radioH.setText(labelH + "      ");
		radioH.setId(radioHId);

		ArrayList<RadioButton> radioListR = new ArrayList<RadioButton>();
		radioListR.add(radioR);
		radioListR.add(radioL);
		radioListR.add(radioH);
		radioR.setChecked(true);
		addRadioGroup(shapeGroup, radioListR, 0.6f);

	}

	/**
	 * Shows the hexagon picture in the base preview view, then attaches that view to the
	 * all_inputs container.
	 */
	@Override
	protected void setupPreviewImage() {
		// just use default definitions
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_polygon_6);

		RelativeLayout warp = (RelativeLayout) findViewById(R.id.all_inputs);
		warp.addView(previewImage);

	}

	/**
	 * Relabels the input box with the letter of whichever radio button was clicked, so the caption
	 * matches the branch getResult will take. Clicks on any other view change nothing.
	 */
	@Override
	protected void onInputClick(View v) {
		if (v == radioR) {
			inputLabel.setText(labelR);
		} else if (v == radioL) {
			inputLabel.setText(labelL);
		} else if (v == radioH) {
			inputLabel.setText(labelH);
		}
	}

	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}

	/**
	 * Resets to the demo. It clears the box text and drops every saved expression, key and slot
	 * state by swapping in new empty maps. It clears shift and switches the trig keys back to
	 * plain only if they were not plain already.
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
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<StringBuilder>();
		upperFlags = new ArrayList<Integer>();

		// With stateId on the input box, the pieces parsed from 6.0 are rebuilt, saved and
		// rendered for that box, in that order.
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

		// showDemoInfo runs last, once the box already holds its demo value.
		showDemoInfo();
	}

	/**
	 * Reads the box, evaluates it, and shows either the input error prompt or the listing. Null or
	 * empty text returns at once with the error prompt.
	 */
	@Override
	protected void getResult() {
		saveState();
		String inputRStr;
		ArrayList<AtomicDouble> resultsR;

		inputRStr = getInputText(inputBoxId);
		if ((inputRStr == null) || (inputRStr.length() == 0)) {
			showCheckInputError();
			return;
		}

		// isOK starts true and only the catch clears it. Every throw below, and any exception from
		// the calls, ends in the error prompt, and the message strings are never displayed.
		Boolean isOK = true;
		StringBuilder result = new StringBuilder();

		try {
			EquationSolver eqSolver = new EquationSolver();

			// -- get R
			resultsR = new ArrayList<AtomicDouble>();
			isOK = eqSolver.evaluateExpression(inputRStr, resultsR);
			if (!isOK)
				throw new Exception("error: hexagon 01");
			AtomicDouble parseObjR = resultsR.get(0);
			double inputRr = parseObjR.doubleValue();
			// Zero and negative values are refused, e.g. 0 or -1; 0.01 is accepted.
			if (inputRr <= 0.0)
				throw new Exception("error: hexagon 2");

			// calc

			if (radioR.isChecked()) {
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// All three branches read the same six-element output. Elements 0 to 2 go under
				// the circle area, polygon area and shadow area captions, 3 and 4 are printed as R
				// and L, and 5 feeds the H line. Fewer than six elements makes get throw, which
				// lands in the catch.
				isOK = RegularPolygonCalculator.computeRegularPolygon(6, inputRr, output);
				if (isOK == false)
					throw new Exception("error: hexagon 3");

				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);
				AtomicDouble hCalc = output.get(5);

				result.append(String.format("%s %s: %s\n", getResources().getString(R.string.circle),
						getResources().getString(R.string.area), String.valueOf(circleArea.doubleValue())));
				result.append(String.format("%s : %s\n", getResources().getString(R.string.polygon_area),
						String.valueOf(polygonArea.doubleValue())));

				result.append(String.format("%s : %s\n\n", getResources().getString(R.string.shadow_area),
						String.valueOf(shadowArea.doubleValue())));

				result.append(String.format("R : %s\n", String.valueOf(rCalc.doubleValue())));
				result.append(String.format("L : %s\n", String.valueOf(lCalc.doubleValue())));
				// H is printed as twice element 5, using %f with six decimals, so 1.5 prints as
				// 3.000000. %f follows the default locale, so its decimal mark can differ from the
				// R and L lines built with String.valueOf.
				result.append(String.format("H : %f\n", 2 * hCalc.doubleValue()));
			} else if (radioL.isChecked()) {
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// L mode: the typed value goes to regularPolygonFromSide together with 6.
				isOK = RegularPolygonCalculator.regularPolygonFromSide(6, inputRr, output);
				if (isOK == false)
					throw new Exception("error: hexagon 3");
				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);
				AtomicDouble hCalc = output.get(5);

				result.append(String.format("%s %s: %s\n", getResources().getString(R.string.circle),
						getResources().getString(R.string.area), String.valueOf(circleArea.doubleValue())));
				result.append(String.format("%s : %s\n", getResources().getString(R.string.polygon_area),
						String.valueOf(polygonArea.doubleValue())));

				result.append(String.format("%s : %s\n\n", getResources().getString(R.string.shadow_area),
						String.valueOf(shadowArea.doubleValue())));

				result.append(String.format("R : %s\n", String.valueOf(rCalc.doubleValue())));
				result.append(String.format("L : %s\n", String.valueOf(lCalc.doubleValue())));
				result.append(String.format("H : %f\n", 2 * hCalc.doubleValue()));
			} else if (radioH.isChecked()) {
				ArrayList<AtomicDouble> output = new ArrayList<AtomicDouble>();
				// H mode: the typed value goes to regularPolygonFromApothem. The printed H is
				// still computed as twice element 5 of the output.
				isOK = RegularPolygonCalculator.regularPolygonFromApothem(6, inputRr, output);
				if (isOK == false)
					throw new Exception("error: hexagon 3");
				AtomicDouble circleArea = output.get(0);
				AtomicDouble polygonArea = output.get(1);
				AtomicDouble shadowArea = output.get(2);

				AtomicDouble rCalc = output.get(3);
				AtomicDouble lCalc = output.get(4);
				AtomicDouble hCalc = output.get(5);

				result.append(String.format("%s %s: %s\n", getResources().getString(R.string.circle),
						getResources().getString(R.string.area), String.valueOf(circleArea.doubleValue())));
				result.append(String.format("%s : %s\n", getResources().getString(R.string.polygon_area),
						String.valueOf(polygonArea.doubleValue())));

				result.append(String.format("%s : %s\n\n", getResources().getString(R.string.shadow_area),
						String.valueOf(shadowArea.doubleValue())));

				result.append(String.format("R : %s\n", String.valueOf(rCalc.doubleValue())));
				result.append(String.format("L : %s\n", String.valueOf(lCalc.doubleValue())));
				result.append(String.format("H : %f\n", 2 * hCalc.doubleValue()));
			} else {
				// Reached only when none of the three buttons is checked.
				throw new Exception("error: hexagon 3");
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
			// Success swaps the keyboard out for the result wrapper. If the result text view is
			// missing, the wrapper is shown without new text.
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
	 * Sets calcType to 0 and builds the keyboard, then wires btn1 to the home listener and btn2 to
	 * the demo listener. The calculation, preview image and calculate button are set up before
	 * this screen's own views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calcType = 0;
		buildKeyboard();
		Button btn = (Button) findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new Polygon6HomeListener(this));

		btn = (Button) findViewById(R.id.btn2);
		btn.setText(R.string.demo);
		btn.setOnClickListener(new Polygon6ActionListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		// resetExamples dereferences inputBox, so it must not run before this call has created
		// the box.
		setupPolygon6Views();

	}

	/**
	 * true keeps the options menu that the base class prepared visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

}

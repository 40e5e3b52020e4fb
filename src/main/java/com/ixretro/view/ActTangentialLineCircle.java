/*
 * Runs an Android screen that takes a circle centre (a, b), a radius r and a point (m, n) as typed
 * expressions, and prints the lines through the point that touch the circle. initInputs builds
 * five input fields with fixed view ids, and getResult reads them back by those ids and evaluates
 * each with EquationSolver. getResult then compares the squared distance from the point to the
 * centre with r² and writes zero, one or two line equations into a scrolling result text.
 * resetExamples loads a demo value into each field by pointing the shared stateId at it before
 * each parse-and-save sequence.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.algebra.MathUtils;
import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ActTangentialLineCircle extends TpltFullActivity {
	// a
	private TextViewLayoutHolder aInputRow = null;
	private TextView aLabel = null;

	// b
	private TextViewLayoutHolder bInputRow = null;
	private TextView bLabel = null;

	// r
	private TextViewLayoutHolder rInputRow = null;
	private TextView rLabel = null;

	// m
	private TextViewLayoutHolder mInputRow = null;
	private TextView mLabel = null;

	// n
	private TextViewLayoutHolder nInputRow = null;
	private TextView nLabel = null;

	/**
	 * getResult reads each field back by these view ids.
	 * Each id must stay unique and match the id set in initInputs.
	 */
	private int idA = 1050002;
	private int idB = 1050003;
	private int idR = 1050004;
	private int idM = 1050005;
	private int idN = 1050006;

	/**
	 * The two numbers after each label place a at (0, 0), b at (0, 1), r at (1, 0), m at (2, 0)
	 * and n at (2, 1).
	 */
	private void initInputs() {
		// a
		aInputRow = new TextViewLayoutHolder(this);
		aLabel = new TextView(this);
		addLabeledInput(aInputRow, aLabel, "a:", 0, 0, true, 1);
		aInputRow.textView.setOnClickListener(
				new InputClickListener(ActTangentialLineCircle.this)
				);
		// Only field a gets the text drawable and becomes the starting stateId; the other four get
		// text_blur, so a is the field marked as current when the screen opens.
		aInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text)
				);
		aInputRow.textView.setId(idA);
		stateId = aInputRow.textView.getId();

		// b
		bInputRow = new TextViewLayoutHolder(this);
		bLabel = new TextView(this);
		addLabeledInput(bInputRow, bLabel, "b:", 0, 1, true, 1);
		bInputRow.textView.setOnClickListener(
				new InputClickListener(ActTangentialLineCircle.this)
				);
		bInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		bInputRow.textView.setId(idB);

		// r
		rInputRow = new TextViewLayoutHolder(this);
		rLabel = new TextView(this);
		addLabeledInput(rInputRow, rLabel, "r:", 1, 0, true, 1);
		rInputRow.textView.setOnClickListener(
				new InputClickListener(ActTangentialLineCircle.this)
				);
		rInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		rInputRow.textView.setId(idR);

		// m
		mInputRow = new TextViewLayoutHolder(this);
		mLabel = new TextView(this);
		addLabeledInput(mInputRow, mLabel, "m:", 2, 0, true, 1);
		mInputRow.textView.setOnClickListener(
				new InputClickListener(ActTangentialLineCircle.this)
				);
		mInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		mInputRow.textView.setId(idM);

		// n
		nInputRow = new TextViewLayoutHolder(this);
		nLabel = new TextView(this);
		addLabeledInput(nInputRow, nLabel, "n:", 2, 1, true, 1);
		nInputRow.textView.setOnClickListener(
				new InputClickListener(ActTangentialLineCircle.this)
				);
		nInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		nInputRow.textView.setId(idN);
	}

	@Override
	protected void setupPreviewImage() {
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_tangential_line_to_circle);
		RelativeLayout linear = (RelativeLayout) findViewById(R.id.all_inputs);
		linear.addView(previewImage);
	}

	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}

	// Fills the inputs with a demo example.
	@Override
	protected void resetExamples() {
		ExpressionParser parser = new ExpressionParser();
		// Every shown text and every saved expression, key and slot map is cleared, and shift is
		// turned off, before the demo values are loaded, so no earlier entry survives under any
		// id.
		aInputRow.textView.setText("");
		bInputRow.textView.setText("");
		rInputRow.textView.setText("");
		mInputRow.textView.setText("");
		nInputRow.textView.setText("");

		savedExpressions = new HashMap<>();
		savedKeys = new HashMap<>();
		savedSlotStates = new HashMap<>();
		shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();

		// The demo gives a circle centred at (-3.5, 5) with radius 5 and the point (2, 2).
		stateId = aInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression("-3.5", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		// The calls below take no field argument, so stateId must be switched before each
		// parse-and-commit sequence.
		stateId = bInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression("5", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = rInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression("5.0", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = mInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression("2", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = nInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression("2", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();
	}

	@Override
	protected void getResult() {
		// The current state is stored first; a null or empty text in any of the five fields then
		// stops with the input error before anything is evaluated.
		saveState();

		String aStr = getInputText(idA);
		String bStr = getInputText(idB);
		String rStr = getInputText(idR);
		String mStr = getInputText(idM);
		String nStr = getInputText(idN);

		if(aStr == null || aStr.length() == 0
				|| bStr == null || bStr.length() == 0
				|| rStr == null || rStr.length() == 0
				|| mStr == null || mStr.length() == 0
				|| nStr == null || nStr.length() == 0
		) {
			showCheckInputError();
			return;
		}

		StringBuilder strSb = new StringBuilder();
		Boolean succeed = true;
		try {
			// One solver evaluates all five strings, and only index 0 of each result list is used;
			// a false flag gives the input error.
			EquationSolver slv = new EquationSolver();
			ArrayList<AtomicDouble> va = new ArrayList<AtomicDouble>();
			Boolean aValid = slv.evaluateExpression(aStr, va);

			ArrayList<AtomicDouble> vb = new ArrayList<AtomicDouble>();
			Boolean bValid = slv.evaluateExpression(bStr, vb);

			ArrayList<AtomicDouble> vr = new ArrayList<AtomicDouble>();
			Boolean rValid = slv.evaluateExpression(rStr, vr);

			ArrayList<AtomicDouble> vm = new ArrayList<AtomicDouble>();
			Boolean mValid = slv.evaluateExpression(mStr, vm);

			ArrayList<AtomicDouble> vn = new ArrayList<AtomicDouble>();
			Boolean nValid = slv.evaluateExpression(nStr, vn);

			if(!aValid
					|| !bValid
					|| !rValid
					|| !mValid
					|| !nValid
					) {
				showCheckInputError();
				return;
			}

			double a = va.get(0).doubleValue();
			double b = vb.get(0).doubleValue();
			double r = vr.get(0).doubleValue();
			double m = vm.get(0).doubleValue();
			double n = vn.get(0).doubleValue();

			// These display strings format with the default locale, so on a device whose locale
			// uses decimal commas they show commas.
			String ptStr = String.format("%s: (%f, %f)\n", this.getResources().getString(R.string.point),
					m, n);
			String circleStr = String.format("(X-(%f))^2+(Y-(%f))^2=(%f)^2\n", a,b, r);
			String srcAll = String.format("%s: %s", this.getResources().getString(R.string.circle),
					 circleStr
					);
			String lineStr;
			strSb.append(ptStr);
			strSb.append(srcAll);
			strSb.append("\n===>\n");

			// dist is the squared distance from (m, n) to the centre, compared with r² so that no
			// square root is taken. For the demo, (2+3.5)² + (2-5)² = 30.25 + 9 = 39.25 against
			// 25, so the point is outside and the last branch gives two lines.
			double dist = (m - a) * (m - a) + (n - b) * (n - b);
			double dr = r * r;
			// A point inside the circle has no tangent line. Within 1e-6 of r² the point counts as
			// on the circle, so rounding in decimal input does not move it off.
			if(dist < dr && !MathUtils.isZero(dist - dr)) {
				// no tangential line
				strSb.append(String.format(this.getResources().getString(R.string.tangent_line_not_exist)));

			} else if(MathUtils.isZero(dist - dr)) {
				// the point lies on the circle: both tangential lines coincide
				strSb.append("Tangential Line: (x-a)(m-a)+(y-b)(n-b)=r*r\n");
				strSb.append("===>\n");

				// This branch is reached when the two doubles agree within 1e-6, as with (3, 4) on
				// r = 5. There the line (x-a)(m-a)+(y-b)(n-b)=r² is the tangent at (m, n).
				lineStr = String.format(Locale.US, "(X-(%f))((%f)-(%f))+(Y-(%f))((%f)-(%f))=(%f)*(%f)", a, m, a, b, n, b, r, r);
				strSb.append(lineStr);
				strSb.append("===>\n");

				// The three values read at indices 0, 1 and 2 are printed as the X coefficient,
				// the Y coefficient and the constant; a false return throws and so ends in the
				// input error.
				ArrayList<AtomicDouble> va2 = new ArrayList<AtomicDouble>();
				Boolean va2Valid = slv.verifyLinearXY(lineStr, va2);

				if(!va2Valid.booleanValue()) {
					throw new Exception("error: tangential line 1");
				}

				double a2 = va2.get(0).doubleValue();
				double b2 = va2.get(1).doubleValue();
				double c2 = va2.get(2).doubleValue();

				strSb.append("L1 == L2 : \n");
				strSb.append(String.format("(%f)X + (%f)Y = %f", a2, b2, c2));

			} else {
				// Outside the circle, (x-a)(m-a)+(y-b)(n-b)=r² is the polar line of (m, n): it
				// passes through both points where the tangents touch the circle, so its
				// intersection with the circle yields them. For the demo it reads
				// (x+3.5)(5.5)+(y-5)(-3)=25.
				lineStr = String.format(Locale.US, "(X-(%f))((%f)-(%f))+(Y-(%f))((%f)-(%f))=(%f)*(%f)", a, m, a, b, n, b, r, r);
				// This is formatted again with Locale.US so its decimal separator is a point
				// whatever the device locale; the earlier copy serves display only.
				circleStr = String.format(Locale.US, "(X-(%f))^2+(Y-(%f))^2=(%f)^2\n", a,b, r);

				ArrayList<AtomicDouble> va2 = new ArrayList<AtomicDouble>();
				// va2 must come back holding x1, y1, x2, y2; any other count throws. strSb is
				// passed too, so any text the intersector writes sits before the L1 and L2 lines.
				LineCurveIntersector.intersectLineWithCurve(lineStr, circleStr, va2, strSb, this, false);
				if(va2.size() != 4) {
					throw new Exception("error: tangential line 1");
				}

				double x1 = va2.get(0).doubleValue();
				double y1 = va2.get(1).doubleValue();
				double x2 = va2.get(2).doubleValue();
				double y2 = va2.get(3).doubleValue();

				// Each tangent is the line through (m, n) and one touch point.
				String lineEquation = LineCurveIntersector.lineGeneralEquation(x1, y1, m, n);
				String lineEquation2 = LineCurveIntersector.lineGeneralEquation(x2, y2, m, n);

				strSb.append("L1: \n");
				strSb.append(lineEquation);
				strSb.append("\n");

				strSb.append("L2: \n");
				strSb.append(lineEquation2);
				strSb.append("\n");
			}

		} catch(Exception e) {
			// Any exception from the block lands here, including one from reading index 0 of an
			// empty result list; its message is dropped, and only the generic input error is
			// shown.
			succeed = false;
		}

		if(!succeed.booleanValue()) {
			showCheckInputError();
			return;
		}

		LinearLayout keyboardBox = (LinearLayout) this.findViewById(R.id.keyboard);
		// 8 is View.GONE and 0 is View.VISIBLE: the keyboard is hidden and the result panel shown
		// only after a successful calculation.
		keyboardBox.setVisibility(8);

		LinearLayout resultBox = (LinearLayout) this.findViewById(R.id.resultWarp);
		resultBox.setVisibility(0);

		TextView resultText = (TextView) this.findViewById(R.id.resultText);
		if(resultText != null) {
			resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
			resultText.setText(strSb.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		calcType = 0;
		buildKeyboard();

		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setText(R.string.clash_of_science);
		btn1.setOnClickListener(new TangentialClashListener(this));

		Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setText(R.string.demo);
		btn2.setOnClickListener(new TangentialDemoListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		// resetExamples dereferences the input rows, so it can only run after this call.
		initInputs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu filled by the superclass be shown.
		super.onCreateOptionsMenu(menu);
		return true;
	}
}

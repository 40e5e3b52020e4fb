/*
 * Treats four numeric inputs a, b, c, d as two complex numbers M = a + bi and N = c + di, and
 * shows their sum, product, both differences and both quotients. onCreate builds the keyboard, the
 * two top buttons, the preview image and the calculate button, then createContent adds the four
 * input fields under fixed view ids. resetExamples fills those fields with demo values through the
 * shared expression state (stateId, keys, upperFlags, the saved maps). getResult reads the fields
 * back by the same ids, evaluates each with EquationSolver and writes a scrollable text report.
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

public class ActTwoVectors extends TpltFullActivity {

	private TextViewLayoutHolder textA = null;
	private TextView tvA = null;

	private TextViewLayoutHolder textB = null;
	private TextView tvB = null;

	private TextViewLayoutHolder textC = null;
	private TextView tvC = null;

	private TextViewLayoutHolder textD = null;
	private TextView tvD = null;

	/**
	 * These ids tag the four input TextViews in createContent and are read back by getInputText in
	 * getResult, so each id must stay unique and matched to its field.
	 */
	private int idA = 1070002;
	private int idB = 1070003;
	private int idC = 1070004;
	private int idD = 1070005;

	private void createContent() {
		String varA = "a";
		textA = new TextViewLayoutHolder(this);
		tvA = new TextView(this);
		// The fields sit at positions (0,0), (0,1), (1,0) and (1,1), so a and b share the first
		// index and c and d the second.
		addLabeledInput(textA, tvA, varA + ":", 0, 0, true, 1);
		textA.textView.setOnClickListener(new InputClickListener(this));
		textA.textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text));
		textA.textView.setId(idA);
		// Only a sets stateId here, which makes it the field selected when the screen opens.
		stateId = idA;

		String varB = "b";
		textB = new TextViewLayoutHolder(this);
		tvB = new TextView(this);
		addLabeledInput(textB, tvB, varB + ":", 0, 1, true, 1);
		textB.textView.setOnClickListener(new InputClickListener(this));
		textB.textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text));
		textB.textView.setId(idB);

		String varC = "c";
		textC = new TextViewLayoutHolder(this);
		tvC = new TextView(this);
		addLabeledInput(textC, tvC, varC + ":", 1, 0, true, 1);
		textC.textView.setOnClickListener(new InputClickListener(this));
		textC.textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text));
		textC.textView.setId(idC);

		String varD = "d";
		textD = new TextViewLayoutHolder(this);
		tvD = new TextView(this);
		addLabeledInput(textD, tvD, varD + ":", 1, 1, true, 1);
		textD.textView.setOnClickListener(new InputClickListener(this));
		textD.textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text));
		textD.textView.setId(idD);
	}

	@Override
	protected void setupPreviewImage() {
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_two_vectors);
		RelativeLayout allInputs = (RelativeLayout) findViewById(R.id.all_inputs);
		allInputs.addView(previewImage);
	}

	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}

	@Override
	protected void resetExamples() {
		ExpressionParser parser = new ExpressionParser();

		textA.textView.setText("");
		textB.textView.setText("");
		textC.textView.setText("");
		textD.textView.setText("");
		savedExpressions = new HashMap<>();
		savedKeys = new HashMap<>();
		savedSlotStates = new HashMap<>();
		shifted = false;
		// setupTrigButtons runs only when plainTrig is false, and the flag is then set so later
		// resets skip it.
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		// Each block selects the target field through stateId before running the same
		// parse-and-store sequence.
		stateId = idA;
		String expressionA = "-3.5";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(expressionA, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = idB;
		String expressionB = "2.5";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(expressionB, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = idC;
		String expressionC = "1.0";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(expressionC, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = idD;
		String expressionD = "1.5";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(expressionD, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();
	}

	@Override
	protected void getResult() {
		saveState();

		String exp1 = getInputText(idA);
		String exp2 = getInputText(idB);
		String exp3 = getInputText(idC);
		String exp4 = getInputText(idD);

		// A null or empty field in any slot shows the input error, and nothing is evaluated.
		if (exp1 == null || exp1.length() == 0 || exp2 == null
				|| exp2.length() == 0 || exp3 == null || exp3.length() == 0
				|| exp4 == null || exp4.length() == 0) {
			showCheckInputError();
		} else {
			StringBuilder sb = new StringBuilder();
			// Stays true only if all four evaluations succeed. A false flag throws on purpose, so
			// it reaches the same catch as a cast or index failure and shows the input error
			// instead of a partial report.
			Boolean need_jump = true;
			try {
				EquationSolver solver = new EquationSolver();
				ArrayList<Object> valueList1 = new ArrayList<Object>();
				Boolean flag1 = solver.evaluateExpression(exp1, valueList1);
				ArrayList<Object> valueList2 = new ArrayList<Object>();
				Boolean flag2 = solver.evaluateExpression(exp2, valueList2);
				ArrayList<Object> valueList3 = new ArrayList<Object>();
				Boolean flag3 = solver.evaluateExpression(exp3, valueList3);
				ArrayList<Object> valueList4 = new ArrayList<Object>();
				Boolean flag4 = solver.evaluateExpression(exp4, valueList4);

				if (flag1 && flag2 && flag3 && flag4) {
					// Only the first entry of each list is used. If it is not an AtomicDouble, or
					// the list is empty, an exception is thrown and caught below.
					AtomicDouble value1 = (AtomicDouble) valueList1.get(0);
					AtomicDouble value2 = (AtomicDouble) valueList2.get(0);
					AtomicDouble value3 = (AtomicDouble) valueList3.get(0);
					AtomicDouble value4 = (AtomicDouble) valueList4.get(0);

					double mx = value1.doubleValue();
					double my = value2.doubleValue();
					double nx = value3.doubleValue();
					double ny = value4.doubleValue();

					sb.append(ResultFormatter.formatAssignment("a", exp1, mx));
					sb.append("\n");
					sb.append(ResultFormatter.formatAssignment("b", exp2, my));
					sb.append("\n");
					sb.append(ResultFormatter.formatAssignment("c", exp3, nx));
					sb.append("\n");
					sb.append(ResultFormatter.formatAssignment("d", exp4, ny));
					sb.append("\n");

					sb.append("\n");
					sb.append("===> \n");
					// With no Locale given, %f prints six decimals in the default locale, so -3.5
					// shows as -3.500000 and the decimal separator can change by region.
					String M = String.format("M = (%f) + (%f)i \n", mx, my);
					String N = String.format("N = (%f) + (%f)i \n", nx, ny);
					sb.append(M);
					sb.append(N);

					sb.append("\n");
					sb.append("===>\n");
					sb.append("M + N:\n");
					// Demo: (-3.5 + 1.0) + (2.5 + 1.5)i = -2.5 + 4.0i.
					double mpnx = mx + nx;
					double mpny = my + ny;
					sb.append(String.format("(%f) + (%f)i\n\n", mpnx, mpny));

					sb.append("M * N:\n");
					// Comes from (mx + my·i)(nx + ny·i). Demo: real -3.5·1.0 - 2.5·1.5 = -7.25,
					// imaginary -3.5·1.5 + 2.5·1.0 = -2.75.
					double mmnx = mx * nx - my * ny;
					double mmny = mx * ny + my * nx;
					sb.append(String.format("(%f) + (%f)i\n\n", mmnx, mmny));

					sb.append("M - N:\n");
					double mdnx = mx - nx;
					double mdny = my - ny;
					sb.append(String.format("(%f) + (%f)i\n\n", mdnx, mdny));

					sb.append("N - M:\n");
					double ndmx = nx - mx;
					double ndmy = ny - my;
					sb.append(String.format("(%f) + (%f)i\n\n", ndmx, ndmy));

					// complex division; undefined when the divisor is zero
					sb.append("M / N:\n");
					// Only an exactly zero N is caught. Any other value gives a positive
					// denominator nx² + ny².
					if (nx == 0 && ny == 0) {
						sb.append(getResources().getString(R.string.not_exist));
						sb.append("\n\n");
					} else {
						// Multiplies by the conjugate of N. Demo: the denominator is 1 + 2.25 =
						// 3.25, the real part is (-3.5 + 3.75)/3.25 ≈ 0.076923 and the imaginary
						// part is (2.5 + 5.25)/3.25 ≈ 2.384615.
						double mdnrx = (mx * nx + my * ny)
								/ (nx * nx + ny * ny);
						double mdnry = (my * nx - mx * ny)
								/ (nx * nx + ny * ny);
						sb.append(String.format("(%f) + (%f)i\n\n", mdnrx,
								mdnry));
					}

					sb.append("N / M:\n");
					if (mx == 0 && my == 0) {
						sb.append(getResources().getString(R.string.not_exist));
						sb.append("\n\n");
					} else {
						// Demo: the denominator is 12.25 + 6.25 = 18.5, the real part is (-3.5 +
						// 3.75)/18.5 ≈ 0.013514 and the imaginary part is (-5.25 - 2.5)/18.5 ≈
						// -0.418919.
						double nmrx = (nx * mx + ny * my)
								/ (mx * mx + my * my);
						double nmry = (ny * mx - nx * my)
								/ (my * my + mx * mx);
						sb.append(String.format("(%f) + (%f)i\n\n", nmrx, nmry));
					}
				} else {
					throw new Exception("error: two vectors");
				}
			} catch (Exception ex) {
				need_jump = false;
			}
			if (!need_jump) {
				showCheckInputError();
			} else {
				// On success the keyboard is hidden and the result panel takes its place.
				LinearLayout input = (LinearLayout) findViewById(R.id.keyboard);
				input.setVisibility(View.GONE);
				LinearLayout result = (LinearLayout) findViewById(R.id.resultWarp);
				result.setVisibility(View.VISIBLE);

				TextView resultView = (TextView) findViewById(R.id.resultText);
				if (resultView != null) {
					// The report runs past one screen, so the text view is made to scroll.
					resultView.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					resultView.setText(sb.toString());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// calcType is set before buildKeyboard and the other setup calls run.
		calcType = 0;
		// buildKeyboard must run before the findViewById calls below. setupPreviewImage and
		// createContent depend on the views it creates.
		buildKeyboard();
		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setText(R.string.clash_of_science);
		// btn1 is labelled with clash_of_science and btn2 with demo, and each gets its own
		// listener bound to this activity.
		btn1.setOnClickListener(new TwoVectorsHomeListener(this));
		Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setText(R.string.demo);
		btn2.setOnClickListener(new TwoVectorsActionListener(this));
		onCalculate();

		this.setupPreviewImage();

		setupCalculateButton();

		// Runs last, after the preview image is added to all_inputs, and leaves stateId on field
		// a.
		createContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true whatever the superclass returned, so the options menu is displayed.
		return true;
	}

}

/*
 * Runs an Android screen that solves a triangle from three typed values, using one of four cases
 * chosen by the triangleQuestionId intent extra: three sides, two sides with the angle between
 * them, one side with two angles, or two sides with a non-included angle. questionId decides the
 * labels and colours set by initInputs, the demo values set by resetExamples, and which
 * TriangleSolver method getResult calls. getResult evaluates the three fields, passes their values
 * in label order to the solver, and prints each solved triangle's sides, angles and area. Any
 * failure ends in the generic input error, except that an unsolvable two-sides-one-angle case
 * prints a not-exist message as its result.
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
import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActTriangle extends TpltFullActivity {
	// a
	private TextViewLayoutHolder aInputRow = null;
	private TextView aLabel = null;

	// b
	private TextViewLayoutHolder bInputRow = null;
	private TextView bLabel = null;

	// c
	private TextViewLayoutHolder cInputRow = null;
	private TextView cLabel = null;

	/**
	 * getResult reads the three fields back by these ids, which initInputs assigns.
	 */
	private int idA = 3010001;
	private int idB = 3010002;
	private int idC = 3010003;

	// 2001: SSS, 2002: SAS, 2003: ASA, 2004: SSA
	private int questionId = 2001;

	/**
	 * Lower-case names are sides and upper-case names are angles; sides are coloured red and
	 * angles blue, so color2 and color3 follow the second and third labels. An unknown questionId
	 * leaves all three labels empty and red. The three fields stack in rows 0 to 2.
	 */
	private void initInputs() {
		int color2 = R.color.text_color_red,
				color3 = R.color.text_color_red;
		String name1 = "", name2 = "", name3 = "";
		switch(questionId) {
		case 2001:
			name1 = "a";
			name2 = "b";
			name3 = "c";
			color2 = R.color.text_color_red;
			color3 = R.color.text_color_red;
			break;
		case 2002:
			name1 = "a";
			name2 = "b";
			name3 = "C";
			color2 = R.color.text_color_red;
			color3 = R.color.text_color_blue;
			break;
		case 2003:
			name1 = "b";
			name2 = "C";
			name3 = "A";
			color2 = R.color.text_color_blue;
			color3 = R.color.text_color_blue;
			break;
		case 2004:
			name1 = "a";
			name2 = "c";
			name3 = "A";
			color2 = R.color.text_color_red;
			color3 = R.color.text_color_blue;
			break;
		default:
			break;
		}

		// a
		aInputRow = new TextViewLayoutHolder(this);
		aLabel = new TextView(this);
		addLabeledInput(aInputRow, aLabel, name1, 0, 0, false, 1);
		// the first value is always a side
		aLabel.setTextColor(getResources().getColor(R.color.text_color_red));
		aInputRow.textView.setOnClickListener(
				new InputClickListener(ActTriangle.this)
				);
		aInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text)
				);
		aInputRow.textView.setId(idA);
		// Field a starts as the current stateId, matching its text drawable, while b and c get
		// text_blur.
		stateId = aInputRow.textView.getId();

		// b
		bInputRow = new TextViewLayoutHolder(this);
		bLabel = new TextView(this);
		addLabeledInput(bInputRow, bLabel, name2, 1, 0, false, 1);
		bLabel.setTextColor(getResources().getColor(color2));
		bInputRow.textView.setOnClickListener(
				new InputClickListener(ActTriangle.this)
				);
		bInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		bInputRow.textView.setId(idB);

		// c
		cInputRow = new TextViewLayoutHolder(this);
		cLabel = new TextView(this);
		addLabeledInput(cInputRow, cLabel, name3, 2, 0, false, 1);
		cLabel.setTextColor(getResources().getColor(color3));
		cInputRow.textView.setOnClickListener(
				new InputClickListener(ActTriangle.this)
				);
		cInputRow.textView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.text_blur)
				);
		cInputRow.textView.setId(idC);
	}

	@Override
	protected void setupPreviewImage() {
		super.setupPreviewImage();
		previewImage.setImageResource(R.drawable.fi_triangle);
		RelativeLayout linear = (RelativeLayout) findViewById(R.id.all_inputs);
		linear.addView(previewImage);
	}

	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}

	// Fills the inputs with a demo example for the current question.
	@Override
	protected void resetExamples() {
		// For the three-sides demo, 23 + 30 > 35 holds, so the sides can form a triangle; in the
		// two-sides-one-angle demo the side opposite A (3) is longer than c (2.5), so
		// geometrically at most one triangle fits. An unknown questionId leaves all three strings
		// empty.
		String a = "", b = "", c = "";
		switch(questionId) {
		case 2001:
			a = "23.0";
			b = "35.0";
			c = "30.0";
			break;
		case 2002:
			a = "3.0";
			b = "5.5";
			c = "40.0";
			break;
		case 2003:
			a = "32.0";
			b = "50.0";
			c = "60.0";
			break;
		case 2004:
			a = "3.0";
			b = "2.5";
			c = "60.0";
			break;
		default:
			break;
		}

		ExpressionParser parser = new ExpressionParser();
		aInputRow.textView.setText("");
		bInputRow.textView.setText("");
		cInputRow.textView.setText("");

		savedExpressions = new HashMap<>();
		savedKeys = new HashMap<>();
		savedSlotStates = new HashMap<>();
		shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();

		// Each block below loads one value: stateId picks the field, the text is split into fresh
		// keys and upperFlags, and the rebuild, save and render calls that follow then act on that
		// field.
		stateId = aInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(a, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = bInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(b, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		stateId = cInputRow.textView.getId();
		keys = new ArrayList<>();
		upperFlags = new ArrayList<>();
		parser.parseExpression(c, keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		saveExpression();
		renderSlots();

		showDemoInfo();
	}

	/**
	 * Writes one solved triangle as a, b, c, A, B, C and area from indices 0 to 6, after a
	 * separator and, when prefix is non-empty, a line such as "1)". A null builder or list, or any
	 * size other than seven, writes nothing, so a second two-sides-one-angle list that is not full
	 * adds no block.
	 */
	private void appendResult(StringBuilder sb, ArrayList<AtomicDouble> t, String prefix) {
		if(sb == null || t == null || t.size() != 7) {
			return;
		}

		sb.append("============= \n");
		if(prefix != null && prefix.length() != 0) {
			sb.append(String.format("%s)\n", prefix));
		}
		sb.append(String.format("a = %f\n", t.get(0).doubleValue()));
		sb.append(String.format("b = %f\n", t.get(1).doubleValue()));
		sb.append(String.format("c = %f\n", t.get(2).doubleValue()));
		sb.append(String.format("A = %f\n", t.get(3).doubleValue()));
		sb.append(String.format("B = %f\n", t.get(4).doubleValue()));
		sb.append(String.format("C = %f\n", t.get(5).doubleValue()));
		sb.append(String.format("area = %f\n", t.get(6).doubleValue()));
		sb.append("\n");
	}

	@Override
	protected void getResult() {
		// The current state is stored first; a null or empty text in any field gives the input
		// error before evaluation.
		saveState();

		String aStr = getInputText(idA);
		String bStr = getInputText(idB);
		String cStr = getInputText(idC);

		if(aStr == null || aStr.length() == 0
				|| bStr == null || bStr.length() == 0
				|| cStr == null || cStr.length() == 0
		) {
			showCheckInputError();
			return;
		}

		StringBuilder strSb = new StringBuilder();
		Boolean succeed = true;
		try {
			EquationSolver slv = new EquationSolver();
			ArrayList<AtomicDouble> va = new ArrayList<AtomicDouble>();
			Boolean aValid = slv.evaluateExpression(aStr, va);

			ArrayList<AtomicDouble> vb = new ArrayList<AtomicDouble>();
			Boolean bValid = slv.evaluateExpression(bStr, vb);

			ArrayList<AtomicDouble> vc = new ArrayList<AtomicDouble>();
			Boolean cValid = slv.evaluateExpression(cStr, vc);

			// The throw here, like every throw in this method, is caught below; its message is
			// never shown, only the generic input error.
			if(!aValid
					|| !bValid
					|| !cValid
					) {
				throw new Exception("error: triangle_abc 01");
			}
			AtomicDouble p1 = va.get(0);
			AtomicDouble p2 = vb.get(0);
			AtomicDouble p3 = vc.get(0);

			double p1v = p1.doubleValue();
			double p2v = p2.doubleValue();
			double p3v = p3.doubleValue();
			ArrayList<AtomicDouble> triangleA1 = new ArrayList<AtomicDouble>();
			ArrayList<AtomicDouble> triangleA2 = new ArrayList<AtomicDouble>();

			Boolean mathSucceed = false;
			// Arguments follow the label order: SAS gets (a, b, C), ASA gets (b, C, A) and SSA
			// gets (a, c, A).
			switch(questionId) {
			case 2001:
				mathSucceed = TriangleSolver.solveSSS(p1v, p2v, p3v, triangleA1);
				if(!mathSucceed) {
					throw new Exception("error: perpendicular ab_C point to line");
				} else {
					appendResult(strSb, triangleA1, "");
				}
				break;
			case 2002:
				mathSucceed = TriangleSolver.solveSAS(p1v, p2v, p3v, triangleA1);
				if(!mathSucceed) {
					throw new Exception("error: perpendicular ab_C point to line");
				} else {
					appendResult(strSb, triangleA1, "");
				}
				break;
			case 2003:
				mathSucceed = TriangleSolver.solveASA(p1v, p2v, p3v, triangleA1);
				if(!mathSucceed) {
					throw new Exception("error: perpendicular b_CA point to line");
				} else {
					appendResult(strSb, triangleA1, "");
				}
				break;
			case 2004:
				// This case fills two lists because two triangles can fit. A false result is not
				// treated as an error: the not-exist text becomes the result instead of the input
				// error.
				mathSucceed = TriangleSolver.solveSsaAmbiguous(p1v, p2v, p3v, triangleA1, triangleA2);

				if(!mathSucceed) {
					strSb.append(this.getResources().getString(R.string.not_exist));
				} else {
					appendResult(strSb, triangleA1, "1");
					appendResult(strSb, triangleA2, "2");
				}
				break;
			// An unknown questionId appends nothing, so an empty result panel is shown.
			default:
				break;
			}

		} catch(Exception e) {
			succeed = false;
		}

		if(!succeed.booleanValue()) {
			showCheckInputError();
			return;
		}

		LinearLayout keyboardBox = (LinearLayout) this.findViewById(R.id.keyboard);
		// 8 is View.GONE and 0 is View.VISIBLE, so the keyboard is hidden and the result panel is
		// shown.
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

		// This is read before initInputs, so the labels, demo values and solver all follow the
		// extra; without the extra, case 2001 (three sides) is used.
		questionId = getIntent().getIntExtra("triangleQuestionId", 2001);

		calcType = 0;
		buildKeyboard();

		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setText(R.string.clash_of_science);
		btn1.setOnClickListener(new TriangleClashListener(this));

		Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setText(R.string.demo);
		btn2.setOnClickListener(new TriangleDemoListener(this));

		onCalculate();
		setupPreviewImage();
		setupCalculateButton();
		initInputs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu filled by the superclass be shown.
		super.onCreateOptionsMenu(menu);
		return true;
	}
}

/*
 * Takes a point (m, n) and a linear equation in X and Y. It reports P, the foot of the
 * perpendicular from the point to the line, and L, the line through the point perpendicular to the
 * given one. buildInputs creates three fields whose view ids key the inherited expression state.
 * resetExamples fills each field in turn by pointing stateId at it. getResult saves that state,
 * reads the texts back by id, checks them, and builds a step-by-step report that replaces the
 * keyboard on success.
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

public class ActPerpendicularPointLine	extends TpltFullActivity {
	private TextViewLayoutHolder mInput = null;
	private TextView mLabel = null;
	private TextViewLayoutHolder nInput = null;
	private TextView nLabel = null;
	private TextViewLayoutHolder lineInput = null;
	private TextView lineLabel = null;
	
	/**
	 * Each id is both the field's view id and its key for stateId and getInputText, so the two
	 * uses must match.
	 */
	private int mViewId = 1230001;
	private int nViewId = 1230002;
	private int lineViewId = 1230003;
	
	private void buildInputs()
	{
		mInput =  new TextViewLayoutHolder(this);
		mLabel = new TextView(this);
		addLabeledInput(mInput, mLabel, "m:", 0, 0, true, 1);
		
		mInput.textView.setOnClickListener( new InputClickListener(this) );
		mInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
		mInput.textView.setId(mViewId);
		// Leaves m as the current field, consistent with its text background against text_blur on
		// the other two.
		stateId = mViewId;
		
		
		nInput =  new TextViewLayoutHolder(this);
		nLabel = new TextView(this);
		addLabeledInput(nInput, nLabel, "n:", 0, 1, true, 1);
		
		nInput.textView.setOnClickListener( new InputClickListener(this) );
		nInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
		nInput.textView.setId(nViewId);
		
		String lineLabelTxt = getResources().getString(R.string.line) + ":";
		lineInput =  new TextViewLayoutHolder(this);
		lineLabel = new TextView(this);
		addLabeledInput(lineInput, lineLabel, lineLabelTxt, 1, 0, false, 2);
		
		lineInput.textView.setOnClickListener( new InputClickListener(this) );
		lineInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
		lineInput.textView.setId(lineViewId);
	}	
	
	@Override
	protected void setupPreviewImage() {		
		super.setupPreviewImage();
		
		previewImage.setImageResource(R.drawable.fi_perpendicular);
		((RelativeLayout)findViewById(R.id.all_inputs)).addView(previewImage);
	}	
	
	@Override
	protected void setupCalculateButton() {
		super.setupCalculateButton();
	}
	
	// fills every input with a sample value, then shows the demo hint
	@Override
	protected void resetExamples()
	{
		ExpressionParser p = new ExpressionParser();
		
		mInput.textView.setText("");
		nInput.textView.setText("");
		lineInput.textView.setText("");
		
		// Fresh maps discard every stored expression, key list and slot state, so no earlier entry
		// survives the reset.
		savedExpressions = new HashMap<Integer, String>();
		savedKeys = new HashMap<Integer, String>();
		savedSlotStates = new HashMap<Integer, String>();
		shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		expression = "";
		keys = new ArrayList<Integer>();
		upperFlags = new ArrayList<String>();
		
		// Each field repeats the same steps with stateId pointing at it, and fresh key
		// lists keep one field's keys from being replayed into the next.
		stateId = mViewId;
		keys = new ArrayList<Integer>();
		upperFlags = new ArrayList<String>();
		p.parseExpression("1.0", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		renderSlots();
		saveExpression();
		
		stateId = nViewId;
		keys = new ArrayList<Integer>();
		upperFlags = new ArrayList<String>();
		p.parseExpression("5", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		renderSlots();
		saveExpression();
		
		stateId = lineViewId;
		keys = new ArrayList<Integer>();
		upperFlags = new ArrayList<String>();
		p.parseExpression("4(X-0.5)+5Y=3X+2Y", keys, upperFlags);
		rebuildExpression();
		saveKeys();
		saveSlotStates();
		renderSlots();
		saveExpression();
		
		showDemoInfo();
	}	
	@Override
	protected void getResult() {
		// State is saved before reading, so the text of the field being edited is included.
		saveState();
		String mStr = getInputText(mViewId);
		String nStr = getInputText(nViewId);
		String lineStr = getInputText(lineViewId);
		
		if( mStr==null || mStr.length()==0 || nStr==null || nStr.length()==0 || lineStr == null || lineStr.length()==0)
		{
			showCheckInputError();
			return;
		}
		StringBuilder sb = new StringBuilder();
		Boolean bOk = true;
				
		try
		{
			EquationSolver p = new EquationSolver();
			
			ArrayList<AtomicDouble> mLi = new ArrayList<AtomicDouble>();
			Boolean bOk1 = p.evaluateExpression(mStr, mLi);			
			
			
			ArrayList<AtomicDouble> nLi = new ArrayList<AtomicDouble>();
			Boolean bOk2 = p.evaluateExpression(nStr, nLi);
			
			ArrayList<AtomicDouble> lineLi = new ArrayList<AtomicDouble>();
			// verifyLinearXY signals whether the equation is linear in X and Y and fills three
			// coefficients for X, Y and the constant.
			Boolean bOk3 = p.verifyLinearXY(lineStr, lineLi);
			
			// These reads come before the flag check; an index or parse exception is caught below
			// and reported as the same input error.
			AtomicDouble line_a = (AtomicDouble)lineLi.get(0);
			AtomicDouble line_b = (AtomicDouble)lineLi.get(1);
			AtomicDouble line_c = (AtomicDouble)lineLi.get(2);
			
			// a = b = 0 describes no line, and it is also the case that would make a*a + b*b zero
			// in the division below.
			if(!bOk1 || !bOk2 || !bOk3 || (line_a.doubleValue()==0.0 &&line_b.doubleValue()==0.0) )
			{
				throw new Exception("error: point to line");
			}
			
			AtomicDouble mNum = (AtomicDouble) mLi.get(0);
			AtomicDouble nNum = (AtomicDouble) nLi.get(0);
			
			double m = mNum.doubleValue();
			double n = nNum.doubleValue();
						
			double a = line_a.doubleValue();
			double b = line_b.doubleValue();
			// Negating the constant gives a*X + b*Y + c = 0, the form used by every formula that
			// follows.
			double c = 0.0 - line_c.doubleValue();
			
			sb.append( ResultFormatter.formatAssignment("m", mStr, m) ); sb.append("\n");
			sb.append( ResultFormatter.formatAssignment("n", nStr, n) ); sb.append("\n");
			sb.append( String.format("%s: [ %s ] ==> (%f)*X+(%f)*Y+(%f)=0\n",getResources().getString(R.string.line), lineStr, a, b, c) );
			sb.append( "[[\n" );
			sb.append( String.format("   a = %f\n", a) );
			sb.append( String.format("   b = %f\n", b) );
			sb.append( String.format("   c = %f\n", c) );
			sb.append("]]\n");
			
			sb.append("\n\n%%%%%%%%%%%%%%%%%%%%%\n\n");
			
			// point P: foot of the perpendicular from (m, n) on the line
			double X = (b*b*m-a*b*n-a*c)/(a*a+b*b);
			// These are the projection formulas for (m, n) onto a*X + b*Y + c = 0.
			double Y = (0.0-a*b*m+a*a*n-c*b)/(a*a+b*b);
			// Example: the line X - Y + 4 = 0 (a = 1, b = -1, c = 4) and the point (0, 0) give a
			// denominator of 2, X = (0 - 0 - 4)/2 = -2 and Y = (0 + 0 + 4)/2 = 2. Then -2 - 2 + 4
			// = 0, which confirms that P lies on the line.
			sb.append( String.format("==> P:  (%f, %f)\n", X, Y));
			
			// line through (m, n) perpendicular to the given line
			double a2=0.0, b2=0.0, c2 = 0.0;
			// The new coefficients must satisfy a*a2 + b*b2 = 0. With a = 0 the given line is
			// horizontal, so L is vertical: X - m = 0.
			if(a==0)
			{
				a2=1.0;
				b2=0.0;
			}else if(b==0)
			{
				// With b = 0 the given line is vertical, so L is horizontal: Y - n = 0.
				a2=0.0;
				b2=1.0;
			}else
			{
				a2 = 1.0;
				// Fixing a2 = 1 gives b2 = -a/b, and b is nonzero in this branch; a = 1, b = -1
				// gives b2 = 1.
				b2 = (0.0 - (a * a2))/b;				
			}
			// c2 puts (m, n) on L. With (m, n) = (0, 0) and a2 = b2 = 1, c2 is 0 and L is X + Y =
			// 0, which passes through P = (-2, 2) as expected.
			c2 = 0.0 - (a2 * m + b2 * n);
			
			sb.append( String.format("==> L:   (%f)*X+(%f)*Y+(%f)=0\n", a2, b2, c2) );
			
		}catch (Exception e) {
			bOk = false;
		}
		
		if(!bOk)
		{
			// Reached only when the try block threw; the report is discarded and the keyboard is
			// left in place.
			showCheckInputError();
		}
		else
		{
			((LinearLayout)findViewById(R.id.keyboard)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.resultWarp)).setVisibility(View.VISIBLE);
			
			TextView rt = (TextView)findViewById(R.id.resultText);
			if (rt!=null) {
				rt.setMovementMethod(ScrollingMovementMethod.getInstance());
				rt.setText(sb.toString());
			}
		}
	    
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calcType = 3;
		buildKeyboard();
		
		Button myButton = (Button) findViewById(R.id.btn1);
		myButton.setText( R.string.clash_of_science );
		myButton.setOnClickListener( new PerpendicularNextListener(this) );
		
		Button myButton2 = (Button) findViewById(R.id.btn2);
		myButton2.setText( R.string.demo );
		myButton2.setOnClickListener( new PerpendicularRefreshListener(this) );
		
		onCalculate();
		
		setupPreviewImage();
		setupCalculateButton();
		
		// Inputs are created after the keyboard, buttons and preview image are set up.
		buildInputs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
}

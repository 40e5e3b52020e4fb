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
import java.util.Locale;

/**
 * Screen for where a line meets a circle. The circle is given by centre (a, b) and radius r, and
 * the line as an equation.
 */
public class ActIntersectionLineCircle extends TpltFullActivity
{
	private TextViewLayoutHolder firstInputRow = null;
	private TextView             firstInputLabel = null;
	private TextViewLayoutHolder secondInputRow = null;
	private TextView             secondInputLabel = null;
	private TextViewLayoutHolder radiusInputRow = null;
	private TextView             radiusInputLabel = null;
	private TextViewLayoutHolder lineInputRow = null;
	private TextView             lineInputLabel = null;
	/**
	 * View ids for the four input boxes. getInputText and stateId look boxes up by these,
	 * so the ids must stay distinct within this screen.
	 */
	private int firstInputId = 1040000 + 2;
	private int secondInputId = 1040000 + 3;
	private int radiusInputId = 1040000 + 4;
	private int lineInputId = 1040000 + 5;

	/**
	 * Puts a and b in column 0 (rows 0 and 1), r in column 1 and the line in column 2. Only the
	 * first box gets the focused "text" background and becomes stateId, so these two must
	 * be changed together.
	 */
	private void createInputRows()
	{
		int indexX = 0;
		int indexY = 0;
		boolean curFocus = true;
		String labelText = "";
		
		// Center X
		labelText = "a:";
		this.firstInputRow = new TextViewLayoutHolder(this);
		this.firstInputLabel = new TextView(this);
		this.addLabeledInput(
			this.firstInputRow,
			this.firstInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 1);
			
		// connect the text box with a function, when click it.
		TextView	tv = null;
		tv = this.firstInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text
			)
		);
		// Without this id, getInputText(firstInputId) in getResult could not find the box.
		tv.setId(this.firstInputId);		
		this.stateId = this.firstInputId; // current focus
		
		// Center Y
		labelText = "b:";
		this.secondInputRow = new TextViewLayoutHolder(this);
		this.secondInputLabel = new TextView(this);
		this.addLabeledInput(
			this.secondInputRow,
			this.secondInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 1);
			
		// connect the text box with a function, when click it.
		tv = null;
		tv = this.secondInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text_blur
			)
		);
		tv.setId(this.secondInputId);		
		
		// Radius
		indexX = 1;
		// A new column starts at its top row, so indexY goes back to 0.
		indexY = 0;
		labelText = "r:";
		
		this.radiusInputRow = new TextViewLayoutHolder(this);
		this.radiusInputLabel = new TextView(this);
		this.addLabeledInput(
			this.radiusInputRow,
			this.radiusInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 1);
			
		// connect the text box with a function, when click it.
		tv = null;
		tv = this.radiusInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text_blur
			)
		);
		tv.setId(this.radiusInputId);		
		
		// Line
		indexX = 2;
		indexY = 0;
		// Only the line box is added with curFocus false.
		curFocus = false;
		labelText = getResources().getString(R.string.line);
		labelText = labelText + ":";
		
		this.lineInputRow = new TextViewLayoutHolder(this);
		this.lineInputLabel = new TextView(this);
		this.addLabeledInput(
			this.lineInputRow,
			this.lineInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 2);
			
		// connect the text box with a function, when click it.
		tv = null;
		tv = this.lineInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text_blur
			)
		);
		tv.setId(this.lineInputId);				
	}		
	
	@Override
	protected void setupPreviewImage()
	{
		super.setupPreviewImage();
		super.previewImage.setImageResource(
			com.ixretro.R.drawable.fi_intersection_line_circle
		);
		RelativeLayout	allInputsWrap = (RelativeLayout)findViewById(
			com.ixretro.R.id.all_inputs
		);		
		allInputsWrap.addView(super.previewImage);		
	}	
	@Override
	protected void setupCalculateButton()
	{
		super.setupCalculateButton();
	}		
	/**
	 * Demo: clears every box and all stored input state, then feeds one example per box. Before
	 * each parse, stateId is pointed at that box and fresh key and flag lists are
	 * made.
	 */
	@Override
	protected void resetExamples()
	{
		/*{ Init */			
		ExpressionParser parser = new ExpressionParser();		
		/*}*/
		/*{ clear the canvas */											
			TextView tv0 = this.firstInputRow.textView; // a
			tv0.setText("");
			TextView tv1 = this.secondInputRow.textView; // b
			tv1.setText("");		
			TextView tv2 = this.radiusInputRow.textView; // r
			tv2.setText("");		
			TextView tv3 = this.lineInputRow.textView; // L
			tv3.setText("");		
		/*}*/
		/*{ clear datas  */

		// clear the inputs
		super.savedExpressions = new HashMap<>();
		super.savedKeys = new HashMap<>();
		super.savedSlotStates = new HashMap<>();

		super.shifted = false;
		if (!super.plainTrig) { setupTrigButtons(); super.plainTrig = true; }
		super.expression = "";		

		super.keys = new ArrayList<>();
		super.upperFlags = new ArrayList<>();
		/*}*/			
		/*{ first input */
		// set current input id
		super.stateId = firstInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		// -3.5 becomes the centre X.
		parser.parseExpression(
			"-3.5", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/				
		/*{ second input */		
		// set current input id
		super.stateId = secondInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		// 5(2-1) evaluates to 5, the centre Y.
		parser.parseExpression(
			"5(2-1)", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/			
		/*{ third input */		
		// set current input id
		super.stateId = radiusInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		parser.parseExpression(
			"5.0", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/					
		/*{ fourth input */		
		// set current input id
		super.stateId = lineInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		// This simplifies to Y = -4X. With centre (-3.5, 5) and r = 5, substituting gives 17X^2 +
		// 47X + 12.25 = 0. Its discriminant is 1376 > 0, so the line crosses the circle twice.
		parser.parseExpression(
			"4(X-0.5)+Y+2=0", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/					
				
		showDemoInfo();							
	}		
	
	@Override
	protected void getResult()
	{				
		// saveState runs before any input is read.
		super.saveState();
							
		// input data
		String aStr = super.getInputText(this.firstInputId);		
		String bStr = super.getInputText(this.secondInputId);
		String rStr = super.getInputText(this.radiusInputId);
		String lStr = super.getInputText(this.lineInputId);
		
		// check 
		if( 
			aStr == null || aStr.length() == 0 || 
			bStr == null || bStr.length() == 0 || 
			rStr == null || rStr.length() == 0 ||
			lStr == null || lStr.length() == 0 
		)
		{
			// Any empty box stops here with the input error. The result panel stays hidden.
			super.showCheckInputError();			
			return ;
		}
		
		// call EquationSolver
		StringBuilder resultMsg = new StringBuilder("");
		Boolean solutionOK = true;
			
		try
		{			
			EquationSolver slvr = new EquationSolver();
			ArrayList<AtomicDouble> _a = new ArrayList<AtomicDouble>();
			// Only a, b and r are evaluated to numbers. The line text goes to the intersector
			// unchanged.
			Boolean _aOK = slvr.evaluateExpression(aStr, _a);
									
			ArrayList<AtomicDouble> _b = new ArrayList<AtomicDouble>();
			Boolean _bOK = slvr.evaluateExpression(bStr, _b);			
			
			ArrayList<AtomicDouble> _r = new ArrayList<AtomicDouble>();
			Boolean _rOK = slvr.evaluateExpression(rStr, _r);			
						
			if(
				(_aOK == false || _bOK == false || _rOK == false)
			)
			{
				// invalid inputs				
				super.showCheckInputError();							
				return ;
			}
			
			// Reached only when all three evaluations succeeded. The first value of each list is
			// used.
			double double_a = ((AtomicDouble)_a.get(0)).doubleValue();
			double double_b = ((AtomicDouble)_b.get(0)).doubleValue();
			double double_r = ((AtomicDouble)_r.get(0)).doubleValue();
			
			// Each value keeps its own parentheses so negative values keep their sign; a = -3.5
			// gives (X-(-3.500000))^2. %f keeps six decimal places, so inputs are rounded to that.
			String circleStr = String.format(Locale.US,
				"(X-(%f))^2+(Y-(%f))^2=(%f)^2",
				double_a, double_b, double_r
			);
			
			ArrayList<Integer> zeroOrders = new ArrayList<Integer>();
			solutionOK = LineCurveIntersector.intersectLineWithCurve(
				lStr, circleStr, zeroOrders, resultMsg, this, true
			);								
		}
		catch(Exception e)
		{
			// An exception from evaluation, or a failed intersection (the intersector returns
			// false), is shown to the user only as the generic input error.
			solutionOK = false;							
		}
				
		if(solutionOK == false)
		{
			super.showCheckInputError();							
			return ;
		}
				
		/*{ show result, and hide keyboard */
		LinearLayout keyboard = (LinearLayout)findViewById(
			com.ixretro.R.id.keyboard
		);
		// The keyboard is hidden and the result shown only after a successful solve.
		keyboard.setVisibility(View.GONE);
		
		// show resultWarp
		LinearLayout	resultWarp = 
			(LinearLayout)findViewById(com.ixretro.R.id.resultWarp);
		resultWarp.setVisibility(View.VISIBLE);

		
		// set result
		TextView	rst = 
			(TextView)findViewById(com.ixretro.R.id.resultText);
		if(rst != null)
		{									
			String text = resultMsg.toString();  							
			// The text view scrolls, which allows results longer than the view.
			rst.setMovementMethod(ScrollingMovementMethod.getInstance());
			rst.setText(text);
		}		
		/*}*/		
	}	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// calcType is set before buildKeyboard. btn1 and btn2 are looked up only after buildKeyboard.
		// createInputRows runs last, after the preview image has been added to all_inputs.
		super.onCreate(savedInstanceState);
				
		/*{ init */
		super.calcType = 3;
		/*}*/
		
		/*{ setup */			
		super.buildKeyboard();
		/*}*/	
					
		/*{ setup button 1*/
		Button btn1 = (Button)findViewById(com.ixretro.R.id.btn1); 
		btn1.setText(com.ixretro.R.string.clash_of_science);
		btn1.setOnClickListener(new IntersectionLineCircleOpenGeometryListener(this));						
		/*}*/		

		/*{ setup button 2*/
		Button btn2 = (Button)findViewById(com.ixretro.R.id.btn2);
		btn2.setText(com.ixretro.R.string.demo);
		btn2.setOnClickListener(
			new IntersectionLineCircleRestartListener(this)
		);								
		/*}*/
									
		super.onCalculate();					
	
		// image 
		setupPreviewImage();
		
		// setup calculate button
		setupCalculateButton();		
					
		// text inputs
		createInputRows();
		
	}//End of onCreate	
	
	/** Create the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		/*{ execute parent */
		super.onCreateOptionsMenu(menu);
		/*}*/
						
		/*{ return */
		return true;
		/*}*/
	}//End of onCreateOptionsMenu
}

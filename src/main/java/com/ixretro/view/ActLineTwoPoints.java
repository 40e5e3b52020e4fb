package com.ixretro.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that builds the line through the points (a, b) and (c, d).
 */
public class ActLineTwoPoints extends TpltFullActivity
{
	private TextViewLayoutHolder firstInputRow = null;
	private TextView             firstInputLabel = null;
	private TextViewLayoutHolder secondInputRow = null;
	private TextView             secondInputLabel = null;
	private TextViewLayoutHolder thirdInputRow = null;
	private TextView             thirdInputLabel = null;
	private TextViewLayoutHolder fourthInputRow = null;
	private TextView             fourthInputLabel = null;
	/**
	 * View ids for the four boxes. getInputText and stateId rely on them.
	 */
	private int firstInputId = 1060000 + 2;
	private int secondInputId = 1060000 + 3;
	private int thirdInputId = 1060000 + 4;
	private int fourthInputId = 1060000 + 5;

	/**
	 * Puts a and b in column 0 (rows 0 and 1), and c and d in column 1 (rows 0 and 1). Only the a
	 * box gets the focused "text" background and becomes stateId.
	 */
	private void createInputRows()
	{
		int indexX = 0;
		int indexY = 0;
		boolean curFocus = true;
		String labelText = "";
		
		// A X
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
		tv.setId(this.firstInputId);		
		this.stateId = this.firstInputId; // current focus
		
		
		// A Y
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
		
		// B X
		indexX = 1;
		// Column 1 starts at row 0. The d box below reuses the incremented indexY, so it lands in
		// row 1 without a reset.
		indexY = 0;
		labelText = "c:";
		
		this.thirdInputRow = new TextViewLayoutHolder(this);
		this.thirdInputLabel = new TextView(this);
		this.addLabeledInput(
			this.thirdInputRow,
			this.thirdInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 1);
			
		// connect the text box with a function, when click it.
		tv = null;
		tv = this.thirdInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text_blur
			)
		);
		tv.setId(this.thirdInputId);	
		
		
		// B Y
		labelText = "d:";
		
		this.fourthInputRow = new TextViewLayoutHolder(this);
		this.fourthInputLabel = new TextView(this);
		this.addLabeledInput(
			this.fourthInputRow,
			this.fourthInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 1);
			
		// connect the text box with a function, when click it.
		tv = null;
		tv = this.fourthInputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text_blur
			)
		);
		tv.setId(this.fourthInputId);		
	}

	@Override
	protected void setupPreviewImage()
	{
		super.setupPreviewImage();
		super.previewImage.setImageResource(
			com.ixretro.R.drawable.fi_line_for_two_points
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
	 * Demo: clears all four boxes and stored input state, then parses one example per box, with
	 * stateId pointing at that box.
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
			TextView tv2 = this.thirdInputRow.textView; // c
			tv2.setText("");			
			TextView tv3 = this.fourthInputRow.textView; // d
			tv3.setText("");								
		/*}*/
		/*{ clear datas  */

		// clear the inputs
		super.savedExpressions = new HashMap<>();
		super.savedKeys = new HashMap<>();
		super.savedSlotStates = new HashMap<>();

		super.shifted = false;
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		super.expression = "";		

		super.keys = new ArrayList<>();
		super.upperFlags = new ArrayList<>();
		/*}*/					
		/*{ first input */
		
		// set current input id
		super.stateId = firstInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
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
		
		parser.parseExpression(
			"2.5", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/			
		/*{ third input */
		// set current input id
		super.stateId = thirdInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		// The example points are (-3.5, 2.5) and (1.0, 1.5). The slope is (1.5 - 2.5) / (1.0 +
		// 3.5) = -1/4.5, about -0.2222.
		parser.parseExpression(
			"1.0", super.keys, super.upperFlags
		);		
				
		rebuildExpression();		
		saveKeys();		
		saveSlotStates();		
		saveExpression();
		renderSlots();		
		/*}*/					
		/*{ fourth input */
		// set current input id
		super.stateId = fourthInputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		parser.parseExpression(
			"1.5", super.keys, super.upperFlags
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
		String cStr = super.getInputText(this.thirdInputId);
		String dStr = super.getInputText(this.fourthInputId);
		
		// check 
		if( 
			aStr == null || aStr.length() == 0 || 
			bStr == null || bStr.length() == 0 || 
			cStr == null || cStr.length() == 0 ||
			dStr == null || dStr.length() == 0
		)
		{
			// Any empty box stops here with the input error.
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
			Boolean _aOK = slvr.evaluateExpression(aStr, _a);
									
			ArrayList<AtomicDouble> _b = new ArrayList<AtomicDouble>();
			Boolean _bOK = slvr.evaluateExpression(bStr, _b);			
			
			ArrayList<AtomicDouble> _c = new ArrayList<AtomicDouble>();
			Boolean _cOK = slvr.evaluateExpression(cStr, _c);			
			
			ArrayList<AtomicDouble> _d = new ArrayList<AtomicDouble>();
			Boolean _dOK = slvr.evaluateExpression(dStr, _d);			
			
			if(
				(_aOK == false || _bOK == false || _cOK == false || 
				 _dOK == false
				)
			)
			{
				// invalid inputs				
				throw(new Exception("error: two vectors"));				
			}
			
			// Reached only when all four evaluated. A failed evaluation throws above, so it ends
			// in the same catch and the generic input error. The exception text is never shown.
			AtomicDouble que_a = (AtomicDouble)_a.get(0); 
			AtomicDouble que_b = (AtomicDouble)_b.get(0); 
			AtomicDouble que_c = (AtomicDouble)_c.get(0); 
			AtomicDouble que_d = (AtomicDouble)_d.get(0);
			
			double double_a = que_a.doubleValue();
			double double_b = que_b.doubleValue();
			double double_c = que_c.doubleValue();
			double double_d = que_d.doubleValue();
								
			// Each input is echoed with its evaluated value before the line is printed.
			resultMsg.append(ResultFormatter.formatAssignment(
				"a", aStr, double_a
			));	
			resultMsg.append("\n");
			resultMsg.append(ResultFormatter.formatAssignment(
				"b", bStr, double_b
			));	
			resultMsg.append("\n");
			resultMsg.append(ResultFormatter.formatAssignment(
				"c", cStr, double_c
			));	
			resultMsg.append("\n");
			resultMsg.append(ResultFormatter.formatAssignment(
				"d", dStr, double_d
			));	
			resultMsg.append("\n\n");
			
			resultMsg.append("===> L:\n");
			String line = LineCurveIntersector.twoPointLineEquation(
				double_a, double_b, double_c, double_d
			);
			// A null or empty equation is reported as the case where both points coincide. This is
			// not treated as an error.
			if(line == null || line.length() == 0)
			{
				/* same coordinate */
				resultMsg.append(
					"a = c and b = d, so any line pass through (a, b) fit the requirement."
				);				
			}
			else
			{

				resultMsg.append(line);
				/*{ show line */
				resultMsg.append("\n\n");
				resultMsg.append("===> L:\n");
		
				ArrayList<AtomicDouble> coefficients = new ArrayList<AtomicDouble>();				
				// verifyLinearXY fills coefficients from the equation text. Index 0 becomes the X
				// coefficient and index 1 the Y coefficient.
				slvr.verifyLinearXY(line, coefficients);			
				double coe_a = ((AtomicDouble)coefficients.get(0)).doubleValue();
				double coe_b = ((AtomicDouble)coefficients.get(1)).doubleValue();
				// Index 2 is negated because it is printed after "+ ... = 0". A value of 3 prints
				// as (-3.000000).
				double coe_c = 0.0 - ((AtomicDouble)coefficients.get(2)).doubleValue();
				
				String lineFormat = "(%f)X + (%f)Y + (%f) = 0";			
				String lineMsg = String.format(
					lineFormat, coe_a, coe_b, coe_c
				);	
				resultMsg.append(lineMsg);												
				/*}*/									
			}				
		}
		catch(Exception e)
		{
			// Any exception, including a coefficient list shorter than three, is shown as the
			// generic input error.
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
		// The keyboard is hidden and the result shown only after success.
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
			rst.setMovementMethod(ScrollingMovementMethod.getInstance());
			rst.setText(text);
		}		
		/*}*/
	}	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// calcType is set before buildKeyboard. Buttons are looked up only after buildKeyboard.
		// Inputs are created last.
		super.onCreate(savedInstanceState);
				
		/*{ init */
		super.calcType = 0;
		/*}*/
		
		/*{ setup */			
		buildKeyboard();
		/*}*/	
					
		/*{ setup button 1*/
		Button btn1 = (Button)findViewById(com.ixretro.R.id.btn1); 
		btn1.setText(com.ixretro.R.string.clash_of_science);
		btn1.setOnClickListener(new LineTwoPointsOpenGeometryListener(this));						
		/*}*/		

		/*{ setup button 2*/
		Button btn2 = (Button)findViewById(com.ixretro.R.id.btn2);
		btn2.setText(com.ixretro.R.string.demo);
		btn2.setOnClickListener(
			new LineTwoPointsRestartListener(this)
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
		super.onCreateOptionsMenu(menu);
										
		// Returning true lets the options menu be displayed.
		return true;
	}//End of onCreateOptionsMenu
}

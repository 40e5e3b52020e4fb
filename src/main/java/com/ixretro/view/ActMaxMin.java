/*
 * Finds the vertex of a quadratic that the user types as a single expression. onCreate sets
 * calcType 2, builds the keyboard, wires the two buttons, adds the preview image and creates the
 * inputs last. getResult saves state and reads the visible box. It inserts stars, asks
 * EquationSolver.solveQuadraticForm for three coefficients, and computes the vertex. It labels the
 * vertex as a min or a max by the sign of the leading coefficient and shows the text in the result
 * panel. resetExamples clears all stored input state and replays one demo expression through the
 * parser and the save and render calls, with stateId pointing at the visible box.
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
import com.ixretro.algebra.MathUtils;
import com.ixretro.view.ads.ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActMaxMin extends TpltFullActivity
{
	//input layout
	private TextViewLayoutHolder formulaRow = null;
	private TextView             formulaLabel = null;
	private TextViewLayoutHolder inputRow = null;
	private TextView             inputLabel = null;
	/**
	 * View ids for the hidden formula box and the visible input box; getInputText and stateId look
	 * boxes up by these ids, so they must stay distinct.
	 */
	private int formulaInputId = 1090000 + 2;
	private int inputId = 1090000 + 3;

	private void createInputRows()
	{				
		int indexX = 0;
		int indexY = 0;
		boolean curFocus = false;

		String labelText = "a*x*x + b*x + c";
		
		this.formulaRow = new TextViewLayoutHolder(this);
		this.formulaLabel = new TextView(this);
		this.addLabeledInput(
			this.formulaRow,
			this.formulaLabel,
			labelText,
			indexX, indexY++,
			curFocus, 10
		);
		// connect the text box with a function, when click it.
		TextView tv = this.formulaRow.textView;
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text
			)
		);
		// The formula box is hidden, and getResult never reads it; only its label text describes
		// the expected form.
		tv.setVisibility(View.GONE);		
		tv.setId(this.formulaInputId);		
		
		labelText = "";
		indexX = 1;
		indexY = 0;

		inputRow = new TextViewLayoutHolder(this);
		inputLabel = new TextView(this);
		this.addLabeledInput(
			this.inputRow,
			this.inputLabel,
			labelText,
			indexX, indexY++,
			curFocus, 0
		);
		// connect the text box with a function, when click it.
		tv = this.inputRow.textView; 
		tv.setOnClickListener(new InputClickListener(this));
		tv.setBackgroundDrawable(
			getResources().getDrawable(
				com.ixretro.R.drawable.text
			)
		);
		tv.setId(this.inputId);		
		// The visible box becomes stateId; resetExamples points stateId at this same id before
		// parsing the demo.
		this.stateId = inputId; // current focus		
	}
	
	@Override
	protected void setupPreviewImage()
	{
		super.setupPreviewImage();
		super.previewImage.setImageResource(
			com.ixretro.R.drawable.fi_max_min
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
	
	@Override
	protected void resetExamples()
	{
		/*{ Init */			
		ExpressionParser parser = new ExpressionParser();		
		/*}*/	
		/*{ clear the canvas */											
		TextView tv0 = this.inputRow.textView;
		tv0.setText("");
		/*}*/
		/*{ clear datas  */

		// clear the inputs
		super.savedExpressions = new HashMap<>();
		super.savedKeys = new HashMap<>();
		super.savedSlotStates = new HashMap<>();

		super.shifted = false;
		// If plainTrig is false, the trig buttons are rebuilt and the flag is set, so the demo
		// always starts with plainTrig true.
		if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
		super.expression = "";		

		super.keys = new ArrayList<>();
		super.upperFlags = new ArrayList<>();
		/*}*/					

		/*{ first input */
		
		// set current input id
		super.stateId = inputId;							
		super.keys = new ArrayList<>();
		super.upperFlags =  new ArrayList<>();
		
		// The demo expands to 4X^2 + 7X - 30, so a = 4, b = 7 and c = -30.
		parser.parseExpression(
			"X-30+X(6+4X)", super.keys, super.upperFlags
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
		// saveState runs before the box text is read.
		super.saveState();
							
		// input data
		String aStr = super.getInputText(this.inputId);
		
		// check 
		if( 
			aStr == null || aStr.length() == 0
		)
		{
			super.showCheckInputError();			
			return ;
		}		
				
		String polyStr = aStr;
		// Only polyStr is starred; aStr keeps the text as typed.
		polyStr = MathUtils.insertAllStars(polyStr);
				
		// call EquationSolver
		StringBuilder errMsg = new StringBuilder("");
		Boolean solveOK = true;
			
		StringBuilder result = new StringBuilder();
		try
		{			
			EquationSolver solver = new EquationSolver();
			
			ArrayList<AtomicDouble> coefficients = new ArrayList<AtomicDouble>();
			Boolean _formularOK = solver.solveQuadraticForm(
				polyStr, coefficients, errMsg
			);
			
			// A false return is turned into an exception so that the catch sets solveOK to false
			// and the generic input error is shown.
			if(_formularOK == false) throw(new Exception("error: max min 01"));
			
			// Indices 0, 1 and 2 hold the X^2, X and constant coefficients, in the order that
			// coef_string prints them.
			AtomicDouble a = (AtomicDouble)coefficients.get(0);
			AtomicDouble b = (AtomicDouble)coefficients.get(1); // bX
			AtomicDouble c = (AtomicDouble)coefficients.get(2);
			
			double c_a = a.doubleValue(); 
			double c_b = b.doubleValue();
			double c_c = c.doubleValue();
			
			// vertex of the parabola
			double ret_x = -1.0 * c_b/(2.0 * c_a);
			// Both vertex formulas run before the zero check; with doubles, a = 0 gives an
			// infinite or NaN value rather than an exception. For the demo, x = -7/8 = -0.875 and
			// y = (4*4*(-30) - 49)/16 = -529/16 = -33.0625.
			double ret_y = (4.0*c_a*c_c - c_b*c_b)/(4.0*c_a);
						
			// A zero leading coefficient marks the input invalid. The result text is still built,
			// but the solveOK check discards it and shows the input error.
			if(c_a == 0.0)
			{
				/* invalid */
				solveOK = false;
			}
			else if(c_a > 0.0)
			{
				/* min */
				String min_line = String.format(
					"%s (m, n): \n", 
					getResources().getString(R.string.min_point)
				);
				// A positive leading coefficient opens the parabola upward, so the vertex is
				// labelled as the minimum; for the demo, a = 4 gives a min.
				result.append(min_line);
			}
			else
			{
				/* max */				
				String max_line = String.format(
					"%s (a, b): \n", 
					getResources().getString(R.string.max_point)
				);
				result.append(max_line);
			}			
			String ret_line = String.format(
				"( %f , %f )", ret_x, ret_y 
			);			
			result.append(ret_line);
			
			String coef_string = String.format(
				"\n\n\n====== \nY = (%f)X^2 + (%f)X + (%f)", c_a, c_b, c_c			
			);
			result.append(coef_string);
		}
		catch(Exception e)
		{
			solveOK = false;			
		}
		
		
		/* { failed */
		if(solveOK == false)
		{
			super.showCheckInputError();	
			return ;
		}		
		/*}*/
		
		/*{ show result, and hide keyboard */
		LinearLayout keyboard = (LinearLayout)findViewById(
			com.ixretro.R.id.keyboard
		);
		// The result is shown only on success: the keyboard is hidden and the result panel is made
		// visible.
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
			String text = result.toString();  							
			// The scrolling movement method lets long result text scroll inside the TextView.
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
		super.calcType = 2;
		/*}*/
		
		/*{ setup */			
		buildKeyboard();
		/*}*/	

		/*{ setup button 1*/
		Button btn1 = (Button)findViewById(com.ixretro.R.id.btn1); 
		btn1.setText(com.ixretro.R.string.clash_of_science);
		btn1.setOnClickListener(new MaxMinNextListener(this));				
		/*}*/		

		/*{ setup button 2*/
		Button btn2 = (Button)findViewById(com.ixretro.R.id.btn2);
		btn2.setText(com.ixretro.R.string.demo);
		btn2.setOnClickListener(new MaxMinRefreshListener(this));		
		/*}*/

		super.onCalculate();
		
		// image 
		setupPreviewImage();
		
		// setup calculate button
		setupCalculateButton();		
					
		// text inputs
		this.createInputRows();		
	}//End of onCreate	
			
	/** Create the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		super.onCreateOptionsMenu(menu);		
		return true;
	}//End of onCreateOptionsMenu
}

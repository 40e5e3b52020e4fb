package com.ixretro.view;

import android.content.res.Resources;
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

/**
 * Screen for where a line meets a general curve, with both entered as equations.
 */
public class ActIntersectionLineCurve extends TpltFullActivity
{
	private TextViewLayoutHolder firstInputRow = null;
	private TextView             firstInputLabel = null;
	private TextViewLayoutHolder secondInputRow = null;
	private TextView             secondInputLabel = null;
	/**
	 * View ids for the curve and line boxes. getInputText and stateId rely on them.
	 */
	private int firstInputId = 1030000 + 2;
	private int secondInputId = 1030000 + 3;

	/**
	 * The curve goes in column 0 and the line in column 1, both row 0. Only the curve box gets the
	 * focused "text" background and becomes stateId.
	 */
	private void createInputRows()
	{				
		Resources resource = getResources();
		
		int indexX = 0;
		int indexY = 0;
		boolean curFocus = false;
		String labelText = "";
		
		// Curve
		labelText = resource.getString(R.string.curve);
		
		this.firstInputRow = new TextViewLayoutHolder(this);
		this.firstInputLabel = new TextView(this);
		this.addLabeledInput(
			this.firstInputRow,
			this.firstInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 2);
			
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
		
		// Line
		indexX = 1;
		// The line starts a new column, so indexY goes back to 0.
		indexY = 0;
		labelText = resource.getString(R.string.line);
		labelText = labelText + ":";
		
		this.secondInputRow = new TextViewLayoutHolder(this);
		this.secondInputLabel = new TextView(this);
		this.addLabeledInput(
			this.secondInputRow,
			this.secondInputLabel, 
			labelText,
			indexX, indexY++,
			curFocus, 2);
			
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

	}

	@Override
	protected void setupPreviewImage()
	{
		super.setupPreviewImage();
		super.previewImage.setImageResource(
			com.ixretro.R.drawable.fi_intersection_line_curve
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
	 * Demo: clears both boxes and all stored input state, then parses one example per box, with
	 * stateId pointing at that box.
	 */
	@Override
	protected void resetExamples()
	{
		/*{ Init */			
		ExpressionParser parser = new ExpressionParser();		
		/*}*/
		/*{ clear the canvas */
		TextView tv0 = this.firstInputRow.textView; // curve
		tv0.setText("");
		TextView tv1 = this.secondInputRow.textView; // L
		tv1.setText("");		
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
		
		parser.parseExpression(
			"(X-3.0)(Y-5)-X^2=2Y^2", super.keys, super.upperFlags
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
		
		// This simplifies to Y = -2X - 1. Substituting into the example curve gives 11X^2 + 8X -
		// 16 = 0. Its discriminant is 768 > 0, so there are two crossings.
		parser.parseExpression(
			"2(X-0.5)+Y+2=0", super.keys, super.upperFlags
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
		super.saveState();
							
		// input data
		String cvStr = super.getInputText(this.firstInputId);		
		String lStr = super.getInputText(this.secondInputId);
		
		// check 
		if( 
			cvStr == null || cvStr.length() == 0 || 
			lStr == null || lStr.length() == 0			
		)
		{
			// Either box empty stops here with the input error.
			super.showCheckInputError();			
			return ;
		}

		// prepare curve
		cvStr = MathUtils.insertAllStars(cvStr);

		// call LineCurveIntersector 
		StringBuilder resultMsg = new StringBuilder("");
		Boolean solutionOK = true;			
		try
		{			
			ArrayList<Integer> zeroOrders = new ArrayList<Integer>();
			// Only the curve went through insertAllStars; the line is passed as typed.
			solutionOK = LineCurveIntersector.intersectLineWithCurve(
				lStr, cvStr, zeroOrders, resultMsg, this, true
			);								
		}
		catch(Exception e)
		{
			// The intersector catches its own exceptions and returns false; either way the
			// generic input error is shown.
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
			rst.setMovementMethod(ScrollingMovementMethod.getInstance());
			rst.setText(text);
		}		
		/*}*/		
	}	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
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
		btn1.setOnClickListener(
			new IntersectionLineCurveOpenGeometryListener(this)
		);										
		/*}*/		

		/*{ setup button 2*/
		Button btn2 = (Button)findViewById(com.ixretro.R.id.btn2);
		btn2.setText(com.ixretro.R.string.demo);
		btn2.setOnClickListener(
			new IntersectionLineCurveRestartListener(this)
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

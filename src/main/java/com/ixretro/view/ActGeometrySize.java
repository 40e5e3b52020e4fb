/*
 * Sums a geometric sequence given its first term, its second term and the number of terms. The
 * ratio is the second term divided by the first. A ratio of exactly 1 with at least two terms is
 * summed directly as first term times count, and any other case goes to
 * SeriesCalculator.geometricSeriesSum. The inputs, the demo values 3, 3*1.2 and 8, and the result
 * or error display follow the same steps as ActGeometryEnd, and every failure ends in
 * showCheckInputError.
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

public class ActGeometrySize extends TpltFullActivity {
	
	
  private TextViewLayoutHolder firstRow = null;
  private TextView             firstText = null;

  private TextViewLayoutHolder secondRow = null;
  private TextView             secondText = null;

  private TextViewLayoutHolder sizeRow = null;
  private TextView             sizeText = null;
	
	
  /**
   * Consecutive distinct ids, one per input; each is the view id, the getInputText key and the
   * stateId value.
   */
  private int firstInputId = 2040002;
  private int secondInputId = 2040003;
  private int sizeInputId = 2040004;
	
  
  /**
   * The third input's label comes from array_size; getResult reads its value as the number of
   * terms.
   */
  private void buildInputs(){

    String s = getResources().getString(R.string.first_number);
    firstRow = new TextViewLayoutHolder(this);
    firstText = new TextView(this);
    addLabeledInput(firstRow, firstText, s, 0, 0, false, 5);
    firstRow.textView.setOnClickListener(new InputClickListener(this));
    firstRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
    firstRow.textView.setId(firstInputId);
    this.stateId = firstInputId;

    s = getResources().getString(R.string.second_number);
    secondRow = new TextViewLayoutHolder(this);
    secondText = new TextView(this);
    addLabeledInput(secondRow, secondText, s, 1, 0, false, 5);
    secondRow.textView.setOnClickListener(new InputClickListener(this));
    secondRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    secondRow.textView.setId(secondInputId);
    
    s = getResources().getString(R.string.array_size);
    sizeRow = new TextViewLayoutHolder(this);
    sizeText = new TextView(this);
    addLabeledInput(sizeRow, sizeText, s, 2, 0, false, 5);
    sizeRow.textView.setOnClickListener(new InputClickListener(this));
    sizeRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    sizeRow.textView.setId(sizeInputId);
  }
  
  @Override 
  protected void setupPreviewImage(){
  	super.setupPreviewImage(); 	
  	previewImage.setImageResource(R.drawable.fi_nunbersequence_delta_size);
    RelativeLayout r = (RelativeLayout) findViewById(R.id.all_inputs);
    r.addView(previewImage);
  }

  @Override 
  protected void setupCalculateButton(){
  	super.setupCalculateButton(); 
  }
  	
  @Override 
  protected void resetExamples(){
    ExpressionParser p = new ExpressionParser();
    
    firstRow.textView.setText("");
    secondRow.textView.setText("");
    sizeRow.textView.setText("");
		
    this.savedExpressions = new HashMap<>();
    this.savedKeys = new HashMap<>();
    this.savedSlotStates = new HashMap<>();
    this.shifted = false;
    // setupTrigButtons runs only while plainTrig is false, and plainTrig is then set so later
    // resets skip it.
    if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
    this.expression = "";
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    
    // fill each input with its demo value
    this.stateId = firstInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("3", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = secondInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    // Demo: 3*1.2 gives a second term of 3.6, so the ratio is about 1.2 and the sum covers 8
    // terms.
    p.parseExpression("3*1.2", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = sizeInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("8", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    showDemoInfo();
  }

  @Override 
  protected void  getResult(){
    saveState();
    String expression1 = getInputText(this.firstInputId);
    String expression2 = getInputText(this.secondInputId);
    String expression3 = getInputText(this.sizeInputId);

    if (expression1 == null || expression1.length() == 0
        || expression2 == null || expression2.length() == 0
        || expression3 == null || expression3.length() == 0){
      showCheckInputError();
      return;
    }

    StringBuilder sb = new StringBuilder();
    Boolean success = true;
    
    try{
      EquationSolver solver = new EquationSolver();
    
      ArrayList<AtomicDouble> numbers1 = new ArrayList<AtomicDouble>();
      Boolean ok1 = solver.evaluateExpression(expression1, numbers1);
      ArrayList<AtomicDouble> numbers2 = new ArrayList<AtomicDouble>();
      Boolean ok2 = solver.evaluateExpression(expression2, numbers2);
      ArrayList<AtomicDouble> numbers3 = new ArrayList<AtomicDouble>();
      Boolean ok3 = solver.evaluateExpression(expression3, numbers3);

      if (!ok1 || !ok2 || !ok3){
	throw new Exception("error: geometricSizeViewController 01");  
      }

      // Only the first value of each list is used; an empty list makes get(0) throw into the
      // catch.
      AtomicDouble n1 = numbers1.get(0);
      AtomicDouble n2 = numbers2.get(0);
      AtomicDouble n3 = numbers3.get(0);
       

      double a1n = n1.doubleValue();
      double a2n = n2.doubleValue();
      double a3n = n3.doubleValue();
       
      // A zero first term would make the ratio a division by zero, so it is rejected first.
      if(a1n == 0){
	throw new Exception("error: geometricSizeViewController 02");  
      }
       
      double delta = a2n / a1n;
      // The third value is used as the term count as entered and must pass isNearInteger before
      // either branch runs.
      double size = a3n;
      if(!NearIntegerChecker.isNearInteger( size )){
	throw new Exception("error: geometricSizeViewController 04");  
      }
       
      // a ratio of 1 makes every term equal to the first one
      if(delta == 1 && Math.round(size) >= 2){
	// delta == 1 holds when both terms are equal. The sum is the first term times size as entered,
	// not rounded; for example 2, 2 and 5 give 10, printed as 10.000000 through %f with the
	// default locale's decimal sign. A ratio of 1 with a count that rounds below 2 goes to the
	// else branch.
	sb.append( this.getResources().getString(R.string.sum_of_array) ).append("\n")
	  .append( String.format("%f", a1n * size));
       
      } else{
	// Demo: first term 3, ratio about 1.2, 8 terms. The sum comes back as the first entry of
	// result and is printed with String.valueOf, not with the %f used for ratio 1.
	long ss = Math.round(size);
	ArrayList<AtomicDouble> result = new ArrayList<AtomicDouble>();
	Boolean calcResult = SeriesCalculator.geometricSeriesSum(a1n, delta, (int)ss, result);
	if(!calcResult){
	  throw new Exception("error: geometricSizeViewController 05");  
	}
	AtomicDouble ss1 = result.get(0);
	double ss2 = ss1.doubleValue();
	sb.append(this.getResources().getString(R.string.sum_of_array) ).append("\n").append( String.valueOf(ss2) );
      }
       	    
      // Both branches either append the sum or throw, so reaching this line means success.
      success = true;
    
    } catch (Exception x) {
      success = false;
    }

    if (! success) {
      showCheckInputError();

    } else {
      // The keyboard is hidden and resultWarp shown; both layouts are cast without null checks,
      // and only resultText is checked.
      LinearLayout l = (LinearLayout) findViewById(R.id.keyboard);
      l.setVisibility(View.GONE);

      l = (LinearLayout) findViewById(R.id.resultWarp);
      l.setVisibility(View.VISIBLE);
      
      TextView tv = (TextView) findViewById(R.id.resultText);
      if (tv != null) {
	tv.setMovementMethod(ScrollingMovementMethod.getInstance());
	tv.setText(sb.toString());
      }     
    }

  }

  
	
  /**
   * buildKeyboard must precede every findViewById. buildInputs runs last.
   */
  @Override 
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    calcType = 0;
    buildKeyboard();
	
    // btn1 gets GeometrySizeOpenSequenceListener; btn2 is relabeled demo and gets
    // GeometrySizeRestartListener.
    Button btn = (Button) findViewById(R.id.btn1);
    btn.setText(R.string.clash_of_science);
    btn.setOnClickListener(new GeometrySizeOpenSequenceListener(this));
    Button btn2 = (Button) findViewById(R.id.btn2);
    btn2.setText(R.string.demo);
    btn2.setOnClickListener(new GeometrySizeRestartListener(this));
	
    this.onCalculate();
    this.setupPreviewImage();
    this.setupCalculateButton();
    buildInputs();
  }
  
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The base result is ignored; returning true tells Android to display the menu.
    super.onCreateOptionsMenu(menu);
    return true;
  }
	
  
  
  
 }

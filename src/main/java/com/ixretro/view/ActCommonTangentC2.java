/*
 * Input views are created once in buildInputs, and six int ids tie each view to its text: the id
 * is set on the view, passed to getInputText when reading, and assigned to stateId while
 * resetExamples loads demo values. getResult turns each input's text into a number with
 * EquationSolver and keeps only the first value produced. On success it swaps the keyboard layout
 * for resultWarp and writes the solver's lines into resultText. resetExamples clears what the base
 * class has saved per input and refills all six inputs in label order.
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

/**
 * Screen that reads six inputs labeled R1, m1, n1, R2, m2, n2 and passes their values in that
 * order to CommonTangentSolver.solveCommonTangents. It then lists the lines the solver returns.
 * Every failure along the way ends in the same input error.
 */
public class ActCommonTangentC2 extends TpltFullActivity {
	
	
  /**
   * Each input has a holder whose textView is the field that gets the click listener, the id and
   * the drawable, plus a separate TextView handed to addLabeledInput with it; resetExamples clears
   * the holders' textViews.
   */
  private TextViewLayoutHolder firstRow = null;
  private TextView             firstText = null;

  private TextViewLayoutHolder secondRow = null;
  private TextView             secondText = null;

  private TextViewLayoutHolder thirdRow = null;
  private TextView             thirdText = null;

  private TextViewLayoutHolder fourthRow = null;
  private TextView             fourthText = null;

  private TextViewLayoutHolder fifthRow = null;
  private TextView             fifthText = null;

  private TextViewLayoutHolder sixthRow = null;
  private TextView             sixthText = null;
  
  /**
   * Six distinct consecutive ids, one per input. Each value is set as the view id in buildInputs,
   * read back through getInputText in getResult and assigned to stateId in resetExamples, so all
   * three uses must change together.
   */
  private int firstInputId = 1100002;
  private int secondInputId = 1100003;
  private int thirdInputId = 1100004;
  private int fourthInputId = 1100005;
  private int fifthInputId = 1100006;
  private int sixthInputId = 1100007;
	
  
  /**
   * Creates the inputs in label order R1, m1, n1, R2, m2, n2. The two numbers after each label run
   * 0, 1, 2 paired with 0 for the R1 group and with 1 for the R2 group, and every input passes the
   * same trailing true and 1.
   */
  private void buildInputs(){
    firstRow = new TextViewLayoutHolder(this);
    firstText = new TextView(this);
    addLabeledInput(firstRow, firstText, "R1", 0, 0, true, 1);
    firstRow.textView.setOnClickListener(new InputClickListener(this));
    // Only R1 gets the text drawable and becomes stateId; the other five get text_blur, so R1 is
    // the input stateId points at once building ends.
    firstRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
    firstRow.textView.setId(firstInputId);
    this.stateId = firstInputId;

    secondRow = new TextViewLayoutHolder(this);
    secondText = new TextView(this);
    addLabeledInput(secondRow, secondText, "m1", 1, 0, true, 1);
    secondRow.textView.setOnClickListener(new InputClickListener(this));
    secondRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    secondRow.textView.setId(secondInputId);
    
    thirdRow = new TextViewLayoutHolder(this);
    thirdText = new TextView(this);
    addLabeledInput(thirdRow, thirdText, "n1", 2, 0, true, 1);
    thirdRow.textView.setOnClickListener(new InputClickListener(this));
    thirdRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    thirdRow.textView.setId(thirdInputId);


    fourthRow = new TextViewLayoutHolder(this);
    fourthText = new TextView(this);
    addLabeledInput(fourthRow, fourthText, "R2", 0, 1, true, 1);
    fourthRow.textView.setOnClickListener(new InputClickListener(this));
    fourthRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    fourthRow.textView.setId(fourthInputId);
    
    fifthRow = new TextViewLayoutHolder(this);
    fifthText = new TextView(this);
    addLabeledInput(fifthRow, fifthText, "m2", 1, 1, true, 1);
    fifthRow.textView.setOnClickListener(new InputClickListener(this));
    fifthRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    fifthRow.textView.setId(fifthInputId);
    
    sixthRow = new TextViewLayoutHolder(this);
    sixthText = new TextView(this);
    addLabeledInput(sixthRow, sixthText, "n2", 2, 1, true, 1);
    sixthRow.textView.setOnClickListener(new InputClickListener(this));
    sixthRow.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
    sixthRow.textView.setId(sixthInputId);
    
  }
  
  /**
   * Adds previewImage to the all_inputs layout, so the content view must already exist; onCreate
   * calls buildKeyboard before this.
   */
  @Override 
  protected void setupPreviewImage(){
  	super.setupPreviewImage(); 	
  	previewImage.setImageResource(R.drawable.fi_common_tangent_c2);
    RelativeLayout r = (RelativeLayout) findViewById(R.id.all_inputs);
    // The cast has no null check, so the content view must hold a RelativeLayout with id
    // all_inputs.
    r.addView(previewImage);
  }

  /**
   * Only defers to the base class; onCreate calls it between setupPreviewImage and buildInputs.
   */
  @Override 
  protected void setupCalculateButton(){
  	super.setupCalculateButton(); 
  }
  	
  /**
   * Demo values go in as R1 2, m1 -1, n1 3.0, R2 3, m2 2, n2 -2. setupTrigButtons runs only while
   * plainTrig is false, and plainTrig is then set, so a second reset skips it.
   */
  @Override 
  protected void resetExamples(){
    ExpressionParser p = new ExpressionParser();
    
    firstRow.textView.setText("");
    secondRow.textView.setText("");
    thirdRow.textView.setText("");
    fourthRow.textView.setText("");
    fifthRow.textView.setText("");
    sixthRow.textView.setText("");
		
    // Fresh maps drop every value saved for any input before, so after the six blocks below they
    // hold only the demo values.
    this.savedExpressions = new HashMap<>();
    this.savedKeys = new HashMap<>();
    this.savedSlotStates = new HashMap<>();
    this.shifted = false;
    if (!this.plainTrig) { setupTrigButtons(); this.plainTrig = true; }
    this.expression = "";
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    
    // fill each input with its demo value
    this.stateId = firstInputId;   
    // The calls in each block take no arguments and tell inputs apart only through stateId
    // and the token fields. stateId must therefore be set first, and fresh lists make each
    // demo value start from empty tokens.
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("2", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = secondInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("-1", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = thirdInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("3.0", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = fourthInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("3", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = fifthInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("2", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
    
    this.stateId = sixthInputId;   
    this.keys = new ArrayList<>();
    this.upperFlags = new ArrayList<>();
    p.parseExpression("-2", this.keys, this.upperFlags);
    this.rebuildExpression();
    this.saveKeys();
    this.saveSlotStates();
    this.saveExpression();
    this.renderSlots();
		
    // Runs after stateId has been moved through all six inputs and left on the sixth.
    showDemoInfo();
  }

  @Override 
  protected void  getResult(){
    saveState();
    String expression1 = getInputText(this.firstInputId);
    String expression2 = getInputText(this.secondInputId);
    String expression3 = getInputText(this.thirdInputId);
    String expression4 = getInputText(this.fourthInputId);
    String expression5 = getInputText(this.fifthInputId);
    String expression6 = getInputText(this.sixthInputId);

    // A null or empty input stops here with the input error before any evaluation; text that is
    // present but cannot be evaluated is caught later through the ok flags.
    if (expression1 == null || expression1.length() == 0
        || expression2 == null || expression2.length() == 0
        || expression3 == null || expression3.length() == 0
        || expression4 == null || expression4.length() == 0
        || expression5 == null || expression5.length() == 0
        || expression6 == null || expression6.length() == 0   
        ){
      showCheckInputError();
      return;
    }

    StringBuilder sb = new StringBuilder();
    // The starting value never decides the outcome: the try ends by copying calcResult into it and
    // the catch sets it false.
    Boolean success = true;
    
    try{
      // One solver evaluates all six expressions, each into its own list.
      EquationSolver solver = new EquationSolver();
    
      ArrayList<AtomicDouble> numbers1 = new ArrayList<AtomicDouble>();
      Boolean ok1 = solver.evaluateExpression(expression1, numbers1);
      ArrayList<AtomicDouble> numbers2 = new ArrayList<AtomicDouble>();
      Boolean ok2 = solver.evaluateExpression(expression2, numbers2);
      ArrayList<AtomicDouble> numbers3 = new ArrayList<AtomicDouble>();
      Boolean ok3 = solver.evaluateExpression(expression3, numbers3);
      ArrayList<AtomicDouble> numbers4 = new ArrayList<AtomicDouble>();
      Boolean ok4 = solver.evaluateExpression(expression4, numbers4);
      ArrayList<AtomicDouble> numbers5 = new ArrayList<AtomicDouble>();
      Boolean ok5 = solver.evaluateExpression(expression5, numbers5);
      ArrayList<AtomicDouble> numbers6 = new ArrayList<AtomicDouble>();
      Boolean ok6 = solver.evaluateExpression(expression6, numbers6);

      // A false flag is turned into an exception so it reaches the same catch as every other
      // failure; a null flag would already throw while unboxing in this test.
      if (!ok1 || !ok2 || !ok3 || !ok4 || !ok5 || !ok6){
	throw new Exception("error: point to line");  
      }

      // Only the first value of each list is used. An evaluation that reports success but leaves
      // its list empty makes get(0) throw, which the catch turns into the input error.
      AtomicDouble n1 = numbers1.get(0);
      AtomicDouble n2 = numbers2.get(0);
      AtomicDouble n3 = numbers3.get(0);
      AtomicDouble n4 = numbers4.get(0);
      AtomicDouble n5 = numbers5.get(0);
      AtomicDouble n6 = numbers6.get(0);
      
      double R1 = n1.doubleValue();
      double m1 = n2.doubleValue();
      // n1d and n2d hold the inputs labeled n1 and n2. The AtomicDouble locals n1..n6 are numbered
      // by input position, so n3 is the one labeled n1.
      double n1d = n3.doubleValue();
      
      double R2 = n4.doubleValue();
      double m2 = n5.doubleValue();
      double n2d = n6.doubleValue();
       
      ArrayList<String> result = new ArrayList<String>();
      // With the demo values the call receives 2, -1, 3.0, 3, 2, -2. The solver fills result with
      // the strings to show and returns whether it succeeded.
      Boolean calcResult = CommonTangentSolver.solveCommonTangents(R1, m1, n1d, R2, m2, n2d, result);
      if(calcResult){
	
	// The text is the common_tangent string and a colon, then one line per result entry, each
	// ending in a newline; with two entries that is three lines. A true result with no entries
	// shows the header alone.
	sb.append(String.format("%s:\n", getResources().getString(R.string.common_tangent)));
	
	for(int i=0; i<result.size(); i++){
	  sb.append(String.format("%s\n", result.get(i) ) );
	}
      }

      // A false result leaves sb empty and leads to the input error below rather than to an empty
      // result view.
      success = calcResult;
    
    } catch (Exception x) {
      success = false;
    }

    if (! success) {
      showCheckInputError();

    } else {
      // The keyboard and resultWarp layouts are cast without null checks, while resultText is
      // checked and simply left unset if absent.
      LinearLayout l = (LinearLayout) findViewById(R.id.keyboard);
      l.setVisibility(View.GONE);

      l = (LinearLayout) findViewById(R.id.resultWarp);
      l.setVisibility(View.VISIBLE);
      
      TextView tv = (TextView) findViewById(R.id.resultText);
      if (tv != null) {
	// The scrolling movement method lets a result with more lines than fit be scrolled inside the
	// TextView.
	tv.setMovementMethod(ScrollingMovementMethod.getInstance());
	tv.setText(sb.toString());
      }     
    }

  }

  
	
  /**
   * buildKeyboard must precede every findViewById. buildInputs runs last, after the preview
   * image and calculate button are set up.
   */
  @Override 
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    calcType = 0;
    buildKeyboard();
	
    // btn1 and btn2 are looked up in the layout built by buildKeyboard; btn1 gets
    // CommonTangentOpenGeometryListener, and btn2 is relabeled demo and gets
    // CommonTangentRestartListener.
    Button btn = (Button) findViewById(R.id.btn1);
    btn.setText(R.string.clash_of_science);
    btn.setOnClickListener(new CommonTangentOpenGeometryListener(this));
    Button btn2 = (Button) findViewById(R.id.btn2);
    btn2.setText(R.string.demo);
    btn2.setOnClickListener(new CommonTangentRestartListener(this));
	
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

/*
 * Arithmetic-sequence sum screen: the user enters the first term, the second term and the last
 * term in three keyboard-driven fields. getResult evaluates all three and takes the common
 * difference as the second term minus the first. It then works out how many terms run from first
 * to last, rejects a count that is not near a whole number, and passes first term, difference and
 * count to SeriesCalculator.arithmeticSeriesSum. The sum replaces the keyboard in the result
 * panel; empty fields, invalid expressions, a fractional count or a failed sum all show the
 * input-check error instead.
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

public class ActArithmeticEnd extends TpltFullActivity {

    private TextViewLayoutHolder firstInput = null; // a1
    private TextView firstLabel = null;

    private TextViewLayoutHolder secondInput = null;
    private TextView secondLabel = null;

    private TextViewLayoutHolder lastInput = null;
    private TextView lastLabel = null;

    /**
     * Fixed view ids for the first, second and last term fields; getResult reads each field's text
     * through these ids, so they must stay distinct.
     */
    private int firstInputId = 2010002;
    private int secondInputId = 2010003;
    private int lastInputId = 2010004;

    private void createInputs() {

        // Each field's label text comes from localized string resources rather than a literal.
        String placeholder = this.getResources().getString(R.string.first_number);
        this.firstInput = new TextViewLayoutHolder(this);
        this.firstLabel = new TextView(this);
        this.addLabeledInput(this.firstInput, this.firstLabel, placeholder, 0, 0, false, 5);
        this.firstInput.textView.setOnClickListener(new InputClickListener(this));
        // Only the first field gets the focused text drawable, and it is the one stateId points at
        // below; the second and last fields start with text_blur.
        this.firstInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
        this.firstInput.textView.setId(this.firstInputId);
        this.stateId = this.firstInputId;

        placeholder = this.getResources().getString(R.string.second_number);
        this.secondInput = new TextViewLayoutHolder(this);
        this.secondLabel = new TextView(this);
        this.addLabeledInput(this.secondInput, this.secondLabel, placeholder, 1, 0, false, 5);
        this.secondInput.textView.setOnClickListener(new InputClickListener(this));
        this.secondInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
        this.secondInput.textView.setId(this.secondInputId);

        placeholder = this.getResources().getString(R.string.last_number);
        this.lastInput = new TextViewLayoutHolder(this);
        this.lastLabel = new TextView(this);
        this.addLabeledInput(this.lastInput, this.lastLabel, placeholder, 2, 0, false, 5);
        this.lastInput.textView.setOnClickListener(new InputClickListener(this));
        this.lastInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
        this.lastInput.textView.setId(this.lastInputId);
    }

    @Override
    protected void setupPreviewImage() {
        super.setupPreviewImage();
        // Only the image resource differs from the template; the image is then added as a child of
        // the all_inputs layout.
        previewImage.setImageResource(R.drawable.fi_nunbersequence_delta_end);

        RelativeLayout layout_inputs = (RelativeLayout) findViewById(R.id.all_inputs);
        layout_inputs.addView(previewImage);
    }

    @Override
    protected void setupCalculateButton() {
        super.setupCalculateButton();
    }

    @Override
    protected void resetExamples() {
        ExpressionParser parser = new ExpressionParser();

        this.firstInput.textView.setText("");
        this.secondInput.textView.setText("");
        this.lastInput.textView.setText("");
        // Fresh maps discard every saved expression, key and slot state, so the demo replaces all
        // three fields' earlier input.
        savedExpressions = new HashMap<Integer, String>();
        savedKeys = new HashMap<Integer, Integer>();
        savedSlotStates = new HashMap<Integer, String>();
        this.shifted = false;
        // If the trig keys are not in their plain mode, they are rebuilt and marked plain, so the
        // demo always starts from the plain layout.
        if (!plainTrig) { setupTrigButtons(); plainTrig = true; }
        this.expression = "";

        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        this.stateId = this.firstInputId;
        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        // Demo: first term 20, second term 20+3 = 23, last term 41. Each field goes through the
        // same steps: point stateId at it, parse into fresh key and flag lists, rebuild, save,
        // then renderSlots; stateId has to change before those steps so each value belongs to its
        // own field.
        String a1 = "20";
        parser.parseExpression(a1, this.keys, this.upperFlags);
        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.stateId = this.secondInputId;
        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        // This is kept as the second term itself, not as the difference; getResult subtracts the
        // first term to get 3.
        String d = "20+3";
        parser.parseExpression(d, this.keys, this.upperFlags);
        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.stateId = this.lastInputId;
        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        String n = "41";
        parser.parseExpression(n, this.keys, this.upperFlags);
        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.showDemoInfo();
    }

    @Override
    protected void getResult() {

        // The current editing state is stored before the three fields are read back by id.
        this.saveState();

        // get inputs
        String a1 = this.getInputText(firstInputId);
        String d = this.getInputText(secondInputId);
        String n = this.getInputText(lastInputId);

        // If any field is empty, the method stops here with the error and nothing is evaluated.
        if (a1 == null || a1.length() == 0
                || d == null || d.length() == 0
                || n == null || n.length() == 0) {
            this.showCheckInputError();
            return;
        }

        StringBuilder result = new StringBuilder();
        Boolean isOK = true;
        try {
            EquationSolver es = new EquationSolver();

            ArrayList<AtomicDouble> a1Ps = new ArrayList<AtomicDouble>();
            Boolean a1Valid = es.evaluateExpression(a1, a1Ps);
            ArrayList<AtomicDouble> dPs = new ArrayList<AtomicDouble>();
            Boolean dValid = es.evaluateExpression(d, dPs);
            ArrayList<AtomicDouble> nPs = new ArrayList<AtomicDouble>();
            Boolean nValid = es.evaluateExpression(n, nPs);
            // Any invalid expression throws; the catch below turns this and any other exception,
            // such as an empty result list at get(0), into the input-check error.
            if (!a1Valid || !dValid || !nValid) {
                throw new Exception("error: arithmeticEndViewController 01");
            }
            AtomicDouble a1P = a1Ps.get(0);
            AtomicDouble dP = dPs.get(0);
            AtomicDouble nP = nPs.get(0);
            double a1_v = a1P.doubleValue();
            // common difference from the first two terms
            double d_v = dP.doubleValue() - a1_v;
            double n_v = nP.doubleValue();

            // number of terms from the first to the last one
            double size = (n_v - a1_v) / d_v + 1.0;
            if (!NearIntegerChecker.isNearInteger(size)) {
                throw new Exception("error: arithmeticEndViewController 02");
            }

            // Rounding snaps a near-integer count such as 7.9999999 to 8 before the cast to int;
            // the sum helper reports success through its return value, and the sum is read from
            // element 0 of the list.
            long v_n = Math.round(size);
            double v_r = 0;
            ArrayList<AtomicDouble> sumResults = new ArrayList<AtomicDouble>();
            if (!SeriesCalculator.arithmeticSeriesSum(
                    a1_v, d_v, (int) v_n, sumResults)) {
                throw new Exception("error: arithmeticEndViewController 02");
            } else {
                v_r = sumResults.get(0).doubleValue();
            }

            // The result is the localized label, a newline, then the sum in Java's default double
            // form rather than the %f formatting.
            result.append(this.getResources().getString(R.string.sum_of_array));
            result.append("\n");
            result.append(String.valueOf(v_r));

        } catch (Exception e) {
            isOK = false;
        }

        if (!isOK) {
            this.showCheckInputError();
        } else {
            // On success the keyboard is hidden and the result panel is shown; only the result
            // text view is null-checked.
            LinearLayout keyboard = (LinearLayout) findViewById(R.id.keyboard);
            keyboard.setVisibility(View.GONE);
            LinearLayout resultWarp = (LinearLayout) findViewById(R.id.resultWarp);
            resultWarp.setVisibility(View.VISIBLE);
            TextView resultText = (TextView) findViewById(R.id.resultText);
            if (resultText != null) {
                resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
                resultText.setText(result.toString());
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // calcType is set before buildKeyboard runs, and createInputs comes last, after the
        // preview image and the calculate button are in place.
        this.calcType = 0;
        this.buildKeyboard();
        Button btn1 = (Button) this.findViewById(R.id.btn1);
        btn1.setText(R.string.clash_of_science);
        btn1.setOnClickListener(new ArithmeticEndOpenSequenceListener(this));
        Button btn2 = (Button) this.findViewById(R.id.btn2);
        btn2.setText(R.string.demo);
        btn2.setOnClickListener(new ArithmeticEndRestartListener(this));
        this.onCalculate();
        this.setupPreviewImage();
        this.setupCalculateButton();
        this.createInputs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

}

/*
 * Annulus area screen on the shared TpltFullActivity template, with two keyboard-driven fields for
 * the inner radius r1 and the outer radius r2. onCreate builds the keyboard, wires the two header
 * buttons, runs the calculate and preview setup, and creates the fields last. The inherited
 * stateId names the field the keyboard is editing. getResult evaluates both fields, requires 0 <
 * r1 < r2, and swaps the keyboard for a scrolling result panel; any failure shows the input-check
 * error instead.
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

public class ActAnnulus extends TpltFullActivity {

    private TextViewLayoutHolder firstInput = null; // r1
    private TextView firstLabel = null;

    private TextViewLayoutHolder secondInput = null; //r2
    private TextView secondLabel = null;

    /**
     * Fixed view ids for the two fields; getResult reads each field's text through these ids, so
     * the two must stay distinct.
     */
    private int firstInputId = 3030001;
    private int secondInputId = 3030002;

    private void createInputs() {

        firstInput = new TextViewLayoutHolder(this);
        firstLabel = new TextView(this);
        this.addLabeledInput(firstInput, firstLabel, "R1", 0, 0, false, 1);
        firstInput.textView.setOnClickListener(new InputClickListener(this));
        // Only the first field gets the focused text drawable, matching stateId pointing at it
        // below; the second field starts with text_blur.
        firstInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
        firstInput.textView.setId(firstInputId);
        // The keyboard begins on r1; resetExamples sets this again before it fills the demo
        // values.
        this.stateId = firstInputId;

        secondInput = new TextViewLayoutHolder(this);
        secondLabel = new TextView(this);
        this.addLabeledInput(secondInput, secondLabel, "R2", 1, 0, false, 1);
        secondInput.textView.setOnClickListener(new InputClickListener(this));
        secondInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_blur));
        secondInput.textView.setId(secondInputId);

    }

    @Override
    protected void setupPreviewImage() {
        super.setupPreviewImage();
        // Only the image resource differs from the template; it reuses the circle drawable, and
        // the image is added as a child of the all_inputs layout.
        previewImage.setImageResource(R.drawable.fi_circle);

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

        firstInput.textView.setText("");
        // Fresh maps discard every saved expression, key and slot state, so the demo replaces
        // whatever was typed before.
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
        this.stateId = firstInputId;
        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        // Demo values r1 = 5.0 and r2 = 12. Each input is filled the same way: point
        // stateId at it, parse into fresh key and flag lists, rebuild and
        // save, then renderSlots. stateId must be set before renderSlots runs.
        String r1 = "5.0";
        parser.parseExpression(r1, this.keys, this.upperFlags);
        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.stateId = secondInputId;
        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        String r2 = "12";
        parser.parseExpression(r2, this.keys, this.upperFlags);
        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.showDemoInfo();
    }

    @Override
    protected void getResult() {
        // The current editing state is stored before the fields are read back by id.
        saveState();

        String r1 = this.getInputText(firstInputId);
        String r2 = this.getInputText(secondInputId);

        // If either field is empty, the method stops here with the error and nothing is evaluated.
        if (r1 == null || r1.length() == 0 || r2 == null || r2.length() == 0) {
            this.showCheckInputError();
            return;
        }

        StringBuilder result = new StringBuilder();
        Boolean isOK = true;
        try {
            EquationSolver es = new EquationSolver();

            ArrayList<AtomicDouble> r1Ps = new ArrayList<AtomicDouble>();
            // Each field is evaluated into its own list and only element 0 is used; an invalid
            // expression throws into the catch below, as does any other exception, so every
            // failure ends in the same input-check error.
            Boolean r1Valid = es.evaluateExpression(r1, r1Ps);
            ArrayList<AtomicDouble> r2Ps = new ArrayList<AtomicDouble>();
            Boolean r2Valid = es.evaluateExpression(r2, r2Ps);
            if (!r1Valid || !r2Valid) {
                throw new Exception("error: circle 01");
            }
            AtomicDouble r1P = r1Ps.get(0);
            AtomicDouble r2P = r2Ps.get(0);
            double r1_v = r1P.doubleValue();
            double r2_v = r2P.doubleValue();
            // A ring needs both radii positive and the inner one smaller: r1 = 5, r2 = 12 passes,
            // while r1 = 12, r2 = 5 or equal radii are rejected.
            if (r1_v <= 0
                    || r2_v <= 0
                    || r1_v >= r2_v) {
                throw new Exception("error: annulus shape 2");
            }

            result.append(String.format(
                    "%s = (3.1415 ...) * r2 * r2 - (3.1415 ...) * r1 * r1\n",
                    this.getResources().getString(R.string.area)));

            // With the demo values this is π·144 − π·25 = π·119, which %f prints as 373.849526.
            double area = Math.PI * r2_v * r2_v - Math.PI * r1_v * r1_v;
            result.append(String.format(
                    "= %f\n\n",
                    area));

        } catch (Exception e) {
            isOK = false;
        }

        if (!isOK) {
            this.showCheckInputError();
        } else {
            // On success the keyboard is hidden and the result panel is shown; only the result
            // text view is null-checked, not the two layouts.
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
        btn1.setOnClickListener(new AnnulusOpenPolygonModulesListener(this));
        Button btn2 = (Button) this.findViewById(R.id.btn2);
        btn2.setText(R.string.demo);
        btn2.setOnClickListener(new AnnulusRestartListener(this));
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

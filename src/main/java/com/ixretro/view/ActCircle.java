/*
 * Circle calculator screen with a single keyboard-driven radius field. getResult evaluates the
 * radius expression and shows the area π·r² and the perimeter 2·π·r, each under a formula line, in
 * a scrolling panel that replaces the keyboard. An empty field, an invalid expression or any
 * exception shows the input-check error instead. onCreate creates the field last, after the
 * keyboard, buttons and preview setup.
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

public class ActCircle extends TpltFullActivity {

    private TextViewLayoutHolder radiusInput = null;
    private TextView radiusLabel = null;

    /**
     * Fixed view id of the radius field; getResult reads the radius text through it.
     */
    private int radiusInputId = 3020001;

    private void createInputs() {
        radiusInput = new TextViewLayoutHolder(this);
        radiusLabel = new TextView(this);
        this.addLabeledInput(radiusInput, radiusLabel, "r:", 0, 0, false, 1);
        radiusInput.textView.setOnClickListener(new InputClickListener(this));
        radiusInput.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text));
        radiusInput.textView.setId(radiusInputId);
        // The only field is also where the keyboard starts; resetExamples sets this again before
        // filling the demo radius.
        this.stateId = this.radiusInputId;
    }

    @Override
    protected void setupPreviewImage() {
        super.setupPreviewImage();
        // Only the image resource differs from the template; the image is then added as a child of
        // the all_inputs layout.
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

        radiusInput.textView.setText("");
        // Fresh maps discard every saved expression, key and slot state, so the demo replaces
        // whatever radius was typed.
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
        this.stateId = radiusInputId;

        this.keys = new ArrayList<String>();
        this.upperFlags = new ArrayList<String>();
        // The demo radius is the expression 32.0/2, which evaluates to 16 in getResult.
        String radius = "32.0/2";
        parser.parseExpression(radius, this.keys, this.upperFlags);

        this.rebuildExpression();
        this.saveKeys();
        this.saveSlotStates();
        this.saveExpression();
        this.renderSlots();

        this.showDemoInfo();
    }

    @Override
    protected void getResult() {
        // The current editing state is stored before the radius is read back by id.
        saveState();

        String radius = this.getInputText(this.radiusInputId);
        // An empty radius stops here with the error and nothing is evaluated.
        if (radius == null || radius.length() == 0) {
            this.showCheckInputError();
            return;
        }

        StringBuilder result = new StringBuilder();
        Boolean isOK = true;
        try {
            EquationSolver es = new EquationSolver();

            ArrayList<AtomicDouble> numbers = new ArrayList<AtomicDouble>();
            // Only element 0 of the list is used as the radius; an invalid expression throws into
            // the catch below, which also covers any other exception.
            Boolean valid = es.evaluateExpression(radius, numbers);
            if (!valid) {
                throw new Exception("error: circle 01");
            }
            AtomicDouble radiusNumber = numbers.get(0);
            double r_v = radiusNumber.doubleValue();

            result.append(String.format(
                    "%s = (3.1415 ...) * r * r\n",
                    this.getResources().getString(R.string.area)));
            // For r = 16 this is π·256, which %f prints as 804.247719.
            double area = Math.PI * r_v * r_v;
            result.append(String.format(
                    "%f\n\n", area));

            result.append(String.format(
                    "%s = 2 * (3.1415 ...) * r\n",
                    this.getResources().getString(R.string.perimeter)));
            // For r = 16 this is 32π, which %f prints as 100.530965.
            double perimeter = 2 * Math.PI * r_v;
            result.append(String.format(
                    "%f\n\n", perimeter));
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
        btn1.setOnClickListener(new CircleOpenPolygonModulesListener(this));
        Button btn2 = (Button) this.findViewById(R.id.btn2);
        btn2.setText(R.string.demo);
        btn2.setOnClickListener(new CircleRestartListener(this));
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

/*
 * Runs a calculator screen in five modes chosen by the "id" intent extra: a classic expression
 * evaluator, and solvers for one linear equation, one quadratic, and systems of two or three
 * linear equations. The keypad is built from a JSON key list in a raw resource. Keys a mode cannot
 * use become inert blanks, and every live key button gets a CalKeyboardClickListener2 that holds
 * this activity. Each input field keeps three pieces of state keyed by its view id: the expression
 * string, the ordered list of pressed keys, and a parallel list of shift flags. The fields
 * expression, keyboards and slots hold the live copy for currentViewId, and the save methods or
 * saveState write it back. Solving passes the saved expressions to EquationSolver, shows its text
 * in a result panel in place of the keypad, and hands results to a detail screen through static
 * fields of DetailsActivity.
 */
package com.ixretro.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixretro.DetailsActivity;
import com.ixretro.R;
import com.ixretro.common.AlertViewHelper;
import com.ixretro.common.MyActivity;
import com.ixretro.detailviews.DetailMathX2Activity;
import com.ixretro.detailviews.DetailMathXActivity;
import com.ixretro.detailviews.DetailMathXYActivity;
import com.ixretro.detailviews.DetailMathXYZActivity;
import com.ixretro.detailviews.DetailTraditionalViewActivity;
import com.ixretro.expression.Value;
import com.ixretro.model.OMCalKeyboard;
import com.ixretro.view.ads.ExpressionParser;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalActivity extends MyActivity {

    /**
     * Mode from the intent extra: 1 is one linear equation in X, 2 a quadratic, 3 a two-equation
     * system in X and Y, and 4 a three-equation system in X, Y and Z. In most switches here, 0 and
     * any other value fall through to the classic evaluator.
     */
    private Integer calcType;
    /**
     * Saved expression string for each input field, keyed by the field's view id. Only
     * saveExpression adds entries, so a field that was never saved has no entry at all.
     */
    private HashMap expressions = new HashMap();
    /**
     * Saved list of pressed OMCalKeyboard keys for each field, keyed by view id. The list object
     * itself is stored, so after a save or load the live keyboards list and the map entry are the
     * same object.
     */
    private HashMap keyboardsByView = new HashMap();
    /**
     * Saved list of "0"/"1" shift flags for each field, parallel to that field's key list: flag i
     * belongs to key i.
     */
    private HashMap slotsByView = new HashMap();

    /**
     * View id of the field being edited. The expression, keyboards and slots fields below are this
     * field's live state.
     */
    Integer currentViewId;
    /**
     * Concatenation of the scripts of the keys in keyboards, rebuilt by buildExpression. The
     * can-add checks inspect only its last character.
     */
    String expression = "";
    ArrayList keyboards = new ArrayList();
    ArrayList slots = new ArrayList();
    /**
     * When true, addShiftFlag records "1" for the next key, which makes renderSlots draw that
     * key's _upper images.
     */
    Boolean shifted = false;
    // When true, setTrigKeys switches the sin, cos, tan keys to their inverse functions
    Boolean plainTrig = true;

    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;

    /**
     * Turns a key into an EMPTY placeholder. With no script and no slots it adds nothing to an
     * expression or to the drawing, and initKeyboard gives EMPTY buttons no tag or listener.
     */
    private void resetKey(OMCalKeyboard kb) {
        kb.setKey("EMPTY");
        kb.setScript("");
        kb.setSlots("");
    }

    /**
     * Replaces the current field's input with the keys parsed from exp, for example a computed
     * result, and discards every other field's saved state.
     */
    private void loadEquation(String exp) {
        ExpressionParser parser = new ExpressionParser();

        // clearInput must run first, while currentViewId still names the edited field, so that
        // field's TextView is emptied. The maps it saves into are replaced right after.
        this.clearInput();

        this.expressions = new HashMap();
        this.keyboardsByView = new HashMap();
        this.slotsByView = new HashMap();
        this.shifted = false;
        // setTrigKeys picks its branch from plainTrig, so it has to run before the flag is set
        // back to true. Together the two steps put the plain sin, cos and tan keys back.
        if (!this.plainTrig) { this.setTrigKeys(); this.plainTrig = true; }
        this.expression = "";
        this.keyboards = new ArrayList();
        this.slots = new ArrayList();

        // The parser fills keyboards and slots in parallel. The expression string is then rebuilt
        // from the key scripts, not copied from exp, and is saved and drawn for the current field.
        parser.parseExpression(exp, this.keyboards, this.slots);
        this.buildExpression();
        this.saveKeyboards();
        this.saveSlots();
        this.saveExpression();
        this.renderSlots();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayUtils.getSortedScreenSize(this);

        Intent intent = getIntent();
        // A missing extra gives 0, the classic calculator. Autoboxing the int result means
        // calcType is never null from here on.
        calcType = intent.getIntExtra("id", 0);
        // calcType must already be set here, because applyModeKeys and showInputViews read it
        // during keypad setup.
        initKeyboard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the keypad from the CALCULATOR array in the raw keyboard_universal JSON, seven keys
     * per row, with each entry parsed by Gson into an OMCalKeyboard. It then wires the two header
     * buttons and shows the mode's input field.
     */
    private void initKeyboard() {
        try {

            InputStream in = this.getResources().openRawResource(
                    R.raw.keyboard_universal);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in,
                    "utf-8"));
            StringBuffer titlestBuffer = new StringBuffer();
            String line;
            // readLine drops the line breaks. JSON needs no line breaks outside strings, so the
            // joined text still parses.
            while ((line = bf.readLine()) != null) {
                titlestBuffer.append(line);
            }
            bf.close();
            JSONObject titlesJSONObject = new JSONObject(
                    titlestBuffer.toString());
            JSONArray jsonArray = titlesJSONObject.getJSONArray("CALCULATOR");

            LayoutInflater lif = LayoutInflater.from(this);
            View v = lif.inflate(R.layout.cal, null);

            LinearLayout keyboard;
            keyboard = (LinearLayout) v.findViewById(R.id.keyboard);
            // Clears whatever the layout file placed in the keypad container before the generated
            // rows are added.
            keyboard.removeAllViewsInLayout();

            LinearLayout horizontal = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new row starts at every index divisible by seven: 0, 7, 14 and so on. The i ==
                // 0 test is already covered by i % 7 == 0.
                if (i == 0 || i % 7 == 0) {
                    horizontal = new LinearLayout(this);
                    LayoutParams llparams = new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT, 1.0f);
                    horizontal.setLayoutParams(llparams);
                    horizontal.setOrientation(LinearLayout.HORIZONTAL);
                }

                // Weight 1 on every cell gives each of the seven cells in a row an equal share of
                // its width.
                LayoutParams params = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
                        1.0f);

                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Gson gson = new Gson();
                OMCalKeyboard kb = gson.fromJson(jsonobject.toString(),
                        OMCalKeyboard.class);

                // Mode filtering runs before the drawable lookup. A blanked key is therefore
                // looked up under key_empty and skips the tag and listener below.
                applyModeKeys(kb);

                int id;
                // The drawable name is key_ plus the lowercased key, so key "Sin" becomes key_sin.
                // getIdentifier returns 0 when no drawable has that name.
                id = this.getResources().getIdentifier(
                        "key_" + kb.getKey().toLowerCase(), "drawable",
                        this.getPackageName());

                LinearLayout ll = new LinearLayout(this);
                // The same params are reused below for the blank fillers of the last row
                params.setMargins(1, 1, 1, 1);
                params.weight=1;
                params.gravity = Gravity.CENTER;
                ll.setLayoutParams(params);
                ll.setGravity(Gravity.CENTER);

                ImageButton imgbtn = new ImageButton(this);
                LayoutParams buttonparas = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0);
                buttonparas.weight=1;
                buttonparas.gravity=Gravity.CENTER;
                imgbtn.setLayoutParams(buttonparas);
                imgbtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgbtn.setBackgroundResource(id);
                // EMPTY and DegreeLabel buttons get no tag and no listener, so pressing them has
                // no effect.
                if (!kb.getKey().equalsIgnoreCase("EMPTY")
                        && !kb.getKey().equalsIgnoreCase("DegreeLabel")) {
                    imgbtn.setTag(kb);
                    // The literal ids 14, 15 and 16 let setTrigKeys find the sin, cos and tan
                    // buttons with findViewById and swap them later.
                    if (kb.getKey().equalsIgnoreCase("sin"))
                        imgbtn.setId(14);
                    else if (kb.getKey().equalsIgnoreCase("cos"))
                        imgbtn.setId(15);
                    else if (kb.getKey().equalsIgnoreCase("tan"))
                        imgbtn.setId(16);
                    // Each live button gets its own listener holding this activity. The key model
                    // for the press is stored in the button's tag.
                    imgbtn.setOnClickListener(new CalKeyboardClickListener2(this));
                }
                ll.addView(imgbtn);

                horizontal.addView(ll);

                // A row is added to the keypad as soon as its seventh key (i % 7 == 6) is placed.
                // Otherwise only the final key closes the row, which is then partial.
                if (i % 7 == 6) {
                    keyboard.addView(horizontal);
                } else if (i == jsonArray.length() - 1) {
                    // k is the last key's position within its row, and 6 - k blanks pad the row to
                    // seven cells. For example, with 30 keys the last i is 29, k = 1, and five
                    // blanks are added, so those cells keep the width of full rows.
                    int k = i % 7;
                    if (k < 6) {
                        for (int j = 0; j < 6 - k; j++) {
                            LinearLayout blank = new LinearLayout(this);
                            blank.setLayoutParams(params);

                            horizontal.addView(blank);
                        }
                    }
                    keyboard.addView(horizontal);
                }
            }

            setContentView(v);

        } catch (Exception e) {
            setContentView(R.layout.cal);
            e.printStackTrace();
        }

        // The two header buttons are wired in both the normal and the fallback path.
        Button btn1 = (Button) this.findViewById(R.id.btn1);
        btn1.setText(R.string.clash_of_science);
        btn1.setOnClickListener(new CalActivityHomeListener(this));
        Button btn2 = (Button) findViewById(R.id.btn2);
        btn2.setText(R.string.demo);
        btn2.setOnClickListener(new CalActivityActionListener(this));
        // This must follow setContentView, because showInputViews looks up the field views in the
        // layout now on screen.
        showInputViews();
    }

    /**
     * Blanks the variable keys a mode cannot use. Mode 1 keeps only X; mode 2 keeps X and x2; mode
     * 3 keeps X and Y; mode 4 keeps X, Y and Z; every other mode blanks X, Y, Z and x2. Key
     * matching ignores case, and all other keys pass through unchanged.
     */
    private void applyModeKeys(OMCalKeyboard kb) {
        if (this.calcType != null) {
            switch (this.calcType.intValue()) {
                case 1: // 一次方程
                    if (kb.getKey().compareToIgnoreCase("x") == 0) {
                    } else {
                        if (kb.getKey().compareToIgnoreCase("y") == 0)
                            this.resetKey(kb);

                        if (kb.getKey().compareToIgnoreCase("z") == 0)
                            this.resetKey(kb);

                        if (kb.getKey().compareToIgnoreCase("x2") == 0)
                            this.resetKey(kb);
                    }
                    break;
                case 2: // 二次方程，保留x^2
                    if (kb.getKey().compareToIgnoreCase("x") == 0) {
                    } else {
                        if (kb.getKey().compareToIgnoreCase("y") == 0)
                            this.resetKey(kb);

                        if (kb.getKey().compareToIgnoreCase("z") == 0)
                            this.resetKey(kb);
                    }
                    if (kb.getKey().compareToIgnoreCase("x2") == 0) {
                    }
                    break;
                case 3: // 二元方程
                    if (kb.getKey().compareToIgnoreCase("x") == 0) {
                    } else {
                    }
                    if (kb.getKey().compareToIgnoreCase("y") == 0) {
                    } else {
                    }
                    if (kb.getKey().compareToIgnoreCase("z") == 0)
                        this.resetKey(kb);

                    if (kb.getKey().compareToIgnoreCase("x2") == 0)
                        this.resetKey(kb);
                    break;
                case 4: // 三元方程
                    if (kb.getKey().compareToIgnoreCase("x") == 0) {
                    } else {
                    }
                    if (kb.getKey().compareToIgnoreCase("y") == 0) {
                    } else {
                    }
                    if (kb.getKey().compareToIgnoreCase("z") == 0) {
                    } else {
                    }
                    if (kb.getKey().compareToIgnoreCase("x2") == 0)
                        this.resetKey(kb);
                    break;
                default: // 经典计算器
                    if (kb.getKey().compareToIgnoreCase("x") == 0)
                        this.resetKey(kb);

                    if (kb.getKey().compareToIgnoreCase("y") == 0)
                        this.resetKey(kb);

                    if (kb.getKey().compareToIgnoreCase("z") == 0)
                        this.resetKey(kb);

                    if (kb.getKey().compareToIgnoreCase("x2") == 0)
                        this.resetKey(kb);

            }
        }
    }

    /**
     * Shows a dialog with the given message, passing the fixed strings Info and OK to
     * AlertViewHelper.
     */
    private void showInfo(String message) {
        String ok = "OK";
        String info = "Info";
        AlertDialog.Builder builder = AlertViewHelper.provideAlertView(
                this, info, message, ok);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hides all five field wrappers, then shows only the one for calcType. currentViewId is
     * pointed at that wrapper's first field, so input always starts there.
     */
    private void showInputViews() {
        if (this.calcType != null) {
            LinearLayout warp_classic = (LinearLayout) this
                    .findViewById(R.id.warp_classic);
            // The wrappers are null-checked only while being hidden. The switch below reveals one
            // without a check.
            if (warp_classic != null)
                warp_classic.setVisibility(View.GONE);

            LinearLayout warp_x = (LinearLayout) this.findViewById(R.id.warp_x);
            if (warp_x != null)
                warp_x.setVisibility(View.GONE);

            LinearLayout warp_x2 = (LinearLayout) this
                    .findViewById(R.id.warp_x2);
            if (warp_x2 != null)
                warp_x2.setVisibility(View.GONE);

            LinearLayout warp_xy = (LinearLayout) this
                    .findViewById(R.id.warp_xy);
            if (warp_xy != null)
                warp_xy.setVisibility(View.GONE);

            LinearLayout warp_xyz = (LinearLayout) this
                    .findViewById(R.id.warp_xyz);
            if (warp_xyz != null)
                warp_xyz.setVisibility(View.GONE);

            switch (this.calcType.intValue()) {
                case 1:
                    warp_x.setVisibility(View.VISIBLE);
                    this.firstTextView = (TextView) this
                            .findViewById(R.id.tv_x);
                    this.currentViewId = this.firstTextView.getId();
                    break;
                case 2:
                    warp_x2.setVisibility(View.VISIBLE);
                    this.firstTextView = (TextView) this
                            .findViewById(R.id.tv_x2);
                    this.currentViewId = this.firstTextView.getId();
                    break;
                case 3:
                    warp_xy.setVisibility(View.VISIBLE);
                    this.firstTextView = (TextView) this
                            .findViewById(R.id.tv_xy1);
                    this.secondTextView = (TextView) this
                            .findViewById(R.id.tv_xy2);
                    this.currentViewId = this.firstTextView.getId();

                    // Only modes 3 and 4 attach CalTabClickListener to their fields. Single-field
                    // modes attach none.
                    firstTextView.setOnClickListener(new CalTabClickListener(this));
                    secondTextView.setOnClickListener(new CalTabClickListener(this));
                    break;
                case 4:
                    warp_xyz.setVisibility(View.VISIBLE);
                    this.firstTextView = (TextView) this
                            .findViewById(R.id.tv_xyz1);
                    this.secondTextView = (TextView) this
                            .findViewById(R.id.tv_xyz2);
                    this.thirdTextView = (TextView) this
                            .findViewById(R.id.tv_xyz3);
                    this.currentViewId = this.firstTextView.getId();

                    firstTextView.setOnClickListener(new CalTabClickListener(this));
                    secondTextView.setOnClickListener(new CalTabClickListener(this));
                    thirdTextView.setOnClickListener(new CalTabClickListener(this));
                    break;
                default: // 经典计算器
                    warp_classic.setVisibility(View.VISIBLE);
                    this.firstTextView = (TextView) this
                            .findViewById(R.id.tv_classic);
                    this.currentViewId = this.firstTextView.getId();
                    break;
            }
        }
    }

    /**
     * Appends a key to the live list; null is ignored. renderSlots reads the flag at each key's
     * index, so every added key needs a matching addShiftFlag.
     */
    final void addKeyboard(OMCalKeyboard kb) {
        if (kb != null) {
            this.keyboards.add(kb);
        }
    }

    /**
     * Records the current shift state as "1" or "0" in the live flag list. It does not turn
     * shifted off afterwards.
     */
    final void addShiftFlag() {
        if (this.shifted) {
            this.slots.add("1");
        } else {
            this.slots.add("0");
        }
    }

    /**
     * Empties only the current field, turns the power state off and saves that empty state.
     * Nothing changes when the current field is not found.
     */
    final void clearInput() {
        TextView currentTextView = (TextView) this.findViewById(this.currentViewId);
        if (currentTextView != null){
            this.expression = "";
            this.keyboards = new ArrayList();
            this.slots = new ArrayList();
            this.shifted = false;
            // Fresh empty lists are saved here, so the field's map entries stop pointing at the
            // lists that were just dropped.
            this.saveExpression();
            this.saveKeyboards();
            this.saveSlots();
            currentTextView.setText("");
        }
    }

    /**
     * Rebuilds the expression by joining every key's script in order. With no keys the expression
     * is empty.
     */
    final void buildExpression(){
        if (this.keyboards == null || this.keyboards.size() <= 0) {
            this.expression = "";
        }else{
            this.expression = "";

            // Scripts are joined in press order. For example, keys with scripts "sin(", "9", "0"
            // and ")" give "sin(90)".
            for (int i = 0; i < this.keyboards.size(); i++) {
                OMCalKeyboard kb = (OMCalKeyboard) this.keyboards.get(i);
                this.expression = this.expression + kb.getScript();
            }
        }
    }

    /**
     * Swaps the sin, cos and tan buttons between view ids 14-16 and 17-19 and replaces each
     * button's tagged key. When plainTrig is true, the buttons must currently carry ids 14, 15
     * and 16; otherwise they must carry 17, 18 and 19. Each new key's id equals its button's new
     * view id.
     */
    final void setTrigKeys(){
        // Each replacement key carries a script such as arcsin( and the slots arcsin,leftp, so
        // renderSlots will draw slot_arcsin followed by slot_leftp for it.
        if (this.plainTrig) {
            ImageButton ibSin = (ImageButton) this.findViewById(14);
            int idSin = this.getResources().getIdentifier("key_arcsin", "drawable",
                    this.getPackageName());
            ibSin.setBackgroundResource(idSin);
            OMCalKeyboard kbSin = new OMCalKeyboard();
            kbSin.setId(17);
            kbSin.setKey("asin");
            kbSin.setScript("arcsin(");
            kbSin.setSlots("arcsin,leftp");
            kbSin.setDescriptions("");
            ibSin.setId(17);
            ibSin.setTag(kbSin);
            ImageButton ibCos = (ImageButton) this.findViewById(15);
            int idCos = this.getResources().getIdentifier("key_arccos", "drawable",
                    this.getPackageName());
            ibCos.setBackgroundResource(idCos);
            OMCalKeyboard kbCos = new OMCalKeyboard();
            kbCos.setId(18);
            kbCos.setKey("acos");
            kbCos.setScript("arccos(");
            kbCos.setSlots("arccos,leftp");
            kbCos.setDescriptions("");
            ibCos.setId(18);
            ibCos.setTag(kbCos);
            ImageButton ibTan = (ImageButton) this.findViewById(16);
            int idTan = this.getResources().getIdentifier("key_arctan", "drawable",
                    this.getPackageName());
            ibTan.setBackgroundResource(idTan);
            OMCalKeyboard kbTan = new OMCalKeyboard();
            kbTan.setId(19);
            kbTan.setKey("atan");
            kbTan.setScript("arctan(");
            kbTan.setSlots("arctan,leftp");
            kbTan.setDescriptions("");
            ibTan.setId(19);
            ibTan.setTag(kbTan);
        } else {
            // Mirror branch: finds the buttons under the inverse ids 17-19 and restores the plain
            // keys with ids 14-16.
            ImageButton ibSin = (ImageButton) this.findViewById(17);
            int idSin = this.getResources().getIdentifier("key_sin", "drawable",
                    this.getPackageName());
            ibSin.setBackgroundResource(idSin);
            OMCalKeyboard kbSin = new OMCalKeyboard();
            kbSin.setId(14);
            kbSin.setKey("sin");
            kbSin.setScript("sin(");
            kbSin.setSlots("sin,leftp");
            kbSin.setDescriptions("");
            ibSin.setId(14);
            ibSin.setTag(kbSin);
            ImageButton ibCos = (ImageButton) this.findViewById(18);
            int idCos = this.getResources().getIdentifier("key_cos", "drawable",
                    this.getPackageName());
            ibCos.setBackgroundResource(idCos);
            OMCalKeyboard kbCos = new OMCalKeyboard();
            kbCos.setId(15);
            kbCos.setKey("cos");
            kbCos.setScript("cos(");
            kbCos.setSlots("cos,leftp");
            kbCos.setDescriptions("");
            ibCos.setId(15);
            ibCos.setTag(kbCos);
            ImageButton ibTan = (ImageButton) this.findViewById(19);
            int idTan = this.getResources().getIdentifier("key_tan", "drawable",
                    this.getPackageName());
            ibTan.setBackgroundResource(idTan);
            OMCalKeyboard kbTan = new OMCalKeyboard();
            kbTan.setId(16);
            kbTan.setKey("tan");
            kbTan.setScript("tan(");
            kbTan.setSlots("tan,leftp");
            kbTan.setDescriptions("");
            ibTan.setId(16);
            ibTan.setTag(kbTan);
        }
    }

    /**
     * Dispatches to the solver for calcType. Unlike the other switches here, a value outside 0-4
     * runs no solver at all.
     */
    final void getResult() {
        if (this.calcType != null) {
            switch (this.calcType.intValue()) {
                case 0: // 经典计算器
                    calculateClassic();
                    break;
                case 1: // 一次方程，保留x
                    calculateX();
                    break;
                case 2: // 二次方程，保留x^2
                    calculateX2();
                    break;
                case 3: // 二元方程
                    calculateXY();
                    break;
                case 4: // 三元方程
                    calculateXYZ();
                    break;
            }
        }
    }

    /**
     * Redraws the current field as a row of images, one per nonempty slot name of each key, in key
     * order.
     */
    final void renderSlots(){
        // The field is emptied before drawing so images are not appended twice. If the field view
        // is not found, nothing is drawn.
        TextView currentTextView = (TextView) this.findViewById(this.currentViewId);
        if (currentTextView != null)
            currentTextView.setText("");
        else
            return;

        if (this.currentViewId != null && this.keyboards != null
                && this.keyboards.size() > 0 && this.slots != null
                && this.slots.size() > 0) {
            for (int i = 0; i < this.keyboards.size(); i++) {
                OMCalKeyboard kb = (OMCalKeyboard) this.keyboards.get(i);
                // Flag i pairs with key i, and a null flag counts as not shifted. The slots list
                // must hold at least as many entries as keyboards.
                String slotFlag = this.slots.get(i) == null ? ""
                        : this.slots.get(i).toString();
                String slotNames = kb.getSlots();
                // Slot names are split on commas. Empty names, such as the single blank name from
                // an EMPTY key's "" slots, are skipped.
                String[] slotArray = slotNames.split(",");
                if (slotArray != null && slotArray.length > 0) {
                    for (int j = 0; j < slotArray.length; j++) {
                        String slotName = slotArray[j];
                        if (slotName != null && !slotName.equals("")) {
                            String slotImageName = "";
                            // Flag "1" picks the _upper image: slot sin with flag 1 gives
                            // slot_sin_upper, and with flag 0 gives slot_sin.
                            if (slotFlag.equals("1")) {// 上标图片
                                slotImageName = "slot_"
                                        + slotName.toLowerCase() + "_upper";
                            } else {// 无上标
                                slotImageName = "slot_"
                                        + slotName.toLowerCase();
                            }

                            int id = this.getResources().getIdentifier(
                                    slotImageName, "drawable",
                                    this.getPackageName());

                            // Each image span covers one appended placeholder character, so the
                            // field's text holds one character per drawn slot image.
                            ImageSpan imgspan = new ImageSpan(this, id);
                            SpannableStringBuilder builder = new SpannableStringBuilder(
                                    "s");// placeholder character replaced by the image span
                            builder.setSpan(imgspan, 0, 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            currentTextView.append(builder);
                        }
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * A digit may follow an empty expression, a digit, + - * /, a decimal point, "(", "=" or "^".
     * It is refused after ")" or a letter: "5)" gives false and "2^" gives true.
     */
    final boolean canAddNumber() {
        boolean flag = false;

        if (this.expression == null || this.expression.equals("")) {
            flag = true;
        } else {
            String character = this.lastSymbol();
            if (character.equalsIgnoreCase("0")
                    || character.equalsIgnoreCase("1")
                    || character.equalsIgnoreCase("2")
                    || character.equalsIgnoreCase("3")
                    || character.equalsIgnoreCase("4")
                    || character.equalsIgnoreCase("5")
                    || character.equalsIgnoreCase("6")
                    || character.equalsIgnoreCase("7")
                    || character.equalsIgnoreCase("8")
                    || character.equalsIgnoreCase("9")
                    || character.equalsIgnoreCase("+")
                    || character.equalsIgnoreCase("-")
                    || character.equalsIgnoreCase("*")
                    || character.equalsIgnoreCase("/")
                    || character.equalsIgnoreCase(".")
                    || character.equalsIgnoreCase("(")
                    || character.equalsIgnoreCase("=")
                    || character.equalsIgnoreCase("^")) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * An operator is refused right after + - * /, "=", "^" or "(", so "3+" gives false. It is
     * allowed on empty input and after a digit, a point or ")": "(4)" gives true.
     */
    final boolean canAddOperator() {
        boolean flag = false;

        if (this.expression == null || this.expression.equals("")) {
            flag = true;
        } else {
            String character = this.lastSymbol();

            if (character.equalsIgnoreCase("+")
                    || character.equalsIgnoreCase("-")
                    || character.equalsIgnoreCase("*")
                    || character.equalsIgnoreCase("/")
                    || character.equalsIgnoreCase("=")
                    || character.equalsIgnoreCase("^")
                    || character.equalsIgnoreCase("(")) {
                flag = false;
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * An operand is allowed on empty input or after a digit, either parenthesis, + - * / or a
     * point. It is refused after "=", "^" or a letter, so "2^" and "2=" both give false.
     */
    final boolean canAddOperand() {
        boolean flag = false;

        if (this.expression == null || this.expression.equals("")) {
            flag = true;
        } else {
            String character = this.lastSymbol();
            if (character.equalsIgnoreCase("0")
                    || character.equalsIgnoreCase("1")
                    || character.equalsIgnoreCase("2")
                    || character.equalsIgnoreCase("3")
                    || character.equalsIgnoreCase("4")
                    || character.equalsIgnoreCase("5")
                    || character.equalsIgnoreCase("6")
                    || character.equalsIgnoreCase("7")
                    || character.equalsIgnoreCase("8")
                    || character.equalsIgnoreCase("9")
                    || character.equalsIgnoreCase("(")
                    || character.equalsIgnoreCase(")")
                    || character.equalsIgnoreCase("+")
                    || character.equalsIgnoreCase("-")
                    || character.equalsIgnoreCase("*")
                    || character.equalsIgnoreCase("/")
                    || character.equalsIgnoreCase(".")) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * calcType is unboxed without a null check, so it must be set. Modes 1-4 are equation modes
     * and every other value counts as classic.
     */
    final boolean isClassicMode() {
        boolean flag = false;

        switch (this.calcType.intValue()) {
            case 1: // 一次方程，保留x
            case 2: // 二次方程，保留x^2
            case 3: // 二元方程
            case 4: // 三元方程
                flag = false;
                break;
            default: // 经典计算器
                flag = true;
                break;
        }

        return flag;
    }

    /**
     * Returns the final character as a one-character string, or "" for a null or empty expression.
     * Because scripts are concatenated, this sees only the end of a multi-character script: after
     * "sin(" it returns "(".
     */
    final String lastSymbol() {
        String symbol = "";

        if (this.expression == null || this.expression.equals("")) {
            symbol = "";
        } else {
            symbol = this.expression.substring(this.expression.length() - 1,
                    this.expression.length());
        }

        return symbol;
    }

    /**
     * Restores the current field's expression. A field that was never saved, or a null
     * currentViewId, gives "".
     */
    final void loadExpression() {
        if (this.currentViewId != null) {
            this.expression = this.expressions.get(this.currentViewId) == null ? ""
                    : this.expressions.get(this.currentViewId).toString();
        } else {
            this.expression = "";
        }
    }

    /**
     * Takes the stored list object itself, so later additions to keyboards also change the saved
     * entry. A field with no entry gets a new empty list, which is not stored until saveKeyboards
     * runs.
     */
    final void loadKeyboards() {
        if (this.currentViewId != null) {
            this.keyboards = (ArrayList<?>) (this.keyboardsByView
                    .get(this.currentViewId) == null ? new ArrayList()
                    : this.keyboardsByView.get(this.currentViewId));
        } else {
            this.keyboards = new ArrayList();
        }
    }

    /**
     * Works like loadKeyboards for the flag list: it shares the stored object or starts a new
     * unsaved one.
     */
    final void loadSlots() {
        if (this.currentViewId != null) {
            this.slots = (ArrayList<?>) (this.slotsByView
                    .get(this.currentViewId) == null ? new ArrayList()
                    : this.slotsByView.get(this.currentViewId));
        } else {
            this.slots = new ArrayList();
        }
    }

    /**
     * Does nothing while currentViewId is null, and the same holds for saveKeyboards and
     * saveSlots.
     */
    final void saveExpression() {
        if (this.currentViewId != null) {
            this.expressions.put(this.currentViewId, this.expression);
        }
    }

    final void saveKeyboards() {
        if (this.currentViewId != null) {
            this.keyboardsByView.put(this.currentViewId, this.keyboards);
        }
    }

    final void saveSlots() {
        if (this.currentViewId != null) {
            this.slotsByView.put(this.currentViewId, this.slots);
        }
    }

	/**
	 * Clears the inputs, resets all per-field state and the trig keys, then fills each field of
	 * the mode with a sample equation and shows a hint dialog.
	 */
	final void loadDemo() {
		ExpressionParser parser = new ExpressionParser();

        if (this.calcType != null) {
            switch (this.calcType.intValue()) {
                case 0: // 经典计算器
                    this.clearInput();
                    break;
                case 1: // 一次方程，保留x
                    this.clearInput();
                    break;
                case 2: // 二次方程，保留x^2
                    this.clearInput();
                    break;
                case 3: // 二元方程
                    // clearInput empties only the current field, so the multi-field modes clear
                    // each of their TextViews directly.
                    TextView xy1 = (TextView) this
                            .findViewById(R.id.tv_xy1);
                    if (xy1 != null)
                        xy1.setText("");

                    TextView xy2 = (TextView) this
                            .findViewById(R.id.tv_xy2);
                    if (xy2 != null)
                        xy2.setText("");
                    break;
                case 4: // 三元方程
                    TextView xyz1 = (TextView) this
                            .findViewById(R.id.tv_xyz1);
                    if (xyz1 != null)
                        xyz1.setText("");

                    TextView xyz2 = (TextView) this
                            .findViewById(R.id.tv_xyz2);
                    if (xyz2 != null)
                        xyz2.setText("");

                    TextView xyz3 = (TextView) this
                            .findViewById(R.id.tv_xyz3);
                    if (xyz3 != null)
                        xyz3.setText("");
                    break;
                default: // 经典计算器
                    this.clearInput();
                    break;
            }

            // Drops all saved per-field state and resets the live state, the same reset that
            // loadEquation performs.
            this.expressions = new HashMap();
            this.keyboardsByView = new HashMap();
            this.slotsByView = new HashMap();
            this.shifted = false;
            if (!this.plainTrig) { this.setTrigKeys(); this.plainTrig = true; }
            this.expression = "";
            this.keyboards = new ArrayList();
            this.slots = new ArrayList();

            try {
                if (this.calcType == 3) {
                    // Fields are filled from last to first, so the final currentViewId is the
                    // first field. Each field gets new lists before parsing, so the saved entries
                    // do not share list objects.
                    this.currentViewId = R.id.tv_xy2;
                    this.keyboards = new ArrayList();
                    this.slots = new ArrayList();
                    // Each sample follows the same order as loadEquation: parse, rebuild the
                    // expression, save the three pieces of state under currentViewId, then draw.
                    parser.parseExpression("4(X-24^0.5)=2Y", this.keyboards,
                            this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();

                    this.currentViewId = R.id.tv_xy1;
                    this.keyboards = new ArrayList();
                    this.slots = new ArrayList();
                    parser.parseExpression("cos(90)+X=6(Y+2)-1",
                            this.keyboards, this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();
                } else if (this.calcType == 4) {
                    this.currentViewId = R.id.tv_xyz3;
                    this.keyboards = new ArrayList();
                    this.slots = new ArrayList();
                    parser.parseExpression("4(X-6^0.5)=2Y+Z", this.keyboards,
                            this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();

                    this.currentViewId = R.id.tv_xyz2;
                    this.keyboards = new ArrayList();
                    this.slots = new ArrayList();
                    parser.parseExpression("X+2(Y-1)+Z=10/20", this.keyboards,
                            this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();

                    this.currentViewId = R.id.tv_xyz1;
                    this.keyboards = new ArrayList();
                    this.slots = new ArrayList();
                    parser.parseExpression("5X=Y+3Z", this.keyboards,
                            this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();
                } else if (this.calcType == 2) {
                    // Modes 1 and 2 and the classic case keep the currentViewId set by
                    // showInputViews and fill that single field.
                    parser.parseExpression("(X+sin(90))*(X+2)+3=-12X-10",
                            this.keyboards, this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();
                } else if (this.calcType == 1) {
                    parser.parseExpression("4(X-2^0.5)=2(cos(90)+X)/2^0.5",
                            this.keyboards, this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();
                } else {
                    parser.parseExpression("sin(90)*27^(0.5)/10+5^2-2/3*3^(1/2)",
                            this.keyboards, this.slots);
                    this.buildExpression();
                    this.saveKeyboards();
                    this.saveSlots();
                    this.saveExpression();
                    this.renderSlots();
                }
            } catch (Exception e) {
                // A parse failure is only printed, and the hint dialog below still appears.
                e.printStackTrace();
            }
        }

        // Runs even when calcType is null and no sample was loaded.
        this.showDemoHint();
    }

    /**
     * 经典计算器计算
     */
    private void calculateClassic() {

        // saveState runs first, so the map entry for the edited field reflects what was typed
        // before the tv_classic entry is read.
        this.saveState();

        String expression = this.expressions.get(R.id.tv_classic).toString();

        // An empty expression stops here without showing any message.
        if (expression == null || expression.length() == 0)
            return;

        EquationSolver parser = new EquationSolver();
        ArrayList<AtomicDouble> parsedValues = new ArrayList<AtomicDouble>();

        // The returned flag gives success, and the value is read from the first entry of
        // parsedValues.
        Boolean flag = parser.evaluateExpression(expression, parsedValues);

        if (flag && parsedValues != null && parsedValues.size() > 0) {
            AtomicDouble pn = parsedValues.get(0);
            double d = pn.doubleValue();
            String result = "";
            // Magnitudes below 1e-3 are printed with ten fixed decimals and a decimal point so %s
            // does not produce exponent notation that the key parser would then read back. For
            // example, 5.0E-4 becomes "0.0005000000" and 0.0 becomes "0.0000000000". Larger values
            // still go through Double.toString, such as 1.0E7.
            if (Math.abs(d) < 0.001) {
                result = String.format(Locale.US, "%.10f", d);
            } else {
                result = String.format("%s", d);
            }
            String sol = result;

            // The formatted result is parsed back into keys and becomes the field's new content.
            this.loadEquation(sol);

            // Static fields of DetailsActivity carry the expression and value to the detail
            // screen, so they must be set before startActivity.
            DetailsActivity.traditionalExpression = String.format("%s", expression);
            DetailsActivity.traditionalResult = new Value(pn.doubleValue());

            Intent intent = new Intent(this, DetailTraditionalViewActivity.class);
            this.startActivity(intent);
        } else {
            // A failed evaluation or an empty value list shows the syntax error dialog, and the
            // detail screen is not opened.
            showInfo(this.getResources().getString(R.string.syntax_error));
        }

    }

    /**
     * 一次方程计算
     */
    private void calculateX() {

        // saveState comes first so the tv_x entry holds the latest input.
        this.saveState();

        String expression = this.expressions.get(R.id.tv_x).toString();

        EquationSolver parser = new EquationSolver();
        ArrayList<AtomicDouble> parsedValues = new ArrayList<AtomicDouble>();
        StringBuilder output = new StringBuilder();

        // The solver reports success, puts the root first in parsedValues and writes its text into
        // output.
        Boolean flag = parser.solveLinear1(expression, parsedValues, output);

        // On failure the solver's text is replaced by a fixed error string. On success the
        // equation and a blank line are put ahead of it.
        if (!flag) {
            output = new StringBuilder();
            output.append(this.getResources().getString(
                    R.string.OMFI_MathXViewController_error));
        } else {
            output.insert(0, expression + "\n\n");
        }

        ((LinearLayout) this.findViewById(R.id.keyboard))
                .setVisibility(View.GONE);

        // The keypad is hidden and the result panel shown whether or not solving worked.
        // closeResultWarp reverses this.
        LinearLayout resultWarp = (LinearLayout) this
                .findViewById(R.id.resultWarp);
        resultWarp.setVisibility(View.VISIBLE);

        TextView resultText = (TextView) this.findViewById(R.id.resultText);
        if (resultText != null) {
            // ScrollingMovementMethod lets long solver output scroll inside the TextView.
            resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
            resultText.setText(output);
        }

        // The detail screen opens only on success, with the equation rewritten by toZeroForm and
        // the first parsed value.
        if (flag) {
            String eq = parser.toZeroForm(expression);
            AtomicDouble x = parsedValues.get(0);

            DetailsActivity.mathXEquation = String.format("%s", eq);
            DetailsActivity.mathXResult = new Value(x.doubleValue());

            Intent intent = new Intent(this, DetailMathXActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * 二元方程计算
     */
    private void calculateXY() {

        this.saveState();

        // If either field has never been saved, for example because only the first was edited, the
        // method returns without any message.
        if (this.expressions.get(R.id.tv_xy1) == null
                || this.expressions.get(R.id.tv_xy2) == null)
            return;

        String expression1 = this.expressions.get(R.id.tv_xy1).toString();
        String expression2 = this.expressions.get(R.id.tv_xy2).toString();


        EquationSolver parser = new EquationSolver();
        ArrayList<AtomicDouble> parsedValues = new ArrayList<AtomicDouble>();
        StringBuilder output = new StringBuilder();

        // solveLinear2 takes the first field's equation first and fills parsedValues and output.
        Boolean flag = parser.solveLinear2(expression1, expression2, parsedValues,output);

        if (!flag) {
            output = new StringBuilder();
            output.append(this.getResources().getString(
                    R.string.OMFI_MathXYViewController_error));
        } else {
            // On success both equations, one per line, head the output text.
            output.insert(0, expression1 + "\n" + expression2 + "\n\n");
        }

        ((LinearLayout) this.findViewById(R.id.keyboard))
                .setVisibility(View.GONE);

        LinearLayout resultWarp = (LinearLayout) this
                .findViewById(R.id.resultWarp);
        resultWarp.setVisibility(View.VISIBLE);

        TextView resultText = (TextView) this.findViewById(R.id.resultText);
        if (resultText != null) {
            resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
            resultText.setText(output);
        }

        if (flag) {
            String eq1 = parser.toZeroForm(expression1);
            String eq2 = parser.toZeroForm(expression2);

            DetailsActivity.mathXYEquation1 = String.format("%s", eq1);
            DetailsActivity.mathXYEquation2 = String.format("%s", eq2);
            // The result list itself is handed to the detail screen, in the order solveLinear2
            // filled it.
            DetailsActivity.mathXYResults = parsedValues;

            Intent intent = new Intent(this, DetailMathXYActivity.class);
            this.startActivity(intent);
        }

    }

    /**
     * 三元方程计算
     */
    private void calculateXYZ() {

        this.saveState();

        // All three fields must have saved entries, or the method returns silently.
        if (this.expressions.get(R.id.tv_xyz1) == null
                || this.expressions.get(R.id.tv_xyz2) == null
                || this.expressions.get(R.id.tv_xyz3) == null)
            return;

        String expression1 = this.expressions.get(R.id.tv_xyz1).toString();
        String expression2 = this.expressions.get(R.id.tv_xyz2).toString();
        String expression3 = this.expressions.get(R.id.tv_xyz3).toString();

        EquationSolver parser = new EquationSolver();
        ArrayList<AtomicDouble> parsedValues = new ArrayList<AtomicDouble>();
        StringBuilder output = new StringBuilder();

        Boolean flag = parser.solveLinear3(expression1, expression2, expression3,
                parsedValues, output);

        if (!flag) {
            output = new StringBuilder();
            output.append(this.getResources().getString(
                    R.string.OMFI_MathXYZViewController_error));
        } else {
            // On success the three equations, one per line, head the output text.
            output.insert(0, expression1 + "\n" + expression2 + "\n" + expression3
                    + "\n\n");
        }

        ((LinearLayout) this.findViewById(R.id.keyboard))
                .setVisibility(View.GONE);

        LinearLayout resultWarp = (LinearLayout) this
                .findViewById(R.id.resultWarp);
        resultWarp.setVisibility(View.VISIBLE);

        TextView resultText = (TextView) this.findViewById(R.id.resultText);
        if (resultText != null) {
            resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
            resultText.setText(output);
        }

        if (flag) {
            String eq1 = parser.toZeroForm(expression1);
            String eq2 = parser.toZeroForm(expression2);
            String eq3 = parser.toZeroForm(expression3);

            DetailsActivity.mathXYZEquation1 = String.format("%s", eq1);
            DetailsActivity.mathXYZEquation2 = String.format("%s", eq2);
            DetailsActivity.mathXYZEquation3 = String.format("%s", eq3);
            DetailsActivity.mathXYZResults = parsedValues;

            Intent intent = new Intent(this, DetailMathXYZActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * 二次方程计算
     */
    private void calculateX2() {

        // saveState comes first so the tv_x2 entry holds the latest input.
        this.saveState();

        String expression = this.expressions.get(R.id.tv_x2).toString();

        EquationSolver parser = new EquationSolver();
        ArrayList<AtomicDouble> parsedValues = new ArrayList<AtomicDouble>();
        StringBuilder output = new StringBuilder();

        Boolean flag = parser.solveQuadratic(expression, parsedValues, output);

        if (!flag) {
            output = new StringBuilder();
            output.append(this.getResources().getString(
                    R.string.OMFI_MathX2ViewController_error));
        } else {
            output.insert(0, expression + "\n\n");
        }

        ((LinearLayout) this.findViewById(R.id.keyboard))
                .setVisibility(View.GONE);

        LinearLayout resultWarp = (LinearLayout) this
                .findViewById(R.id.resultWarp);
        resultWarp.setVisibility(View.VISIBLE);

        TextView resultText = (TextView) this.findViewById(R.id.resultText);
        if (resultText != null) {
            resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
            resultText.setText(output);
        }

        if (flag) {
            String zeroForm = parser.toZeroForm(expression);

            DetailsActivity.mathX2Equation = String.format("%s", zeroForm);
            DetailsActivity.mathX2Results = parsedValues;
            // True only when exactly two values come back; any other count gives false.
            DetailsActivity.mathX2HasTwoRoots = parsedValues.size() == 2;
            Intent intent = new Intent(this, DetailMathX2Activity.class);
            this.startActivity(intent);
        }
    }

    /**
     * Picks the traditional demo message for classic mode (calcType null or 0) and the calculate
     * message for every other value, then shows it as a dialog.
     */
    private void showDemoHint() {
        String message = this.getResources().getString(R.string.demo_cal_traditional);

        if (this.calcType == null || this.calcType.intValue() == 0) {

        } else {
            message = this.getResources().getString(R.string.demo_cal_calculate);
        }

        String ok = "OK";
        String info = "Info";
        AlertDialog.Builder builder = AlertViewHelper.provideAlertView(
                this, info, message, ok);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Writes the live expression, key list and flag list into the maps under currentViewId. Each
     * solver calls this first so the field being edited is included.
     */
    protected void saveState() {
        this.saveExpression();
        this.saveKeyboards();
        this.saveSlots();
    }

    /**
     * Hides the result panel and shows the keypad again, undoing what the equation solvers do.
     */
    public void closeResultWarp(View v) {
        LinearLayout resultWarp = (LinearLayout) this
                .findViewById(R.id.resultWarp);
        if (resultWarp != null)
            resultWarp.setVisibility(View.GONE);

        LinearLayout keyboard = (LinearLayout) this.findViewById(R.id.keyboard);
        keyboard.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to getResult with no argument. It takes a View so it has the shape of a click
     * handler.
     */
    public void getResult(View v) {
        this.getResult();
    }
}

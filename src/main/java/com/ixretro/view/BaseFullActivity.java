/*
 * Base activity for a full-screen calculator: buildKeyboard reads a JSON key list from a raw
 * resource, blanks the keys the current calcType does not use, and lays the rest out seven per row
 * as image buttons. addKey and recordShiftState grow the parallel keys and upperFlags lists, one
 * entry each per key. rebuildExpression joins the key scripts into expression, and renderSlots
 * draws the keys as image spans in the TextView whose id is stateId. The save and restore methods
 * keep one expression, key list and flag list per stateId in three maps, so several calculator
 * states can be switched without losing input.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.AlertViewHelper;
import com.ixretro.common.MyActivity;
import com.ixretro.model.OMCalKeyboard;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFullActivity extends MyActivity {

	/**
	 * Keyed by stateId, with one entry per calculator state; saveExpression, saveKeys and
	 * saveSlotStates write the current values under that key.
	 */
	protected HashMap savedExpressions = new HashMap();
	protected HashMap savedKeys = new HashMap();
	protected HashMap savedSlotStates = new HashMap();

	/**
	 * Serves both as the map key for saved state and as the view id of the display label in
	 * resetCalculator and renderSlots.
	 */
	protected Integer stateId;
	/**
	 * Values 1 to 4 select which variable keys restrictKeys keeps; any other value means the
	 * universal calculator.
	 */
	protected Integer calcType;

	protected String expression = "";
	/**
	 * OMCalKeyboard objects in the order they were added; renderSlots reads upperFlags.get(i) for
	 * each index, so upperFlags must hold at least as many entries as keys.
	 */
	protected ArrayList keys = new ArrayList();
	/**
	 * Parallel to keys: "1" if the key at the same index was added while shifted, otherwise "0".
	 */
	protected ArrayList upperFlags = new ArrayList();
	// When set, keys added next are drawn with their upper slot images
	protected Boolean shifted = false;

	// True while the trig keys show sin, cos and tan; false while they show the inverse functions.
	protected Boolean plainTrig = true;

	final void restoreExpression() {
		if (stateId != null) {
			// A null stateId, or one with nothing saved, gives an empty expression rather than
			// null.
			expression = savedExpressions.get(stateId) == null ? "" : savedExpressions.get(stateId).toString();
		} else {
			expression = "";
		}
	}

	final void restoreKeys() {
		if (stateId != null) {
			// Restores the same list object that saveKeys stored, not a copy, so later additions
			// also change the saved entry.
			keys = savedKeys.get(stateId) == null ? new ArrayList() : (ArrayList)savedKeys.get(stateId);
		} else {
			keys = new ArrayList();
		}
	}

	final void restoreSlotStates() {
		if (stateId != null) {
			upperFlags = savedSlotStates.get(stateId) == null ? new ArrayList() : (ArrayList)savedSlotStates.get(stateId);
		} else {
			upperFlags = new ArrayList();
		}
	}

	/**
	 * Appends one flag per call; call it once for each key passed to addKey so the indexes of keys
	 * and upperFlags stay aligned.
	 */
	void recordShiftState() {
		if (shifted == true) {
			upperFlags.add("1");
		} else {
			upperFlags.add("0");
		}
	}

	/**
	 * A key turned into "EMPTY" makes buildKeyboard load the key_empty drawable and leave the
	 * button without a tag or click listener.
	 */
	private void clearKey(OMCalKeyboard key) {
		key.setKey("EMPTY");
		key.setScript("");
		key.setSlots("");
	}

	void resetCalculator() {
		// Nothing is reset unless a view with id stateId exists.
		TextView label = (TextView)findViewById(stateId);
		if (label != null) {
			expression = "";
			keys = new ArrayList();
			upperFlags = new ArrayList();
			shifted = false;
			// Saving at once replaces the lists held in the maps with the fresh empty ones, so a
			// later restore does not bring back the cleared input.
			saveExpression();
			saveKeys();
			saveSlotStates();
			label.setText("");
		}
	}

	/**
	 * Blanks the variable keys the current mode does not use: type 1 clears y, z and x2; type 2
	 * clears y and z; type 3 clears z and x2; type 4 clears only x2; any other non-null type
	 * clears all four. A null calcType leaves every key as it is.
	 */
	private void restrictKeys(OMCalKeyboard key) {
		if (calcType != null) {
			switch (calcType) {
			case 1:
				if (key.getKey().compareToIgnoreCase("x") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("y") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("z") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("x2") == 0) {
					clearKey(key);
				}
				break;
			case 2:
				if (key.getKey().compareToIgnoreCase("x") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("y") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("z") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("x2") == 0) {
				}
				break;
			case 3:
				if (key.getKey().compareToIgnoreCase("x") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("y") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("z") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("x2") == 0) {
					clearKey(key);
				}
				break;
			case 4:
				if (key.getKey().compareToIgnoreCase("x") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("y") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("z") == 0) {
				}
				if (key.getKey().compareToIgnoreCase("x2") == 0) {
					clearKey(key);
				}
				break;
			default:
				if (key.getKey().compareToIgnoreCase("x") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("y") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("z") == 0) {
					clearKey(key);
				}
				if (key.getKey().compareToIgnoreCase("x2") == 0) {
					clearKey(key);
				}
				break;
			}
		}
	}

	final void addKey(OMCalKeyboard key) {
		// Null keys are ignored, so the list only holds real key objects.
		if (key != null) {
			keys.add(key);
		}
	}

	/**
	 * Swaps the three trig buttons between plain and inverse forms by changing each button's
	 * drawable, tag and view id together. When plainTrig is true it looks up ids 14, 15 and 16,
	 * which buildKeyboard gives sin, cos and tan, and turns them into arcsin, arccos and arctan
	 * with ids 17, 18 and 19; otherwise it does the reverse. It does not flip plainTrig, so the
	 * caller must change the flag to match the ids the buttons now carry.
	 */
	void setupTrigButtons() {
		if (plainTrig == true) {
			ImageButton asinKeyInv = (ImageButton)findViewById(14);
			asinKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "arcsin", "drawable", getPackageName()));
			OMCalKeyboard calKeyS = new OMCalKeyboard();
			calKeyS.setId(17);
			calKeyS.setKey("asin");
			calKeyS.setScript("arcsin(");
			calKeyS.setSlots("arcsin,leftp");
			calKeyS.setDescriptions("");
			// The new id is what the other branch looks up on the next call.
			asinKeyInv.setId(17);
			asinKeyInv.setTag(calKeyS);

			ImageButton acosKeyInv = (ImageButton)findViewById(15);
			acosKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "arccos", "drawable", getPackageName()));
			OMCalKeyboard calKeyC = new OMCalKeyboard();
			calKeyC.setId(18);
			calKeyC.setKey("acos");
			calKeyC.setScript("arccos(");
			calKeyC.setSlots("arccos,leftp");
			calKeyC.setDescriptions("");
			acosKeyInv.setId(18);
			acosKeyInv.setTag(calKeyC);

			ImageButton atanKeyInv = (ImageButton)findViewById(16);
			atanKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "arctan", "drawable", getPackageName()));
			OMCalKeyboard calKeyT = new OMCalKeyboard();
			calKeyT.setId(19);
			calKeyT.setKey("atan");
			calKeyT.setScript("arctan(");
			calKeyT.setSlots("arctan,leftp");
			calKeyT.setDescriptions("");
			atanKeyInv.setId(19);
			atanKeyInv.setTag(calKeyT);
		} else {
			ImageButton asinKeyInv = (ImageButton)findViewById(17);
			asinKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "sin", "drawable", getPackageName()));
			OMCalKeyboard calKeyS = new OMCalKeyboard();
			calKeyS.setId(14);
			calKeyS.setKey("sin");
			calKeyS.setScript("sin(");
			calKeyS.setSlots("sin,leftp");
			calKeyS.setDescriptions("");
			asinKeyInv.setId(14);
			asinKeyInv.setTag(calKeyS);

			ImageButton acosKeyInv = (ImageButton)findViewById(18);
			acosKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "cos", "drawable", getPackageName()));
			OMCalKeyboard calKeyC = new OMCalKeyboard();
			calKeyC.setId(15);
			calKeyC.setKey("cos");
			calKeyC.setScript("cos(");
			calKeyC.setSlots("cos,leftp");
			calKeyC.setDescriptions("");
			acosKeyInv.setId(15);
			acosKeyInv.setTag(calKeyC);

			ImageButton atanKeyInv = (ImageButton)findViewById(19);
			atanKeyInv.setBackgroundResource(getResources().getIdentifier("key_" + "tan", "drawable", getPackageName()));
			OMCalKeyboard calKeyT = new OMCalKeyboard();
			calKeyT.setId(16);
			calKeyT.setKey("tan");
			calKeyT.setScript("tan(");
			calKeyT.setSlots("tan,leftp");
			calKeyT.setDescriptions("");
			atanKeyInv.setId(16);
			atanKeyInv.setTag(calKeyT);
		}
	}

	/**
	 * True on an empty expression or when the last character is a digit, an arithmetic sign, '.',
	 * '(', '=' or '^'; "3+" gives true, while ")" or "x" gives false.
	 */
	boolean canAddNumber() {
		boolean result = false;
		if (expression != null && !expression.equals("")) {
			String str = lastChar();
			if (str.equalsIgnoreCase("0") ||
					str.equalsIgnoreCase("1") ||
					str.equalsIgnoreCase("2") ||
					str.equalsIgnoreCase("3") ||
					str.equalsIgnoreCase("4") ||
					str.equalsIgnoreCase("5") ||
					str.equalsIgnoreCase("6") ||
					str.equalsIgnoreCase("7") ||
					str.equalsIgnoreCase("8") ||
					str.equalsIgnoreCase("9") ||
					str.equalsIgnoreCase("+") ||
					str.equalsIgnoreCase("-") ||
					str.equalsIgnoreCase("*") ||
					str.equalsIgnoreCase("/") ||
					str.equalsIgnoreCase(".") ||
					str.equalsIgnoreCase("(") ||
					str.equalsIgnoreCase("=") ||
					str.equalsIgnoreCase("^")) {
				result = true;
			}
		} else {
			// Empty expression
			result = true;
		}
		return result;
	}

	boolean canAddOperator() {
		// Starts true so an empty expression accepts an operator; "5*" turns it false because two
		// signs in a row are refused, while "5" or ")" keeps it true.
		boolean result = true;
		if (expression != null && !expression.equals("")) {
			String str = lastChar();
			if (str.equalsIgnoreCase("+") ||
					str.equalsIgnoreCase("-") ||
					str.equalsIgnoreCase("*") ||
					str.equalsIgnoreCase("/") ||
					str.equalsIgnoreCase("=") ||
					str.equalsIgnoreCase("^") ||
					str.equalsIgnoreCase("(")) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Unlike canAddNumber this accepts ) and rejects = and ^.
	 */
	boolean endsWithOperandOrSign() {
		boolean result = false;
		if (expression != null && !expression.equals("")) {
			String str = lastChar();
			if (str.equalsIgnoreCase("0") ||
					str.equalsIgnoreCase("1") ||
					str.equalsIgnoreCase("2") ||
					str.equalsIgnoreCase("3") ||
					str.equalsIgnoreCase("4") ||
					str.equalsIgnoreCase("5") ||
					str.equalsIgnoreCase("6") ||
					str.equalsIgnoreCase("7") ||
					str.equalsIgnoreCase("8") ||
					str.equalsIgnoreCase("9") ||
					str.equalsIgnoreCase("(") ||
					str.equalsIgnoreCase(")") ||
					str.equalsIgnoreCase("+") ||
					str.equalsIgnoreCase("-") ||
					str.equalsIgnoreCase("*") ||
					str.equalsIgnoreCase("/") ||
					str.equalsIgnoreCase(".")) {
				result = true;
			}
		} else {
			// Empty expression
			result = true;
		}
		return result;
	}

	boolean isDefaultCalcType() {
		boolean result = false;
		// Only values outside 1 to 4 count as the universal calculator.
		switch (calcType) {
		case 1:
			// Calculation with x
			result = false;
			break;
		case 2:
			// Calculation with x ^ 2
			result = false;
			break;
		case 3:
			// Calculation with x and y
			result = false;
			break;
		case 4:
			// Calculation with x, y and z
			result = false;
			break;
		default:
			// Universal Calculator
			result = true;
			break;
		}
		return result;
	}

	/**
	 * Hides the result panel if the layout has one and shows the keyboard again.
	 */
	public void closeResultWarp(View view) {
		LinearLayout resultWarp = (LinearLayout)findViewById(R.id.resultWarp);
		if(resultWarp != null) {
			resultWarp.setVisibility(View.GONE);
		}
		LinearLayout keyboard = (LinearLayout)findViewById(R.id.keyboard);
		keyboard.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the whole raw file into one string, parses its CALCULATOR array and builds the buttons
	 * into a freshly inflated copy of activity_base_full, which then replaces the content view.
	 * Any failure while reading or parsing falls back to the plain layout, and onLayoutReady runs
	 * in both cases.
	 */
	protected void buildKeyboard() {
		try {
			InputStream is = getResources().openRawResource(R.raw.keyboard_universal);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			JSONObject jsonObject = new JSONObject(buffer.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("CALCULATOR");
			View rootView = LayoutInflater.from(this).inflate(R.layout.activity_base_full, null);
			LinearLayout keyboard = (LinearLayout)rootView.findViewById(R.id.keyboard);
			// 删除所有子视图
			keyboard.removeAllViewsInLayout();
			LinearLayout keyboard_line = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				// Since i % 7 == 0 already covers i == 0, a new row starts at indexes 0, 7, 14 and
				// so on.
				if (i == 0 || (i % 7) == 0) {
					// 每行7个按钮
					keyboard_line = new LinearLayout(this);
					keyboard_line.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					keyboard_line.setOrientation(LinearLayout.HORIZONTAL);
				}
				LinearLayout.LayoutParams calcButtonWrapParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				JSONObject cal_key = jsonArray.getJSONObject(i);
				// Gson maps each JSON object onto an OMCalKeyboard field by field.
				OMCalKeyboard calKey = new Gson().fromJson(cal_key.toString(), OMCalKeyboard.class);

				// Must run before the drawable lookup so that a blanked key shows the empty image.
				restrictKeys(calKey);

				ImageButton calcButton = null;
				// The drawable name is key_ plus the lowercased key, so a key "Sin" loads key_sin.
				int keyResId = (int)getResources().getIdentifier("key_" + calKey.getKey().toLowerCase(), "drawable", getPackageName());
				LinearLayout keyboard_button_wrap = new LinearLayout(this);//添加容器
				calcButtonWrapParams.setMargins(1,1,1,1);//按钮间距
				calcButtonWrapParams.weight = 1;
				calcButtonWrapParams.gravity = Gravity.CENTER;
				keyboard_button_wrap.setLayoutParams(calcButtonWrapParams);
				keyboard_button_wrap.setGravity(Gravity.CENTER);

				calcButton = new ImageButton(this);
				LinearLayout.LayoutParams calcButtonParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
				calcButtonParams.weight = 1;
				calcButtonParams.gravity = Gravity.CENTER;
				calcButton.setLayoutParams(calcButtonParams);
				calcButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

				calcButton.setBackgroundResource(keyResId);
				if (calKey.getKey().equalsIgnoreCase("empty")) {
					// 空位
				} else if (calKey.getKey().equalsIgnoreCase("degreeLabel")) {
					// 角度模式
				} else {
					calcButton.setTag(calKey);
					if (calKey.getKey().equalsIgnoreCase("sin")) {
						// These fixed ids are the ones setupTrigButtons looks up to swap in the
						// inverse functions.
						calcButton.setId(14);
					} else if (calKey.getKey().equalsIgnoreCase("cos")) {
						calcButton.setId(15);
					} else if (calKey.getKey().equalsIgnoreCase("tan")) {
						calcButton.setId(16);
					}
					calcButton.setOnClickListener(new CalKeyboardClickListener(this));
				}
				
				// 将按钮加入容器View
				keyboard_button_wrap.addView(calcButton);
				// 将容器加入栏目View
				keyboard_line.addView(keyboard_button_wrap);
				// 如果最后一个按钮在一行的末尾或全部结束
				if (i % 7 == 6) {
					// 栏目加入键盘
					keyboard.addView(keyboard_line);
				} else if (i == jsonArray.length() - 1) {
					// Pads a short last row with empty containers up to seven cells, so its
					// buttons keep the width of buttons in full rows. With 23 keys the last index
					// is 22, n is 1, and five blanks follow the two real buttons.
					int n = (i) % 7;
					if (n < 6) {
						for (int j = 0; j < (6 - n); j++) {
							// 空位置
							keyboard_button_wrap = new LinearLayout(this);
							keyboard_button_wrap.setLayoutParams(calcButtonWrapParams);
							// 将列表视图空位加入到栏目视图
							keyboard_line.addView(keyboard_button_wrap);
						}
					}
					// 栏目加入键盘
					keyboard.addView(keyboard_line);
				}
			}
			// Replaces the layout set in onCreate with the one holding the generated keyboard.
			setContentView(rootView);
		} catch (Exception e) {
			setContentView(R.layout.activity_base_full);
			e.printStackTrace();
		}
		// Subclasses can use this hook to find views, since the content view is in place by now.
		onLayoutReady();
	}

	final String lastChar() {
		// Returns the last character as a one-character string, or "" when there is none; "12+"
		// gives "+".
		if (expression == null || expression.equals("")) {
			return "";
		} else {
			return expression.substring(expression.length() - 1, expression.length());
		}
	}

	/**
	 * Empty hooks here; this class never calls setupViews.
	 */
	protected void setupViews() {
	}

	protected void onLayoutReady() {
	}

	/**
	 * Joins each key's script in order. For example, scripts "sin(" and "3" give "sin(3". With no
	 * keys the expression is empty.
	 */
	protected void rebuildExpression() {
		expression = "";
		if(keys != null && keys.size() > 0){
			for (int i = 0; i < keys.size(); i++) {
				OMCalKeyboard key = (OMCalKeyboard)keys.get(i);
				expression += key.getScript();
			}
		}
	}

	protected void renderSlots() {
		// Looks the display label up by stateId and clears it before drawing.
		TextView label = (TextView)findViewById(stateId);
		if (label != null) {
			label.setText("");
			// Nothing is drawn unless both keys and upperFlags hold entries.
			if (stateId != null && keys != null && keys.size() > 0 && upperFlags != null && upperFlags.size() > 0) {
				for (int i = 0; i < keys.size(); i++) {
					OMCalKeyboard key = (OMCalKeyboard)keys.get(i);
					String upper = upperFlags.get(i) == null ? "" : upperFlags.get(i).toString();
					// Each comma-separated slot name becomes one image; slots "sin,leftp" with
					// flag "1" draw slot_sin_upper, then slot_leftp_upper.
					String[] slots = key.getSlots().split(",");
					if (slots != null && slots.length > 0) {
						for (int j = 0; j < slots.length; j++) {
							String slot = slots[j];
							if (slot != null && !slot.equals("")) {
								String graphical = upper.equals("1") ? "slot_" + slot.toLowerCase() + "_upper" : "slot_" + slot.toLowerCase();
								int resourceId = getResources().getIdentifier(graphical, "drawable", getPackageName());
								ImageSpan span = new ImageSpan(this, resourceId);
								// Each image sits on a single placeholder character, so the label
								// gains one character per slot.
								SpannableStringBuilder builder = new SpannableStringBuilder("s");
								builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								label.append(builder);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The View parameter lets this serve as a click handler; it only delegates to the no-argument
	 * hook below, which is empty here.
	 */
	public void getResult(View view) {
		getResult();
	}

	protected void getResult() {
	}

	protected void saveExpression() {
		if (stateId != null) {
			savedExpressions.put(stateId, expression);
		}
	}

	protected void saveKeys() {
		if (stateId != null) {
			// Stores the list reference itself, so the saved entry and keys remain one object
			// until keys is reassigned.
			savedKeys.put(stateId, keys);
		}
	}

	protected void saveSlotStates() {
		if (stateId != null) {
			savedSlotStates.put(stateId, upperFlags);
		}
	}

	/**
	 * With a null stateId none of the three values is stored.
	 */
	protected void saveState() {
		saveExpression();
		saveKeys();
		saveSlotStates();
	}

	protected void showDemoInfo() {
		// The title "Info" and the "OK" button are fixed; the message comes from the
		// demo_cal_calculate string.
		AlertViewHelper.provideAlertView(this, "Info", getResources().getString(R.string.demo_cal_calculate), "OK").create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This first layout holds no generated keys; buildKeyboard later replaces it.
        setContentView(R.layout.activity_base_full);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

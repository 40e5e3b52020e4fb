/*
 * Handles taps on calculator key views. Each tap first plays a short fade pulse, then reads the
 * OMCalKeyboard stored in the view's tag and switches on its id. The activity's current state is
 * checked through endsWithOperandOrSign, canAddNumber, canAddOperator and lastChar. Depending on
 * the result, the key is rejected (usually with a toast), acts on the activity directly (reset,
 * result, delete) and returns, or is appended. An appended key goes through addKey,
 * recordShiftState, rebuildExpression and renderSlots, in that order. The listener reads and
 * writes the activity's keys, upperFlags, expression, shifted and plainTrig fields directly.
 */
package com.ixretro.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.ixretro.R;
import com.ixretro.model.OMCalKeyboard;

/**
 * Expects a key view whose tag holds an OMCalKeyboard. A view with any other tag, or with no tag,
 * only gets the fade pulse.
 */
class CalKeyboardClickListener implements View.OnClickListener {
    /**
     * The activity whose expression state this listener reads and changes in place, with no copy
     * or lock.
     */
    final BaseFullActivity activity;

    CalKeyboardClickListener(final BaseFullActivity activity) { this.activity = activity; }

    @Override
    public void onClick(final View rootView) {
        // Clearing first makes a quick second tap restart the pulse from full opacity instead of
        // leaving the running one in place.
        rootView.clearAnimation();

        // Fades from full to half opacity over 200 ms, and the single reverse repeat brings it
        // back, so one pulse lasts 400 ms.
        Animation fade = new AlphaAnimation(1,0.5f);
        fade.setDuration(200);
        fade.setInterpolator(new LinearInterpolator());
        fade.setRepeatCount(1);
        fade.setRepeatMode(Animation.REVERSE);

        rootView.startAnimation(fade);

        // The pulse has already started by this point, so even a key that is rejected below gets
        // visual feedback.
        Object keyInfo = rootView.getTag();
        if (keyInfo instanceof OMCalKeyboard) {
            OMCalKeyboard key = (OMCalKeyboard)keyInfo;

            // Each case does one of three things: it rejects the key and returns, it performs its
            // own action and returns without appending, or it breaks to the shared append step at
            // the end.
            switch (key.getId()) {
                case 1:
                    // AC is handled entirely by the activity, and the key itself is never
                    // appended.
                    activity.resetCalculator();
                    return;
                // Keys 6, 7, 11 and 13 to 19 share the same endsWithOperandOrSign check and leave
                // shifted as it is; key 9 uses the same check and then sets shifted.
                case 6:
                    // When endsWithOperandOrSign is false the key is rejected with a syntax error
                    // and nothing is appended.
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 7:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                // Key 8 needs a non-empty expression, otherwise the power warning is shown.
                // shifted is set before the two checks below, so it is already true when either of
                // them returns.
                case 8:
                    if( activity.expression != null && !activity.expression.equals("") ) {
                        activity.shifted = true;
                    } else{
                        Toast.makeText(activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_power), 500).show();
                        return;
                    }

                    // A last upperFlags entry of "1" rejects the key with the variable warning.
                    // The entry is read without a size check, so a non-empty expression is taken
                    // to mean upperFlags has at least one entry.
                    if(activity.upperFlags.get(activity.upperFlags.size()-1).toString().equalsIgnoreCase("1"))
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_variable), 500).show();
                        return;
                    }
                    // A last character of '^' drops the key with no toast.
                    if(activity.lastChar().equals("^")){
                        return;
                    }
                    break;

                case 9:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    // shifted is only set after endsWithOperandOrSign has accepted the key.
                    activity.shifted = true;
                    break;
                // Keys 10 and 12 are appended without any check, and both clear shifted.
                case 10:
                    activity.shifted = false;
                    break;
                case 11:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 12:
                    activity.shifted = false;
                    break;
                case 13:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 14:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 15:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 16:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 17:
                    Toast.makeText(activity, "arcsin", 500).show();
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 18:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 19:
                    if( !activity.endsWithOperandOrSign())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 20:
                    // Keys 20 to 29 go through canAddNumber, and a false result rejects the key
                    // with a syntax error.
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 21:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 22:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 23:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 24:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 25:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 26:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 27:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 28:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 29:
                    if( !activity.canAddNumber())
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.syntax_error), 500).show();
                        return;
                    }
                    break;
                case 30:
                    // A dot is rejected with the dot warning on an empty expression or when the
                    // last character is not a digit: "12" accepts it, while "" and "12+" do not.
                    if( activity.expression == null || activity.expression.equals("") ) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_dot), 500).show();
                        return;
                    }

                    // a dot is only allowed right after a digit
                    String tmp = activity.lastChar();
                    // Only the ten ASCII digits pass. The empty branch is the accepting path; it
                    // reaches break, so the dot is appended.
                    if (tmp.equalsIgnoreCase("0")|| tmp.equalsIgnoreCase("1")
                            || tmp.equalsIgnoreCase("2")|| tmp.equalsIgnoreCase("3")
                            || tmp.equalsIgnoreCase("4")|| tmp.equalsIgnoreCase("5")
                            || tmp.equalsIgnoreCase("6")|| tmp.equalsIgnoreCase("7")
                            || tmp.equalsIgnoreCase("8")|| tmp.equalsIgnoreCase("9")) {
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_dot), 500).show();
                        return;
                    }
                    break;
                case 31:
                    // When a result can be produced it is computed and the key is not appended.
                    // Otherwise the key is appended only if canAddOperator allows it.
                    if(activity.isDefaultCalcType()) {
                        activity.getResult();
                        return;
                    }
                    // If canAddOperator refuses, the key is dropped with no toast.
                    if(!activity.canAddOperator())
                        return;
                    break;
                case 32:
                    // keys and upperFlags are removed from together and must stay the same length.
                    // Removing the last key rebuilds and redraws without appending anything; with no
                    // key there is nothing to remove or append.
                    if (activity.keys == null || activity.keys.size() <= 0)
                        return;
                    // drop the last key and its flag
                    activity.keys.remove(activity.keys.size()-1);
                    activity.upperFlags.remove(activity.upperFlags.size()-1);
                    // shifted follows the new last flag. For example, flags ["0","1","0"] become
                    // ["0","1"], so shifted is true; an emptied list gives false.
                    activity.shifted = activity.upperFlags.size() > 0 && "1".equals(activity.upperFlags.get(activity.upperFlags.size()-1));

                    // Rebuilding and rendering run here because this path returns before the
                    // shared refresh at the end; recordShiftState is skipped because no key was
                    // added.
                    activity.rebuildExpression();
                    activity.renderSlots();
                    return;
                // Keys 33 to 36 need canAddOperator to allow them and are dropped silently when it
                // refuses; an accepted key clears shifted before it is appended.
                case 33:
                    if( !activity.canAddOperator())
                        return;
                    activity.shifted = false;
                    break;
                case 34:
                    if( !activity.canAddOperator())
                        return;
                    activity.shifted = false;
                    break;
                case 35:
                    if( !activity.canAddOperator())
                        return;
                    activity.shifted = false;
                    break;
                case 36:
                    if( !activity.canAddOperator())
                        return;
                    activity.shifted = false;
                    break;
                case 37:
                    // setupTrigButtons runs before the flag flips, so it sees the old
                    // plainTrig.
                    activity.setupTrigButtons();
                    // Toggles plainTrig. Key 37 then breaks and is appended like any other
                    // accepted key.
                    if (activity.plainTrig)
                        activity.plainTrig = false;
                    else
                        activity.plainTrig = true;
                    break;
                // Key 38 does nothing beyond the fade pulse.
                case 38:
                    return;
            }
            // Every case that breaks reaches this step, and so does an id with no case, such as 2
            // to 5, which is appended with no check at all.
            if (key != null)
                activity.addKey(key);

            // Order matters: record the key's shift flag, rebuild the expression from keys, then
            // render the slots from it.
            activity.recordShiftState();
            activity.rebuildExpression();
            activity.renderSlots();
        }
    }
}

/*
 * Handles each press on the keypad that builds CalActivity's expression. The key flashes, and its
 * OMCalKeyboard is read from the view tag. The key id then picks a check against the current
 * input. A refused key is dropped, usually with a syntax-error or warning toast. Ids 1, 32, 38,
 * and "=" in classic mode act on their own and return. An accepted key is appended with
 * addKeyboard, then addShiftFlag, buildExpression and renderSlots run in that order. This listener
 * reads and writes the activity's expression, keyboards, slots, shifted and plainTrig fields
 * directly.
 */
package com.ixretro.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.ixretro.R;
import com.ixretro.model.OMCalKeyboard;

class CalKeyboardClickListener2 implements View.OnClickListener
{
    CalKeyboardClickListener2( final CalActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( final View view )
    {
        // Cancels a flash still running from an earlier press, so rapid presses restart it from
        // full opacity instead of stacking.
        view.clearAnimation();
        
        // Alpha goes from 1.0 to 0.5 in 200 ms, then one reversed repeat brings it back, so each
        // flash lasts 400 ms and ends fully opaque.
        final Animation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
        
        OMCalKeyboard keyboard = null;
        
        final Object keyTag = view.getTag();
        
        // A null or non-OMCalKeyboard tag fails this test, and the press is then ignored even
        // though the flash above has already started.
        if( keyTag instanceof OMCalKeyboard )
        {
            keyboard = (OMCalKeyboard) keyTag;
        }
        
        if( keyboard == null )
        {
            return;
        }
        
        //  validate the pressed key before it is appended to the expression
        switch( keyboard.getId() )
        {
        // Calls clearInput and returns before the shared append and refresh steps at the bottom,
        // so nothing is added for this key.
        case 1:
            activity.clearInput();
            return;
            
        // For each digit key, a syntax-error toast is shown and the key is dropped when
        // canAddNumber() refuses it. Otherwise the switch ends and the key is appended below.
        case 26:
            if( !activity.canAddNumber() )
            {
                final Toast toast = Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 );
                toast.show();
                
                return;
            }
            
            break;
            
        case 25:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 20:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 23:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 28:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 27:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 24:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 33:
            // These keys are dropped without a message when canAddOperator() refuses them. When
            // they are accepted, shifted is cleared before the append.
            if( !activity.canAddOperator() )
            {
                return;
            }
            activity.shifted = false;
            break;
            
        case 34:
            if( !activity.canAddOperator() )
            {
                return;
            }
            activity.shifted = false;
            break;
            
        case 35:
            if( !activity.canAddOperator() )
            {
                return;
            }
            activity.shifted = false;
            break;
            
        case 36:
            if( !activity.canAddOperator() )
            {
                return;
            }
            activity.shifted = false;
            break;
        
        // Same canAddNumber check and toast as ids 26 to 24 above; where a case sits in the switch
        // has no effect on the result.
        case 21:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 22:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            
            break;
            
        case 6:
            // For function keys, a syntax-error toast is shown and the key is dropped when
            // canAddOperand() refuses it.
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 7:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 8:
            // Needs a non-empty expression. shifted is set before the later checks, so it
            // stays true even when one of them then drops the key.
            if( (activity.expression == null) || (activity.expression.equals("")) )
            {
                // A null or empty expression gives the warning_power toast, and the key is dropped
                // before shifted is touched.
                Toast.makeText( activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_power), 500 ).show();
                return;
            }
            activity.shifted = true;
            // Reads the last flag, so slots must hold an entry whenever the expression is
            // non-empty; an empty list throws here. A last flag of "1" blocks the key with the
            // variable warning.
            if( activity.slots.get(activity.slots.size() - 1).toString().equalsIgnoreCase("1") )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_variable), 500 ).show();
                return;
            }
            
            // When lastSymbol() is already "^", the key is dropped with no message.
            if( activity.lastSymbol().equals("^") )
            {
                return;
            }
            
            break;
            
        case 30:	/* "DOT" */
            // A dot key on a null or empty expression is dropped with the dot warning.
            if( (activity.expression == null) || (activity.expression.equals("")) )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_dot), 500 ).show();
                return;
            }
            else
            {
                String lastInput = activity.lastSymbol();
                
                // lastSymbol() must be one of the ten digit strings. For example, an expression
                // ending in "7" accepts the dot, while one ending in "." or "+" gets the dot
                // warning, so a dot never directly follows a dot.
                if( !lastInput.equalsIgnoreCase("0") && !lastInput.equalsIgnoreCase("1") && !lastInput.equalsIgnoreCase("2") && !lastInput.equalsIgnoreCase("3")
                    && !lastInput.equalsIgnoreCase("4") && !lastInput.equalsIgnoreCase("5") && !lastInput.equalsIgnoreCase("6") && !lastInput.equalsIgnoreCase("7")
                    && !lastInput.equalsIgnoreCase("8") && !lastInput.equalsIgnoreCase("9") )
                {
                    Toast.makeText( activity, activity.getResources().getString(R.string.OMCalKeyboardView_warning_dot), 500 ).show();
                    return;
                }
            }
            
            break;
            
        case 31:	/* "=" */
            // In classic mode "=" only calls getResult. Any exception it throws is printed and
            // swallowed, and the key is neither appended nor rendered here.
            if( activity.isClassicMode() )
            {
                try
                {
                    activity.getResult();
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
                
                return;
            }
            // When the expression is not complete, this key goes through the same operator check as
            // the keys above.
            if( !activity.canAddOperator() )
            {
                // Dropped silently, as in the operator group; on success shifted is left as it
                // was, unlike ids 33 to 36.
                return;
            }
            break;
            
        case 32:	/* "Del" */
            if( (activity.keyboards != null) && (activity.keyboards.size() > 0) )
            {
                // Removes the last key and its slots entry together, so slots must be non-empty
                // whenever keyboards is.
                activity.keyboards.remove( activity.keyboards.size() - 1 );
                activity.slots.remove( activity.slots.size() - 1 );
                // shifted is recomputed from the new last flag. With slots ending "0","1" before
                // the delete, the new last is "0" and shifted becomes false; an emptied list also
                // gives false.
                activity.shifted = activity.slots.size() > 0 && "1".equals( activity.slots.get( activity.slots.size() - 1 ) );
                // Rebuilds the expression before rendering, the same order as the shared steps at
                // the end of the method.
                activity.buildExpression();
                activity.renderSlots();
                return;
            }
            // With no key there is nothing to remove, and Del itself is not appended.
            return;
            
        case 18:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 19:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 17:
            // This toast shows on every press of id 17, before the operand check, so a refused
            // press shows two toasts.
            Toast.makeText( activity, "arcsin", 500 ).show();
            
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 9:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            else
            {
                // shifted is set only after the operand check has passed.
                activity.shifted = true;
            }
            break;
            
        case 10:
            // This key has no check and always clears shifted.
            activity.shifted = false;
            
            break;
            
        case 11:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        // Like id 10, clears shifted with no check.
        case 12:
            activity.shifted = false;
            break;
            
        case 13:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 14:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 15:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            
            break;
            
        case 16:
            if( !activity.canAddOperand() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        case 37:
            // setTrigKeys() runs before the flag flips, so it sees the old plainTrig value.
            // The key is then appended like any other.
            activity.setTrigKeys();
            activity.plainTrig = !activity.plainTrig;
            break;
            
        case 29:
            if( !activity.canAddNumber() )
            {
                Toast.makeText( activity, activity.getResources().getString(R.string.syntax_error), 500 ).show();
                return;
            }
            break;
            
        // Id 38 is ignored: nothing is appended or refreshed, though the key still flashed.
        case 38:
            return;
            
        // Ids with no case, such as 2 to 5 or any id outside 1 to 38, are appended with no check
        // at all.
        default:
            break;
        }
        
        // Always true here, since a null key returned before the switch.
        if( keyboard != null )
        {
            // The key is appended first, so addShiftFlag and both refreshes see it. The expression
            // is rebuilt before the display.
            activity.addKeyboard(keyboard);
        }
        
        // Reached only by keys that passed their check or have no case; each such key triggers one
        // addShiftFlag call and one full rebuild and render.
        activity.addShiftFlag();
        activity.buildExpression();
        activity.renderSlots();
    }
    
    /**
     * The activity whose fields this listener changes in place; every later check reads them back
     * from it, so a change is seen by the next press.
     */
    final CalActivity activity;
}

/*
 * Button that wraps every background drawable it receives in a state-aware layer drawable, so one
 * plain image gets pressed and disabled looks without a state-list resource. When pressed and
 * enabled, the image is tinted through a lighting filter. When disabled, its opacity is lowered.
 * In any other state it draws unchanged.
 */
package com.ixretro.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SAutoBgButton extends Button {
	public SAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SAutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SAutoBgButton(Context context) {
		super(context);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(new SAutoBgButtonBackgroundDrawable(this, d));
	}

	public static class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
		final SAutoBgButton button;

		/**
		 * Multiplies each channel by light gray and adds 1 to blue, so a white pixel draws as 204,
		 * 204, 205.
		 */
		protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
		/**
		 * Alpha is out of 255, so disabled buttons draw at about 39 percent opacity.
		 */
		protected int _disabledAlpha = 100;

		public SAutoBgButtonBackgroundDrawable(SAutoBgButton button, Drawable d) {
			super(new Drawable[] { d });

			this.button = button;
		}

		@Override
		public boolean isStateful() {
			return true;
		}

		@Override
		protected boolean onStateChange(int[] states) {
			boolean enabled = false;
			boolean pressed = false;

			for (int state : states) {
				if (state == android.R.attr.state_enabled)
					enabled = true;
				else if (state == android.R.attr.state_pressed)
					pressed = true;
			}

			// Mutating first keeps the new filter and alpha off any drawables that share this
			// one's constant state.
			mutate();

			if (enabled && pressed) {
				setColorFilter(_pressedFilter);
				setAlpha(255);
			} else if (!enabled) {
				setColorFilter(null);
				setAlpha(_disabledAlpha);
			} else {
				setColorFilter(null);
				setAlpha(255);
			}

			invalidateSelf();

			return super.onStateChange(states);
		}

	}
}

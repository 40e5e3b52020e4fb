/*
 * Shows the settings layout with a blank title, a first title button wired to
 * SettingsHomeClickListener and a hidden second button.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.MyActivity;

public class SettingsActivity extends MyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText("");
		
		Button btn = (Button)findViewById(R.id.btn1);
		// This label is clash_of_math_and_physics, not the clash_of_science label the other
		// screens' home buttons use.
		btn.setText(R.string.clash_of_math_and_physics);
		btn.setOnClickListener(new SettingsHomeClickListener(this));
		btn = (Button)findViewById(R.id.btn2);
		btn.setVisibility(View.INVISIBLE);
	}
}

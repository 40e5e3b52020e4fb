/*
 * Shows the number-sequence modules as five tiles with ids 3001 to 3005, tapped through a
 * SequenceItemClickListener. onCreate sets up the title bar before the listener and the listener
 * before the tiles, so every tile gets it; it then bumps the shared open counter.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixretro.R;

public class ListModulesSequence extends ListModulesActivity {
	
	protected void setupClickListener(){
		this.itemClickListener = new SequenceItemClickListener(this);
	}
	
	protected void addSequenceItems(){
		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText(R.string.sold_at_699);
		
		// With 3 columns, the five tiles take two rows.
		addModuleItem(3001, 0, R.drawable.fi_nunbersequence_delta_end, getResources().getString(R.string.sequence_delta_end));
		addModuleItem(3002, 1, R.drawable.fi_nunbersequence_delta_size, getResources().getString(R.string.sequence_delta_size));
		addModuleItem(3003, 2, R.drawable.fi_nunbersequence_equation, getResources().getString(R.string.sequence_equal));
		addModuleItem(3004, 3, R.drawable.fi_nunbersequence_times_end, getResources().getString(R.string.sequence_times_end));
		addModuleItem(3005, 4, R.drawable.fi_nunbersequence_times_size, getResources().getString(R.string.sequence_times_size));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geometry_list);
		setupTitleBar();
		setupClickListener();
		addSequenceItems();
		
		showRateDialogEvery3();
	}
	
	
	

}

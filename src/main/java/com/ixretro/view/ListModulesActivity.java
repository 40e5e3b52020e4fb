/*
 * Shared base for the module grid screens. It fills the title bar, lays out each module as an
 * image tile with a caption in a grid sized from the screen width, and counts module-list openings
 * to show a rate dialog every third time. Subclasses must assign itemClickListener before calling
 * addModuleItem, because each tile takes the listener at the moment it is added.
 */
package com.ixretro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.AlertViewHelper;

public class ListModulesActivity extends Activity{
	/**
	 * Static, so all subclasses share one count for the life of the process.
	 */
	static int clickCount = 0;
	protected View.OnClickListener itemClickListener = null;
	
	protected void setupTitleBar(){
		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText("");
		Button btn = (Button)findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new HomeButtonListener(this));
		
		btn = (Button)findViewById(R.id.btn2);
		btn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Example on a 1080px screen: 4 columns and cellW 270; index 5 gives col 1, row 1, a 250x166
	 * tile at (280, 280) and an 83px caption at top 446. The view id is set to the module id, so a
	 * click listener can tell tiles apart by the clicked view's id.
	 */
	protected void addModuleItem(int id, int index, int resId, String txt){
		int colCount = 3;
		int screenW = DisplayUtils.getScreenWidth(this);
		if(screenW>960)
			colCount = 4;
		if(screenW>1300)
			colCount = 5;
		int col = index%colCount, row = index/colCount;
		int cellW = screenW/colCount;
		int x0 = col*cellW+10, y0 = row*cellW+10;
		int itemW = cellW-20, itemH = itemW*2/3;
		
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.module_items);
		
		ImageView iv = new ImageView(this);
		
		iv.setBackgroundResource(resId);
		iv.setId(id);
		iv.setOnClickListener(this.itemClickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW, itemH);
		params.leftMargin = x0;
		params.topMargin = y0;
		iv.setLayoutParams(params);
		ll.addView(iv);
		
		TextView tv = new TextView(this);
		int textH = (cellW-20)/3;
		params = new RelativeLayout.LayoutParams(itemW, textH);
		params.leftMargin = x0;
		params.topMargin = y0+itemH;
		tv.setLayoutParams(params);
		
		tv.setTextColor(Color.BLACK);
		tv.setText(txt);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(tv);
	}
	
	/**
	 * Openings of the geometry, polygon and sequence lists in any mix show the dialog on the 3rd,
	 * 6th, 9th opening and so on.
	 */
	protected void showRateDialogEvery3(){
		clickCount++;
		// show rate dialog every third time a module list is opened
		if (clickCount % 3 == 0) {
			// Show rate dialog
			AlertDialog.Builder providedAlertView = AlertViewHelper.provideAlertView(
					ListModulesActivity.this, 
					getResources().getString(R.string.rate_it), 
					getResources().getString(R.string.rate_it_message), 
					"Cancel");
			providedAlertView.setPositiveButton("OK", new RateItOkListener(this));
			providedAlertView.create().show();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	
	public void onClick_v(View v) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	

}

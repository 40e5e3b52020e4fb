/*
 * Base for full-width calculator input forms. It offers helpers that place labels, inputs, radio
 * groups, a preview image and a calculate button in the all_inputs RelativeLayout, using fractions
 * of the screen width. The left inputWidthRatio strip is left for the preview, inputs span from
 * there up to the right marginRatio strip, and the square calculate button sits in that right
 * strip. onCalculate and resetExamples are empty hooks here, and getInputText reads saved values
 * back.
 */
package com.ixretro.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.AlertViewHelper;

import java.util.ArrayList;

public class TpltFullActivity extends BaseFullActivity {

	/**
	 * On a 1000px screen the input span runs from 170 (1000*0.16+10) to 890 (1000*0.9-10), so it
	 * is 720px wide, and the calculate button is 100px square at left 900.
	 */
	protected double inputWidthRatio = .16;
	protected double marginRatio = .1;
	
	protected ImageView previewImage = null; 
	protected Button calculateButton = null;
	protected int inputBackgroundColor = 0xfff2f2f2;
	protected int lightColor = 0xffffffff;
	
	
	/**
	 * Returns "" when key has no saved entry and the entry's toString otherwise; if the lookup
	 * throws, the exception is swallowed and null comes back.
	 */
	protected String getInputText(int key){
		String inputStr = null;
		try {
			inputStr = savedExpressions.get(key)==null?"":savedExpressions.get(key).toString();
		} catch (Exception e) {
		}
		return inputStr;
	}
	
	/**
	 * Creates and sizes the preview image (160x106 on a 1000px screen) but does not attach it to
	 * any layout.
	 */
	protected void setupPreviewImage(){
		this.previewImage = new ImageView(this);
		int screenW = DisplayUtils.getScreenWidth(this);
		int imageW = (int)(screenW*inputWidthRatio), imageH = (int)(imageW*0.667);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageW,imageH);
		params.leftMargin = DisplayUtils.scaleDpToPixels(0.0, this);
		params.topMargin = DisplayUtils.scaleDpToPixels(0.0, this);
		previewImage.setLayoutParams(params);
		previewImage.setBackgroundColor(0xff992828);
	}
	
	protected void onInputClick(View v){
		
	}
	
	/**
	 * width is a fraction of the input span, and the group always sits at top 5, in the first row.
	 * All radios share radioClickListener. An empty items list makes groupW/items.size() throw
	 * ArithmeticException after the group has already been added to the layout.
	 */
	protected void addRadioGroup(RadioGroup group, ArrayList<RadioButton> items, float width){
		int screenW = DisplayUtils.getScreenWidth(this);
		int startX = (int)(screenW*inputWidthRatio)+10;
		int endX = (int)(screenW*(1-marginRatio)-10);
		int groupW = (int)((endX-startX)*width), groupH = this.getRowHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				groupW, groupH);
		params.leftMargin = startX;
		params.topMargin = 5;
		group.setLayoutParams(params);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.all_inputs);
		layout.addView(group);
		int radioWidth = groupW/items.size();
		for (int i=0; i<items.size(); i++){
			RadioButton radio = items.get(i);
			radio.setOnClickListener(radioClickListener);
			radio.setTextColor(Color.BLACK);
			ViewGroup.LayoutParams rowparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			group.addView(radio);
		}
	}
	
	protected void addTextField(TextView textView, String title, int startX, int startY, int width, int height){
		int textItemWidth = width, textItemHeight = height;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textItemWidth, textItemHeight);
		params.leftMargin = startX;
		params.topMargin = startY ;
		textView.setLayoutParams(params);
		textView.setTextColor(Color.BLACK);
		textView.setText(title);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.all_inputs);
		layout.addView(textView);
	}

	
	/**
	 * The label is len*getTitleHeight() wide, capped at two thirds of width, and the input takes
	 * the rest after a 4px gap. Example: title height 70px, len 3 and width 360 give a 210px label
	 * (under the 240 cap) and an input at x+214 that is 146px wide. Both views take getRowHeight()
	 * as their height.
	 */
	protected void addLabeledInput(TextViewLayoutHolder holder, TextView view, String label, int x, int y, int width, int height, int len){
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.all_inputs);
		int textL = len*this.getTitleHeight();
		int labelW = (int)(0.667*width);
		if (textL<=labelW){
			
			labelW = textL;
		}
		int x1 = x+labelW+4, w1 = x+width-x1;
		addTextField(view, label, x, y, labelW, getRowHeight());
		// The view added next is whatever holder.textView refers to once createTextView returns.
		holder.createTextView(x1, y, w1, getRowHeight());
		layout.addView(holder.textView);
	}
	
	/**
	 * Two-column grid: with split, the span is halved and col 0 or 1 picks the half; without
	 * split, col is ignored and the input takes the full span. Rows are getRowHeight() apart,
	 * starting at top 5.
	 */
	protected void addLabeledInput(TextViewLayoutHolder holder, TextView view, String label, int row, int col, boolean split, int len){
		int screenW = DisplayUtils.getScreenWidth(this);
		int startX = (int)(screenW*inputWidthRatio)+10;
		int endX = (int)(screenW*(1-marginRatio)-10);
		int hw = (endX-startX)/2;
		int x0 = split?(startX+hw*col):startX, y0 = 5+getRowHeight()*row, width = split?hw:(endX-startX), height = getRowHeight();
		addLabeledInput(holder, view, label, x0, y0, width, height, len);
	}
	
	/**
	 * Works like the two-column form but divides the span by maxCols; a 720px span with maxCols 3
	 * gives 240px cells, with col 2 at startX+480. maxCols 0 throws ArithmeticException.
	 */
	protected void addLabeledInput(TextViewLayoutHolder holder, TextView view, String label, int row, int col, boolean split, int len, int maxCols){
		int screenW = DisplayUtils.getScreenWidth(this);
		int startX = (int)(screenW*inputWidthRatio)+10;
		int endX = (int)(screenW*(1-marginRatio)-10);
		int hw = (endX-startX)/maxCols;
		int x0 = split?(startX+hw*col):startX, y0 = 5+getRowHeight()*row, width = split?hw:(endX-startX), height = getRowHeight();
		addLabeledInput(holder, view, label, x0, y0, width, height, len);
	}
	
	

	
	protected void showInfoAlert(String alert){
		AlertDialog.Builder builder = AlertViewHelper.provideAlertView(this, "Info", alert, "OK");
		
		builder.create().show();
	}
	
	/**
	 * The button is square, as wide as the right margin strip and pinned to the top-right corner;
	 * taps go to TpltFullResultClickListener.
	 */
	protected void setupCalculateButton(){
		this.calculateButton = new Button(this);
		int screenW = DisplayUtils.getScreenWidth(this);
		int cmdW = (int)(screenW*marginRatio), cmdH = cmdW;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cmdW,cmdH);
		params.leftMargin = screenW-cmdW;
		params.topMargin = 0;
		this.calculateButton.setLayoutParams(params);
		this.calculateButton.setText(this.getResources().getString(R.string.calculate));
		this.calculateButton.setTextSize(14);
		calculateButton.setTextColor(Color.BLACK);
		this.calculateButton.setOnClickListener(new TpltFullResultClickListener(this));
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.all_inputs);
		layout.addView(calculateButton);
	}
	
	/**
	 * Created once per activity as a field initializer and shared by every radio added through
	 * addRadioGroup.
	 */
	private View.OnClickListener radioClickListener = new TpltFullActionClickListener(this);
	
	/**
	 * Both heights are 35dp converted to pixels; addLabeledInput uses getTitleHeight as the label
	 * width per character.
	 */
	protected int getTitleHeight(){
		return DisplayUtils.dipToPixels(this, 35);
	}
	
	protected int getRowHeight(){
		return DisplayUtils.dipToPixels(this, 35);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	protected void showCheckInputError(){
		showInfoAlert(this.getResources().getString(R.string.check_input));
	}
	
	protected void onCalculate(){
		
	}

	/**
	 * The refresh listeners call resetExamples on their activity; here it does nothing.
	 */
	protected void resetExamples() {}
}

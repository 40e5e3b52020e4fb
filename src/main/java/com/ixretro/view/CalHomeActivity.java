/*
 * Home screen that opens CalActivity with an integer "id" extra from 0 to 4, chosen by which
 * feature item was clicked, and then finishes itself so it leaves the back stack. onCreate blanks
 * the title, gives the first button a label and a back listener, and hides the second.
 */
package com.ixretro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.MyActivity;

public class CalHomeActivity extends MyActivity {

	private Boolean ready = false;

	public void onClick(View view) {
		int viewId = view.getId();
		// A click from a view with any other id falls to the default case and does nothing.
		switch (viewId) {
		case R.id.OM_FEATUREITEM_CALCULATOR:
			{
				Intent intent = new Intent(this, CalActivity.class);
					intent.putExtra("id", 0);//轉送參數
					startActivity(intent);
					finish();
				}
			break;
		case R.id.OM_FEATUREITEM_MATH_X:
			{
				Intent intent = new Intent(this, CalActivity.class);
					intent.putExtra("id", 1);//轉送參數
					startActivity(intent);
					finish();
				}
			break;
		case R.id.OM_FEATUREITEM_MATH_X2:
			{
				Intent intent = new Intent(this, CalActivity.class);
					intent.putExtra("id", 2);//轉送參數
					startActivity(intent);
					finish();
				}
			break;
		case R.id.OM_FEATUREITEM_MATH_XY:
			{
				Intent intent = new Intent(this, CalActivity.class);
					intent.putExtra("id", 3);//轉送參數
					startActivity(intent);
					finish();
				}
			break;
		case R.id.OM_FEATUREITEM_MATH_XYZ:
			{
				Intent intent = new Intent(this, CalActivity.class);
					intent.putExtra("id", 4);//轉送參數
					startActivity(intent);
					finish();
				}
			break;
		default:
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calhome);
		((TextView)findViewById(R.id.textTitle)).setText("");
		Button btn = (Button)findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new CalHomeBackListener(this));
		btn = (Button)findViewById(R.id.btn2);
		// INVISIBLE hides the button but keeps its space in the layout.
		btn.setVisibility(View.INVISIBLE);
    }
}

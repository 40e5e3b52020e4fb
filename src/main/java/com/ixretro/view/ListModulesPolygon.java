/*
 * Shows the polygon modules as nine tiles with ids 2001 to 2009 in the same layout the geometry
 * list uses, tapped through a PolygonItemClickListener. The onCreate order matters in the same
 * way: the title bar is blanked first, the listener is set before the tiles are added, and the
 * title is set while the tiles are added.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixretro.R;

public class ListModulesPolygon extends ListModulesActivity {
	
	protected void setupClickListener(){
		this.itemClickListener = new PolygonItemClickListener(this);
	}
	
	protected void addPolygonItems(){
		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText(R.string.sold_at_699);
		// The side and angle letters are appended straight after the triangle string, with no
		// separator added.
		addModuleItem(2001, 0, R.drawable.fi_triangle_abc, getResources().getString(R.string.triangle)+"a,b,c");
		addModuleItem(2002, 1, R.drawable.fi_triangle_ab_c, getResources().getString(R.string.triangle)+"a,b, C");
		addModuleItem(2003, 2, R.drawable.fi_triangle_b_ca, getResources().getString(R.string.triangle)+"a, C,A");
		addModuleItem(2004, 3, R.drawable.fi_triangle_ac_a, getResources().getString(R.string.triangle)+"a,c, A");
		addModuleItem(2005, 4, R.drawable.fi_circle, getResources().getString(R.string.circle));
		addModuleItem(2006, 5, R.drawable.fi_annulus_shape, getResources().getString(R.string.annulus_shape));
		addModuleItem(2007, 6, R.drawable.fi_polygon_4, getResources().getString(R.string.polygon_4));
		addModuleItem(2008, 7, R.drawable.fi_polygon_6, getResources().getString(R.string.polygon_6));
		addModuleItem(2009, 8, R.drawable.fi_polygon_n, getResources().getString(R.string.polygon_n));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geometry_list);
		setupTitleBar();
		setupClickListener();
		addPolygonItems();
		
		showRateDialogEvery3();
	}
	
	
	

}

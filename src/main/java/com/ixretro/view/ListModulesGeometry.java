/*
 * Shows the geometry modules as a grid of ten tiles with ids 1001 to 1010, tapped through a
 * GeometryItemClickListener. onCreate has to keep its order: setupTitleBar blanks the title,
 * setupClickListener assigns the listener so the tiles pick it up, addGeometryItems then sets the
 * title and adds the tiles, and showRateDialogEvery3 bumps the shared open counter.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixretro.R;

public class ListModulesGeometry extends ListModulesActivity {
	
	protected void setupClickListener(){
		this.itemClickListener = new GeometryItemClickListener(this);
	}
	
	protected void addGeometryItems(){
		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText(R.string.sold_at_699);
		// The second argument is the grid slot, so the slots run 0 to 9 with no gaps; on a
		// 3-column screen the ten tiles fill four rows, with one tile in the last.
		addModuleItem(1001, 0, R.drawable.fi_point_to_line, getResources().getString(R.string.point_to_line));
		addModuleItem(1002, 1, R.drawable.fi_parallel_line_to_line, getResources().getString(R.string.parallel_line_to_line));
		addModuleItem(1003, 2, R.drawable.fi_intersection_line_curve, getResources().getString(R.string.intersection_line_curve));
		addModuleItem(1004, 3, R.drawable.fi_intersection_line_circle, getResources().getString(R.string.intersection_line_circle));
		addModuleItem(1005, 4, R.drawable.fi_tangential_line_to_circle, getResources().getString(R.string.tangential_line_to_circle));
		addModuleItem(1006, 5, R.drawable.fi_line_for_two_points, getResources().getString(R.string.line_for_two_points));
		addModuleItem(1007, 6, R.drawable.fi_two_vectors, getResources().getString(R.string.two_vectors));
		addModuleItem(1008, 7, R.drawable.fi_perpendicular, getResources().getString(R.string.perpendicular_point_to_line));
		addModuleItem(1009, 8, R.drawable.fi_max_min, getResources().getString(R.string.max_min));
		addModuleItem(1010, 9, R.drawable.fi_common_tangent_c2, getResources().getString(R.string.common_tangent_c2));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geometry_list);
		setupTitleBar();
		setupClickListener();
		addGeometryItems();
		
		showRateDialogEvery3();
	}
	
	
	

}

/*
 * Builds the home screen as a list of feature rows and sends taps on them to other screens.
 * loadFeatures fills features in display order, mixing type 1 header rows with type 2 rows that
 * carry a numeric id, and then installs a FeatureListAdapter built from this activity.
 * onListItemClick indexes features by the tapped position and switches on the row's id to pick the
 * activity to start. onCreate sets up the title bar, loads the features and starts a
 * StartupThread; onResume makes a locale-gated call at most once per process and then calls
 * AdLaunchController.onLaunch on every resume.
 */
package com.ixretro.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.MyApp;
import com.ixretro.common.MyListActivity;
import com.ixretro.model.OMFeature;
import com.ixretro.view.ads.AdLaunchController;
import com.ixretro.view.ads.InMobiInterstitialManager;
import com.inmobi.commons.g_2;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends MyListActivity {
	/**
	 * Rows are kept in the order they are shown, and onListItemClick uses the list position as an
	 * index here, so inserting, removing or reordering adds changes which row a tap resolves to.
	 */
	List<OMFeature> features = new ArrayList<OMFeature>();
	
	private Handler handler = null;
	
	/**
	 * Set in onCreate by casting the application context, which throws ClassCastException if the
	 * application object is not a MyApp.
	 */
	MyApp app = null;
	
	/**
	 * Appends header rows (type 1, no id) and tappable rows (type 2, id set), then sets the list
	 * adapter. Any exception, such as a missing string resource, is printed and ends the method,
	 * leaving features partly filled and no adapter set.
	 */
	private void loadFeatures(){
		try {
			OMFeature group;
			group = new OMFeature();
			group.setType(1);
			group.setDisplayName(this.getResources().getString(R.string.OM_Group_App));
			features.add(group);
			
			// News
			OMFeature newsItem = new OMFeature();
			newsItem.setType(2);
			// An id of -2 makes onListItemClick open NewsActivity.
			newsItem.setId(-2);
			newsItem.setDisplayName(this.getResources().getString(R.string.feature_news_displayname));
			newsItem.setImageName("featureitem_news");
			features.add(newsItem);
			
			// Settings
			OMFeature settingsItem = new OMFeature();
			settingsItem.setType(2);
			// Id -1 opens SettingsActivity.
			settingsItem.setId(-1);
			settingsItem.setDisplayName(this.getResources().getString(R.string.feature_settings_displayname));
			settingsItem.setImageName("featureitem_settings");
			features.add(settingsItem);
			
			group = new OMFeature();
			group.setType(1);
			group.setDisplayName(this.getResources().getString(R.string.feature_others_displayname));
			features.add(group);
			
			OMFeature othersItem = new OMFeature();
			othersItem.setType(2);
			// Ids 0 through 4 all open CalActivity, each passing its own number as the "id" extra.
			othersItem.setId(0);
			othersItem.setDisplayName(this.getResources().getString(R.string.OM_FeatureItem_Calculator_displayname));
			othersItem.setImageName("fi_traditional");

			features.add(othersItem);
			
			othersItem = new OMFeature();
			othersItem.setType(2);
			othersItem.setId(1);
			othersItem.setDisplayName(this.getResources().getString(R.string.OM_FeatureItem_Math_X_displayname));
			othersItem.setImageName("fi_x");
			
			features.add(othersItem);
			
			othersItem = new OMFeature();
			othersItem.setType(2);
			othersItem.setId(2);
			othersItem.setDisplayName(this.getResources().getString(R.string.OM_FeatureItem_Math_X2_displayname));
			othersItem.setImageName("fi_x2");
			
			features.add(othersItem);
			
			
			othersItem = new OMFeature();
			othersItem.setType(2);
			othersItem.setId(3);
			othersItem.setDisplayName(this.getResources().getString(R.string.OM_FeatureItem_Math_XY_displayname));
			othersItem.setImageName("fi_xy");
			
			features.add(othersItem);
			
			
			othersItem = new OMFeature();
			othersItem.setType(2);
			othersItem.setId(4);
			othersItem.setDisplayName(this.getResources().getString(R.string.OM_FeatureItem_Math_XYZ_displayname));
			othersItem.setImageName("fi_xyz");
			
			features.add(othersItem);
			
			
			
			
			group = new OMFeature();
			group.setType(1);
			group.setDisplayName(this.getResources().getString(R.string.OM_Group_Features));
			features.add(group);
			
			
			// Geometry
			OMFeature geometryItem = new OMFeature();
			geometryItem.setType(2);
			// Ids 1000, 2000 and 3000 open the geometry, polygon and sequence module lists and are
			// passed on as the "id" extra; the tiles in those screens are numbered from these
			// bases (1001, 2001, 3001).
			geometryItem.setId(1000);
			// The format puts two spaces before the name and wraps it in double braces, so a name
			// "Geometry" becomes "  {{ Geometry }}".
			geometryItem.setDisplayName(String.format(
					"  {{ %s }}", this.getResources().getString(
							R.string.feature_featureGeometry_displayname)));
			geometryItem.setImageName("featureitem_geometry");
			features.add(geometryItem);
			
			// Polygon
			OMFeature polygonItem = new OMFeature();
			polygonItem.setType(2);
			polygonItem.setId(2000);
			polygonItem.setDisplayName(String.format(
					"  {{ %s }}", this.getResources().getString(
							R.string.polygon)));
			polygonItem.setImageName("featureitem_polygon");
			features.add(polygonItem);
			
			// Number Sequence
			OMFeature numberSequenceItem = new OMFeature();
			numberSequenceItem.setType(2);
			numberSequenceItem.setId(3000);
			numberSequenceItem.setDisplayName(String.format(
					"  {{ %s }}", this.getResources().getString(
							R.string.number_sequence)));
			numberSequenceItem.setImageName("featureitem_numbersequence");
			features.add(numberSequenceItem);
			
			FeatureListAdapter adapter = new FeatureListAdapter(this, this);
			setListAdapter(adapter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		app = (MyApp)this.getApplicationContext();
		
		TextView tv = (TextView) findViewById(R.id.textTitle);
		tv.setText(R.string.clash_of_science);
		
		Button btn = (Button) findViewById(R.id.btn1);
		// INVISIBLE rather than GONE hides both buttons but keeps their space in the title bar.
		btn.setVisibility(View.INVISIBLE);
		
		btn = (Button) findViewById(R.id.btn2);
		btn.setVisibility(View.INVISIBLE);
		
		// Features are loaded before the StartupThread starts, and a new thread is started on
		// every onCreate, including each recreation of the activity.
		loadFeatures();
		
		StartupThread startup = new StartupThread(this);
		startup.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}



	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// position goes straight into features as an index, which holds only while the list shows
		// one row per entry in the same order.
		OMFeature feature = features.get(position);
		// Header rows are type 1 and skip the switch, so tapping a group title does nothing; ids
		// with no case reach the default branch and are ignored as well.
		if (feature != null && feature.getType().intValue() == 2) {
			switch (feature.getId()) {
			
			case 1000:
			{
				Intent i = new Intent(this, ListModulesGeometry.class);
				i.putExtra("id", 1000);
				startActivity(i);
				break;
			}
			case 2000:
			{
				Intent i = new Intent(this, ListModulesPolygon.class);
				i.putExtra("id", 2000);
				startActivity(i);
				break;
			}
			case 3000:
			{
				Intent i = new Intent(this, ListModulesSequence.class);
				i.putExtra("id", 3000);
				startActivity(i);
				break;
			}
			case 0:
			{
				Intent i = new Intent(this, CalActivity.class);
				i.putExtra("id", 0);
				startActivity(i);
				break;
			}
			case 1:
			{
				Intent i = new Intent(this, CalActivity.class);
				i.putExtra("id", 1);
				startActivity(i);
				break;
			}
			case 2:
			{
				Intent i = new Intent(this, CalActivity.class);
				i.putExtra("id", 2);
				startActivity(i);
				break;
			}
			case 3:
			{
				Intent i = new Intent(this, CalActivity.class);
				i.putExtra("id", 3);
				startActivity(i);
				break;
			}
			case 4:
			{
				Intent i = new Intent(this, CalActivity.class);
				i.putExtra("id", 4);
				startActivity(i);
				break;
			}
			
			case -1:
			{
				Intent i = new Intent(this, SettingsActivity.class);
				startActivity(i);
				break;
			}
			case -2:
			{
				Intent i = new Intent(this, NewsActivity.class);
				startActivity(i);
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * Because it is static, the flag outlives any one activity instance, so the g_2.a call in
	 * onResume happens at most once per process, even across recreations.
	 */
	static Boolean adShown = false;
	@Override
	public void onResume() {
		super.onResume();
		// The g_2.a call runs only when isChineseLocale() is true and adShown is still false;
		// onLaunch below runs on every resume regardless.
		if(AdLaunchController.getInstance().isChineseLocale() && !adShown) {
			g_2.a(this, InMobiInterstitialManager.appId);
			adShown = true;
		}
		AdLaunchController.getInstance().onLaunch(this);
	}
}

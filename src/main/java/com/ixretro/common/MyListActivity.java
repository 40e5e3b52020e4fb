/*
 * Base list screen that hides the title bar and offers two share actions taking a View, so layouts
 * can bind them as click handlers. One shares plain text through the system chooser. The other
 * sends a message through the WeChat SDK client created in onCreate, so onCreate must run before
 * send2WX uses that stored client.
 */
package com.ixretro.common;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixretro.R;
import com.tencent.mm.sdk.a.b;
import com.tencent.mm.sdk.a.d;
import com.tencent.mm.sdk.a.e;
import com.tencent.mm.sdk.a.g;
import com.tencent.mm.sdk.a.j;

import java.util.ArrayList;
import java.util.List;

public class MyListActivity extends ListActivity{
	
	private b wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any content view is set, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		wxApi = e.a(this, Global.APP_WECHAT_ID, true);
		wxApi.a(Global.APP_WECHAT_ID);
		
	}
	
	public void send2Twitter(View view){
		getResources();
		PackageManager pm = getPackageManager();
		Intent t_shareIntent = new Intent(Intent.ACTION_SEND);
		t_shareIntent.setType("text/plain");
		
		String t_previewText = "iPhone/iPad计算器，解： （x - 5)(2x + 3) = 9x(x - 1); \n6z = 8x + sin(90)y";
		t_shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, t_previewText);
		
		Intent t_openInChooser = Intent.createChooser(t_shareIntent,
				Global.AppName);
		
		pm.queryIntentActivities(t_shareIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

		LabeledIntent[] extraIntents = intentList
				.toArray(new LabeledIntent[intentList.size()]);
		
		t_openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		
		startActivity(t_openInChooser);
	}
	
	public void send2WX(View view){
		String title = Global.AppName;
		String desc = "iPhone/iPad计算器，解： （x - 5)(2x + 3) = 9x(x - 1); \n6z = 8x + sin(90)y";
		String url = "http://mathapp.example/mathtudou.html";
		
		g msg = new g();
		// The thumbnail is decoded from the wechat drawable resource again on every send.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.wechat);
		msg.a(thumb);
		msg.b = title;
		msg.c_3 = desc;
		
		j webpage = new j();
		webpage.a = url;
		msg.e = webpage;
		
		d req = new d();
		// The current time in milliseconds, as a string, is set on the request before it is passed
		// to the client.
		req.a = String.valueOf(System.currentTimeMillis());
		req.b = msg;
		wxApi.a(req);
		
	}
	
}

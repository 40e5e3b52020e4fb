/* Stand-in for the WeChat share SDK: it sends nothing, and keeps the last request it was handed so that what the app sent can be seen. */
package com.tencent.mm.sdk.a;

import android.graphics.Bitmap;

public class g {
	public String b;
	public String c_3;
	public j e;
	public Bitmap thumb;

	public g() {}

	public void a(Bitmap bitmap) { thumb = bitmap; }
}

/* Stand-in for the WeChat share SDK: it sends nothing, and keeps the last request it was handed so that what the app sent can be seen. */
package com.tencent.mm.sdk.a;

import android.content.Context;

public class e {
	public static b a(Context context, String appId, boolean checkSignature) { return new b(); }
}

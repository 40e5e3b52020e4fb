/* Stand-in for the WeChat share SDK: it sends nothing, and keeps the last request it was handed so that what the app sent can be seen. */
package com.tencent.mm.sdk.a;

public class b {
	/** The last request handed to a(d). */
	public static d lastRequest;

	public boolean a(String appId) { return false; }

	public boolean a(d request) {
		lastRequest = request;
		return false;
	}
}

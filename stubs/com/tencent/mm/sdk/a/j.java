/* Stand-in for the WeChat share SDK: it sends nothing, and keeps the last request it was handed so that what the app sent can be seen. */
package com.tencent.mm.sdk.a;

public class j {
	public String a;

	public j() {}
}

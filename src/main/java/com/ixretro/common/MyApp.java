/*
 * Holds one process-wide flag, false at start, that is read and set through the application
 * object.
 */
package com.ixretro.common;

import android.app.Application;

public class MyApp extends Application{
	private boolean newVerFlag = false;

	public boolean getNewVerFlag() {
		return newVerFlag;
	}

	public void setNewVerFlag(boolean newVerFlag) {
		this.newVerFlag = newVerFlag;
	}
	
}

/*
 * Builds, without showing, an alert dialog that the back key cannot dismiss, with one negative
 * button that closes it; the caller may add more before calling show.
 */
package com.ixretro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertViewHelper {
	public static AlertDialog.Builder provideAlertView(Activity ctx, String title, String message, String negativeMessage){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false)              
		.setNegativeButton(negativeMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder;
	}
}

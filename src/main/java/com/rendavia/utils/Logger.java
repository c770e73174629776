/*
 * Writes verbose, info and error entries to the Android log under one fixed tag, each gated by a
 * compile-time debug flag, and shows a long custom toast near the bottom of the screen. Any
 * exception thrown while building or showing the toast is caught and passed to errorMessage rather
 * than propagated.
 */
package com.rendavia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;

public class Logger {
	
	

	private static final String TAG = "NUNO::::";
	/**
	 * When false, the three log methods write nothing; toastMessage ignores this flag.
	 */
	private static final boolean IS_DEBUGGED = true;
	private static final String ERRORMSG = "oops";

	private Logger() {

	}

	public static void logMessage(String message) {
		if (IS_DEBUGGED) {
			Log.v(TAG, message);
		}
	}

	public static void logInfo(String message) {
		if (IS_DEBUGGED) {
			Log.i(TAG, message);
		}
	}

	public static void errorMessage(Exception ex) {
		if (IS_DEBUGGED) {
			Log.e(TAG, ERRORMSG, ex);
		}

	}

	public static void toastMessage(Context context, String message) {
		try {

			// The cast requires an Activity; any other Context throws ClassCastException, which
			// the handlers below log.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			View view = inflater.inflate(R.layout.custom_toast, null);
			TextView mToastMessage = (TextView) view
					.findViewById(R.id.custom_toast_message);
			mToastMessage.setText(message);

			Toast toast = new Toast(context);

			// The y offset of 200 pixels lifts the toast above the bottom edge.
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);

			toast.setDuration(Toast.LENGTH_LONG);

			toast.setView(view);

			toast.show();
		} catch (RuntimeException ex) {
			Logger.errorMessage(ex);
		} catch (Exception ex) {
			Logger.errorMessage(ex);
		}

	}

}

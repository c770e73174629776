package com.rendavia.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts for messages and errors; hideToast cancels the one this instance showed last.
 */
public class SuperToast {

	private static final int ERROR_BACKGROUND = 0xFFC62828;

	private final Context mContext;
	private Toast mToast;

	public SuperToast(Context context) {
		mContext = context;
	}

	/** A short toast on a red background with white text. A null message shows nothing. */
	public void showShortErrorToast(String message) {
		if (message == null) {
			return;
		}
		mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		View view = mToast.getView();
		if (view != null) {
			view.setBackgroundColor(ERROR_BACKGROUND);
			TextView text = (TextView) view.findViewById(android.R.id.message);
			if (text != null) {
				text.setTextColor(Color.WHITE);
			}
		}
		mToast.show();
	}

	/** A short toast in the default style. A null message shows nothing. */
	public void showDefaultShortErrorToast(String message) {
		if (message == null) {
			return;
		}
		mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void hideToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}

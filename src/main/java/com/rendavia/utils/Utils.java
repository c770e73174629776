package com.rendavia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.rendavia.R;
import com.rendavia.adapter.CustomAlertAdapter;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.AnnouncerResponseModel;
import com.rendavia.getset.CategoryResponseModel;
import com.rendavia.getset.CityResponseModel;
import com.rendavia.getset.CountryResponseModel;
import com.rendavia.getset.SubscriptionResponseModel;
import com.rendavia.userprofile.activities.UserSearchList;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Preferences, the shared progress dialog, the pick lists and small device helpers. Everything is
 * static except createTimepickerDialog.
 */
public class Utils {

	/** The one preference file of the app, the same as NunoApplication's. */
	private static final String PREFERENCE_NAME = "nuno";
	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final int THUMBNAIL_SIZE = 100;

	/**
	 * The name of the city last picked in a city list; sent as city_name, so never null.
	 */
	public static String cityName = "";

	private static Dialog mProgressDialog;

	/** Pick list type codes, as CustomAlertAdapter reads them. */
	private static final String[] POSITION_KEYS = {"cityposition", "countryposition",
			"announcerposition", "subscription", "categoryposition"};
	private static final String[] CODE_KEYS = {"CityCode", "CountryCode", "AnnouncerCode",
			"SubscriptionCode", "CategoryCode"};
	/** MyAccountFragment sends its own copies of the city, country, announcer and subscription. */
	private static final String[] MYACCOUNT_CODE_KEYS = {"MyaccCityCode", "MyaccCountryCode",
			"MyaccAnnouncerCode", "MyaccSubscriptionCode", null};

	public Utils() {

	}

	/** The application holds the app's one preference file and the connectivity check. */
	private static NunoApplication application(Context context) {
		return (NunoApplication) context.getApplicationContext();
	}

	public static String readPreferences(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * Written synchronously, so a read right after sees the value. A null value removes the key.
	 */
	public static void savePreferences(Context context, String key, String value) {
		application(context).storeStringInPreference(key, value);
	}

	public static void storeBooleanInPreference(String key, boolean value, Context context) {
		application(context).storeBooleanInPreference(key, value);
	}

	/** A missing key reads as false. */
	public static boolean getBooleanFromPreference(String key, Context context) {
		return application(context).getBooleanFromPreference(key);
	}

	/** True when the active network is connected. */
	public static boolean networkStatus(Context context) {
		return application(context).isConnectionAvailable(context);
	}

	/**
	 * Shows the one shared, not cancelable progress dialog on the given Activity, replacing any
	 * earlier one.
	 */
	public static void progressDialog(Context context) {
		progressDialogdismiss(context);
		mProgressDialog = new Dialog(context);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * Dismisses the shared progress dialog. Nothing happens when none is shown; a dialog whose
	 * window has already gone with its Activity is just dropped. The context may be null.
	 */
	public static void progressDialogdismiss(Context context) {
		if (mProgressDialog == null) {
			return;
		}
		try {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			Logger.errorMessage(e);
		}
		mProgressDialog = null;
	}

	/**
	 * True only when Google Play services are ready; otherwise the caller goes on without a
	 * location.
	 */
	public static boolean checkPlayServices(Context context) {
		int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			Logger.logMessage("Play services not available: " + result);
			return false;
		}
		return true;
	}

	/** Great-circle distance between two points, in whole kilometres. */
	public static int CalculateDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return (int) Math.round(EARTH_RADIUS_KM * c);
	}

	/** The same distance, for the nearby search list. */
	public static int CalculateDistanceSearch(double lat1, double lon1, double lat2, double lon2) {
		return CalculateDistance(lat1, lon1, lat2, lon2);
	}

	/**
	 * Single-choice pick list. Type codes: 0 city, 1 country, 2 announcer, 3 subscription, 4
	 * category. A pick shows the name in v (may be null), stores the id where its readers read it
	 * and remembers the position, which is ticked the next time.
	 */
	public static void showPickList(final ArrayList list, final int type, final View v,
			String title, final Context ctx) {
		int selPos;
		try {
			selPos = Integer.parseInt(readPreferences(ctx, POSITION_KEYS[type], "-1"));
		} catch (NumberFormatException e) {
			selPos = -1;
		}

		final Dialog dialog = new Dialog(ctx, R.style.MyCustomTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coustomdialoglist);
		TextView headerTitle = (TextView) dialog.findViewById(R.id.headerTitle);
		headerTitle.setText(title);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		final CustomAlertAdapter adapter = new CustomAlertAdapter(ctx,
				R.layout.coustomalertdialogtest, list, type, selPos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				String name;
				String itemId;
				switch (type) {
					case 0:
						CityResponseModel.City city = (CityResponseModel.City) list.get(pos);
						name = city.getName();
						itemId = city.getId();
						cityName = name == null ? "" : name;
						break;
					case 1:
						CountryResponseModel.Country country = (CountryResponseModel.Country) list.get(pos);
						name = country.getName();
						itemId = "" + country.getId();
						break;
					case 2:
						AnnouncerResponseModel.Announcer announcer = (AnnouncerResponseModel.Announcer) list.get(pos);
						name = announcer.getName();
						itemId = "" + announcer.getId();
						break;
					case 3:
						SubscriptionResponseModel.Subscription subscription = (SubscriptionResponseModel.Subscription) list.get(pos);
						name = subscription.getName();
						itemId = "" + subscription.getId();
						break;
					default:
						CategoryResponseModel.Category category = (CategoryResponseModel.Category) list.get(pos);
						name = category.getName();
						itemId = "" + category.getId();
						break;
				}
				if (v instanceof TextView) {
					((TextView) v).setText(name);
				}
				savePreferences(ctx, CODE_KEYS[type], itemId);
				if (MYACCOUNT_CODE_KEYS[type] != null) {
					savePreferences(ctx, MYACCOUNT_CODE_KEYS[type], itemId);
				}
				savePreferences(ctx, POSITION_KEYS[type], "" + pos);
				adapter.setPosition(pos);
				dialog.dismiss();

				// The results screen's search icon asked for a category: search again with it.
				if (NunoApplication.UserSearchList && ctx instanceof UserSearchList) {
					NunoApplication.UserSearchList = false;
					UserSearchList searchList = (UserSearchList) ctx;
					searchList.mPageNumber = 1;
					searchList.userServiceSearch();
				}
			}
		});
		dialog.show();
	}

	/**
	 * The file-system path of a picked file: the path of a file:// uri or the DATA column of a
	 * content:// uri; null when neither gives one.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {MediaStore.MediaColumns.DATA};
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (column >= 0) {
						return cursor.getString(column);
					}
				}
			} catch (RuntimeException e) {
				Logger.errorMessage(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Decodes an image file sampled down by powers of two to about a thumbnail's size; null when
	 * the file is not an image.
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		int scale = 1;
		while (width / 2 >= THUMBNAIL_SIZE && height / 2 >= THUMBNAIL_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** The last segment of the URL's path; "" for a null URL. */
	public static String getFileNameFromUrl(URL url) {
		if (url == null) {
			return "";
		}
		String path = url.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Shows the time picker; TimePickerFragment writes the picked time into the field and
	 * preference that NunoConstants' flags choose.
	 */
	public void createTimepickerDialog(Activity activity, View v) {
		TimePickerFragment timePicker = new TimePickerFragment();
		timePicker.show(activity.getFragmentManager(), "timePicker");
	}
}

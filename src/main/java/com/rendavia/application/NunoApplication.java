/*
 * Process-wide Application object. In onCreate it opens one private shared-preferences file and
 * keeps a single editor, so any screen that reaches the application can store and read boolean and
 * string settings. The platform calls onCreate before any activity starts, and the preference
 * methods depend on the fields it sets. Roboto typefaces are loaded from assets on every request
 * and applied to groups of buttons. Two helpers ask system services whether a SIM is usable and
 * whether a network connection is up.
 */
package com.rendavia.application;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.rendavia.utils.Validate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NunoApplication extends Application {

    /**
     * Name of the preferences file. Changing it makes every value saved under the old name
     * unreachable.
     */
    private static final String PREFERENCE_NAME = "nuno";
    private static final int USER_NAME_MIN_LENGTH = 3;
    private static final int VEHICLE_NO_LENGTH = 5;
    private AlertDialog.Builder mDialog;
    private Calendar calendarObj;
    private SimpleDateFormat dateFormat;
    private Date dateObj;
    private float calculatedDetariff;
    private String[] listCoverDays;
    private SharedPreferences miPreferences;
    private SharedPreferences.Editor miEditor;
    private Resources resources;
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    private String vehicleNO;
    private String vehicleAge;
    private String vehicleZone;
    private int vehicleAgeValue;
    private String[] vehicleAgePair;

    /**
     * These static flags live only in memory. They reset to false whenever the process is
     * recreated and are never written to preferences.
     */
    public static boolean UserSearchList;
    public static boolean PostServiceEdit;
    // The password of the last log in, kept in memory only; "0" when there is none.
    public static String SavedPassword = "0";
    private String strCompany;
    private int selectedCompany;
    private String customerName;
    private Dialog dialogCustomer;
    private AlertDialog dialog;
    private Validate mValidate;

    @Override
    public void onCreate() {
        super.onCreate();
        // MODE_PRIVATE keeps the file readable by this app only.
        miPreferences = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        // One editor is kept for the application's whole life, and every store method writes and
        // commits through it.
        miEditor = miPreferences.edit();
        resources = getResources();
    }


    /**
     * Method for getting custom font
     */

    public Typeface getFontRobotoLight() {
        // Each call reads the font file from assets and builds a new Typeface; nothing is cached.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        return typeface;
    }

    public Typeface getFontRobotoMedium() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        return typeface;
    }

    public Typeface getFontRobotoRegular() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");
        return typeface;

    }

    public Typeface getFontRobotoBold() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        return typeface;
    }


    /**
     * Method to change typefaces for different screens buttons
     */

    public void changeTypefaceLightForButtons(Button... buttons) {
        // The typeface is reloaded once per button, so three buttons mean three loads. An empty
        // argument list does nothing.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTypeface(getFontRobotoLight());
        }
    }

    public void changeTypefaceRegularForButtons(Button... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTypeface(getFontRobotoRegular());
        }
    }


    /**
     * Storing Boolean data into shared preference
     */
    public void storeBooleanInPreference(String strKey, boolean strValue) {
        miEditor.putBoolean(strKey, strValue);
        // commit writes to disk synchronously on the calling thread before returning.
        miEditor.commit();
    }

    public boolean getBooleanFromPreference(String strKey) {
        // A missing key reads as false, so an unset flag cannot be told apart from a stored false.
        boolean defValue = false;
        return miPreferences.getBoolean(strKey, defValue);
    }

    /**
     * Method for saving strings to preferences
     */
    public void storeStringInPreference(String strKey, String strValue) {
        miEditor.putString(strKey, strValue);
        miEditor.commit();
    }

    /**
     * Method for getting strings from preference
     */
    public String getStringFromPreference(String strKey) {
        // A key that was never stored comes back as the empty string.
        return miPreferences.getString(strKey, "");
    }


    /**
     * Returns false only for the unknown, absent and network-locked states. Every other state
     * counts as usable; for example, SIM_STATE_PIN_REQUIRED returns true.
     */
    public boolean checkSimCardStatus(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean simFlag = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                simFlag = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                simFlag = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                simFlag = false;
                break;
            default:
                break;
        }
        return simFlag;
    }


    public boolean isConnectionAvailable(Context con) {
        ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, and the && chain stops before
        // the next two calls. Otherwise the network must be both available and connected.
        boolean con_status = connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected();
        return con_status;

    }
}

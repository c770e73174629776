/*
 * Shows a full-screen splash for two seconds, then sends the user either to the terms screen or,
 * once terms were accepted, to the search screen in the saved language. Meanwhile a Google Play
 * services location client is built in onCreate and connected in onStart. When it connects,
 * onConnected fills the static usrlatitude/usrlongitude from the last known location. The delayed
 * runnable forwards those statics, which are still 0.0 if no location arrived in time. Pressing
 * back cancels the pending runnable so no next screen opens.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.rendavia.R;
import com.rendavia.utils.Utils;

import java.util.Locale;

public class Splash extends Activity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Delay in milliseconds before rsplash runs, so the splash stays up for about two seconds.
     */
    private static final long SPLASHTIME = 2000;
    private Handler handler = new Handler();
    private Runnable rsplash;
    private String languageCode;
    /**
     * Static, so the coordinates outlive this activity. usrlatitude/usrlongitude start at 0.0 and
     * change only when displayLocation finds a last location. userLatitute/userLongitute get the
     * values read back in changeConfiguration.
     */
    public static double usrlatitude = 0.0, usrlongitude = 0.0, userLatitute, userLongitute;
    private Location mLastLocation;
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;
    private LocationRequest mLocationRequest;
    private Context contxt;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//To hide the title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//To show the window full screen
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        contxt = this;


        // The client is built only when the Play services check passes. Otherwise mGoogleApiClient
        // stays null, onStart skips connect and the coordinates stay 0.0.
        if (Utils.checkPlayServices(contxt)) {
            buildGoogleApiClient();
        }


        //Displaying the Splash page
        rsplash = new Runnable() {

            @Override
            public void run() {
                // A missing "Agree" reads as "0", which sends the user to the terms screen like
                // any value other than "yes".
                String strTermsCheck = Utils.readPreferences(Splash.this, "Agree", "0");

                Log.e("error runnable page", "test");
                if (strTermsCheck.equals("yes")) {
                    // Both branches rebuild the client, which disconnects the one connected in
                    // onStart. Only onStart calls connect, so the new client is not connected from
                    // here.
                    buildGoogleApiClient();
                    languageCode = Utils.readPreferences(contxt, "LanguageCode", "");
                    // changeConfiguration applies the locale and starts SearchPage itself, so this
                    // branch has no startActivity of its own.
                    changeConfiguration(contxt, languageCode);

                    Log.e("language", "" + languageCode);
                    finish();

                } else {
                    buildGoogleApiClient();
                    Intent i = new Intent(Splash.this, TermsCondition.class);
                    // Whatever coordinates are known at this moment are passed on; if onConnected
                    // has not run yet they are 0.0.
                    i.putExtra("lat", usrlatitude);
                    i.putExtra("lon", usrlongitude);
                    startActivity(i);
                    finish();
                }


                // Runs after finish() in both branches; finish only schedules the activity's end,
                // so the preference resets still happen.
                clearData();
            }
        };
        // The handler was created during construction on the main thread, so rsplash runs on the
        // UI thread after SPLASHTIME.
        handler.postDelayed(rsplash, SPLASHTIME);
    }

    protected void buildGoogleApiClient() {
        // A client connected in onStart is let go before the field takes the new one.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(contxt)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        displayLocation();
    }

    private void displayLocation() {

        // getLastLocation can return null when the device has no cached location; the previous
        // static values are then kept.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            usrlatitude = mLastLocation.getLatitude();
            usrlongitude = mLastLocation.getLongitude();
        }
    }

    /**
     * Builds a high-accuracy request: updates every 10 s, no faster than every 5 s, and only after
     * the device moves 10 m.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Sets both the default locale and the application locale to languageCode and clears the
     * stored country and city codes. It saves the current coordinates, reads them back as doubles
     * and opens SearchPage with lat, lon and lan extras. Example: usrlatitude 12.5 is saved as
     * "12.5" and parsed back to 12.5.
     */
    private void changeConfiguration(Context contxt, String languageCode) {
        this.contxt = contxt;
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        contxt.getApplicationContext().getResources().updateConfiguration(config, null);
        Utils.savePreferences(contxt, "CountryCode", "");
        Utils.savePreferences(contxt, "CityCode", "");
        Utils.savePreferences(contxt, "lat", Double.toString(usrlatitude));
        Utils.savePreferences(contxt, "lon", Double.toString(usrlongitude));

        String lat = Utils.readPreferences(contxt, "lat", "0");
        String lon = Utils.readPreferences(contxt, "lon", "0");

        // The values were just written as Double.toString output, so parseDouble gets well-formed
        // numbers here.
        userLatitute = Double.parseDouble(lat);
        userLongitute = Double.parseDouble(lon);
        Intent i = new Intent(Splash.this, SearchPage.class);
        i.putExtra("lat", userLatitute);
        i.putExtra("lon", userLongitute);
        i.putExtra("lan", languageCode);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SearchPage in the task
        // instead of stacking another copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contxt.startActivity(i);
        finish();
    }

    /**
     * Resets the stored list positions to "-1" and the profile image and document keys to "0", so
     * later screens start with no selection.
     */
    protected void clearData() {
        Utils.savePreferences(this, "cityposition", "-1");
        Utils.savePreferences(this, "countryposition", "-1");
        Utils.savePreferences(this, "categoryposition", "-1");
        Utils.savePreferences(this, "announcerposition", "-1");
        Utils.savePreferences(this, "subscription", "-1");
        Utils.savePreferences(this, "bfprofileimg", "0");
        Utils.savePreferences(this, "regcurriculam", "0");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Null when the Play services check failed in onCreate.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onBackPressed() {
        // Removing rsplash stops the delayed routing, so backing out during the splash opens
        // neither next screen.
        handler.removeCallbacks(rsplash);
        finish();
    }
}

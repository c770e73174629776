/*
 * A home search screen for looking up user profiles. It asks the user to turn on location if
 * either the GPS or the network provider is off, then wires up the search-word, category, country
 * and city fields and two search buttons. It builds a Google API client whose connection stores
 * the device's last known coordinates. Tapping the category, country or city field fetches a pick
 * list over the network. The search buttons read the city, country and category codes from
 * preferences and start UserSearchList with request code 2, and the returning result clears every
 * field. The code relies on this order: onViewCreated runs initViews, which sets context and
 * builds the client; onStart connects the client; onConnected fills the location; onStop
 * disconnects.
 */
package com.rendavia.userprofiles.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.rendavia.R;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.CategoryResponseModel;
import com.rendavia.restclient.CategoryRestClient;
import com.rendavia.userprofile.activities.UserSearchList;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens for clicks on the five input and button views wired in initViews. It also receives the
 * connection callbacks of the Google API client it builds for itself.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, so the static CategoryResponse can store the last category list fetched here before
     * handing it to Utils.showPickList.
     */
    private static ArrayList categoryList;
    private OnFragmentInteractionListener mOnFragmentInteractionListener;
    private Handler handler;
    private SuperToast sToast;
    private Validate mValidate;
    /**
     * These fields are static, so they hold the views of whichever instance ran initViews last.
     * The text watchers, onClick and onActivityResult all go through them.
     */
    public static EditText etSearchWord;
    public static EditText etlocation;
    public static EditText etCategory, etSelectCountry, etSelectCity;
    private String SearchWord;
    private Dialog dalert;
    private View rootView;
    private TextView tvPromotion;
    private Button btSearch;
    /**
     * Set from the "CountryCode" preference on every city tap and every search, and sent as the
     * countrycode extra.
     */
    public static String strCountryCode;
    private List<Map<String, String>> dataList;
    private ListView alertList;
    private SuperToast customToast;
    private LinearLayout catagoryList;
    private Button btOrderCreateAcc, btOrderLogin, btSearchloc;
    private TextView tvMenu, tvTakeOutTitle, tvTakeOutTxt, tvDeliveryTitle, tvDeliverytext;
    private ListView mListView;
    private LinearLayout llTakeOut, llDelivary;
    /**
     * Refreshed from preferences on each search and sent as the citycode extra; "0" when the
     * preference is absent.
     */
    public static String strCityCode;
    /**
     * Refreshed from preferences on each search. The keyword branch then blanks it, because only a
     * category search sends categorycode.
     */
    public static String strCategory;
    private static Dialog mProgressDialog;
    private TextView tvNoResult;
    private boolean searchCheck;
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;

    private static double latitude;
    private static double longitude;
    private static double usrlat;
    private static double usrlong;
    /**
     * Filled by displayLocation from the fused last location and sent as lat/lon by the location
     * search button. Until a location arrives, they keep the Java default of 0.0 or the value from
     * an earlier fix.
     */
    public static double usrlatitude;
    public static double usrlongitude;
    /**
     * Assigned in initViews. onClick, clearSelectedValues and buildGoogleApiClient read it, so
     * they work only after initViews has run.
     */
    private Activity context;
    // location updates interval - 10sec
    private static int UPDATE_INTERVAL = 10000;

    // fastest updates interval - 5 sec
    // location updates will be received if another app is requesting the locations
    // than your app can handle
    private static int FATEST_INTERVAL = 5000;

    // how many meters the user to move before location update is triggered
    private static int DISPLACEMENT = 10;

    /**
     * Built by createLocationRequest from the three interval and displacement constants above.
     */
    private LocationRequest mLocationRequest;
    /**
     * The last fix returned by the fused provider; it is null when the provider knows no location
     * yet.
     */
    private Location mLastLocation;
    private String strCategoryId;
    private RelativeLayout rlOrderFor;
    private TextView tvForgetPass, tvOrderFor;
    private RelativeLayout rlLogin;


    private Handler delayHandler;
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private ViewPager mPager;
    private Runnable animateViewPager;
    private Runnable rDelay;
    private List<String> imagesList = new ArrayList<>();
    private boolean stopSliding = false;

    /**
     * Keeps the inflated root so initViews can find the views after onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nunohomefragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The location prompt runs before the views are wired. It uses getActivity() directly, so
        // it does not depend on the context field.
        turnGPSOn();
        initViews();
    }

    /**
     * Everything here sits in one try block. If a step throws, the stack trace is printed and the
     * later steps are skipped, which can leave the Google API client unbuilt and later listeners
     * unattached.
     */
    private void initViews() {
        try {
            // context is assigned here. onClick and clearSelectedValues read it, so
            // they depend on initViews having run.
            context = getActivity();
            sToast = new SuperToast(context);
            mValidate = new Validate(context);
            handler = new Handler();
            customToast = new SuperToast(context);

            etSearchWord = (EditText) rootView.findViewById(R.id.searchname);
            etSearchWord.setOnClickListener(HomeFragment.this);
            btSearchloc = (Button) rootView.findViewById(R.id.btsearchLoc);
            btSearchloc.setOnClickListener(this);
            etCategory = (EditText) rootView.findViewById(R.id.category);
            etCategory.setOnClickListener(this);


            etSelectCountry = (EditText) rootView.findViewById(R.id.country);
            etSelectCountry.setOnClickListener(this);

            etSelectCity = (EditText) rootView.findViewById(R.id.city);
            etSelectCity.setOnClickListener(this);

            btSearch = (Button) rootView.findViewById(R.id.btsearch);
            btSearch.setOnClickListener(this);
            // Resets the country code to "0" each time the view is built. The city field then
            // refuses to open its list until a country is picked again.
            Utils.savePreferences(context, "CountryCode", "0");

            // The search-word and category fields exclude each other. Typing into one disables the
            // other, and emptying it re-enables the other. For example, typing "a" into the search
            // word disables category, and deleting it enables category again.
            etSearchWord.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only emptiness matters here. Whitespace counts as text, so typing " " still
                    // disables the category field.
                    if (s.length() != 0) {
                        etCategory.setEnabled(false);
                    } else {
                        etCategory.setEnabled(true);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            etCategory.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        etSearchWord.setEnabled(false);
                    } else {
                        etSearchWord.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Any text in the country field disables the location-search button, and clearing the
            // country field enables it again.
            etSelectCountry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        btSearchloc.setEnabled(false);
                    } else {
                        btSearchloc.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // First we need to check availability of play services
            if (Utils.checkPlayServices(context)) {

                // Building the GoogleApi client
                buildGoogleApiClient();

            }

        } catch (Exception e) {
            // Errors are only logged. The screen stays up with whatever wiring finished before the
            // failure.
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the connect call in onStart, so the client is connected only while the fragment
     * is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Dispatches on the id of the tapped view. The field taps open network pick lists, and the two
     * search buttons build a search intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The category list needs the network. Without it, an error toast is shown and no
            // request is made.
            case R.id.category:
                if (Utils.networkStatus(getActivity())) {
                    categoryRequest(v, context);
                    // Cleared together with the category request, before the asynchronous response
                    // arrives.
                    NunoApplication.UserSearchList = false;
                } else {
                    sToast.showShortErrorToast(context.getResources()
                            .getString(R.string.interneterror));

                }
                break;

            case R.id.country:
                if (Utils.networkStatus(getActivity())) {
                    FragmentNewUser.countryRequest(v, getActivity());
                } else {
                    sToast.showShortErrorToast(context.getResources()
                            .getString(R.string.interneterror));
                }
                break;

            case R.id.city:
                // The default here is "", unlike the "0" used by the search branches. Both values
                // are treated as "no country" below.
                strCountryCode = Utils.readPreferences(context, "CountryCode", "");
                if (Utils.networkStatus(getActivity())) {
                    // "0" and "" (a search with no country blanks the code) mean no country chosen.
                    if (!strCountryCode.equalsIgnoreCase("0") && strCountryCode.length() > 0) {
                        FragmentNewUser.cityRequest(v, getActivity(), strCountryCode);
                    } else {
                        sToast.showShortErrorToast(context.getResources().getString(R.string.entercountry));
                    }
                } else {
                    sToast.showShortErrorToast(context.getResources()
                            .getString(R.string.interneterror));

                }
                break;

            // The keyword search button. If both the word and the category are empty, an error
            // toast is shown. A non-empty category takes precedence over the search word.
            // Otherwise the trimmed search word drives the search. For example, word "joe" with
            // category "" takes the last branch.
            case R.id.btsearch:
                searchCheck = true;
                String strCategoryValue = etCategory.getText().toString();
                String strSelectCty = etSelectCity.getText().toString();
                String strSelectCntry = etSelectCountry.getText().toString();
                String strSearchWrd = etSearchWord.getText().toString().trim();

                // Runs before the preferences are read, so a blank city or country field yields an
                // empty code instead of one left over from an earlier pick.
                clearSelectedValues(strSelectCty, strSearchWrd, strSelectCntry);

                // Each code falls back to "0" when its preference has never been written.
                strCityCode = Utils.readPreferences(context, "CityCode", "0");
                strCountryCode = Utils.readPreferences(context, "CountryCode", "0");
                strCategory = Utils.readPreferences(context, "CategoryCode", "0");

                if (strSearchWrd.equalsIgnoreCase("") && strCategoryValue.equalsIgnoreCase("")) {
                    searchCheck = false;
                    sToast.showShortErrorToast(context.getResources()
                            .getString(R.string.search_error));
                } else if (!strCategoryValue.equalsIgnoreCase("")) {
                    etCategory.setEnabled(true);
                    etSearchWord.setEnabled(false);
                    // Records which kind of search was started.
                    category = true;
                    if (Utils.networkStatus(getActivity())) {
                        // Always true at this point, because only the empty-input branch sets it
                        // to false.
                        if (searchCheck) {
                            Intent in = new Intent(getActivity(), UserSearchList.class);
                            in.putExtra("title", etSearchWord.getText().toString().trim());
                            // This button sends usrlat/usrlong, while the location button sends
                            // usrlatitude/usrlongitude, the pair that displayLocation fills.
                            in.putExtra("lat", usrlat);
                            in.putExtra("lon", usrlong);
                            in.putExtra("countryname", etSelectCountry.getText().toString());
                            in.putExtra("citycode", strCityCode);
                            in.putExtra("countrycode", strCountryCode);
                            // Only the category branch sends categorycode.
                            in.putExtra("categorycode", strCategory);
                            in.putExtra("searchword", etSearchWord.getText().toString().trim());
                            // Request code 2 is the one onActivityResult matches to clear the
                            // form.
                            startActivityForResult(in, 2);
                        }
                    } else {
                        sToast.showShortErrorToast(context.getResources()
                                .getString(R.string.interneterror));
                    }

                } else if (!strSearchWrd.equalsIgnoreCase("")) {
                    category = false;
                    // A keyword search drops the category code, so the strCategory value just read
                    // from preferences is not kept.
                    strCategory = "";
                    etCategory.setEnabled(false);
                    etSearchWord.setEnabled(true);
                    if (Utils.networkStatus(getActivity())) {
                        if (searchCheck) {
                            Intent in = new Intent(getActivity(), UserSearchList.class);
                            in.putExtra("title", etSearchWord.getText().toString().trim());
                            in.putExtra("lat", usrlat);
                            in.putExtra("lon", usrlong);
                            in.putExtra("countryname", etSelectCountry.getText().toString());
                            in.putExtra("citycode", strCityCode);
                            in.putExtra("countrycode", strCountryCode);
                            in.putExtra("searchword", etSearchWord.getText().toString().trim());
                            startActivityForResult(in, 2);
                        }
                    } else {
                        sToast.showShortErrorToast(context.getResources()
                                .getString(R.string.interneterror));
                    }
                }
                break;
            // Follows the same steps as btsearch, but sends the device coordinates from
            // displayLocation as lat and lon.
            case R.id.btsearchLoc:
                searchCheck = true;
                String strCategoryValues = etCategory.getText().toString();
                String strSelectCity = etSelectCity.getText().toString();
                String strSelectCountry = etSelectCountry.getText().toString();
                String strSearchWord = etSearchWord.getText().toString().trim();
                // As in btsearch, blank city or country fields reset their stored codes before the
                // codes are read.
                clearSelectedValues(strSelectCity, strSearchWord, strSelectCountry);

                strCityCode = Utils.readPreferences(context, "CityCode", "0");
                strCountryCode = Utils.readPreferences(context, "CountryCode", "0");
                strCategory = Utils.readPreferences(context, "CategoryCode", "0");


                // With both inputs empty, no activity starts and searchCheck returns to false.
                if (strSearchWord.equalsIgnoreCase("") && strCategoryValues.equalsIgnoreCase("")) {
                    searchCheck = false;
                    sToast.showShortErrorToast(context.getResources()
                            .getString(R.string.search_error));
                } else if (!strCategoryValues.equalsIgnoreCase("")) {
                    etCategory.setEnabled(true);
                    etSearchWord.setEnabled(false);
                    category = true;
                    if (Utils.networkStatus(getActivity())) {
                        if (searchCheck) {
                            Intent in = new Intent(getActivity(), UserSearchList.class);
                            in.putExtra("title", etSearchWord.getText().toString().trim());
                            in.putExtra("lat", usrlatitude);
                            in.putExtra("lon", usrlongitude);
                            in.putExtra("countryname", etSelectCountry.getText().toString());
                            in.putExtra("citycode", strCityCode);
                            in.putExtra("countrycode", strCountryCode);
                            in.putExtra("categorycode", strCategory);
                            in.putExtra("searchword", etSearchWord.getText().toString().trim());
                            startActivityForResult(in, 2);
                        }
                    } else {
                        sToast.showShortErrorToast(context.getResources()
                                .getString(R.string.interneterror));
                    }

                } else if (!strSearchWord.equalsIgnoreCase("")) {
                    category = false;
                    // Keyword searches send no categorycode extra, so the stored category code is
                    // cleared here.
                    strCategory = "";
                    etCategory.setEnabled(false);
                    etSearchWord.setEnabled(true);
                    if (Utils.networkStatus(getActivity())) {
                        if (searchCheck) {
                            Intent in = new Intent(getActivity(), UserSearchList.class);
                            in.putExtra("title", etSearchWord.getText().toString().trim());
                            // These are 0.0 if no fix has arrived since start-up.
                            in.putExtra("lat", usrlatitude);
                            in.putExtra("lon", usrlongitude);
                            in.putExtra("countryname", etSelectCountry.getText().toString());
                            in.putExtra("citycode", strCityCode);
                            in.putExtra("countrycode", strCountryCode);
                            in.putExtra("searchword", etSearchWord.getText().toString().trim());
                            startActivityForResult(in, 2);
                        }
                    } else {
                        sToast.showShortErrorToast(context.getResources()
                                .getString(R.string.interneterror));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the prompt when either provider is off. For example, GPS on and network off still
     * shows it. Both must be enabled for the prompt to be skipped.
     */
    private void turnGPSOn() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled || !network_enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS");
            // OK is the only button and opens the system location settings. The dialog cannot be
            // dismissed by touching outside it.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Show location settings when the user acknowledges the alert dialog
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Every return from a search started with code 2 clears the form, whatever the result code.
     * Emptying the fields fires the watchers, which re-enable the search word, the category field
     * and the location button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (data != null) {
                data.getStringExtra("category");
            }
            etCategory.setText("");
            etSearchWord.setText("");
            etSelectCity.setText("");
            etSelectCountry.setText("");
        }
    }

    /**
     * Writes an empty code only for fields that are blank. Filled fields keep their stored codes,
     * and the category code is never touched here.
     */
    private void clearSelectedValues(String strSelectCity, String strSearchWord, String strSelectCountry) {
        if (strSelectCity.length() <= 0) {
            Utils.savePreferences(context, "CityCode", "");
        }
        if (strSelectCountry.length() <= 0) {
            Utils.savePreferences(context, "CountryCode", "");
        }
    }

    /**
     * Static, so it can be started from any Activity. It shows the shared progress dialog,
     * requests categories asynchronously, and on success passes the result and the tapped view on
     * to CategoryResponse.
     */
    public static void categoryRequest(final View v, final Activity context) {

        Utils.progressDialog(context);
        CategoryRestClient.getInstance().getCategoryResponse(new Callback<CategoryResponseModel>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure only logs and dismisses the dialog; the user gets no toast.
                Logger.logMessage("fail" + retrofitError);
                // Dismisses the shared dialog Utils.progressDialog showed, on failure and on success.
                Utils.progressDialogdismiss(context);
            }

            @Override
            public void success(CategoryResponseModel categoryResponse, Response response) {

                Utils.progressDialogdismiss(context);
                // Runs after the dialog is dismissed, so the pick list is not covered by the
                // progress dialog.
                CategoryResponse(context, categoryResponse, v);

            }
        });

    }

    /**
     * Set by the search branches: true for a category search, false for a keyword search.
     */
    private boolean category = false;

    /**
     * onViewCreated runs before onStart, so the client built in initViews exists here. It stays
     * null when play services were unavailable or initViews failed before building it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    /**
     * The 4 and "Category" are passed through unchanged to Utils.showPickList along with the
     * tapped view.
     */
    protected static void CategoryResponse(Activity context, CategoryResponseModel categoryResponse, View v) {
        // Any exception, such as one from a response with a missing body, is printed and no list
        // is shown. An error response also shows nothing.
        try {
            if (!categoryResponse.isError()) {

                // Replaces the static list on every successful response.
                categoryList = categoryResponse.getResponse().getCategory();
                Utils.showPickList(categoryList, 4, v, "Category", context);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the home title to the listener only when one has been set on this field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mOnFragmentInteractionListener != null) {
            mOnFragmentInteractionListener.onFragmentInteraction(
                    getString(R.string.home_title)
            );
        }
    }

    public static void setArguments(BaseBundle args) {
    }


    /**
     * Creating google api client object
     */

    protected synchronized void buildGoogleApiClient() {

        // Needs context from initViews. The fragment is registered for both callbacks, so a
        // successful connect leads to onConnected and then displayLocation.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Google api callback methods
     */

    @Override
    public void onConnected(Bundle arg0) {

        // Once connected with google api, get the location

        displayLocation();
    }

    /**
     * Stores the last known location of the user
     */
    private void displayLocation() {

        // The result depends on the connection made in onStart. A null result leaves the stored
        // coordinates as they were.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);


        if (mLastLocation != null) {
            // Written to static fields, so the value is shared by every instance and read by the
            // location search.
            usrlatitude = mLastLocation.getLatitude();
            usrlongitude = mLastLocation.getLongitude();
        }
    }

    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        // With these settings, updates come about every 10000 ms, no faster than every 5000 ms, at
        // high accuracy, and only after at least 10 metres of movement.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }
}

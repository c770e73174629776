/*
 * Shows a paged, pull-to-refresh list of service search results fetched from a REST search call,
 * and opens a detail screen for a tapped row. onCreate reads the user's coordinates from the
 * launching intent, saves the category code and calls userServiceSearch. That method reads city,
 * country and category codes from preferences and posts them with the current page number and
 * coordinates. Its success callback passes the response through userSearchResponse to
 * searchResult, which appends the rows to the static mSearchResult list that the adapter and the
 * click handler both read. Pulling up asks for the next page, and a detail screen that returns
 * result code 5 restarts from page 1.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.R;
import com.rendavia.adapter.SearchPageResulListAdapter;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.detailedview.Review;
import com.rendavia.getset.SearchResponseModel;
import com.rendavia.restclient.SearchRestClient;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchPage extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, PullToRefreshBase.OnRefreshListener2<ListView>, Review.OnDataPass {
    /**
     * Latest search response; the item click handler falls back to its rows when the shared list
     * is empty.
     */
    public static SearchResponseModel regProfileResponse;
    /**
     * Set to this activity in onCreate before any preference read or string lookup; the network
     * callbacks and changeConfiguration use it.
     */
    private static Context context;
    /**
     * Set in onCreate to the services string; searchResult shows it as the title only when it is
     * non-empty.
     */
    private static String strSearchTitle = null;
    private static TextView tvSearchTitle;
    private static TextView tvResultTag;
    private static TextView tvNoResults;
    /**
     * Built anew on each page-1 response; it stays null until then, which is why later uses check
     * it first.
     */
    static SearchPageResulListAdapter listAdapter;
    /**
     * Accumulates the rows of every page loaded so far. Being static, it outlives an instance of
     * this activity, so skip and back clear it before leaving, and a later search would otherwise
     * append to old rows.
     */
    public static ArrayList<SearchResponseModel.SearchData> mSearchResult = new ArrayList<SearchResponseModel.SearchData>();
    private static String strSearchWord;
    private static String strCategoryCode;
    private static String strCountryCode;
    private static String strCountryValues;
    private static String strCityCode;
    private static PullToRefreshListView lvSearchResult;
    /**
     * Settings for createLocationRequest: updates every 10 s, at most every 5 s, and only after 10
     * m of movement.
     */
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;
    /**
     * User coordinates sent with each search and used for distances; 0,0 is treated as "no
     * location" by the nearby fallback in searchResult.
     */
    public static double usrlatitude;
    public static double usrlongitude;
    /**
     * Distance from the user to the last tapped result, as computed by Utils and handed to the
     * detail screen.
     */
    public static double distanceValue;
    private SuperToast sToast;
    private LinearLayout skip;
    Dialog dialog;
    private String strWorkingDays;
    /**
     * Request code for the detail screen; onActivityResult looks only at the result code, not this
     * value.
     */
    private int requstcode = 1;
    /**
     * Starts at 1 and goes up by one after each response, except an empty nearby page 1, which is
     * asked again without the location. Page 1 builds a new adapter; later pages only append to
     * the list.
     */
    public int mPageNumber = 1;
    private String strlocation = "";
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private String lang_code;
    String lat;
    String lon;
    // Google API client variable
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android rejects the call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.search_first);
        context = SearchPage.this;
        strSearchTitle = context.getString(R.string.r_services);
        Log.e("error search page", "test");
        tvNoResults = (TextView) findViewById(R.id.noresult);
        skip= (LinearLayout)findViewById(R.id.skip);
        skip.setOnClickListener(this);

        tvSearchTitle = (TextView) findViewById(R.id.titleSearch);
        tvResultTag = (TextView) findViewById(R.id.tag);


        // Only prompts the user; the search below runs at once with whatever coordinates the
        // intent carried.
        turnGPSOn();
        lvSearchResult = (PullToRefreshListView) findViewById(R.id.searchList);

        Intent inSearchResult = getIntent();
        // Missing extras give 0, so a launch without coordinates searches as "no location".
        usrlatitude = inSearchResult.getDoubleExtra("lat", 0);
        usrlongitude = inSearchResult.getDoubleExtra("lon", 0);
        // On the first creation the static is null, so an empty code is saved; later it holds the
        // code last read by userServiceSearch, which is written back before the search reads it
        // again.
        if (strCategoryCode != null) {
            Utils.savePreferences(context, "CategoryCode", "" + strCategoryCode);
        } else {
            strCategoryCode = "";
            Utils.savePreferences(context, "CategoryCode", "" + strCategoryCode);
        }
        sToast = new SuperToast(this);

        // Rows are indexed into mSearchResult, so the list must hold the same rows, in the same
        // order, as the adapter shows.
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header occupies the first row
                position = position - 1;
                // The list already holds every page shown; the last page is taken only when the
                // list was emptied meanwhile.
                if (mSearchResult.isEmpty()) {
                    mSearchResult.addAll(regProfileResponse.getResponse().getData());
                }
                // Example: tapping the first result gives position 1, which becomes index 0 after
                // the header offset.
                double latitude = mSearchResult.get(position).getLatitude();
                double longitude = mSearchResult.get(position).getLongitude();
                Log.e("utils", "" + usrlatitude);
                distanceValue = Utils.CalculateDistanceSearch(latitude, longitude, usrlatitude, usrlongitude);
                sendBundleData(position, distanceValue, latitude, longitude, usrlatitude, usrlongitude);
            }
        });
        // The first page is requested before the refresh listener is attached, so pulls during
        // startup are not handled.
        userServiceSearch();
        lvSearchResult.setOnRefreshListener(this);
    }

    // Asks the user to enable location providers when GPS or network location is off
    private void turnGPSOn() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The prompt appears if either provider is off; both must be enabled to skip it.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.enable_gps_title));

            builder.setMessage(getString(R.string.enable_gps));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(onGPS);
                }
            });

            Dialog alertDialog = builder.create();
            // A touch outside the dialog does not close it, so the user has to use OK or Back.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }


    /**
     * Opens the detail view for the search result at the given position.
     *
     * @param position
     * @param distance
     * @param latitude
     * @param longitude
     * @param usLat
     * @param usLon
     */
    protected void sendBundleData(int position, double distance, double latitude, double longitude,
                                  double usLat, double usLon) {

        // Day text is derived from the same row as the other extras, so position must already be
        // header-adjusted.
        strWorkingDays = workingDays(position);
        Bundle bUserData = new Bundle();
        bUserData.putDouble("distance", distance);
        bUserData.putDouble("anLat", latitude);
        bUserData.putDouble("anLon", longitude);
        bUserData.putDouble("usLat", usLat);
        bUserData.putDouble("usLon", usLon);
        // Any of these row getters returning null for a nested object such as the owner or the
        // timings throws here, before the detail screen opens.
        bUserData.putString("userName", mSearchResult.get(position).getServices_owner().getName());
        bUserData.putString("exp", mSearchResult.get(position).getExperience());
        bUserData.putString("rating", mSearchResult.get(position).getRating_count());
        bUserData.putString("review", mSearchResult.get(position).getReview_count());
        bUserData.putString("title", mSearchResult.get(position).getTitle());
        bUserData.putString("userdescriptiom", mSearchResult.get(position).getDescription());
        bUserData.putString("userimage", mSearchResult.get(position).getServices_owner().getImage());
        bUserData.putString("skills", mSearchResult.get(position).getSkills());
        bUserData.putString("WorkingDays", strWorkingDays);
        bUserData.putString("fromtime", mSearchResult.get(position).getService_timings().getFrom_time());
        bUserData.putString("totime", mSearchResult.get(position).getService_timings().getTo_time());
        bUserData.putString("address", mSearchResult.get(position).getAddress());
        bUserData.putString("email", mSearchResult.get(position).getEmail());
        bUserData.putString("phone", mSearchResult.get(position).getPhone());
        // The numeric id is turned into text by concatenation.
        bUserData.putString("userid", "" + mSearchResult.get(position).getId());

        Intent inDetailView = new Intent(SearchPage.this, DetailViewHome.class);
        inDetailView.putExtras(bUserData);
        // Started for a result so onActivityResult can reload the list when the detail screen
        // returns code 5.
        startActivityForResult(inDetailView, requstcode);

    }

    public void changeConfiguration(String getLanguageCode) {
        Locale mLocale = new Locale(getLanguageCode);
        Locale.setDefault(mLocale);

        // Only the locale is set on the new Configuration before it is applied to the application
        // resources.
        Configuration mConfiguration = new Configuration();
        mConfiguration.locale = mLocale;
        context.getApplicationContext().getResources().updateConfiguration(mConfiguration, null);
        // With FLAG_ACTIVITY_CLEAR_TOP an existing SearchPage in the task and the screens above it
        // are removed, and a new instance is created, so its strings load in the new locale.
        Intent refreshActivity = new Intent(context, SearchPage.class);
        refreshActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(refreshActivity);
    }

    public void userServiceSearch() {
        // Codes are re-read on every call, so a change saved elsewhere applies from the next page
        // on.
        strCityCode = Utils.readPreferences(context, "CityCode", "");
        strCountryCode = Utils.readPreferences(context, "CountryCode", "");
        strCategoryCode = Utils.readPreferences(context, "CategoryCode", "");

        // Shown before the request; both callbacks dismiss it.
        Utils.progressDialog(context);
        // mPageNumber is sent as it stands; only searchResult advances it, so after a failure a
        // retry asks for the same page.
        SearchRestClient.getInstance().postSearchData(strCategoryCode,
                strSearchWord, strCountryCode, strCityCode, strlocation, mPageNumber, usrlatitude, usrlongitude,
                new Callback<SearchResponseModel>() {
                    @Override
                    public void success(SearchResponseModel regProfileResponse, Response response) {
                        Utils.progressDialogdismiss(context);
                        userSearchResponse(regProfileResponse);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Utils.progressDialogdismiss(context);
                        // Stops the refresh indicator so another pull can be made after the error.
                        lvSearchResult.onRefreshComplete();
                        sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
                    }
                });
    }

    protected void userSearchResponse(SearchResponseModel userProfileResponse) {
        // Kept in the static field so the item click handler can reach the last page's rows.
        regProfileResponse = userProfileResponse;
        searchResult(context, regProfileResponse);
    }


    public void searchResult(Context context, SearchResponseModel regProfileResponse) {
        // Any null in the response, its data or the views throws a NullPointerException, which the
        // catch below swallows; the page number is then not advanced.
        Log.e("total:::::::", "" + regProfileResponse.getResponse().getTotal());
        try {
            // Both branches show the total, e.g. the results_showing text followed by " - 42"; the
            // title is set only when one exists.
            if (strSearchTitle.length() > 0) {
                tvSearchTitle.setText(strSearchTitle);
                tvResultTag.setText(context.getString(R.string.results_showing) + " - "
                        + regProfileResponse.getResponse().getTotal());
            } else {
                tvSearchTitle.setText("");
                tvResultTag.setText(context.getString(R.string.results_showing) + " - "
                        + regProfileResponse.getResponse().getTotal());
            }
            // Later pages cannot be "no results", so the message is hidden whatever the list
            // holds.
            if (mPageNumber != 1) {
                tvNoResults.setVisibility(View.INVISIBLE);
            }


            // Rows are appended, so page 2 follows page 1 in the same list the adapter already
            // holds.
            for (Iterator<SearchResponseModel.SearchData> iterator = regProfileResponse.getResponse().getData().iterator(); iterator.hasNext(); ) {
                SearchResponseModel.SearchData searchResult = iterator.next();
                mSearchResult.add(searchResult);

            }
            if (mPageNumber == 1) {

                // Page 1 with rows: the list is shown through a new adapter holding the shared
                // list and the user's coordinates.
                if (!mSearchResult.isEmpty() && mSearchResult != null) {

                    lvSearchResult.setVisibility(View.VISIBLE);
                    tvNoResults.setVisibility(View.INVISIBLE);
                    listAdapter = new SearchPageResulListAdapter(context,
                            mSearchResult, usrlatitude, usrlongitude);
                    lvSearchResult.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // No nearby results: search again without the user's location
                    boolean nearby = usrlatitude != 0.0 || usrlongitude != 0.0;
                    usrlatitude=0.0;
                    usrlongitude=0.0;
                    lvSearchResult.setVisibility(View.VISIBLE);
                    sToast.showShortErrorToast(getResources().getString(R.string.NearBY));

                    // The adapter is rebuilt over the still-empty list with the cleared
                    // coordinates, so the fallback rows will be shown against 0,0.
                    listAdapter = new SearchPageResulListAdapter(context,
                            mSearchResult, usrlatitude, usrlongitude);
                    lvSearchResult.setAdapter(listAdapter);
                    // Sent before mPageNumber changes below, so it asks for page 1, and its
                    // response arrives later through the callback.
                    userServiceSearch();
                    // That search asks for page 1 again, so this empty page is not counted. One
                    // already made without a location is, so it is not repeated endlessly.
                    if (nearby) {
                        mPageNumber = 0;
                    }
                }
            }
            Utils.progressDialogdismiss(context);
            // Worked example: an empty nearby page 1 sets the number to 0, and it becomes 1 here,
            // so the fallback's page 1 is counted; an empty page 1 without a location leaves 1,
            // which becomes 2.
            mPageNumber = mPageNumber + 1;
            lvSearchResult.onRefreshComplete();
            // Needed because the adapter exists only after a page-1 response with rows or the
            // fallback.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Construct a string that will be pass to the strWorkingDays to the ProfileView activity
     *
     * @param position
     * @return Working Days String
     */
    private String workingDays(int position) {
        String strWorkingDays;
        String strWDays = "";

        // Each flag is "1" for a working day; the seven are read from Sunday to Saturday to match
        // getDay's indexes.
        String sunday = mSearchResult.get(position).getService_timings().getIs_sunday();
        String monday = mSearchResult.get(position).getService_timings().getIs_monday();
        String tueday = mSearchResult.get(position).getService_timings().getIs_tuesday();
        String wedday = mSearchResult.get(position).getService_timings().getIs_wednesday();
        String thuday = mSearchResult.get(position).getService_timings().getIs_thursday();
        String friday = mSearchResult.get(position).getService_timings().getIs_friday();
        String satday = mSearchResult.get(position).getService_timings().getIs_saturday();

        String allDays = mSearchResult.get(position).getService_timings().getAll_day();

        // An all-day flag of "1" overrides the per-day flags.
        if ("1".equals(allDays)) {
            strWorkingDays = "ALL DAYS";
        } else {
            // Seven characters, Sunday first; e.g. "0111110" is Monday through Friday.
            String strDays = "" + sunday + monday + tueday + wedday + thuday + friday + satday;

            // With no "1" both are -1 and the loop below finds nothing, giving an empty string.
            int intStart = strDays.indexOf("1");
            int intEnd = strDays.lastIndexOf("1");

            // A range needs at least two working days; a single day, e.g. "0010000", falls to the
            // listing branch and gives "Tuesday  ".
            if (intStart >= 0 && intEnd > intStart) {
                // first non-working day after the first working day; beyond the last one means a continuous range
                int in = strDays.indexOf("0", intStart);

                // Example: "0111110" gives start 1, end 5, first "0" after start at 6 > 5, so
                // "Monday To Friday". A run reaching Saturday finds no "0", gets -1, and is listed
                // day by day.
                if (in > intEnd) {
                    strWDays = getDay(intStart) + " To " + getDay(intEnd);
                } else {
                    // Gaps between working days, e.g. "1010000", list each day: "Sunday  Tuesday
                    // ".
                    for (int i = 0; i < strDays.length(); i++) {
                        if ("1".equals("" + strDays.charAt(i))) {
                            strWDays = strWDays + getDay(i) + "  ";
                        }
                    }
                }
            } else {
                for (int i = 0; i < strDays.length(); i++) {
                    if ("1".equals("" + strDays.charAt(i))) {
                        strWDays = strWDays + getDay(i) + "  ";
                    }
                }
            }
            strWorkingDays = strWDays;
        }

        return strWorkingDays;
    }


    /**
     * Maps index 0 to Sunday through 6 to Saturday; any other index gives an empty string.
     */
    private String getDay(int i) {
        String day = "";
        switch (i) {
            case 0:
                day = "Sunday";
                break;
            case 1:
                day = "Monday";
                break;
            case 2:
                day = "Tuesday";
                break;
            case 3:
                day = "Wednesday";
                break;
            case 4:
                day = "Thursday";
                break;
            case 5:
                day = "Friday";
                break;
            case 6:
                day = "Saturday";
                break;

            default:
                break;
        }
        return day;
    }


    @Override
    public void onClick(View btnClicked) {
        switch (btnClicked.getId()) {
            case R.id.skip:

                // Cleared so that a later SearchPage, which shares this static list, starts from
                // an empty list.
                mSearchResult.clear();
                Intent i=new Intent(SearchPage.this, NunoHome.class);
                startActivity(i);
                // Finishing removes this screen from the back stack, so Back from the home screen
                // does not return here.
                finish();
                break;
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 5 from the detail screen, whatever the request code, restarts the search at page 1.
        if (resultCode == 5) {
            try {
                mPageNumber = 1;
                // A new list instead of clearing the old one; the page-1 response then builds a
                // new adapter on it.
                mSearchResult = new ArrayList<>();
                userServiceSearch();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Same reason as skip: the static list must not carry rows into the next search.
        mSearchResult.clear();
        super.onBackPressed();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onConnected(Bundle bundle) {
        // Once connected with google api, get the location

        displayLocation();
    }

    /**
     * Stores the last known location as the user's position
     */
    private void displayLocation() {


        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        // With no last known location, the coordinates from the intent are kept.
        if (mLastLocation != null) {
            usrlatitude = mLastLocation.getLatitude();
            usrlongitude = mLastLocation.getLongitude();


        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects straight away; onConnected then reads the location again.
        mGoogleApiClient.connect();


    }

    protected void createLocationRequest() {
        // High-accuracy request using the interval and displacement values declared above.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Waits about a second off the UI thread, then ends the pull-down indicator and refreshes the
     * rows; no new data is fetched.
     */
    private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            if (!isCancelled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, which the list view calls require.
            lvSearchResult.onRefreshComplete();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new task per pull, since an AsyncTask instance can run only once.
        new PullToRefreshDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // mPageNumber was already advanced by searchResult, so this fetches the next page; e.g.
        // after page 1 is handled it asks for page 2.
        userServiceSearch();
    }

    @Override
    public void onDataPass(String data) {
        // Only refreshes the rows; the passed string is not used, and the adapter must already
        // exist.
        listAdapter.notifyDataSetChanged();
    }
}

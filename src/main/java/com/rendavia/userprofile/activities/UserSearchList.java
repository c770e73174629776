/*
 * Shows paged service search results in a pull-to-refresh list and fetches them from one of three
 * endpoints: plain search, sort or filter. Every success callback passes through
 * userSearchResponse to searchResult, which appends the page to the static mSearchResult list and
 * advances mPageNumber. The filterResponce and sortResponce flags record which endpoint produced
 * the current list, so pull-up paging keeps asking the same one. Tapping a row packs that result
 * into a bundle for the detail screen. Results from child screens can restart the search or
 * filter, and the language dialog resets the locale and restarts the app from the splash screen.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.R;
import com.rendavia.adapter.SearchResulListAdapter;
import com.rendavia.adapter.SortAdapter;
import com.rendavia.application.NunoApplication;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.detailedview.Review;
import com.rendavia.getset.SearchResponseModel;
import com.rendavia.restclient.SearchRestClient;
import com.rendavia.searchservice.filter.FilterBaseFragment;
import com.rendavia.userprofiles.fragments.HomeFragment;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Most view and query fields are static, so they hold the values of the most recently created
 * instance and are shared with the static changeConfiguration.
 */
public class UserSearchList extends Activity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, Review.OnDataPass {

	private String titleOrder;
	private String experienceOrder;
	private String ratingOrder;
	private static Context context;
	private ImageView ivBackButton;
	private static TextView tvNoResults;
	private ImageView searchicon;

	/**
	 * Accumulates every page received since the last reset. Sort, filter, the search icon and
	 * result code 5 replace it with a new list, and back navigation clears it.
	 */
	public static ArrayList<SearchResponseModel.SearchData> mSearchResult = new ArrayList<>();
	
	private static TextView tvSearchTitle;
	private static TextView tvResultTag;

	private SuperToast sToast;

	private static TextView tvSortService;

	private static TextView tvFilter;

	private boolean category;

	private String lat;
	private String lon;
	/**
	 * The latest response from any endpoint, kept so that a row tap can refill an emptied list
	 * from its data.
	 */
	public static SearchResponseModel regProfileResponse;

	private static PullToRefreshListView lvSearchResult;
	/**
	 * Created only when a page-1 response yields a non-empty list; later pages reuse it through
	 * notifyDataSetChanged.
	 */
	static SearchResulListAdapter listAdapter;

	/**
	 * User coordinates from the launching intent, 0 when absent; sent with every request and used
	 * for row distances.
	 */
	private static double usrlongitude;
	private static double usrlatitude;

	private boolean filterResponce = false;

	/**
	 * True only while the shown results came from the sort endpoint, so that pull-up paging keeps
	 * their order. A plain search or a filter clears it.
	 */
	private boolean sortResponce = false;

	private static String strSearchTitle;
	private static String strCountryValues;
	private static String strCountryCode;
	private static String strSearchWord;
	private static String strCategoryCode;
	private static String strCityCode;
	private static String strname;

	/**
	 * Next page to request: set to 1 at creation and when a new sort, filter or search starts, and
	 * incremented by searchResult after each handled response.
	 */
	public int mPageNumber = 1;
	/**
	 * Request code for the detail screen; the filter screen uses 2.
	 */
	private int requstcode = 1;

	private static double distanceValue;

	private ImageView languageIcon;

	private String lang_code;

	/**
	 * Index of the current language, passed as the checked item of the language dialog; its switch
	 * maps the same indices back to codes.
	 */
	private int dialogPos;

	private AlertDialog languageDialog;

	/**
	 * Google API for getting the location
	 * 
	 */
	private GoogleApiClient mGoogleApiClient;

	// Location update intervals in milliseconds
	private static int UPDATE_INTERVAL = 10000; // 10 sec
	private static int FATEST_INTERVAL = 5000; // 5 sec
	private static int DISPLACEMENT = 10; // 10 meters

	private LocationRequest mLocationRequest;

	private Location mLastLocation;
	private String strCompany;
	private String strIndividual;
	private String strSunday;
	private String strSaturday;
	private String strFriday;
	private String strThursday;
	private String strWednesday;
	private String strTuesday;
	private String strMonday;
	private String strAllday;
	private String strFilterToTime;
	private String strFilterFromTime;
	private static String strlocation;
	private String daysCheck;
	private String days = "";
	private String strWorkingDays;
	/**
	 * Sort dialog, built on the first sortAlert call and reused afterwards, so the adapter keeps
	 * the last chosen position.
	 */
	Dialog dialog;

	/**
	 * Reads the query from the intent, wires the click listeners, then starts the page-1 search
	 * before building the location client.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.searchresults);
		days = "";
		filterResponce = false;
		context = this;
		ivBackButton = (ImageView) findViewById(R.id.back);
		ivBackButton.setOnClickListener(this);
		tvNoResults = (TextView) findViewById(R.id.noresult);
		searchicon = (ImageView) findViewById(R.id.searchicon);
		searchicon.setOnClickListener(this);

		tvSearchTitle = (TextView) findViewById(R.id.searchtitle);
		tvResultTag = (TextView) findViewById(R.id.resulttag);
		tvSortService = (TextView) findViewById(R.id.sortservice);
		tvSortService.setOnClickListener(this);
		tvFilter = (TextView) findViewById(R.id.filter_text);
		tvFilter.setOnClickListener(this);
		languageIcon = (ImageView) findViewById(R.id.cart);
		languageIcon.setOnClickListener(this);

		lvSearchResult = (PullToRefreshListView) findViewById(R.id.searchList);

		Intent inSearchResult = getIntent();

		strSearchTitle = inSearchResult.getStringExtra("title");
		strCountryValues = inSearchResult.getStringExtra("countryname");
		strCityCode = inSearchResult.getStringExtra("citycode");
		strCountryCode = inSearchResult.getStringExtra("countrycode");
		strCategoryCode = inSearchResult.getStringExtra("categorycode");
		strSearchWord = inSearchResult.getStringExtra("searchword");
		// A missing extra gives 0, so distances are then measured from 0,0.
		usrlatitude = inSearchResult.getDoubleExtra("lat", 0);
		usrlongitude = inSearchResult.getDoubleExtra("lon", 0);
		strlocation = inSearchResult.getStringExtra("location");

		// userServiceSearch reads the category from preferences rather than from this field, so it
		// is stored there first; a null code is stored as an empty string.
		if (strCategoryCode != null) {
			Utils.savePreferences(context, "CategoryCode", ""
					+ strCategoryCode);
		} else {
			strCategoryCode = "";
			Utils.savePreferences(context, "CategoryCode", ""
					+ strCategoryCode);
		}

		// Maps the saved language code to its dialog index, for example "es" gives 2. An empty or
		// unknown code leaves the default 0.
		lang_code = Utils.readPreferences(context, "LanguageCode", "");
		if (lang_code.equalsIgnoreCase("en"))

			dialogPos = 0;
		else if (lang_code.equalsIgnoreCase("hi"))
			dialogPos = 1;
		else if (lang_code.equalsIgnoreCase("es"))
			dialogPos = 2;
		else if (lang_code.equalsIgnoreCase("fr"))
			dialogPos = 3;
		else if (lang_code.equalsIgnoreCase("pt"))
			dialogPos = 4;
		else if (lang_code.equalsIgnoreCase("zh"))
			dialogPos = 5;
		else if (lang_code.equalsIgnoreCase(""))
			dialogPos = 0;

		sToast = new SuperToast(this);
		lvSearchResult
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(

					AdapterView<?> adapter, View v, int position, long id) {

						// The pull-to-refresh header occupies the first row
						int pos = position - 1;
						// The list already holds every page shown; the last page is taken only
						// when the list was replaced meanwhile (search icon, failed sort or filter).
						if (mSearchResult.isEmpty()) {
							mSearchResult.addAll(regProfileResponse.getResponse()
									.getData());
						}

						// Coordinates of the tapped result, with the user's coordinates, give the
						// distance sent to the detail screen.
						double anLatitude = mSearchResult.get(pos)
								.getLatitude();
						double anLongitude = mSearchResult.get(pos)
								.getLongitude();

						distanceValue = Utils.CalculateDistance(anLatitude,
								anLongitude, usrlatitude, usrlongitude);

						sendBundleData(pos, distanceValue, anLatitude,
								anLongitude, usrlatitude, usrlongitude);
					}
				});

		// First request, for page 1; its response creates the adapter.
		userServiceSearch();

		// The client is built only when the Play Services check passes; onStart connects it
		// afterwards.
		if (Utils.checkPlayServices(this)) {
			buildGoogleApiClient();
		}
		
		lvSearchResult.setOnRefreshListener(this);
		
	}

	/**
	 * Copies the fields of result pos into a bundle for DetailViewHome, adding the working-days
	 * text and whether the list came from a filter, and starts it for a result. Codes 4 and 5
	 * returned from it are handled in onActivityResult.
	 */
	protected void sendBundleData(int pos, double distance,
			double anLatitude, double anLongitude, double usLat,
			double usLon) {
		strWorkingDays = workingDays(pos);
		Intent inDetailView = new Intent(this, DetailViewHome.class);
		Bundle bUserData = new Bundle();
		bUserData.putDouble("distance", distance);
		bUserData.putDouble("anLat", anLatitude);
		bUserData.putDouble("anLon", anLongitude);
		bUserData.putDouble("usLat", usLat);
		bUserData.putDouble("usLon", usLon);
		bUserData.putString("userName", mSearchResult.get(pos)
				.getServices_owner().getName());
		bUserData.putString("exp", mSearchResult.get(pos).getExperience());
		bUserData.putString("rating", mSearchResult.get(pos).getRating_count());
		bUserData.putString("review", mSearchResult.get(pos).getReview_count());
		bUserData.putString("title", mSearchResult.get(pos).getTitle());
		bUserData.putString("userdescriptiom", mSearchResult.get(pos)
				.getDescription());
		bUserData.putString("userimage", mSearchResult.get(pos)
				.getServices_owner().getImage());
		bUserData.putString("skills", mSearchResult.get(pos).getSkills());
		bUserData.putString("WorkingDays", strWorkingDays);
		bUserData.putString("fromtime", mSearchResult.get(pos)
				.getService_timings().getFrom_time());
		bUserData.putString("totime", mSearchResult.get(pos)
				.getService_timings().getTo_time());
		bUserData.putString("address", mSearchResult.get(pos).getAddress());
		bUserData.putString("email", mSearchResult.get(pos).getEmail());
		bUserData.putString("phone", mSearchResult.get(pos).getPhone());
		bUserData.putString("userid", "" + mSearchResult.get(pos).getId());
		bUserData.putBoolean("filter", filterResponce);

		inDetailView.putExtras(bUserData);

		startActivityForResult(inDetailView, requstcode);
	}

	/**
	 * City, country and category codes are reread from preferences, replacing the intent values,
	 * then page mPageNumber is requested. On success the sort flag is cleared so that pull-up
	 * paging stays on plain search.
	 */
	public void userServiceSearch() {

		strCityCode = Utils.readPreferences(context, "CityCode", "");
		strCountryCode = Utils.readPreferences(context, "CountryCode", "");
		strCategoryCode = Utils.readPreferences(context, "CategoryCode",
				"");

		Utils.progressDialog(context);

		SearchRestClient.getInstance().postSearchData(strCategoryCode,
				strSearchWord, strCountryCode, strCityCode, strlocation,
				mPageNumber, usrlatitude, usrlongitude,
				new Callback<SearchResponseModel>() {

					@Override
					public void success(SearchResponseModel regProfileResponse,
							Response response) {
						sortResponce = false;
						Utils.progressDialogdismiss(context);
						userSearchResponse(regProfileResponse);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.progressDialogdismiss(context);
						// Ends the pull gesture on failure so the list does not stay in its
						// refreshing state.
						lvSearchResult.onRefreshComplete();
						sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
					}
				});

	}

	/**
	 * Stores the response for the row-tap fallback before rendering it.
	 */
	protected void userSearchResponse(
			SearchResponseModel userProfileResponse) {
		regProfileResponse = userProfileResponse;
		searchResult(context, regProfileResponse);
	}

	/**
	 * Sets the header texts, appends the page and advances the page counter. A null title, country
	 * name or response data throws NullPointerException, which is caught below, so nothing is
	 * appended and mPageNumber stays unchanged.
	 */
	public void searchResult(Context context,
			SearchResponseModel regProfileResponse) {

		Log.e("size", "" + mSearchResult.size());

		try {

			if (strSearchTitle.length() > 0) {
				tvSearchTitle.setText(strSearchTitle);
				if (strCountryValues.length() > 0) {
					tvResultTag.setText(context
							.getString(R.string.results_showing) + " - "
							+ regProfileResponse.getResponse().getTotal());
				} else {
					tvResultTag.setText(context
							.getString(R.string.results_showing) + " - "
							+ regProfileResponse.getResponse().getTotal());
				}

			} else {
				tvSearchTitle.setText("");
				tvResultTag.setText(context
						.getString(R.string.results_showing) + " - "
						+ regProfileResponse.getResponse().getTotal());
			}

			// Any later page hides the no-results text, since earlier pages may already be shown.
			if (mPageNumber != 1) {
				tvNoResults.setVisibility(View.INVISIBLE);
			}

			for (SearchResponseModel.SearchData s : regProfileResponse
					.getResponse().getData()) {
				mSearchResult.add(s);
			}

			// Only page 1 decides between the list and the no-results text. For example, an empty
			// page 1 hides the list, shows the text and still moves mPageNumber to 2.
			if (mPageNumber == 1) {
				if (!mSearchResult.isEmpty()
						&& mSearchResult != null) {

					lvSearchResult.setVisibility(View.VISIBLE);
					tvNoResults.setVisibility(View.INVISIBLE);
					// A new adapter is bound to the current list object, which matters because
					// sort and filter replace mSearchResult with a new list.
					listAdapter = new SearchResulListAdapter(
							context, mSearchResult, usrlatitude,
							usrlongitude);
					lvSearchResult.setAdapter(listAdapter);
					
					listAdapter.notifyDataSetChanged();

				} else {
					lvSearchResult.setVisibility(View.INVISIBLE);
					tvNoResults.setVisibility(View.VISIBLE);
				}

			}
			Utils.progressDialogdismiss(context);
			// After the first response this becomes 2, so the next pull-up asks for the following
			// page.
			mPageNumber++;
			lvSearchResult.onRefreshComplete();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	
	 /**
	  * Builds the working-days text for result pos from its seven day flags and its all-day flag.
	  */
	 private String workingDays(int pos) {
			String strday="";
			
			String strsunday = mSearchResult.get(pos).getService_timings().getIs_sunday();
			String strmonday = mSearchResult.get(pos).getService_timings().getIs_monday();
			String strtuesday = mSearchResult.get(pos).getService_timings().getIs_tuesday();
			String strwednesday = mSearchResult.get(pos).getService_timings().getIs_wednesday();
			String strthursday = mSearchResult.get(pos).getService_timings().getIs_thursday();
			String strfriday = mSearchResult.get(pos).getService_timings().getIs_friday();
			String strsaturday = mSearchResult.get(pos).getService_timings().getIs_saturday();
			
			String strallday = mSearchResult.get(pos).getService_timings().getAll_day();

			// An all-day value of "1" overrides the individual day flags.
			if (!"1".equals(strallday)) {

				// One flag character per day, Sunday first
				String daysCheck = strsunday + strmonday + strtuesday + strwednesday
						+ strthursday + strfriday + strsaturday;
				// First and last enabled day, indexed 0 for Sunday to 6 for Saturday.
				int fd = daysCheck.indexOf("1");
				int lt = daysCheck.lastIndexOf("1");

				// The range form needs at least two enabled days and a "0" somewhere after the
				// last "1". For "0111110", fd is 1, lt is 5 and mid is 6, giving "Monday To
				// Friday". For "0110100", mid is 3, which lies inside the range, so the days are
				// listed.
				if (fd >= 0 && lt > fd) {
					int mid = daysCheck.indexOf("0", fd);
					// If no "0" follows, mid is -1. With all seven flags "1" the days are
					// therefore listed one by one instead of as a range.
					if (mid > lt) {
						strday = getDay(fd) + " To " + getDay(lt);
					} else {
						for (int i = 0; i < daysCheck.length(); i++) {
							if ("1".equals("" + daysCheck.charAt(i))) {
								strday = strday + getDay(i) + "  ";
							}
						}
					}
				} else {
					// Reached for zero or one enabled day: none gives an empty string, and Monday
					// alone gives "Monday" followed by two spaces.
					for (int i = 0; i < daysCheck.length(); i++) {
						if ("1".equals("" + daysCheck.charAt(i))) {
							strday = strday + getDay(i) + "  ";
						}
					}
				}
			} else {
				strday = "ALL DAYS";
			}
			return strday;

		}

	/**
	 * Index 0 to 6 maps to Sunday to Saturday; any other index gives an empty string.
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
		}
		return day;
	}

	/**
	 * Each case except the language icon clears filterResponce before acting.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			filterResponce = false;
			// Back clears the shared list and returns result code 2, the same as onBackPressed.
			mSearchResult.clear();
			Intent inHome = new Intent(this, HomeFragment.class);
			setResult(2, inHome);
			finish();
			break;

		case R.id.cart:
			CreateLanguageDialog();
			break;

		case R.id.filter_text:
			filterResponce = false;
			Intent inFilter = new Intent(this, FilterBaseFragment.class);
			// The filter screen's answer comes back under request code 2 in onActivityResult.
			startActivityForResult(inFilter, 2);
			break;

		case R.id.sortservice:
			filterResponce = false;
			sortAlert();

			break;
		case R.id.searchicon:
			filterResponce = false;
			// Replaces the list without requesting a page, so a later row tap refills it from the
			// last stored response.
			mSearchResult = new ArrayList<>();
			HomeFragment.categoryRequest(null, this);

			// These rereads fall back to "0", unlike the empty-string default used by
			// userServiceSearch.
			strCityCode = Utils.readPreferences(this, "CityCode", "0");
			strCountryCode = Utils.readPreferences(this, "CountryCode", "0");
			strCategoryCode = Utils.readPreferences(this, "CategoryCode", "0");

			NunoApplication.UserSearchList = true;

			break;
		}
	}

	/**
	 * Language dialog
	 * 
	 */

	private void CreateLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_language));
		builder.setSingleChoiceItems(
				getResources().getStringArray(R.array.items), dialogPos,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							if (!lang_code.equalsIgnoreCase("en")) {
								lang_code = "en";

								changeConfiguration(lang_code);
							}
							break;
						case 1:
							if (!lang_code.equalsIgnoreCase("hi")) {
								lang_code = "hi";

								changeConfiguration(lang_code);
							}
							break;
						case 2:
							if (!lang_code.equalsIgnoreCase("es")) {
								lang_code = "es";

								changeConfiguration(lang_code);
							}
							break;
						case 3:
							if (!lang_code.equalsIgnoreCase("fr")) {
								lang_code = "fr";

								changeConfiguration(lang_code);
							}

							break;
						case 4:
							if (!lang_code.equalsIgnoreCase("pt")) {
								lang_code = "pt";

								changeConfiguration(lang_code);
							}
							break;
						case 5:
							if (!lang_code.equalsIgnoreCase("zh")) {
								lang_code = "zh";

								changeConfiguration(lang_code);
							}
							break;
						default:
							break;
						}

						Utils.savePreferences(context, "LanguageCode",
								lang_code);
						languageDialog.dismiss();
					}
				});
		languageDialog = builder.create();
		languageDialog.show();
	}

	/**
	 * Applies the locale to the default and to the application resources, clears the shared
	 * results and restarts from the splash screen in a new, cleared task. It uses the static
	 * context, so it acts on the last created instance.
	 */
	public static void changeConfiguration(String lang_code) {
		Locale locale = new Locale(lang_code);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		Context applicationContext = context.getApplicationContext();
		Resources res = applicationContext.getResources();
		res.updateConfiguration(config, null);

		// Restart from the splash screen so the new locale is applied everywhere
		Intent refresh = new Intent(context, Splash.class);
		refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mSearchResult.clear();

		context.startActivity(refresh);
	}

	/**
	 * Choosing an entry marks it in the adapter, sets the three order fields, requests page 1 of
	 * the sorted results and closes the dialog.
	 */
	public void sortAlert() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.MyCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			String[] sortAlert = getResources().getStringArray(R.array.sortValue);
			LayoutInflater inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.sortservice, null, false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			ListView sortList = (ListView) dialog.findViewById(R.id.sortlist);
			final SortAdapter adapter = new SortAdapter(getApplicationContext(),
					sortAlert, 0);
			sortList.setAdapter(adapter);
			sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
					adapter.setPosition(pos);
					adapter.notifyDataSetChanged();
					sortRequestValues(pos);
					sortServiceRequest(false);
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	/**
	 * Exactly one order field is set for positions 0 to 3: 0 gives title ASC, 1 title DESC, 2
	 * rating DESC and 3 experience DESC. Any other position leaves all three empty.
	 */
	protected void sortRequestValues(int pos) {
		if (pos == 0 || pos == 1) {
			titleOrder = orderType(pos);
		} else {
			titleOrder = "";
		}
		
		if (pos == 3) {
			experienceOrder = orderType(pos);
		} else {
			experienceOrder = "";
		}
		
		if (pos == 2) {
			ratingOrder = orderType(pos);
		} else {
			ratingOrder = "";
		}
		
	}

	/**
	 * Sorting starts again from page 1 on a new list, so the sorted page replaces the old results.
	 * The next page (pull-up) is appended to them instead.
	 */
	protected void sortServiceRequest(boolean nextPage) {
		// Pull-up paging passes true and keeps both the page number and the list.
		if (!nextPage) {
			mPageNumber = 1;
			mSearchResult = new ArrayList<>();
		}
		Utils.progressDialog(this);

		SearchRestClient.getInstance().postSortData(strCategoryCode,
				strSearchWord, strCountryCode, strCityCode, 
				strlocation,
				titleOrder, experienceOrder, ratingOrder,
				mPageNumber, usrlatitude, usrlongitude,
				new Callback<SearchResponseModel>() {

					@Override
					public void success(SearchResponseModel regProfileResponse,
							Response response) {
						// Marks the list as sorted so that the next pull-up calls this method
						// again with nextPage true.
						sortResponce = true;
						Utils.progressDialogdismiss(UserSearchList.this);
						userSearchResponse(regProfileResponse);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.progressDialogdismiss(UserSearchList.this);
						lvSearchResult.onRefreshComplete();
						sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
					}
				});

	}

	public String orderType(int pos) {
		String order = "";
		switch (pos) {
		case 0:
			order = "ASC";
			break;
		case 1:
			order = "DESC";
			break;
		case 2:
			order = "DESC";
			break;
		case 3:
			order = "DESC";
			break;

		default:
			order = "";
			break;
		}

		return order;
	}

	/**
	 * Request code 2 carries the filter screen's choices. Result code 5 from a child restarts a
	 * plain page-1 search, and 4 reruns the last filter. Both result codes are checked whatever
	 * the request code was, and any exception, such as a null data intent, is caught and logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (requestCode == 2) {

				// A null data intent throws here and is caught below, so the result-code checks
				// are skipped as well.
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					strAllday = bundle.getString("all");
					strMonday = bundle.getString("monday");
					strSunday = bundle.getString("sunday");
					strTuesday = bundle.getString("tuesday");
					strWednesday = bundle.getString("wednesday");
					strThursday = bundle.getString("thursday");
					strFriday = bundle.getString("friday");
					strSaturday = bundle.getString("saturday");
					strIndividual = bundle.getString("individual");
					strCompany = bundle.getString("company");
					strFilterFromTime = bundle.getString("filterfromtime");
					strFilterToTime = bundle.getString("filtertotime");

					convertSendingValues();
					filterServiceRequest(false);

				}
			}

			if (resultCode == 5) {
				mPageNumber = 1;
				mSearchResult = new ArrayList<>();
				userServiceSearch();
			}
			if (resultCode == 4) {
				filterServiceRequest(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns each filter value into "1" for "true", "0" for any other text and an empty string for
	 * null or empty. Individual and company are then merged into strIndividual: only individual
	 * gives "3", only company gives "2", and both or neither give an empty string, meaning no
	 * restriction.
	 */
	private void convertSendingValues() {
		strAllday = orderFilter(strAllday);
		strMonday = orderFilter(strMonday);
		strTuesday = orderFilter(strTuesday);
		strWednesday = orderFilter(strWednesday);
		strThursday = orderFilter(strThursday);
		strFriday = orderFilter(strFriday);
		strSaturday = orderFilter(strSaturday);
		strSunday = orderFilter(strSunday);
		strIndividual = orderFilter(strIndividual);
		strCompany = orderFilter(strCompany);

		if ("1".equalsIgnoreCase(strIndividual)
				&& "1".equalsIgnoreCase(strCompany)) {

			strIndividual = "";
		} else if ("1".equalsIgnoreCase(strIndividual)) {
			strIndividual = "3";
		} else if ("1".equalsIgnoreCase(strCompany)) {
			strIndividual = "2";
		} else {
			strIndividual = "";
		}

	}

	/**
	 * Restarting at page 1 with a fresh list makes the filtered results replace the current ones
	 * instead of being appended. The next page (pull-up) is appended to them instead.
	 */
	private void filterServiceRequest(boolean nextPage) {
		if (!nextPage) {
			mPageNumber = 1;
			mSearchResult = new ArrayList<>();
		}
		// The progress dialog is shown before the request and dismissed in both callbacks.
		Utils.progressDialog(this);
		// An all-day filter sends empty times, so the from and to values are ignored.
		if (strAllday.equals("1")) {
			strFilterFromTime = "";
			strFilterToTime = "";
		}

		SearchRestClient.getInstance().postFilterData(strCategoryCode,
				strSearchWord, strCountryCode, strCityCode, strlocation,
				strMonday, strTuesday, strWednesday, strThursday, strFriday,
				strSaturday, strSunday, strAllday, "" + strFilterFromTime, ""
						+ strFilterToTime, strIndividual, mPageNumber,
				usrlatitude, usrlongitude,
				new Callback<SearchResponseModel>() {

					public void success(SearchResponseModel regProfileResponse,
							Response response) {
						// Marks the list as filtered so that pull-up paging uses this method;
						// filtering takes precedence over sorting in onPullUpToRefresh.
						filterResponce = true;
						sortResponce = false;
						Utils.progressDialogdismiss(UserSearchList.this);
						userSearchResponse(regProfileResponse);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.progressDialogdismiss(UserSearchList.this);
						lvSearchResult.onRefreshComplete();
						sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
					}
				});

	}

	/**
	 * Case-insensitive: "TRUE" also gives "1".
	 */
	public String orderFilter(String str) {
		if (!TextUtils.isEmpty(str)) {
			if ("true".equalsIgnoreCase(str))
				str = "1";
			else {
				str = "0";
			}
		} else {
			str = "";
		}

		return str;
	}

	@Override
	public void onBackPressed() {
		mSearchResult.clear();
		Intent inHome = new Intent(UserSearchList.this,
				HomeFragment.class);
		setResult(2, inHome);
		UserSearchList.this.finish();
	}

	/**
	 * Google API Callback methods
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the Play Services check on each resume; its result is not used here.
		Utils.checkPlayServices(this);
	}

	/**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		return;

	}

	@Override
	public void onConnected(Bundle bundle) {
		displayLocation();
	}

	/**
	 * Stores the last known location
	 * */
	private void displayLocation() {
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
	}

	@Override
	public void onConnectionSuspended(int i) {
		// A suspended connection is retried immediately.
		mGoogleApiClient.connect();
	}

	
	/**
	 * Builds a high-accuracy request with a 10 s interval, a 5 s fastest interval and a 10 m
	 * minimum displacement.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FATEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		new PullToRefreshDataTask().execute();
	}

	/**
	 * Pulling up loads the next page from the same endpoint that produced the current list, and
	 * the new page is appended to it.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (filterResponce) {
			filterServiceRequest(true);
		} else if (sortResponce) {
			sortServiceRequest(true);
		} else {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			userServiceSearch();
		}
		
	}

	/**
	 * Waits about one second off the UI thread, then ends the refresh gesture and redraws the rows
	 * on the UI thread.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Call onRefreshComplete when the list has been refreshed.
			lvSearchResult.onRefreshComplete();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

	 /**
	  * Called through Review.OnDataPass; the passed string is ignored and only the rows are
	  * redrawn.
	  */
	 @Override
	    public void onDataPass(String data) {
		 listAdapter.notifyDataSetChanged();
	    }

}

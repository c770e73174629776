package com.rendavia.detailedview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.adapter.GridviewAdapter;
import com.rendavia.adapter.ReviewListAdapter;
import com.rendavia.getset.DetailViewResponseModel;
import com.rendavia.restclient.DetailViewRestClient;
import com.rendavia.userprofile.activities.SearchPage;
import com.rendavia.userprofile.activities.Splash;
import com.rendavia.userprofile.activities.UserSearchList;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description : This class contains service providers profile.
 */
public class DetailViewHome extends FragmentActivity implements View.OnClickListener, Review.OnDataPass , ViewPager.OnPageChangeListener {


    public static TextView tvdesignation;
    public static TextView tvUserName, tvUserReviews, tvExp;
    private RatingBar tvUserRating;

    public static GridviewAdapter gridAdapter;
    private String StrRating;
    public static ReviewListAdapter adapter;
    private ImageView imProfilePic, languageIcon, ivBackButton;
    private AlertDialog languageDialog;
    Bundle bundle;
    private String strUserId, strTitle, strName, strReview, strExp, strSkills, strWorkingDays, strDescription, strFromTime, strTotime, strUserImage, strUserAddres, strUserEmail, strUserPhone;
    /**
     * Tab titles, loaded in onCreate. The adapter's page count and its titles both come from this
     * array.
     */
    private static String[] CONTENT;

    private boolean filter;
    private Review.OnDataPass dataPasser;

    private String lang_code;
    private Context context;
    private int dialogPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must run before DetailViewAdapter is built, because getCount and getPageTitle read
        // CONTENT.
        CONTENT = getResources().getStringArray(R.array.tab_items);
        setContentView(R.layout.simple_tabs);
        ivBackButton= (ImageView) findViewById(R.id.back);
        ivBackButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // This bundle stays empty. The adapter keeps it, but getItem builds its own bundle for the
        // Review tab.
        bundle = new Bundle();
        context = this;
        if (extras != null) {
            strUserId = extras.getString("userid");
            strName = extras.getString("userName");
            strExp = extras.getString("exp");
            StrRating = extras.getString("rating");
            strReview = extras.getString("review");
            strTitle = extras.getString("title");
            strSkills = extras.getString("skills");
            strWorkingDays = extras.getString("WorkingDays");
            strDescription = extras.getString("userdescriptiom");
            strFromTime = extras.getString("fromtime");
            strTotime = extras.getString("totime");
            strUserImage = extras.getString("userimage");
            strUserAddres = extras.getString("address");
            strUserEmail = extras.getString("email");
            strUserPhone = extras.getString("phone");
            // If the extra is missing, this is false, so leaving the screen returns result 5.
            filter = extras.getBoolean("filter");
            Log.e("filter::::",""+filter);
            Logger.logMessage("UserId" + strUserId);
        }
        imProfilePic= (ImageView) findViewById(R.id.profileimage);

        languageIcon = (ImageView) findViewById(R.id.cart);
        languageIcon.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.username);
        tvdesignation = (TextView) findViewById(R.id.designation);
        tvExp = (TextView) findViewById(R.id.expvalues);
        tvUserReviews = (TextView) findViewById(R.id.userreviews);
        tvUserRating = (RatingBar) findViewById(R.id.userrating);
        // A missing or empty rating leaves the bar at its default. Any other text must parse as a
        // float, or parseFloat throws.
        if (!TextUtils.isEmpty(StrRating)) {
            tvUserRating.setRating(Float.parseFloat(StrRating));
        }

        tvUserName.setText(strName);
        tvUserReviews.setText(strReview);
        tvExp.setText(strExp);
        tvdesignation.setText(strTitle);
        SearchPage.mSearchResult.clear();
        UserSearchList.mSearchResult.clear();
        lang_code = Utils.readPreferences(this, "LanguageCode", "");
        // Maps the saved language code to its row in R.array.items. The order must match the cases
        // in CreateLanguageDialog. An unknown code leaves dialogPos at 0.
        if (lang_code.equalsIgnoreCase("en")) {
            dialogPos = 0;
        } else if (lang_code.equalsIgnoreCase("hi")) {
            dialogPos = 1;
        } else if (lang_code.equalsIgnoreCase("es")) {
            dialogPos = 2;
        } else if (lang_code.equalsIgnoreCase("fr")) {
            dialogPos = 3;
        } else if (lang_code.equalsIgnoreCase("pt")) {
            dialogPos = 4;
        } else if (lang_code.equalsIgnoreCase("zh")) {
            dialogPos = 5;
        } else if (lang_code.equalsIgnoreCase("")) {
            dialogPos = 0;
        }

        sToast = new SuperToast(this);
        Picasso.with(this).load(strUserImage).placeholder(R.drawable.profile_pic).into(imProfilePic);


        // The request starts before the pager exists. The response goes to Gallery's static state,
        // so whichever of the response and the Gallery view comes second fills the grid.
        userServiceSearch();

        // Initialize the components of the screen and set their values
        FragmentStatePagerAdapter adapter = new DetailViewAdapter(
                getSupportFragmentManager(), bundle);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // With the limit equal to the page count, every tab is created and kept alive. This
        // includes Gallery, whose grid the response updates.
        pager.setOffscreenPageLimit(adapter.getCount());
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);


        // The rating bar is display-only
        tvUserRating.setFocusable(false);
        // Returning true consumes every touch, so the user cannot change the shown rating.
        tvUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


    }


    /**
     * The back arrow returns the same results as onBackPressed: 4 when filter is set, 5 otherwise.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if(filter)
                {
                    Intent i=new Intent(DetailViewHome.this,UserSearchList.class);
                    setResult(4,i);
                }
                else
                {
                    Intent i=new Intent(DetailViewHome.this,UserSearchList.class);
                    setResult(5,i);
                }
                finish();


                break;
            case R.id.cart:
                CreateLanguageDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The chosen index is saved and dialogPos is not updated here. The next open of this screen
     * reads the saved code again.
     */
    private void CreateLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_language));
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.items), dialogPos, new DialogInterface.OnClickListener() {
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

                // This runs after changeConfiguration has started Splash and finished this
                // activity. The chosen code is saved even when it is unchanged.
                Utils.savePreferences(context, "LanguageCode", lang_code);
                languageDialog.dismiss();

            }
        });
        languageDialog = builder.create();
        languageDialog.show();
    }


    /**
     * Sets the locale both as the JVM default and on the app resources. It then restarts from
     * Splash with CLEAR_TOP so screens reload their strings, and closes this one.
     */
    private void changeConfiguration(String languageCode) {

        Locale locale = new Locale(languageCode);
        Log.e("language::::::::", "" + languageCode);
        // getPageTitle's toUpperCase uses this default locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getApplicationContext().getResources().updateConfiguration(config, null);
        Intent restartIntent = new Intent(getApplicationContext(), Splash.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
        finish();
    }

    private void userServiceSearch() {
        Utils.progressDialog(this);
        // strUserId must not be null, because new String(null) throws NullPointerException.
        DetailViewRestClient.getInstance().getUserData(new String(strUserId), new Callback<DetailViewResponseModel>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                Utils.progressDialogdismiss(DetailViewHome.this);
            }

            @Override
            public void success(DetailViewResponseModel regProfileResponse, Response response) {
                Utils.progressDialogdismiss(DetailViewHome.this);
                userResult(regProfileResponse);
            }
        });
    }

    /**
     * Values are stored as strings by concatenation, so a null field is saved as the text "null".
     */
    public void userResult(DetailViewResponseModel regProfileResponse) {
        Utils.savePreferences(this, "serviceid", regProfileResponse.getResponse().getId() + "");
        Utils.savePreferences(this, "userid", regProfileResponse.getResponse().getUser_id() + "");
        Utils.savePreferences(this, "email", regProfileResponse.getResponse().getEmail() + "");
        Gallery.setGalleryAdapter(regProfileResponse,this);

    }

    // Defining tab pages
    class DetailViewAdapter extends FragmentStatePagerAdapter {
        private Bundle extras;

        public DetailViewAdapter(FragmentManager fm, Bundle extras) {
            super(fm);
            this.extras = extras;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(":Detail:::", "::" + position);
            switch (position) {
                case 0:
                    // Positions 0 to 3 are fixed fragments. Any higher position falls through to
                    // UserFragment, titled from CONTENT.
                    return AboutUs.getInstance();

                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("strUserId",strUserId);
                    // The Review tab gets the user id and reports back to this activity through
                    // onDataPass.
                    Review instance = Review.getInstance(bundle);
                    instance.setDataPass(DetailViewHome.this);

                    return instance;

                case 2:
                    return Contact.getInstance();


                case 3:
                    return Gallery.getInstance();

            }
            return UserFragment.newInstance(CONTENT[position % CONTENT.length]);

        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        // Setting tab titles
        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length].toUpperCase();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }
    @Override
    public void onPageSelected(int i) {
    }
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Called by the Review tab to replace the review count shown in the header.
     */
    @Override
    public void onDataPass(String data) {
        tvUserReviews.setText(data);

    }

    private SuperToast sToast;
    @Override
    public void onBackPressed() {
        if(filter)
        {
            Intent i=new Intent(DetailViewHome.this,UserSearchList.class);
            setResult(4,i);

        }
        else
        {
            Intent i=new Intent(DetailViewHome.this,UserSearchList.class);
            setResult(5,i);
        }
        finish();
    }

}

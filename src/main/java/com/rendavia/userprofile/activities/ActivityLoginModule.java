/*
 * Hosts a two-page pager that switches between the existing-user page and the sign-up page, and
 * lets the user pick the app language. onCreate lays out the screen, and initViews wires the
 * views, installs the pager adapter and maps the stored language code to a dialog index. Every
 * page change ends in showOldUser or showNewUser, which colour the two underline views; this
 * covers a swipe, a tab click, the sign-up callback and the static naivgateScreens. The views,
 * resources and pager sit in static fields, so the static helpers only work once initViews has run
 * for an instance. Picking a different language saves the code, updates the locale and restarts
 * the app from Splash.
 */
package com.rendavia.userprofile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendavia.R;
import com.rendavia.userprofiles.fragments.FragmentNewUser;
import com.rendavia.userprofiles.fragments.FragmentOldUser;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.util.Locale;

/**
 * Contains the login and sign up pages.
 */
public class ActivityLoginModule extends FragmentActivity implements
        ViewPager.OnPageChangeListener, FragmentOldUser.OnSignUpClickListener, View.OnClickListener {

    /**
     * Page indexes used by the adapter and by the navigation methods; MODULES_COUNT is the number
     * of pages the adapter reports.
     */
    private static final int PAGE_OLD_USER = 0;
    private static final int PAGE_NEW_USER = 1;
    private static final int MODULES_COUNT = 2;
    private static boolean smoothScroll = true;
    /**
     * These are static so that the static naivgateScreens, showNewUser and showOldUser can reach
     * them; they are assigned in initViews and keep pointing at the views of the instance that
     * last ran it.
     */
    private static Resources resources;
    private static RelativeLayout viewLineNew;
    private static RelativeLayout viewLineOld;
    private static ViewPager viewPager;
    private ImageView ivBackButton;
    private ImageView languageIcon;
    /**
     * Index of the preselected item in the language dialog, derived from lang_code in initViews.
     */
    private int dialogPos;
    private Context contxt;
    private AlertDialog languageDialog;
    private String lang_code;
    private SuperToast sToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account_login);
        initViews();
    }

    /**
     * Initializes the views, the pager and the selected language.
     */
    private void initViews() {
        // Any exception while wiring the screen is only logged, so the steps after the failing one
        // are left undone.
        try {
            contxt = getApplicationContext();
            resources = getResources();
            viewLineNew = (RelativeLayout) findViewById(R.id.view_line_new);
            viewLineOld = (RelativeLayout) findViewById(R.id.view_line_old);
            ivBackButton = (ImageView) findViewById(R.id.back);
            ivBackButton.setOnClickListener(this);
            languageIcon = (ImageView) findViewById(R.id.cart);
            languageIcon.setOnClickListener(this);
            // The pager must be assigned before the adapter is built, because the MyPagerAdapter
            // constructor sets the offscreen limit on this static field.
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(new MyPagerAdapter(
                    getSupportFragmentManager()));
            viewPager.setOnPageChangeListener(this);
            sToast = new SuperToast(this);

            lang_code = Utils.readPreferences(ActivityLoginModule.this, "LanguageCode", "");

            // Maps the stored code to its position in the dialog list, matching the case numbers
            // in CreateLanguageDialog; for example "fr" gives 3. An empty or unrecognised code
            // leaves dialogPos at 0, the first item.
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
        } catch (Exception e) {
            Logger.logMessage("Login Exception" + e.getMessage());
        }
    }

    /**
     * Highlights the sign up tab.
     */
    private static void showNewUser() {
        // nunored marks the active tab's underline and the divider colour marks the other, and
        // both lines are set on each call so only one stays highlighted.
        viewLineNew.setBackgroundColor(resources.getColor(R.color.nunored));
        viewLineOld.setBackgroundColor(resources.getColor(R.color.color_alrt_divider_color));
    }

    /**
     * Highlights the login tab.
     */
    private static void showOldUser() {
        viewLineOld.setBackgroundColor(resources.getColor(R.color.nunored));
        viewLineNew.setBackgroundColor(resources.getColor(R.color.color_alrt_divider_color));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // Runs for swipes and for setCurrentItem calls that change the page; any page other than
        // PAGE_NEW_USER is treated as the login page.
        if (page == PAGE_NEW_USER)
            showNewUser();
        else
            showOldUser();
    }

    /**
     * Static entry point that depends on the static pager and views set by initViews. The
     * highlight is also set directly, so it is correct even when the pager is already on the
     * requested page and no onPageSelected arrives.
     */
    public static void naivgateScreens(int position) {
        if (position == PAGE_OLD_USER) {
            viewPager.setCurrentItem(PAGE_OLD_USER, smoothScroll);
            showOldUser();
        } else {
            viewPager.setCurrentItem(PAGE_NEW_USER, smoothScroll);
            showNewUser();
        }
    }

    @Override
    public void onSignUpClicked() {
        // Only the pager moves here; the tab highlight follows through onPageSelected when the
        // page actually changes.
        viewPager.setCurrentItem(PAGE_NEW_USER, smoothScroll);
    }

    /**
     * Any view other than view_existing_user opens the sign-up page.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.view_existing_user) {
            viewPager.setCurrentItem(PAGE_OLD_USER, smoothScroll);
            showOldUser();
        } else {
            viewPager.setCurrentItem(PAGE_NEW_USER, smoothScroll);
            showNewUser();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // R.id.cart is the language icon on this screen.
            case R.id.cart:
                CreateLanguageDialog();
                break;
            default:
                break;
        }
    }

    private void CreateLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_language));
        // dialogPos preselects the current language, and the listener maps each position back to a
        // code, so the order of R.array.items has to follow the same case numbers.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.items), dialogPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // Picking the language already in use skips the restart; the code is still
                        // saved and the dialog closed below.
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
                // Runs after changeConfiguration, which only starts Splash and calls finish, so
                // the newly chosen code is the one stored.
                Utils.savePreferences(contxt, "LanguageCode", lang_code);
                languageDialog.dismiss();
            }
        });
        languageDialog = builder.create();
        languageDialog.show();
    }

    private void changeConfiguration(String lang_code) {
        // Sets both the default locale and the application resources' configuration, so strings
        // loaded afterward use the new language.
        Locale myLocale = new Locale(lang_code);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        contxt.getApplicationContext().getResources().updateConfiguration(config, null);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Splash in the task, and
        // this activity finishes, so the screens are rebuilt under the new locale.
        Intent refresh = new Intent(contxt, Splash.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the back press is handled, these two preference keys are reset to "0".
        Utils.savePreferences(getApplicationContext(), "bfprofileimg", "0");
        Utils.savePreferences(getApplicationContext(), "regcurriculam", "0");
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);
            // Keeps both pages alive offscreen, so swiping between them does not rebuild either
            // fragment.
            viewPager.setOffscreenPageLimit(MODULES_COUNT);
        }

        @Override
        public int getCount() {
            return MODULES_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than the two page constants would return null; getCount limits the
            // pager to those two.
            Fragment mFragment = null;
            switch (position) {
                case PAGE_OLD_USER:
                    // The login fragment is given this activity, which implements
                    // FragmentOldUser.OnSignUpClickListener.
                    mFragment = FragmentOldUser.getInstance(ActivityLoginModule.this);
                    break;
                case PAGE_NEW_USER:
                    mFragment = new FragmentNewUser();
                    break;
            }
            return mFragment;
        }
    }

}

/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one fragment container. A drawer
 * selection creates a new fragment for that position, puts its title in the toolbar and stores the
 * title in fragmentTitle. addFragment then adds the fragment under that title, used both as tag
 * and as back-stack name. Back first closes an open drawer, then pops the stack and restores the
 * title from the entry below, and finally finishes. The language picker stores a code, swaps the
 * locale and restarts at Splash. Logout clears the login preferences and reselects position 0
 * through the drawer callbacks. The public static views and flag are reachable from other classes.
 */
package com.rendavia.userprofile.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.userprofiles.fragments.ChangePasswordFragment;
import com.rendavia.userprofiles.fragments.HomeFragment;
import com.rendavia.userprofiles.fragments.MyAccountFragment;
import com.rendavia.userprofiles.fragments.NavigationDrawerFragment;
import com.rendavia.userprofiles.fragments.NotificationFragment;
import com.rendavia.userprofiles.fragments.OnFragmentInteractionListener;
import com.rendavia.userprofiles.fragments.PostServiceList;
import com.rendavia.utils.Logger;
import com.rendavia.utils.PostServiceUtils;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.util.Locale;

public class NunoHome extends ActionBarActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,OnFragmentInteractionListener {


	/**
	 * Static, so the view outlives this activity and is shared with any class that reads or
	 * replaces it through the setter.
	 */
	public static ImageView ivUserLogin;
	private String lang_code, fragmentTitle, Title_text;
	private Toolbar mToolbar;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private FragmentManager fragmentManager;
	private Fragment fragment, tempFragment;
	private Context contxt;
	private TextView toolbarTitle;
	private NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
	private SuperToast sToast;
	private AlertDialog languageDialog;
	/**
	 * Index preselected in the language dialog; it follows the order of the codes in init and
	 * CreateLanguageDialog.
	 */
	private int dialogPos;
	public static  ImageView  ivLanguageChange;
	/**
	 * Static and true only while the logout entry is being handled, so addFragment is skipped for
	 * that selection.
	 */
	public static boolean logOut;
	boolean login;
	private PostServiceUtils mPostServiceFragment;
	private NotificationFragment notificationFragment;
	private HomeFragment mHomeFragment;
	private MyAccountFragment myAccountFragment;
	private ChangePasswordFragment changepasswordFragment;
	private PostServiceList postServiceList;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nunohome);
		// Any exception during setup is only logged, so the activity can keep running with some
		// views left unset.
		try{
			init();
		}catch(Exception e){
			Logger.logMessage("HomeException"+e.getMessage());
		}
	}

	@SuppressLint("NewApi")
	private void init() {

		contxt=getApplicationContext();
		ivUserLogin=(ImageView) findViewById(R.id.userlogin);
		ivUserLogin.setOnClickListener(this);
		
		ivLanguageChange=(ImageView) findViewById(R.id.language);
		ivLanguageChange.setOnClickListener(this);
		
		toolbarTitle=(TextView) findViewById(R.id.toolbarTitle);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// Set up the drawer.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				mToolbar, (DrawerLayout) findViewById(R.id.drawer_layout));
		mNavigationDrawerFragment.drawerOpen(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		sToast= new SuperToast(this);	
		lang_code=Utils.readPreferences(contxt, "LanguageCode", "");
		// Maps the stored code to the dialog row, for example "fr" gives 3. An empty or unknown
		// code leaves the int default 0, the English row.
		if(lang_code.equalsIgnoreCase("en")){
			dialogPos=0;
		}else if(lang_code.equalsIgnoreCase("hi")){
			dialogPos=1;
		}else if (lang_code.equalsIgnoreCase("es")){
			dialogPos=2;
		}else if (lang_code.equalsIgnoreCase("fr")){
			dialogPos=3;
		}else if (lang_code.equalsIgnoreCase("pt")){
			dialogPos=4;
		}else if (lang_code.equalsIgnoreCase("zh")){
			dialogPos=5;
		}else if (lang_code.equalsIgnoreCase("")){
			dialogPos=0;
		}
	}

	public ImageView getIvUserLogin() {
		return ivUserLogin;
	}

	public void setIvUserLogin(ImageView ivUserLogin) {
		NunoHome.ivUserLogin = ivUserLogin;
	}

	@Override
	public void onNavigationDrawerItemSelected(int position,
			Object selectedItem) {
		// Reset first, because the field is static and may still hold true from an earlier logout
		// selection.
		logOut=false;
		switch (position) {
		case 0:
			logOut=false;
			mHomeFragment=new HomeFragment();
			fragmentTitle = getString(R.string.home_title);
			setTitleString(fragmentTitle);
			fragment =mHomeFragment;

			break;
		case 1:
			logOut=false;
			mPostServiceFragment=new PostServiceUtils();	
			fragmentTitle = getString(R.string.post_new_service);
			setTitleString(fragmentTitle);
			fragment=mPostServiceFragment;

			break;
		case 2:
			logOut=false;
			myAccountFragment=new MyAccountFragment();
			fragmentTitle = getString(R.string.my_acc);
			setTitleString(fragmentTitle);
			fragment=myAccountFragment;

			break;
		case 3:
			logOut=false;
			postServiceList=new PostServiceList();
			fragmentTitle = getString(R.string.postservice_list);
			setTitleString(fragmentTitle);
			fragment=postServiceList;
			break;

		case 4:
			logOut=false;
			// The notification screen is opened only when the network is available; otherwise a
			// toast is shown and the method returns before addFragment.
			if (Utils.networkStatus(getApplicationContext())) {
				notificationFragment=new NotificationFragment();
				fragmentTitle = getString(R.string.Notification_title);
				setTitleString(fragmentTitle);
				fragment=notificationFragment;
			}else{
				sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				return;
			}

			break;

		case 5:
			logOut=false;
			changepasswordFragment=new ChangePasswordFragment();
			fragmentTitle = getString(R.string.Change_pass_title);
			setTitleString(fragmentTitle);
			fragment=changepasswordFragment;
			break;
			
		// Logout adds no fragment; the confirmation dialog decides, and a confirmed logout selects
		// position 0.
		case 6:
			logOut=true;
			logoutAlert();
			break;


		// Positions outside 0 to 6 return before addFragment, so the visible fragment stays as it
		// is.
		default:
			return;
		}
		// update the main content by replacing fragments
		if(!logOut)
			addFragment(fragment);

	}

	private void setTitleString(String title) {
		toolbarTitle.setText(title);

	}


	/* Toolbar title to Fragment Title*/
	public void setTitle(String title) {
		if (title != null) {
			mToolbar.setTitle(title);
		}
	}
	
	private void logoutAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.exit));
		alertDialogBuilder
		.setCancelable(true)
		.setPositiveButton(getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							Toast.makeText(getApplicationContext(),getString(R.string.LogOutS), Toast.LENGTH_LONG).show();
							closeApllication();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				})
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/*LogOut: clears login state and stored profile data, then returns to Home*/

	protected void closeApllication() {
			// Marks the user as logged out and resets the cached profile keys to "0".
			Utils.storeBooleanInPreference(getString(R.string.logincheck),false, getApplicationContext());
			Utils.savePreferences(getApplicationContext(), "imageaddress", "0");
			Utils.savePreferences(contxt, "profilepic", "0");
			Utils.savePreferences(contxt, "editCurriculam", "0");
			Utils.savePreferences(contxt, "editprofileimg", "0");
			Utils.savePreferences(contxt, "regcurriculam", "0");

			login = Utils.getBooleanFromPreference(getString(R.string.logincheck),getApplicationContext());

		// Locks the drawer closed so its menu cannot be reopened by swiping; the user-login button
		// unlocks it again.
		NavigationDrawerFragment.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Going through the callbacks sends Home through the same title and addFragment path as a
		// normal drawer tap.
		mNavigationDrawerFragment.mCallbacks.onNavigationDrawerItemSelected(0, "");
	}
	
	/* add fragment into Frame layout*/

	protected void addFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Looks at whatever fragment is currently shown in the container before deciding whether
		// to add the new one.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
		if ((fr == null) || (!fr.getClass().getName()
				.equals(fragment.getClass().getName()) || (!fr.getClass()
						.getName().equalsIgnoreCase("Post New Service")))) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Relies on fragmentTitle having been set by the drawer handler just before this call.
			// Example: Home, then My Account, then Home again. The Home tag is found at stack
			// index 0, so the stack is popped inclusively down to that entry before the new Home
			// is added on top.
			Fragment available = fragmentManager.findFragmentByTag(fragmentTitle);
			if (available != null) {
				int stackPosition = isFragmentInBackstack(fragmentManager, fragmentTitle);
				if ((stackPosition != -1)
						&& (fragmentManager.getBackStackEntryCount() > stackPosition)) {
					FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(stackPosition);
					fragmentManager.popBackStack(first.getId(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			fragmentTransaction.add(R.id.container, fragment,fragmentTitle);
			fragmentTransaction.addToBackStack(fragmentTitle);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogin:
			// Logged-out users are sent to the login activity, while logged-in users get the
			// drawer unlocked and opened. Both paths clear the search fields.
			if (!Utils.getBooleanFromPreference(
					getString(R.string.logincheck),
					getApplicationContext())) {
				Intent inRegistration = new Intent(this,
						ActivityLoginModule.class);
				startActivity(inRegistration);
				
				//PostSection
				Utils.savePreferences(contxt, "CategoryCode", "");
				// These are static fields on HomeFragment, so this assumes HomeFragment has
				// already created its views.
				HomeFragment.etCategory.setText("");
				HomeFragment.etSearchWord.setText("");
				HomeFragment.etSelectCity.setText("");
				HomeFragment.etSelectCountry.setText("");
			} else {
				NavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				mNavigationDrawerFragment.drawerOpen(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
				//PostSection
				HomeFragment.etCategory.setText("");
				HomeFragment.etSearchWord.setText("");
				HomeFragment.etSelectCity.setText("");
				HomeFragment.etSelectCountry.setText("");
			}
			break;
			case R.id.language:	
				CreateLanguageDialog();
				break;
			default:
				break;

		}

	}



	/*
	 * showing alertdailog to choose the list languages
	 * */
	private void CreateLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_language));
		// The row list comes from the items array; its order must match the case order below.
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.items),dialogPos, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Each row switches only when the chosen code differs from the current one, so
				// picking the current language just saves and closes.
				switch(item) {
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
				// Runs even after changeConfiguration has called finish, so the new code is saved
				// before Splash reads it.
				Utils.savePreferences(contxt, "LanguageCode", lang_code);
				languageDialog.dismiss();
			}

		});

		languageDialog = builder.create();
		languageDialog.show();

	}

	public int isFragmentInBackstack(final FragmentManager fragmentManager,
			final String fragmentTagName) {
		// Returns the lowest index whose entry name equals the tag, or -1 when no entry matches.
		for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
			if (fragmentTagName
					.equals(fragmentManager.getBackStackEntryAt(entry).getName()))
				return entry;
		}
		return -1;
	}
	
	/*
	 *Chanage the app languages 
	 */
	private void changeConfiguration(String lang_code) {
		// Sets both the JVM default locale and the application resources' locale, then restarts
		// from Splash with CLEAR_TOP and closes this activity so the screens are rebuilt in the
		// new language.
		Locale locale = new Locale(lang_code); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		contxt.getApplicationContext().getResources().updateConfiguration(config, null);
		Intent i = new Intent(contxt, Splash.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish(); 
	}
	
	/*
	 * Back press Implements
	 */
	@Override 
	public void onBackPressed() {
		backPressed() ;
	}
	
	/*
	 * i)Side menu closed
	 * ii)Back press current fragmentTransition
	 * iii)finish()
	 */
	private void backPressed() {
		try{
			
			// An open drawer takes priority, so one back press only closes the side menu.
			if ((NavigationDrawerFragment.mDrawerLayout != null) 
					&& NavigationDrawerFragment.mDrawerLayout.isDrawerOpen(GravityCompat.START))
				NavigationDrawerFragment.CloseSideMenu();
			else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				// Requires more than one entry, so the last remaining fragment is never popped;
				// with one entry, back finishes the activity. The title is updated before the pop
				// is requested.
				onBackStack() ;
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*Back press current toolbar Title_text */
	public void onBackStack() {
        // Reads the entry at count - 2, which becomes the top entry after the pop. backPressed
        // calls this only when the count is at least 2.
        if(getSupportFragmentManager().getBackStackEntryCount()!=0) {
        FragmentManager.BackStackEntry backEntry= getSupportFragmentManager()
                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2);
        String tag = backEntry.getName();
        toolbarTitle.setText(tag);
         }  
    }


	/**
	 * Fragment title callbacks are accepted but ignored; the toolbar title is set only by the
	 * drawer and back-stack code.
	 */
	@Override
	public void onFragmentInteraction(String title) {
	}


}

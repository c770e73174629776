/*
 * Hosts the filter screen: a FilterListFragment menu whose callbacks swap a working-days,
 * working-hours or categories fragment into the container, plus back, clear and apply controls.
 * The selections live in shared preferences that those fragments write. Apply reads day keys "0"
 * to "7", the two category keys and the two time strings, packs them as strings into a Bundle,
 * returns them with result code 2 and finishes. Clear resets the same keys and finishes without
 * setting a result. filterCheck forwards a tapped view to the current WorkingDayFragment.
 */
package com.rendavia.searchservice.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.userprofile.activities.UserSearchList;
import com.rendavia.utils.Utils;

public class FilterBaseFragment extends FragmentActivity implements
		FilterListFragment.CategoryClickListener, View.OnClickListener {
	private FrameLayout fragmentContainer;
	private TextView ivBackButton;
	private String filterfromtime, filtertotime;
	private Button btFilterApply, btFilterClear;
	/**
	 * Filled only inside the Apply branch, straight from preferences; they carry nothing between
	 * clicks.
	 */
	private boolean AllDays, Monday, Tuesday, Wednesday, Thursday, Friday,
			Saturday, Sunday, individual, company;
	/**
	 * The fragment made by the latest onWorkingDaysClick; filterCheck relies on it, and onCreate
	 * sets it before any click can arrive.
	 */
	private WorkingDayFragment workingday;
	/**
	 * Highest day key. clearSortSelections loops from 0 to this value inclusive, so it covers
	 * eight keys, including the all-days key "0".
	 */
	private int iDaysSize = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		setContentView(R.layout.filterhome);
		// The menu is taken from the framework fragment manager because FilterListFragment extends
		// android.app.Fragment, while the content pages go through the support manager.
		FilterListFragment listFragment = (FilterListFragment) getFragmentManager()
				.findFragmentById(R.id.menu);
		// The listener is set before the first page is shown, so menu clicks reach this activity
		// from the start.
		listFragment.setClickListener(this);
		// Opens on the working-days page, which matches the menu's initial red calendar icon.
		onWorkingDaysClick();
		ivBackButton = (TextView) findViewById(R.id.back);
		ivBackButton.setOnClickListener(this);

		fragmentContainer = (FrameLayout) findViewById(R.id.container);

		btFilterApply = (Button) findViewById(R.id.apply);
		btFilterApply.setOnClickListener(this);
		btFilterClear = (Button) findViewById(R.id.clear);
		btFilterClear.setOnClickListener(this);

	
	}

	/**
	 * Each menu callback builds a new fragment, replaces whatever the container holds and adds the
	 * transaction to the back stack.
	 */
	@Override
	public void onWorkingDaysClick() {

		workingday = new WorkingDayFragment();
		FragmentTransaction workingTransaction = getSupportFragmentManager()
				.beginTransaction();
		workingTransaction.replace(R.id.container, workingday);
		workingTransaction.addToBackStack(null);
		workingTransaction.commit();
	}

	@Override
	public void onWorkingHoursClick() {
		Fragment workinghours = new WorkingHoursFragment();
		FragmentTransaction workinghoursTransaction = getSupportFragmentManager()
				.beginTransaction();
		workinghoursTransaction.replace(R.id.container, workinghours);
		workinghoursTransaction.addToBackStack(null);
		workinghoursTransaction.commit();
	}

	@Override
	public void onCategoriesClick() {
		Fragment categories = new Categories();
		FragmentTransaction categoriesTransaction = getSupportFragmentManager()
				.beginTransaction();
		categoriesTransaction.replace(R.id.container, categories);
		categoriesTransaction.addToBackStack(null);
		categoriesTransaction.commit();
	}

	/**
	 * Back finishes the activity at once, so the back-stack entries added by the menu callbacks
	 * are never popped.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back: {
				finish();
				break;
			}
			// Clears all stored selections, then closes without a result.
			case R.id.clear: {
				clearSortSelections();

				finish();

			}
				break;

			case R.id.apply: {

				// Day preferences are keyed "0" (all days) to "7"
				AllDays = Utils.getBooleanFromPreference("0",
						getApplicationContext());
				Monday = Utils.getBooleanFromPreference("1",
						getApplicationContext());
				Tuesday = Utils.getBooleanFromPreference("2",
						getApplicationContext());
				Wednesday = Utils.getBooleanFromPreference("3",
						getApplicationContext());
				Thursday = Utils.getBooleanFromPreference("4",
						getApplicationContext());
				Friday = Utils.getBooleanFromPreference("5",
						getApplicationContext());
				Saturday = Utils.getBooleanFromPreference("6",
						getApplicationContext());
				Sunday = Utils.getBooleanFromPreference("7",
						getApplicationContext());
				individual = Utils.getBooleanFromPreference(
						"Individual",
						getApplicationContext());
				company = Utils.getBooleanFromPreference(
						"Company", getApplicationContext());
				// A time key that was never set reads as "0", the same value clearSortSelections
				// stores, so "0" means no time chosen.
				filterfromtime = Utils.readPreferences(
						getApplicationContext(), "filterfromTime", "0");

				filtertotime = Utils.readPreferences(
						getApplicationContext(), "filtertoTime", "0");

				// Every value goes in as a string, so the booleans arrive as "true" or "false".
				Bundle bUserData = new Bundle();
				bUserData.putString("all", String.valueOf(AllDays));
				bUserData.putString("monday", String.valueOf(Monday));
				bUserData.putString("tuesday", String.valueOf(Tuesday));
				bUserData.putString("wednesday", Wednesday + "");
				bUserData.putString("thursday", Thursday + "");
				bUserData.putString("friday",Friday + "");
				bUserData.putString("saturday",Saturday + "");
				bUserData.putString("sunday", Sunday + "");
				bUserData.putString("individual", individual + "");
				bUserData.putString("company", company + "");
				bUserData.putString("filterfromtime", filterfromtime + "");
				bUserData.putString("filtertotime", filtertotime + "");

				Intent i = new Intent(getApplicationContext(),
						UserSearchList.class);
				// Add your data to bundle
				i.putExtras(bUserData);
				// The caller gets result code 2 with these extras; the intent's target class is
				// only a component on the intent and is not started here.
				setResult(2, i);
				finish();

			}

			break;
			default:

				break;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Resets day keys "0" to "7" and both category keys to false, sets the two "et" time keys to
	 * empty strings and sets the two time keys back to "0". Reopened pages then show their hints,
	 * and Apply would send "0" times.
	 */
	private void clearSortSelections() {
		// Clearing all the selections.
		for (int i = 0; i <= iDaysSize; i++) {
			Utils.storeBooleanInPreference("" + i, false, getApplicationContext());
		}

		Utils.storeBooleanInPreference("Individual", false, getApplicationContext());
		Utils.storeBooleanInPreference("Company", false, getApplicationContext());

		Utils.savePreferences(getApplicationContext(),
				"etfilterfromTime", "");
		Utils.savePreferences(getApplicationContext(), "etfiltertoTime", "");
		Utils.savePreferences(getApplicationContext(), "filterfromTime", "0");
		Utils.savePreferences(getApplicationContext(), "filtertoTime", "0");


	}

	/**
	 * Its public signature with one View argument lets a layout onClick attribute call it; it
	 * passes the view to the working-days fragment.
	 */
	public void filterCheck(View v) {
		workingday.filterChecks(v);
		
	}
	
}

/*
 * Lists the day names from the days string array through a FilterDaysAdapter. Day selections are
 * boolean preferences keyed by list position: "0" for all days, "1" to "7" for single days. The
 * hosting activity passes each tapped row to filterChecks, which keeps the all-days key and the
 * single-day keys from both being true.
 */
package com.rendavia.searchservice.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.rendavia.R;
import com.rendavia.adapter.FilterDaysAdapter;
import com.rendavia.utils.Utils;

public class WorkingDayFragment extends Fragment {
	/**
	 * Static, so every instance shares it; filterChecks sets it to 1 for the all-days row and 0
	 * for any other row.
	 */
	private static int flag = 0;
	ListView workingDayList;
	private FilterDaysAdapter adapter;
	String[] days;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.filterworkingday, container,
				false);
		days = getResources().getStringArray(R.array.days);
		workingDayList = (ListView) root.findViewById(R.id.workingday_list);
		adapter = new FilterDaysAdapter(getActivity(), days);
		workingDayList.setAdapter(adapter);

		return root;
	}

	// Key "0" holds the "all days" selection
	protected void clearAllDays() {
		Utils.storeBooleanInPreference("0", false,
				getActivity());
	}

	/**
	 * Clears only keys "1" to "7" and leaves the all-days key untouched.
	 */
	private void clearAllField() {
		for (int i = 1; i <= 7; i++) {
			Utils.storeBooleanInPreference("" + i, false, getActivity());
		}
	}
	public void filterChecks(View v){
		
		// The row's tag must hold an Integer position; a null tag throws when it is unboxed.
		int position = (Integer) v.getTag();
		CheckBox cbView = (CheckBox) v.findViewById(R.id.dayscheckbox);

		if (position == 0) {

			flag = 1;

			// Checking all days stores "0" as true and then clears every single day. Setting the
			// adapter again and notifying it redraws the rows from those values.
			if (cbView.isChecked()) {
				Utils.storeBooleanInPreference(position + "", true,
						getActivity());
				clearAllField();
				workingDayList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				Utils.storeBooleanInPreference(position + "", false,
						getActivity());
			}

		} else {

			flag = 0;

			// Checking a single day clears "0" first, redraws, then stores this day's key. For
			// example, tapping position 1 clears "0" and sets "1" to true.
			if (cbView.isChecked()) {

				clearAllDays();
				workingDayList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				Utils.storeBooleanInPreference(position + "", true,
						getActivity());

			} else {
				Utils.storeBooleanInPreference(position + "", false,
						getActivity());
			}
		}

		WorkingDayFragment frag = new WorkingDayFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		frag.setArguments(bundle);
	
	}

	

}

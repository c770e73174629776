/*
 * Shows the from and to time fields of the filter. On creation it reads "filterfromTime" and
 * "filtertoTime". Any value other than "0" is parsed as HH:mm:ss and shown as lower-case h:mma;
 * for "0" the field shows a hint. Both fields are disabled while the all-days key "0" is true.
 * Tapping a field opens a time picker from Utils and sets the shared static
 * NunoConstants.TimePickerCheck: true for the from field, false for the to field.
 */
package com.rendavia.searchservice.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rendavia.R;
import com.rendavia.constants.NunoConstants;
import com.rendavia.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkingHoursFragment extends Fragment implements View.OnClickListener {

	EditText from_time, to_time;
	String fromtime, totime, ftime, ttime, filterfromtime, filtertotime;
	private Utils utils;
	Date d;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// An instance is needed because createTimepickerDialog is called on a Utils object, not
		// statically.
		utils=new Utils();
		View root = inflater.inflate(R.layout.filterworkinghours, container,
				false);

        filterfromtime = Utils.readPreferences(getActivity(),
				"filterfromTime", "0");

		filtertotime = Utils.readPreferences(getActivity(),
				"filtertoTime", "0");

		from_time = (EditText) root.findViewById(R.id.from_time);
		from_time.setOnClickListener(this);

		// A stored value such as "14:30:00" is parsed and reformatted with "h:mma" and lowercased,
		// giving "2:30pm" in fromtime, which the field then shows.
		if (!filterfromtime.equals("0")) {
			try {

				ftime = filterfromtime;
				DateFormat parseFormat;

				// Both formats use the default locale, which decides the am/pm text in the
				// displayed value.
				parseFormat = new SimpleDateFormat("HH:mm:ss");
				d = parseFormat.parse(ftime);

				DateFormat displayFormat;
				displayFormat = new SimpleDateFormat("h:mma");
				displayFormat.format(d).toLowerCase();

				fromtime = displayFormat.format(d).toLowerCase();

				
				from_time.setText(fromtime);

			} catch (ParseException e) {
				e.printStackTrace();

			}

		} else {
			from_time.setHint(getResources().getString(
					R.string.from_time));
		}

		to_time = (EditText) root.findViewById(R.id.to_time);
		to_time.setOnClickListener(this);

		// Same conversion as for the from time, with the result in totime shown in its field.
		if (!filtertotime.equals("0")) {
			try {

				ttime = filtertotime;
				DateFormat parseFormat;

				parseFormat = new SimpleDateFormat("HH:mm:ss");
				d = parseFormat.parse(ttime);

				DateFormat displayFormat;
				displayFormat = new SimpleDateFormat("h:mma");
				displayFormat.format(d).toLowerCase();

				totime = displayFormat.format(d).toLowerCase();

				to_time.setText(totime);

			} catch (ParseException e) {
				e.printStackTrace();

			}

		} else {
			to_time.setHint(getResources().getString(
					R.string.to_time));
		}
		

		// A shared static flag, cleared each time this view is built.
		NunoConstants.TimePickerClassCheck = false;
		// Time fields are disabled while "all days" (key "0") is selected
		boolean allDays = Utils.getBooleanFromPreference("0", getActivity());

		// This depends only on the all-days key; single-day keys have no effect on whether the
		// fields are enabled.
		if (allDays) {
			from_time.setEnabled(false);
			to_time.setEnabled(false);

		} else {
			from_time.setEnabled(true);
			to_time.setEnabled(true);
		}

		return root;

		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		

		case R.id.to_time:

			// The dialog is created before TimePickerCheck is assigned just below, so the flag
			// tells which field was tapped last.
			utils.createTimepickerDialog(getActivity(), v);

			NunoConstants.TimePickerCheck = false;

			break;
		
		case R.id.from_time:
			Log.e("WOrking HOurs:::", "L::time Picker:::");
			utils.createTimepickerDialog(getActivity(), v);

			NunoConstants.TimePickerCheck = true;
		

			break;

		default:
			break;

		}

	}

	

}

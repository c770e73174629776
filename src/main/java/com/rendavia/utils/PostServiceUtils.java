/*
 * Fragment subclass that overrides serviceTiming to copy the service-timing flags of the loaded
 * profile response into the full-time and weekday checkboxes. Each flag equal to "1" checks its
 * box; any other value unchecks it, so stale checks are always cleared.
 */
package com.rendavia.utils;

import android.content.Context;

import com.rendavia.userprofiles.fragments.PostNewServiceFragment;

public class PostServiceUtils extends PostNewServiceFragment {
	/**
	 * Field initializers run during construction, before the fragment can be attached, so
	 * getActivity() yields null here.
	 */
	private Context contxt = getActivity();

	@Override
	public void serviceTiming() {
		// Requires mregProfileResponse and its service timings to be loaded; a null flag makes
		// equals throw NullPointerException. Example: all_day "1" checks cFullTime, while "0" or
		// "" unchecks it.
		if (mregProfileResponse.getResponse().getService_timings()
				.getAll_day().equals("1")) {
			cFullTime.setChecked(true);
		} else
			cFullTime.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_sunday().equals("1")) {

			cSunday.setChecked(true);
		} else
			cSunday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_monday().equals("1")) {

			cMonday.setChecked(true);
		} else
			cMonday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_tuesday().equals("1")) {
			cTuesday.setChecked(true);
		} else
			cTuesday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_wednesday().equals("1")) {
			cWednesday.setChecked(true);
		} else

			cWednesday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_thursday().equals("1")) {
			cThursday.setChecked(true);
		} else
			cThursday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_friday().equals("1")) {
			cFriday.setChecked(true);
		} else
			cFriday.setChecked(false);

		if (mregProfileResponse.getResponse().getService_timings()
				.getIs_saturday().equals("1")) {
			cSaturday.setChecked(true);

		} else
			cSaturday.setChecked(false);

	}
}

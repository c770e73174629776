/*
 * Side menu for the filter screen, with three rows: working days, working hours and categories.
 * Each row's click handler highlights its own row (white background, selected text color, red
 * icon) and resets the other two rows (theme background, white text, yellow icon). It then calls
 * the matching CategoryClickListener method, if a listener has been set. At first the working-days
 * icon is red, though the row backgrounds and text colors are left as the layout defines them
 * until a row is clicked.
 */
package com.rendavia.searchservice.filter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavia.R;

@SuppressLint("ResourceAsColor")
public class FilterListFragment extends Fragment {
	LinearLayout workingDays, workingHours, categories;
	private TextView tvCategoriesText, tvNames, tvWorkingHours;
	private ImageView ivWorkingHours, ivCalender, ivCategories;
	/**
	 * Null until setClickListener is called; a click before that only changes the highlighting.
	 */
	private CategoryClickListener clickListener;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.menu_fragment, viewGroup, false);

		ivWorkingHours = (ImageView) root.findViewById(R.id.working_hours);
		ivCalender = (ImageView) root.findViewById(R.id.calender);
		ivCategories = (ImageView) root.findViewById(R.id.categories_ima);
		workingDays = (LinearLayout) root.findViewById(R.id.workingDays);
		workingHours = (LinearLayout) root.findViewById(R.id.workingHours);
		categories = (LinearLayout) root.findViewById(R.id.categories);

		tvNames = (TextView) root.findViewById(R.id.txtNames);
		tvWorkingHours = (TextView) root.findViewById(R.id.working_hours_text);
		tvCategoriesText = (TextView) root.findViewById(R.id.categories_txt);

		// Initially setting up correct images.
		ivCalender.setBackgroundResource(R.drawable.filter_calendar_red);
		ivWorkingHours.setBackgroundResource(R.drawable.filter_time_yellow);
		ivCategories.setBackgroundResource(R.drawable.filter_category_yellow);

		workingDays.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Every handler sets all three rows, texts and icons, so the result never depends
				// on which row was selected before.
				workingDays.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				workingHours.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.filtertheme));
				categories.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.filtertheme));
				tvNames.setTextColor(getActivity().getResources().getColor(
						R.color.filtertextselected));
				tvWorkingHours.setTextColor(getActivity().getResources()
						.getColor(R.color.whitecolor));
				tvCategoriesText.setTextColor(getActivity().getResources()
						.getColor(R.color.whitecolor));

				ivCalender.setBackgroundResource(R.drawable.filter_calendar_red);
				ivWorkingHours
						.setBackgroundResource(R.drawable.filter_time_yellow);
				ivCategories
						.setBackgroundResource(R.drawable.filter_category_yellow);

				// The listener runs after the highlighting, so the menu shows the new selection
				// even when no listener is set.
				if (clickListener != null) {
                     
					clickListener.onWorkingDaysClick();
				}

			}
		});

		// Same pattern as the working-days handler, with the working-hours row selected.
		workingHours.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				workingHours.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				categories.setBackgroundColor(getResources().getColor(
						R.color.filtertheme));
				workingDays.setBackgroundColor(getResources().getColor(
						R.color.filtertheme));
				tvNames.setTextColor(getActivity().getResources().getColor(
						R.color.whitecolor));
				tvWorkingHours.setTextColor(getActivity().getResources()
						.getColor(R.color.filtertextselected));

				tvCategoriesText.setTextColor(getActivity().getResources()
						.getColor(R.color.whitecolor));

				ivWorkingHours.setBackgroundResource(R.drawable.filter_time_red);

				ivCalender
						.setBackgroundResource(R.drawable.filter_calendar_yellow);
				ivCategories
						.setBackgroundResource(R.drawable.filter_category_yellow);

				if (clickListener != null) {

					clickListener.onWorkingHoursClick();
				}

			}
		});
		// Same pattern again, with the categories row selected and its icon turned red.
		categories.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				categories.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				workingHours.setBackgroundColor(getResources().getColor(
						R.color.filtertheme));
				workingDays.setBackgroundColor(getResources().getColor(
						R.color.filtertheme));
				tvNames.setTextColor(getActivity().getResources().getColor(
						R.color.whitecolor));
				tvWorkingHours.setTextColor(getActivity().getResources()
						.getColor(R.color.whitecolor));
				tvCategoriesText.setTextColor(getActivity().getResources()
						.getColor(R.color.filtertextselected));

				ivWorkingHours
						.setBackgroundResource(R.drawable.filter_time_yellow);

				ivCalender
						.setBackgroundResource(R.drawable.filter_calendar_yellow);
				ivCategories
						.setBackgroundResource(R.drawable.filter_category_red);

				if (clickListener != null) {

					clickListener.onCategoriesClick();
				}
			}
		});

		return root;
	}

	/**
	 * The host calls this after the menu is created. Calling it again replaces the previous
	 * listener.
	 */
	public void setClickListener(CategoryClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * One callback per menu row, each called after the row's highlighting has been updated.
	 */
	public interface CategoryClickListener {
		public void onWorkingDaysClick();

		public void onWorkingHoursClick();

		public void onCategoriesClick();
	}
}

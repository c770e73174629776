/*
 * Shows the category filter as two checkboxes, individual and company, backed by the boolean
 * preferences "Individual" and "Company". checkBoxState copies the stored keys into the boxes
 * once, after the views are found and before the listeners are attached. Each click writes the
 * keys back, so after any click in this fragment at most one key is true. FilterBaseFragment reads
 * the same keys when Apply is pressed.
 */
package com.rendavia.searchservice.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.utils.Utils;

public class Categories extends Fragment {
	TextView indivitual, company;
	CheckBox indivitual_checkbox, company_checkbox;
	/**
	 * Copies of the stored keys taken in checkBoxState; the click handlers never update them.
	 */
	private boolean individual, cCompany;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.filtercategories, container,
				false);

		indivitual = (TextView) root.findViewById(R.id.indivitual);
		company = (TextView) root.findViewById(R.id.company);

		indivitual_checkbox = (CheckBox) root.findViewById(R.id.indv_checkbox);
		company_checkbox = (CheckBox) root.findViewById(R.id.comp_checkbox);

		// Must come after the findViewById calls, since checkBoxState sets both checkboxes
		// directly.
		checkBoxState();

		// Company and individual are mutually exclusive
		company_checkbox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CheckBox cmpany = (CheckBox) v;
				if (cmpany.isChecked()) {
					// setChecked does not fire the other box's click listener, so its
					// "Individual" key is written here too.
					indivitual_checkbox.setChecked(false);
					Utils.storeBooleanInPreference("Individual", false, getActivity());
					Utils.storeBooleanInPreference("Company", true,
							getActivity());
				} else {
					Utils.storeBooleanInPreference("Company", false,
							getActivity());
				}
			}
		});

		indivitual_checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox individualBox = (CheckBox) v;
				if (individualBox.isChecked()) {
					// As with the company box, the "Company" key is written here too.
					company_checkbox.setChecked(false);
					Utils.storeBooleanInPreference("Company", false, getActivity());
					Utils.storeBooleanInPreference("Individual", true,
							getActivity());
				} else {
					Utils.storeBooleanInPreference("Individual", false,
							getActivity());
				}

			}
		});

		return root;
	}

	/**
	 * Only the boxes change here, never the preferences. The individual check runs second, so it
	 * wins when both keys are true: Individual=true and Company=true first checks company, then
	 * checks individual and unchecks company.
	 */
	private void checkBoxState() {
		individual = Utils.getBooleanFromPreference("Individual",
				getActivity());
		cCompany = Utils.getBooleanFromPreference("Company", getActivity());

		if (cCompany) {
			company_checkbox.setChecked(true);
			indivitual_checkbox.setChecked(false);
		} else {
			company_checkbox.setChecked(false);
		}

		if (individual) {
			indivitual_checkbox.setChecked(true);
			company_checkbox.setChecked(false);
		} else {
			indivitual_checkbox.setChecked(false);
		}
	}
}

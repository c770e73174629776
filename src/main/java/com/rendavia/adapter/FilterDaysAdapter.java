/*
 * Lists day names with a checkbox each, and sets each checkbox from a boolean preference keyed by
 * the row position as text. For example, row 2 reads key "2". The adapter only reads those
 * preferences, so a changed value shows once the row is bound again.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.utils.Utils;

public class FilterDaysAdapter extends BaseAdapter {
	View	view;
	Context con;
	String[] days;
	private class ViewHolder {
		public CheckBox	check;
		public TextView	name;
	}

	/**
	 * One holder field shared by all calls; it is overwritten on every getView and only points at
	 * the last bound row.
	 */
	ViewHolder		holder;
	boolean			checkvalue;
	boolean			strCheckboxStatus;

	public FilterDaysAdapter(Context activity, String[] days) {
		con = activity;
		this.days = days;
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(con);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filterfragmentlist, parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.dayslist);
			holder.check = (CheckBox) convertView.findViewById(R.id.dayscheckbox);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row index is stored again on every bind because recycled rows move between
		// positions.
		holder.check.setTag(Integer.valueOf(position));
		// Position 0 reads key "0", and so on; the checkbox is set both ways so a recycled row
		// never keeps an old check.
		strCheckboxStatus = Utils.getBooleanFromPreference("" + position, con);
		if (strCheckboxStatus) {
			holder.check.setChecked(true);
		}
		else {
			holder.check.setChecked(false);
		}
		holder.name.setText(days[position]);
		return convertView;
	}

}

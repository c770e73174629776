/*
 * Shows an array of sort option labels as rows and shows a tick only on the row whose index equals
 * selPosition. setPosition just stores a new index; the tick moves when the rows are next drawn,
 * such as after notifyDataSetChanged.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;

public class SortAdapter extends BaseAdapter {
	Context con;
	String[] sortValue;

	/**
	 * An index outside the array, such as -1, leaves every row without a tick.
	 */
	int selPosition;

	public SortAdapter(Context applicationContext, String[] Value, int position) {
		con = applicationContext;
		sortValue = Value;
		selPosition = position;
	}

	@Override
	public int getCount() {
		return sortValue.length;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = LayoutInflater.from(con);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sortlistitem, parent,
					false);

			holder = new ViewHolder();

			holder.tick = (ImageView) convertView.findViewById(R.id.tick);
			holder.sortValue = (TextView) convertView.findViewById(R.id.sortValue);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.sortValue.setText(sortValue[position]);

		// INVISIBLE rather than GONE keeps the tick's space, so labels line up whether or not
		// their row is selected.
		if (position == selPosition) {
			holder.tick.setVisibility(View.VISIBLE);
		} else {
			holder.tick.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Does not redraw anything by itself.
	 */
	public void setPosition(int selectedPosition) {

		selPosition = selectedPosition;
	}

	private class ViewHolder {
		public ImageView tick;
		public TextView sortValue;

	}

}

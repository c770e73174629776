/*
 * Binds a list of search results to list rows: each row shows the owner's image, title, country
 * and city, experience, review count, a read-only rating and the distance in km from the user's
 * position given to the constructor. getView inflates a row only when none is recycled and caches
 * its child views in a ViewHolder stored as the row's tag, so recycled rows are just rebound. The
 * distance of the row bound most recently is also left in the static distanceValue, which every
 * instance of the adapter shares.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.getset.SearchResponseModel;
import com.rendavia.utils.Logger;
import com.rendavia.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings({"deprecation", "unused"})
public class SearchResulListAdapter extends BaseAdapter {

	// Fetched again from contx on every getView call.
	LayoutInflater mInflater;
	private Context contx;
	// The caller's list itself, not a copy; getCount and getView read it on every call, so it must
	// be non-null.
	private ArrayList<SearchResponseModel.SearchData> msearchData;
	// The user's position, used as the second point of every row's distance; both stay 0 unless
	// the constructor is given other values.
	private double UserLatitute = 0;
	private double UserLongitute = 0;
	public static boolean dis_flag = false;
	// Static, so shared by all instances; after a draw pass it holds the distance of whichever row
	// was bound last, not of any particular row.
	public static int distanceValue=0;
	public static float distance = 0;


	public SearchResulListAdapter(Context contxt,
			ArrayList<SearchResponseModel.SearchData> searchData, double latitude, double longitude) {
		contx = contxt;
		msearchData = searchData;
		UserLatitute = latitude;
		UserLongitute = longitude;

	}

	@Override
	public int getCount() {
		return msearchData.size();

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
		ViewHolder holder;

		mInflater = LayoutInflater.from(contx);

		// No row to recycle: inflate one without attaching it, since the parent only supplies
		// layout params, and look up its child views once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchuserresultlist,
					parent, false);

			holder = new ViewHolder();
			holder.pro_pic = (ImageView) convertView.findViewById(R.id.profile);
			holder.name = (TextView) convertView.findViewById(R.id.plname);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.tvExperience = (TextView) convertView
					.findViewById(R.id.experianceValue);
			holder.tvReviews = (TextView) convertView
					.findViewById(R.id.reviewValue);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.nearbyValue);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.userrating);
			convertView.setTag(holder);

		} else {

			// Recycled row: reuse the holder cached when it was inflated, then overwrite every
			// field below so nothing from its previous position shows.
			holder = (ViewHolder) convertView.getTag();

		}

		// An empty image string becomes null because Picasso rejects an empty path but treats null
		// as no request and shows the placeholder.
		String image = msearchData.get(position).getServices_owner().getImage();
		Picasso.with(contx)
				.load(TextUtils.isEmpty(image) ? null : image)
				.placeholder(R.drawable.profile_pic).into(holder.pro_pic);
		holder.name.setText(msearchData.get(position).getTitle());
		// The trailing comma makes the country read as a prefix to the city, shown in its own
		// view.
		holder.place.setText(msearchData.get(position).getService_country()
				.getName() + ",");
		holder.city.setText(msearchData.get(position).getService_city()
				.getName());
		holder.tvExperience.setText(msearchData.get(position).getExperience());
		holder.tvReviews.setText(msearchData.get(position).getReview_count());
		Logger.logMessage("rating"+msearchData.get(position).getRating_count());

		// A null or empty rating shows zero stars; any other value must parse as a float, e.g.
		// "3.5" gives 3.5.
		if (msearchData.get(position).getRating_count() != null && !TextUtils.isEmpty(msearchData.get(position).getRating_count())) {
			holder.ratingBar.setRating(Float.parseFloat(msearchData.get(position).getRating_count()));
		} else {
			holder.ratingBar.setRating(Float.parseFloat("0"));
		}

		// The rating bar is display-only: swallow all touches.
		holder.ratingBar.setFocusable(false);
		holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;

			}
		});
		holder.latitude = msearchData.get(position).getLatitude();
		holder.longitude = msearchData.get(position).getLongitude();
		// Row coordinates go first and the user's second; the int result, e.g. 12, is shown as
		// "12km".
		distanceValue = Utils.CalculateDistance(holder.latitude,holder.longitude,UserLatitute, UserLongitute);
		holder.tvDistance.setText(String.valueOf(distanceValue) + "km");
		// The tag keeps the number as an Integer, so code holding the view can read it without
		// parsing the "km" text.
		holder.tvDistance.setTag(distanceValue);
		

		return convertView;
	}

	// The child views of one row, found once at inflation and kept as the row view's tag.
	private class ViewHolder {
		public ImageView pro_pic;
		public RatingBar ratingBar;
		public TextView name;
		public TextView place;
		public TextView city;
		public TextView tvExperience;
		public TextView tvReviews;
		public TextView tvDistance;
		float distance;

		/**
		 * Coordinates of the result this row last showed; they are overwritten on every bind.
		 */
		public double latitude;
		public double longitude;
	}

}

/*
 * Lists search results showing the owner picture, title, "country," and city, experience, review
 * count, a read-only rating, and the distance from the user's position. The user's coordinates are
 * fixed at construction. Each row's distance comes from Utils.CalculateDistanceSearch with the
 * row's coordinates and is shown as a whole number plus "km". The static distanceValue is
 * overwritten on each bind, so it is shared by all instances and holds the last bound row's value.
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

public class SearchPageResulListAdapter extends BaseAdapter {
	LayoutInflater	mInflater;
	public static float distance ;
	 /**
	  * Static, so every instance writes the same field; its value after a scroll belongs to
	  * whichever row was bound last.
	  */
	 public static int distanceValue ;
	private double UserLongitute;
	private double UserLatitute;
	public  static boolean dis_flag=false;

	private Context	contx;
	private ArrayList<SearchResponseModel.SearchData> msearchData;

	private class ViewHolder {
		public ImageView	pro_pic;
		public TextView		name, place, city,
		tvDistance,tvExperience,tvReviews;
	public double latitude;
	public double longitude;
		public RatingBar	ratingBar;
		float distance;

	}

	public SearchPageResulListAdapter(Context context, ArrayList<SearchResponseModel.SearchData> searchData, double user_latitude, double user_longitude) {

		contx = context;
		msearchData = searchData;
		// Fixed for this adapter's lifetime; a new user position needs a new adapter.
		UserLatitute =user_latitude;
		UserLongitute = user_longitude;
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
	public View getView(final int pos,  View convertView, ViewGroup parent) {
		mInflater = LayoutInflater.from(contx);
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.searchuserresultlist, parent, false);
			holder = new ViewHolder();

			holder.pro_pic = (ImageView) convertView.findViewById(R.id.profile);
			holder.name = (TextView) convertView.findViewById(R.id.plname);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.tvExperience = (TextView) convertView.findViewById(R.id.experianceValue);
			holder.tvReviews = (TextView) convertView.findViewById(R.id.reviewValue);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.nearbyValue);

			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.userrating);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		String image = msearchData.get(pos).getServices_owner().getImage();
		// A null or empty URL is turned into null, which Picasso treats as no image and shows the
		// placeholder; an empty string would make Picasso throw.
		Picasso.with(contx).load(TextUtils.isEmpty(image) ? null : image).placeholder(R.drawable.profile_pic).into(holder.pro_pic);
		holder.name.setText(msearchData.get(pos).getTitle());
		holder.place.setText(msearchData.get(pos).getService_country().getName() + ",");
		holder.city.setText(msearchData.get(pos).getService_city().getName());
		holder.tvExperience.setText(msearchData.get(pos).getExperience());
		holder.tvReviews.setText(msearchData.get(pos).getReview_count());
		Logger.logMessage("rating" + msearchData.get(pos).getRating_count());
		// "3.5" gives 3.5 stars and a null or empty value gives 0; any other non-numeric text
		// throws NumberFormatException.
		if (msearchData.get(pos).getRating_count() != null && !TextUtils.isEmpty(msearchData.get(pos).getRating_count())) {
			holder.ratingBar.setRating(Float.parseFloat(msearchData.get(pos).getRating_count()));
		}
		else {	holder.ratingBar.setRating(Float.parseFloat("0"));
		}
		// Keeps the rating bar from taking focus from the list row.
		holder.ratingBar.setFocusable(false);
		// Consume touches so the rating bar stays read-only
		holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the bar never changes its rating from
				// user input.
				return true;
			}
		});
		holder.latitude=msearchData.get(pos).getLatitude();
		holder.longitude=msearchData.get(pos).getLongitude();
		// The result is an int, so for example 12 is shown as "12km".
		distanceValue = Utils.CalculateDistanceSearch(holder.latitude, holder.longitude,UserLatitute,UserLongitute);
		holder.tvDistance.setText( distanceValue+"km");
		// The same Integer is kept on the view, so it can be read back from the row.
		holder.tvDistance.setTag(distanceValue);
		return convertView;
	}
}

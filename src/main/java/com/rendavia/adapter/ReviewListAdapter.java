/*
 * Shows service reviews with the reviewer's picture, name, comment text and a reformatted date.
 * The row count comes from the comment list passed in, but each row's content is read from the
 * response model's service comments at the same position. The two must therefore hold the same
 * entries in order. clearData empties the first list, which makes the count zero.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.getset.DetailViewResponseModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewListAdapter extends BaseAdapter {
	LayoutInflater									mInflater;
	private ArrayList<DetailViewResponseModel.ServiceComments>	servicecomments;
	Context	contxt;
	String[]										name, comment;
	String											date;
	/**
	 * Per instance, so constructing another adapter leaves the response this one reads from.
	 */
	DetailViewResponseModel	regProfileResponse;

	public ReviewListAdapter(Context Context, ArrayList<DetailViewResponseModel.ServiceComments> mServicecomments, DetailViewResponseModel regProfileResponse) {
		servicecomments = mServicecomments;
		this.contxt = Context;
		this.regProfileResponse = regProfileResponse;


	}

	/**
	 * Clears the caller's list in place, so every other holder of that list sees it empty too; it
	 * does not tell the list view to redraw.
	 */
	public void clearData() {
		servicecomments.clear();
	}
	@Override
	public int getCount() {
		// Bounds the positions used to index the response model's comments below.
		return servicecomments.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RatingBar	ratingBar;
	int[]				pro_img;
	private class ViewHolder {
		public ImageView	pro_pic;
		public TextView		name, count, commenttext, date;
		public RatingBar	ratingBar;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = LayoutInflater.from(contxt);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detailedreview, parent, false);
			holder = new ViewHolder();
			holder.pro_pic = (ImageView) convertView.findViewById(R.id.circularImageView1);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.commenttext = (TextView) convertView.findViewById(R.id.comment);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read from the response model, not from servicecomments, by the same position.
		String galleryImages =regProfileResponse.getResponse().getService_comments().get(position).getImage();
		// With no image URL Picasso loads nothing and shows the placeholder, so a recycled row does
		// not keep the picture of the row it showed before.
		if(galleryImages!=null && !TextUtils.isEmpty(galleryImages)){
		// Rewrites every "/uploads" to "/originals" before loading, for example
		// ".../uploads/p.png" becomes ".../originals/p.png".
		galleryImages = galleryImages.replace("/uploads", "/originals");
		Picasso.with(contxt).load((galleryImages)).placeholder(R.drawable.profile_pic).into(holder.pro_pic);
		}
		else {
			Picasso.with(contxt).load((String) null).placeholder(R.drawable.profile_pic).into(holder.pro_pic);
		}
		String newDate="";
		// The server text is parsed with HH, the 24-hour field. If parsing fails the date view is
		// left blank.
		try {
			  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			    Date date = formatter.parse(regProfileResponse.getResponse().getService_comments().get(position).getCreated_at());

			  // Month names and AM/PM follow the device's default locale, so "09:30:00" shows as
			  // "09:30 AM".
			  SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
			 newDate = formatter1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
				e.printStackTrace();
		}
		// Name and comment are set on every bind, so recycled rows show only the current review's
		// text.
		holder.name.setText(regProfileResponse.getResponse().getService_comments().get(position).getName());
		holder.commenttext.setText(regProfileResponse.getResponse().getService_comments().get(position).getComments());
		holder.date.setText(newDate);


		return convertView;
	}
}

/*
 * Fills a grid with service images. Each cell takes the image URL at its position, rewrites
 * "/uploads" to "/originals", and loads it with Picasso. The profile placeholder shows until the
 * image arrives.
 */
package com.rendavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.getset.DetailViewResponseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so getCount follows its current size.
	 */
	private ArrayList<DetailViewResponseModel.ServiceImages>	serviceimages;
	private Context												contxt;
	private LayoutInflater										inflater;

	private class ViewHolder {
		TextView	tvItemName, tvItemCost;
		ImageView	ivImageView;
		Button		btOrder;
	}

	public GridviewAdapter(Context context, ArrayList<DetailViewResponseModel.ServiceImages> Serviceimages) {
		contxt = context;
		serviceimages = Serviceimages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return serviceimages.size();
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
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		String galleryImages;

		if (view == null) {
			// Inflated with no parent, so the layout parameters on the cell layout's root are not
			// applied.
			view = inflater.inflate(R.layout.gallerylistrow, null);
			holder = new ViewHolder();
			holder.ivImageView = (ImageView) view.findViewById(R.id.galleryimg);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		// Load on every call so recycled cells show the image of their current position
		galleryImages = serviceimages.get(position).getImage();
		// Replaces every occurrence, for example ".../uploads/a.jpg" becomes
		// ".../originals/a.jpg"; a null image URL throws here.
		galleryImages = galleryImages.replace("/uploads", "/originals");
		Picasso.with(contxt).load((galleryImages)).placeholder(R.drawable.profile_pic).into(holder.ivImageView);
		return view;

	}
}

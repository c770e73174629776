/*
 * Shows the user's posts with title, description and a reformatted creation date; each row has a
 * delete icon. Tapping the icon opens a yes/no dialog. Yes sends the stored access token and the
 * row's post id to the delete endpoint while a progress dialog is shown. On success the server
 * message is shown, the entry is removed from the list and the list is redrawn. On network failure
 * or an error flag, an error toast is shown instead. Text comes from mpostlistdata, but the post
 * id comes from the response model at the same position, so the two must hold the same posts in
 * the same order.
 */
package com.rendavia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.getset.PostListDelete;
import com.rendavia.getset.PostServiceListModel;
import com.rendavia.restclient.PostServicListRestClient;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PostListAdapter extends BaseAdapter {
	private class ViewHolder {
		public ImageView	delete;
		public TextView		postlist_cat, postlist_data, postlist_date;

		public String		postlistId;
		public int			postId;

	}

	String[]													post_cat, post_data, post_date;
	Context														contxt;
	String														postListId;
	/**
	 * The caller's list that the rows show and that a successful delete removes from.
	 */
	private ArrayList<PostServiceListModel.Data>				mpostlistdata;
	/**
	 * Source of each row's post id by position.
	 */
	private PostServiceListModel								mUserProfileResponse;
	private int													id;
	String														accesToken;
	private SuperToast											customToast;
	private TextView											nopost;
	private String												strAccessToken;

	public PostListAdapter(Context postList, ArrayList<PostServiceListModel.Data> postlistdata,
			PostServiceListModel userProfileResponse, TextView noPost) {

		mpostlistdata = postlistdata;
		contxt = postList;
		mUserProfileResponse = userProfileResponse;
		// The token is read once here, defaulting to "0" when unset, and is sent unchanged with
		// every delete from this adapter.
		strAccessToken = Utils.readPreferences(contxt, "accestoken", "0");
		nopost = noPost;
		customToast = new SuperToast(contxt);

	}

	@Override
	public int getCount() {
		return mpostlistdata.size();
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
		LayoutInflater mInflater = LayoutInflater.from(contxt);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.post_list_row, parent, false);
			holder = new ViewHolder();

			holder.postlist_cat = (TextView) convertView.findViewById(R.id.Post_cat);
			holder.postlist_data = (TextView) convertView.findViewById(R.id.post_data);
			holder.postlist_date = (TextView) convertView.findViewById(R.id.post_date);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The post id and the delete listener are bound each time a row view is shown, from
			// the response model at that position, so a recycled view deletes the post it shows.
			holder.postId = mUserProfileResponse.getResponse().getData().get(position).getId();
			Log.e("id", "" + holder.postId);

			// Final copy so the dialog and network callbacks can read postId when the request is
			// made.
			final ViewHolder holder1 = holder;
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeleteAlert();
				}

				private void DeleteAlert() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contxt);
					alertDialogBuilder.setTitle(contxt.getString(R.string.Delete_post));
					alertDialogBuilder.setCancelable(true).setPositiveButton(contxt.getString(R.string.Yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								deletePostList();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}

						private void deletePostList() {

							// The progress dialog is shown before the request and dismissed first
							// thing in both callbacks, so it closes on success and failure alike.
							Utils.progressDialog(contxt);
							// The id goes as decimal text, for example 42 becomes "42"; the
							// callback runs later, after the dialog has closed.
							PostServicListRestClient.getInstance().deletePosterviceList(new TypedString(strAccessToken),	new TypedString(""+holder1.postId), 	new Callback<PostListDelete>() {
								@Override
								public void failure(RetrofitError retrofitError) {

									Utils.progressDialogdismiss(contxt);
									customToast.showShortErrorToast(contxt.getString(R.string.interneterror));
								}

								@Override
								public void success(PostListDelete regProfileResponse, Response arg1) {

									Utils.progressDialogdismiss(contxt);
									try {
										// A null NullPointerException while handling the reply,
										// for example from a null response body, is printed and
										// the list is left as it was.
										postDeleteResult(regProfileResponse);
									}
									catch (NullPointerException e) {
										e.printStackTrace();
									}

								}

								private void postDeleteResult(PostListDelete regProfileResponse) {
									if (!(regProfileResponse.isError())) {
										Toast.makeText(contxt, regProfileResponse.getResponse(), 1000).show();

										Log.i("lenght::", "::" + mpostlistdata.size());
										Log.i("holder::", "::" + holder1.postId);
										// The size is checked before removal, so a size of 1 means
										// this delete empties the list and the no-post label is
										// shown.
										if (mpostlistdata.size() == 1) {
											nopost.setVisibility(View.VISIBLE);

										}
										else {
											nopost.setVisibility(View.GONE);

										}
										// Removes by the position captured when this row view was last
										// shown, then redraws the list.
										mpostlistdata.remove(position);
										notifyDataSetChanged();
									}
									else {
										customToast.showShortErrorToast(regProfileResponse.getResponse());
									}

								}

							});
						}
					}).setNegativeButton(contxt.getString(R.string.No), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
		String newDate = "";
		try {
			// The server text is parsed with HH, the 24-hour field, then reformatted as day, short
			// month, year and 12-hour time with AM/PM.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(mpostlistdata.get(position).getCreated_at());
			// Month names and the AM/PM marker follow the device's default locale, so "14:05:00"
			// shows as "02:05 PM" in an English locale.
			SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
			newDate = formatter1.format(date);
		}
		catch (ParseException e) {
			// On either parse failure newDate stays "", so the date view is blank while title and
			// description are still set.
			e.printStackTrace();
		}
		catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		// These three fields are set on every bind, so recycled rows never keep text from another
		// post.
		holder.postlist_cat.setText(mpostlistdata.get(position).getTitle());
		holder.postlist_data.setText(mpostlistdata.get(position).getDescription());
		Logger.logMessage("Date" + mpostlistdata.get(position).getCreated_at());
		holder.postlist_date.setText(newDate);

		return convertView;
	}
}

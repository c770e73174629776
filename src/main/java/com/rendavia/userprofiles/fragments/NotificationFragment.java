/*
 * Fetches the user's notifications with the stored access token and user id, and shows them in an
 * expandable list whose groups are notification types and whose children are single notifications.
 * Once the view exists, init wires the list and starts the request; on success userResult drops
 * empty groups, builds a NotificationAdapter over the rest and attaches it. The list, adapter and
 * last response sit in static fields so the static deleteNotification can remove a child and
 * redraw, which needs a prior successful load. Tapping a child opens NotificationDetailed with
 * that notification's fields and its positions.
 */
package com.rendavia.userprofiles.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.adapter.AnimatedExpandableListView;
import com.rendavia.getset.NotificationResponseModel;
import com.rendavia.restclient.NotificationRestClient;
import com.rendavia.userprofile.activities.NotificationDetailed;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NotificationFragment extends Fragment implements View.OnClickListener{	
	private View rootView;
	private String strAccessToken, strUserId;
	/**
	 * Set in init to the hosting activity; the failure callback reads the error string through it.
	 */
	private static Context context;
	private SuperToast sToast;
	/**
	 * Static so that deleteNotification, which has no instance, can reach the list, the adapter
	 * and the response.
	 */
	private static ExpandableListView listView;
	private static NotificationAdapter adapter;
	/**
	 * The last response passed to userResult; deleteNotification looks up its group there before
	 * notifying the adapter.
	 */
	private static NotificationResponseModel mregProfileResponse;
	
	ArrayList<String> headerData = new ArrayList<String>();
	SparseArray<ArrayList<NotificationResponseModel.Data>> childData = new SparseArray<ArrayList<NotificationResponseModel.Data>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(com.rendavia.R.layout.expandablelist, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init runs here rather than in onCreateView so the inflated layout exists before views
		// are looked up.
		init();
	}

	private void init() {
		context = getActivity();
		sToast = new SuperToast(context);
		listView = (ExpandableListView) getActivity().findViewById(com.rendavia.R.id.categories);
		// adapter is static, so a new view first shows the previous load's adapter, or none before
		// any load, until the request completes.
		listView.setAdapter(adapter);
		// Returning true consumes the click, so the default collapse toggle never runs and
		// expandGroup keeps the group open.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Groups always stay expanded
				listView.expandGroup(groupPosition);
				return true;
			}
		});
		// Missing preferences fall back to "0", which is then sent as it is.
		strAccessToken = Utils.readPreferences(getActivity(), "accestoken", "0");
		strUserId = Utils.readPreferences(getActivity(), "user_id", "0");

		// Without a network only the error toast shows; no request is made and the list keeps the
		// adapter set above.
		if (Utils.networkStatus(getActivity())) {
			serviceNotificationReqiest();
		} else {
			sToast.showShortErrorToast(getResources().getString(com.rendavia.R.string.interneterror));
		}
	}
	
	/**
	 * Service Notification Requiest
	 */
	private void serviceNotificationReqiest() {
		// The dialog opened here is dismissed in both callbacks.
		Utils.progressDialog(getActivity());
		// Retrofit delivers this callback on the main thread, so both branches may touch views
		// directly.
		NotificationRestClient.getInstance().getServiceNotification(new TypedString(strAccessToken), new TypedString(strUserId),
				new Callback<NotificationResponseModel>() {
					@Override
					public void failure(RetrofitError retrofitError) {
						// A failure closes the dialog and shows the network error. The list keeps
						// whatever it had.
						Utils.progressDialogdismiss(getActivity());
						sToast.showShortErrorToast(context.getString(com.rendavia.R.string.interneterror));
					}

					@Override
					public void success(NotificationResponseModel regProfileResponse, Response response) {
						Utils.progressDialogdismiss(getActivity());
						// A fragment that has left its activity meanwhile has no list to fill.
						if (isAdded()) {
							userResult(regProfileResponse);
						}
					}
				});
	}
	/**
	 * User Result
	 */
	protected void userResult(NotificationResponseModel regProfileResponse) {
		// Stored even when the response reports an error; only a response without error replaces
		// the adapter.
		mregProfileResponse = regProfileResponse;
		if(!regProfileResponse.isError()){
			// Drop groups without any notifications
			for(int i=0; i< regProfileResponse.getResponse().getData().size(); i++){ 		
				NotificationResponseModel.Data group = regProfileResponse.getResponse().getData().get(i); 
				if(group.getContent().size() == 0){
					regProfileResponse.getResponse().getData().remove(group);
					i--;
				}
			}			
			// The adapter is built over the filtered groups, so its group positions are the
			// indexes deleteNotification uses for Grouppos.
			adapter = new NotificationAdapter(getActivity(), regProfileResponse.getResponse().getData());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}
	

	/**
	 * class GroupHolder.
	 *
	 */
	private static class GroupHolder {
		TextView title;
	}

	/**
	 * class ChildHolder.
	 *
	 */
	private static class ChildHolder {
		TextView name;
		ImageView cirucular;
		TextView notification;
		TextView time;
	}

	/**
	 * class ChildItem.
	 *
	 */
	private static class ChildItem {
	}

	/**
	 * class GroupItem.
	 *
	 */
	private static class GroupItem {
		List<ChildItem> items = new ArrayList<ChildItem>();
	}

	/**
	 * Notification Adapter extends AnimatedExpandableListAdapter
	 *
	 */
	private class NotificationAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private LayoutInflater inflater;
		private ArrayList<NotificationResponseModel.Data> mNotifications;

		public NotificationAdapter(Context context, ArrayList<NotificationResponseModel.Data> notifications) {
			// Keeps the caller's list reference, not a copy, so later removals from that list show
			// after notifyDataSetChanged.
			mNotifications = notifications;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<GroupItem> items) {
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return (long) childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildHolder holder;
			getChild(groupPosition, childPosition);
			// Only a fresh row is inflated and gets a holder; a recycled row reuses the holder in
			// its tag.
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(com.rendavia.R.layout.childrowitem, parent, false);
				holder.name = (TextView) convertView.findViewById(com.rendavia.R.id.name);
				holder.time = (TextView) convertView.findViewById(com.rendavia.R.id.time);
				holder.cirucular = (ImageView) convertView.findViewById(com.rendavia.R.id.circularImageView1);
				holder.notification = (TextView) convertView.findViewById(com.rendavia.R.id.notification);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			 // Stays empty if the timestamp fails to parse, so the time text goes blank rather
			 // than the row failing.
			 String newDate = "";
			 try {
				 // Server times use a 24-hour clock; the shown format uses a day, a short month
				 // name and a 12-hour clock with an AM/PM marker, so hour 14 shows as 02 PM.
				 SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 Date date = serverFormat.parse(mNotifications.get(groupPosition).getContent().get(childPosition).getCreated_at());
				 SimpleDateFormat shownFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
				 newDate = shownFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			holder.name.setText(mNotifications.get(groupPosition).getContent().get(childPosition).getName());
			holder.time.setText(newDate);
			holder.notification.setText(mNotifications.get(groupPosition).getContent().get(childPosition).getRequirement());
	
			// A new listener is set on every bind, so a recycled row opens the notification it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			        Intent inNotificationDetailView = new Intent(getActivity(), NotificationDetailed.class);
			        inNotificationDetailView.putExtra("type", mNotifications.get(groupPosition).getType());
			        inNotificationDetailView.putExtra("name", mNotifications.get(groupPosition).getContent().get(childPosition).getName());
			        inNotificationDetailView.putExtra("address", mNotifications.get(groupPosition).getContent().get(childPosition).getAddress());
			        inNotificationDetailView.putExtra("mobileno", mNotifications.get(groupPosition).getContent().get(childPosition).getMobile());
			        inNotificationDetailView.putExtra("createdAt", mNotifications.get(groupPosition).getContent().get(childPosition).getCreated_at());
			        inNotificationDetailView.putExtra("requestAt", mNotifications.get(groupPosition).getContent().get(childPosition).getRequest_at());
			        inNotificationDetailView.putExtra("requirement", mNotifications.get(groupPosition).getContent().get(childPosition).getRequirement());
			        inNotificationDetailView.putExtra("notificationid", mNotifications.get(groupPosition).getContent().get(childPosition).getId());
			        // Both positions are sent as strings, not ints.
			        inNotificationDetailView.putExtra("position", ""+childPosition);
			        inNotificationDetailView.putExtra("headerposition", ""+groupPosition);
					startActivity(inNotificationDetailView);
				}
			});

			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// userResult leaves only groups with at least one item, so each group shows one or
			// more children right after a load.
			return mNotifications.get(groupPosition).getContent().size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return mNotifications.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return (long) groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			getGroup(groupPosition);
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(com.rendavia.R.layout.group_item, parent, false);
				holder.title = (TextView) convertView.findViewById(com.rendavia.R.id.textTitle);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.title.setText(mNotifications.get(groupPosition).getType());
			// Expanding each group as it is drawn keeps every group open, in line with the group
			// click listener.
			listView.expandGroup(groupPosition);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Removes child pos from group Grouppos of the last response and redraws. It reads the static
	 * response, adapter and list, so it needs a successful load first; a group emptied here stays
	 * as a header with no children.
	 */
	public static void deleteNotification(int pos,int Grouppos) {
		NotificationResponseModel.Data group = mregProfileResponse.getResponse().getData().get(Grouppos);
		group.getContent().remove(pos);
		adapter.notifyDataSetChanged();
		// Setting the adapter again rebuilds the rows, and getGroupView re-expands each group as
		// it draws it.
		listView.setAdapter(adapter);
	}
}

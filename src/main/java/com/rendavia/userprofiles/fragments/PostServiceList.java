/*
 * Lists the services the user has posted, fetched with the stored user id and access token, and
 * shows the noPost message instead when there are none. onViewCreated finds the views, sets the
 * click handler and starts the request; the success callback passes the response to
 * UserSearchResponse, which builds the adapter and picks list or message. Tapping an item stores
 * its id in preferences, sets NunoApplication.PostServiceEdit and asks the host to select drawer
 * item 1.
 */
package com.rendavia.userprofiles.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.adapter.PostListAdapter;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.PostServiceListModel;
import com.rendavia.restclient.PostServicListRestClient;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PostServiceList extends Fragment {

	private View view;
	private ListView lvPostService;
	private Context contxt;
	private PostListAdapter postListAdapter;
	private NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
	private PostServiceListModel mUserProfileResponse;
	public static TextView noPost;
	private String strAccessToken;
	private String strUserId;
	private SuperToast sToast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.postservicelist, container, false);
		contxt = getActivity();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A host activity that does not implement NavigationDrawerCallbacks throws
		// ClassCastException here.
		mCallbacks = (NavigationDrawerFragment.NavigationDrawerCallbacks) getActivity();
		sToast = new SuperToast(getActivity());
		lvPostService = (ListView) view.findViewById(R.id.post_list);
		// noPost is also handed to PostListAdapter along with the response.
		noPost = (TextView) view.findViewById(R.id.noPost);
		// Missing preferences fall back to "0", which is sent as it is.
		strAccessToken = Utils.readPreferences(getActivity(),
				"accestoken",
				"0");
		strUserId = Utils.readPreferences(getActivity(), "user_id",
				"0");
		Logger.logMessage("UserId" + strUserId);

		lvPostService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				NunoApplication.PostServiceEdit = true;
				// pos indexes the data of the last response, the same list the adapter shows; the
				// list has no adapter before a non-empty response, so no click can come earlier.
				int iPostId = mUserProfileResponse.getResponse().getData()
						.get(pos).getId();
				// Stored as a string under the key "id".
				Utils.savePreferences(getActivity(), "id", "" + iPostId);
				if (mCallbacks != null) {
					mCallbacks.onNavigationDrawerItemSelected(1, "");
				}
			}
		});

		if (Utils.networkStatus(getActivity())) {
			userPostService();
		} else {
			sToast.showShortErrorToast(getResources().getString(
					R.string.interneterror));
		}

	}

	/*
	 * Requests the services posted by the user
	 */
	private void userPostService() {
		Utils.progressDialog(getActivity());
		// Here the user id goes before the token, the order this client's method takes them in.
		PostServicListRestClient.getInstance().getPosterviceList(
				new TypedString(strUserId), new TypedString(strAccessToken),
				new Callback<PostServiceListModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						// A failure closes the dialog and shows the network error; neither the
						// list nor noPost changes.
						Utils.progressDialogdismiss(getActivity());
						sToast.showShortErrorToast(contxt.getString(R.string.interneterror));
					}

					@Override
					public void success(
							PostServiceListModel regProfileResponse,
							Response response) {
						Utils.progressDialogdismiss(getActivity());
						Log.e("id:::::", "" + strUserId);
						UserSearchResponse(regProfileResponse);
					}
				});
	}

	/*
	 * User Search Response
	 */
	protected void UserSearchResponse(
			PostServiceListModel userProfileResponse) {
		mUserProfileResponse = userProfileResponse;
		// Built even for empty data, but attached only when there is at least one item.
		postListAdapter = new PostListAdapter(contxt, userProfileResponse
				.getResponse().getData(), userProfileResponse, noPost);
		// Null or empty data hides the list and shows noPost; an adapter attached by an earlier
		// load stays on the hidden list.
		if (userProfileResponse.getResponse().getData() != null
				&& !userProfileResponse.getResponse().getData().isEmpty()) {
			lvPostService.setVisibility(View.VISIBLE);
			noPost.setVisibility(View.GONE);
			lvPostService.setAdapter(postListAdapter);
		} else {
			lvPostService.setVisibility(View.GONE);
			noPost.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

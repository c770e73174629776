/*
 * Shows the reviews of one service in a list and lets a logged-in user post a rating and comment.
 * onCreateView reads the user id from the arguments and values from stored preferences, then
 * userServiceSearch fetches the detail model and SetListAdapter either fills the list or shows the
 * no-comments text, passing the count on through OnDataPass. Tapping the send icon opens either a
 * login prompt or the review dialog. Submitting that dialog validates the input, postRatingValues
 * posts the rating, its success posts the comment, and that success reloads the list. The context,
 * list, empty-text view and dialog sit in static fields that these callbacks share.
 */
package com.rendavia.detailedview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.adapter.ReviewListAdapter;
import com.rendavia.getset.DetailViewResponseModel;
import com.rendavia.getset.PostCommentsResponseModel;
import com.rendavia.restclient.DetailViewRestClient;
import com.rendavia.restclient.PostServiceComments;
import com.rendavia.userprofile.activities.ActivityLoginModule;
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

public class Review extends Fragment implements android.view.View.OnClickListener {
	/**
	 * Set in onCreateView and read by every network callback and dialog below, so those run
	 * against the activity that created the latest view.
	 */
	private static Context contxt;
	private static ListView reviewList;
	private ListView alertList;
	static ReviewListAdapter reviewAdapter;
	private RelativeLayout rlReview;
	static TextView noComments;
	private static Review mReview;
	private String strUserId;
	/**
	 * userServiceSearch shows its progress dialog only while this is false.
	 */
	private boolean isRated=false;

	public static ListView getReviewList() {
		return reviewList;
	}

	public static void setReviewList(ListView reviewList) {
		Review.reviewList = reviewList;
	}

	private String strServiceId;
	private String strUserName;
	private String strCommentorName;
	private String strEmail;
	private String strComments;
	private String strProfileUrl;

	private String strDeviceID;
	private float fUserRating;
    private String count="1";

	private Dialog mProgressDialog;
    private SuperToast customToast;
	private static Dialog dalert;

	/**
	 * Must be set through setDataPass before a non-empty comment list arrives, because
	 * SetListAdapter calls it without a null check.
	 */
	private OnDataPass dataPass;
    int resultCode= 5;

	public static ArrayList<DetailViewResponseModel.ServiceComments> serviceComments = new ArrayList< DetailViewResponseModel.ServiceComments >();
	private String userID;
	static DetailViewResponseModel regProfileResponse;

    /**
     * The bundle must hold "strUserId", which onCreateView reads as the id for the detail request;
     * the new fragment is also kept in the static mReview.
     */
    public static Review getInstance(Bundle args ) {

		mReview = new Review() ;
		mReview.setArguments(args);
        return mReview;
	}

    public void setDataPass(OnDataPass dataPass) {
        this.dataPass = dataPass;
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.postreview,
				null);
		contxt = getActivity();
		customToast = new SuperToast(contxt);
		reviewList = (ListView) root.findViewById(R.id.reviewList);
		noComments = (TextView) root.findViewById(R.id.nocomments);
		rlReview = (RelativeLayout) root.findViewById(R.id.postreview);
		ImageView imComments = (ImageView) root
				.findViewById(R.id.sendcomments);
		imComments.setOnClickListener(this);

		// These defaults are empty strings; the dialog's submit reads the same keys again with "0"
		// as the default before posting.
		strServiceId = Utils.readPreferences(contxt, "serviceid", "");
		strUserId = Utils.readPreferences(contxt, "user_id", "");
		strEmail = Utils.readPreferences(contxt, "email", "");
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		userID = getArguments()
				.getString("strUserId");

		// Each time the view is created, the comment list is requested again.
		userServiceSearch();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * A null model counts as zero comments and shows the no-comments text. With three comments,
	 * dataPass receives "3", the list gets a new adapter and the empty text is hidden. A non-null
	 * model is expected to have a non-null response holding the comment list.
	 */
	public void SetListAdapter(DetailViewResponseModel regProfileResponse) {

		// The list can arrive after the user has left the screen; there is nothing to show then.
		if (!isAdded())
			return;
		int commentSize=0;
		if(regProfileResponse!=null){
			commentSize = regProfileResponse.getResponse().getService_comments().size();
		}
		if (commentSize <= 0) {
			reviewList.setVisibility(View.GONE);
			noComments.setVisibility(View.VISIBLE);
			noComments.setText(getResources().getString(R.string.no_comments));
		} else{
            dataPass.onDataPass(""+commentSize);
       reviewAdapter = new ReviewListAdapter(contxt,
               regProfileResponse.getResponse().getService_comments(),regProfileResponse);
			reviewList.setVisibility(View.VISIBLE);
			reviewList.setAdapter(reviewAdapter);
			noComments.setVisibility(View.GONE);
			reviewAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The progress dialog may not have been shown here, yet both callbacks dismiss it anyway, so
	 * the dismiss must tolerate that.
	 */
	private void userServiceSearch() {
		if(!isRated && isAdded())
        Utils.progressDialog(contxt);

        DetailViewRestClient.getInstance().getUserData(
                new String(userID), new Callback<DetailViewResponseModel>() {

                    @Override
                    public void failure(RetrofitError arg0) {
                        Utils.progressDialogdismiss(contxt);
                    }

                    @Override
                    public void success(DetailViewResponseModel regProfileResponse,
                                        Response response) {

                        Utils.progressDialogdismiss(contxt);

                        // This also runs when the request finishes after the user has left;
                        // SetListAdapter then returns early.
                        SetListAdapter(regProfileResponse);
                    }
                });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sendcomments:

			// The login state comes from a boolean preference keyed by a string resource, not from
			// the server.
			final boolean loginCheck = Utils.getBooleanFromPreference(
					getString(R.string.logincheck), getActivity());
		
				if (!loginCheck) {
					LoginAlert();
				}  else {
					showReviewDialog();
				}

			break;

		default:
			break;
		}
	}

	/**
	 * Assigned in onCreateView; the dialog's send button uses it to hide the keyboard.
	 */
	InputMethodManager imm;


	/**
	 * Builds a fresh cancelable dialog each time and keeps it in the static dalert. The name field
	 * is filled from the "name" preference and disabled, so the name check on submit passes only
	 * when that preference holds text.
	 */
	public void showReviewDialog() {

		if (mProgressDialog != null) {

			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		dalert = new Dialog(contxt, R.style.MyCustomTheme);
		dalert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dalert.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dalert.setCancelable(true);
		dalert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dalert.setCanceledOnTouchOutside(true);
		dalert.setContentView(R.layout.postalertreview);
		Button btSendComments = (Button) dalert
				.findViewById(R.id.send_review);
		final TextView tvUserName = (TextView) dalert.findViewById(R.id.name);
		final TextView tvComments = (TextView) dalert.findViewById(R.id.comments);
		final RatingBar rRating = (RatingBar) dalert.findViewById(R.id.rating);

		strUserName = Utils.readPreferences(contxt,
				"name", "");
		tvUserName.setText(strUserName);
		tvUserName.setEnabled(false);

		btSendComments.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The keyboard is hidden before validation, so it also closes when a check fails.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


				if (dalert.isShowing()) {
					if (dalert != null) {


                        // The device id is sent with the rating, not with the comment.
                        strDeviceID = Settings.Secure.getString(contxt
								.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						strCommentorName = tvUserName.getText().toString();
						strComments = tvComments.getText().toString();

						// The default is "0". The replace changes a path such as "/uploads/a.jpg"
						// into "/originals/a.jpg".
						strProfileUrl = Utils.readPreferences(
								getActivity(), "profilepic", "0");
						strProfileUrl = strProfileUrl.replace("/uploads",
								"/originals");

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						String currentDateandTime = sdf.format(new Date());

						Logger.logMessage("current date and time"+ currentDateandTime);
						DetailViewResponseModel serviceComms =new DetailViewResponseModel();
						DetailViewResponseModel.ServiceComments serviceComments =serviceComms.newServiceInstance();
						serviceComments.setName(strCommentorName);
						serviceComments.setComments(strComments);
						serviceComments.setCreated_at(currentDateandTime);
						serviceComments.setImage(strProfileUrl);
						fUserRating = rRating.getRating();

						// These are read again here with "0" defaults, so a missing key is posted
						// as "0".
						strServiceId = Utils.readPreferences(contxt, "serviceid", "0");
						strUserId = Utils.readPreferences(contxt, "user_id", "0");

						strEmail = Utils
								.readPreferences(contxt, "email", "0");

						// The checks run in order: name, then rating, then comment. A rating of 0
						// means no star was chosen. Only the first failing check shows its toast,
						// and the dialog stays open. For example, a name with a 3.5 rating and an
						// empty comment gives the enter_comment toast.
						if (strCommentorName.length() > 0) {
							if (fUserRating != 0) {
								if (strComments.length() > 0 && fUserRating != 0) {

										// The dialog closes as soon as the requests start; it does
										// not wait for them to answer.
										postRatingValues();

									dalert.cancel();
									dalert.dismiss();
									isRated=false;

								} else customToast.showShortErrorToast(getResources().getString(R.string.enter_comment));
							} else customToast.showShortErrorToast(getResources().getString(R.string.enter_rating));
						} else 	customToast.showShortErrorToast("Please enter the name");

					}
				}
			}
		});

		dalert.show();

	}
	
	
	// Posts the rating first; the comment is posted once the rating succeeds.
	protected void postRatingValues() {

		Utils.progressDialog(contxt);

			// The rating goes out as text, so 4.0f is sent as "4.0". If the rating request fails,
			// the comment is never posted.
			PostServiceComments.getInstance().postServiceRating(
					new TypedString(""+fUserRating), new TypedString(strServiceId),
					new TypedString(""+strDeviceID), new Callback<PostCommentsResponseModel>() {

						@Override
						public void failure(RetrofitError arg0) {
							Utils.progressDialogdismiss(contxt);
						}

						@Override
						public void success(PostCommentsResponseModel regProfileResponse,
								Response gsonResponse) {

							Utils.progressDialogdismiss(contxt);
								// The comment request starts before the rating's server message is
								// shown, and each message appears as a toast.
								postServiceComments();

							userResult(regProfileResponse);
						}
					});

			
	}
	
	
	/**
	 * Sends the values that the dialog's submit stored in fields. On success it shows the server
	 * message and refetches the list, so the new comment appears.
	 */
	protected void postServiceComments() {

		// The rating's answer can come after the user has left; a dialog on a gone screen crashes.
		if (isAdded())
			Utils.progressDialog(contxt);

			PostServiceComments.getInstance().postServiceComments(
					new TypedString(strCommentorName),
					new TypedString(strComments), new TypedString(strUserId),
					new TypedString(strServiceId), new TypedString(strEmail),
					new Callback<PostCommentsResponseModel>() {

						@Override
						public void failure(RetrofitError arg0) {
							Utils.progressDialogdismiss(contxt);
						}

						@Override
						public void success(PostCommentsResponseModel regProfileResponse,
								Response gsonResponse) {

							Utils.progressDialogdismiss(contxt);

							userResult(regProfileResponse);
							userServiceSearch();
							
						}
					});

		
	}


	/**
	 * The positive button opens the login activity, and any exception from starting it is only
	 * printed. The negative button just closes the prompt. The review dialog is not opened
	 * afterwards.
	 */
	private void LoginAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle(getString(R.string.review_login));
		alertDialogBuilder
				.setCancelable(true)
				.setPositiveButton(
						getString(R.string.text_existing_user),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								try {
									Intent login = new Intent(
											getActivity(),
											ActivityLoginModule.class);
									getActivity().startActivity(login);

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Expects a non-null reply. On success its message appears as a long plain toast; when isError
	 * is true it appears as a short error toast.
	 */
	protected void userResult(PostCommentsResponseModel regProfileResponse) {

		if (!regProfileResponse.isError()) {
			Toast.makeText(contxt, regProfileResponse.getResponse(), Toast.LENGTH_LONG)
					.show();			
		} else {
            customToast.showShortErrorToast(regProfileResponse.getResponse());
		}
	}

    /**
     * Receives the loaded comment count as a decimal string.
     */
    public interface OnDataPass {
        public void onDataPass(String data);
    }

}

/*
 * Shows the details of one notification taken from the launching intent's extras, and lets the
 * user delete it after a confirmation dialog. A click on delete goes to DeleteAlert, then
 * deleteNotification, which sends the stored access token and notification id through
 * NotificationRestClient while a progress dialog is shown. The reply goes to noficationResult. On
 * success, that method shows the server's message, asks NotificationFragment to drop the item at
 * the passed position and group position, and closes the screen. The position strings and the id
 * are read once in onCreate and kept in fields until the reply arrives.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.getset.NotificationResponseModel;
import com.rendavia.restclient.NotificationRestClient;
import com.rendavia.userprofiles.fragments.NotificationFragment;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NotificationDetailed extends Activity implements View.OnClickListener {
	/**
	 * The two positions arrive as strings and are parsed to int only after a successful delete, so
	 * a bad value fails late, inside noficationResult.
	 */
	private String strAccessToken, strPosition,strNotificationId,strGroupPosition;
	private TextView proName, notificationTime, addressValue, mobileNo,
	requirementsDetails;
	private ImageView ivBackButton,ivDeleteNotifications;
	private SuperToast customToast;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_detailed);
		customToast= new SuperToast(this);	
		ivBackButton=(ImageView) findViewById(R.id.back);
		ivBackButton.setOnClickListener(this);
		
		
		ivDeleteNotifications=(ImageView) findViewById(R.id.delete);
		ivDeleteNotifications.setOnClickListener(this);
		
		proName = (TextView) findViewById(R.id.pro_name);
		notificationTime = (TextView) findViewById(R.id.notify_time);
		addressValue = (TextView) findViewById(R.id.address);
		mobileNo = (TextView) findViewById(R.id.mobile);
		requirementsDetails = (TextView) findViewById(R.id.requirements_details);
		
		// Every value comes from a string extra, so any missing key gives null.
		Intent in = getIntent();
		String strName = in.getStringExtra("name");
		String strAddress = in.getStringExtra("address");
		String strMobileNo = in.getStringExtra("mobileno");
		String strRequestAt = in.getStringExtra("requestAt");
		String strReqirement = in.getStringExtra("requirement");
		strPosition=in.getStringExtra("position");
		strGroupPosition=in.getStringExtra("headerposition");
		strNotificationId=in.getStringExtra("notificationid");
		String strType = in.getStringExtra("type");

		proName.setText(strName);
		addressValue.setText(strAddress);
		mobileNo.setText(strMobileNo);
		requirementsDetails.setText(strReqirement);
		// Plain string concatenation, so missing extras display as "null - null" rather than an
		// empty line.
		notificationTime.setText(strType + " - " + strRequestAt);
		// Falls back to "0" when no token is stored, and that value is sent to the server
		// unchanged.
		strAccessToken = Utils.readPreferences(NotificationDetailed.this,
				"accestoken", "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;
			case R.id.delete:
				DeleteAlert();

				break;
			default:
				break;
		}

	}

	private void deleteNotification(){
		
		Utils.progressDialog(NotificationDetailed.this);
		
		// The "" + concatenation turns a null id into the text "null". Both callbacks dismiss the
		// progress dialog, but a failure shows nothing else and leaves the screen open.
		NotificationRestClient.getInstance().deleteNotification(new TypedString(strAccessToken),new TypedString(""+strNotificationId),new Callback<NotificationResponseModel>() {
			@Override
			public void failure(RetrofitError e) {
				Utils.progressDialogdismiss(NotificationDetailed.this);
				
			}
			@Override
			public void success(NotificationResponseModel regProfileResponse,
					Response response) {
			
				Utils.progressDialogdismiss(NotificationDetailed.this);
				noficationResult(regProfileResponse);
				
				}

		});
	}
	
	private void DeleteAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.Delete_notification));
		alertDialogBuilder
		.setCancelable(true)
		.setPositiveButton(getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					// The delete request only starts from this positive button; the negative
					// button just cancels the dialog.
					public void onClick(DialogInterface dialog, int id) {
						try {
							deleteNotification();
							}
						catch (Exception e) {
							e.printStackTrace();
						}
					}

				})
				.setNegativeButton(getString(R.string.No),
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
	 * A reply with isError() false shows its message, but the list is updated and the activity
	 * finished only when both position extras were present. Integer.parseInt throws on non-numeric
	 * text, for example "abc". An error reply shows a short error toast and keeps the screen open.
	 */
	public void noficationResult(NotificationResponseModel notificationResponseModel) {
		  if(!notificationResponseModel.isError()){
			  Toast.makeText(NotificationDetailed.this, notificationResponseModel.getResponse().getRequest(),Toast.LENGTH_LONG).show();
			  if(!TextUtils.isEmpty(strPosition) && !TextUtils.isEmpty(strGroupPosition)){
             NotificationFragment.deleteNotification(Integer.parseInt(strPosition), Integer.parseInt(strGroupPosition));
             finish();
			  }
          }else
        	  customToast.showShortErrorToast(notificationResponseModel.getResponse().getRequest());
          
   }
}

/*
 * Retrofit multipart POSTs that fetch a user's service requests and delete one request named by
 * request_id; both send the access_token part and both reply with NotificationResponseModel
 * through the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.NotificationResponseModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

public interface NotificationApiInterface {
	@Multipart
	@POST("/user/servicerequests")
	public void getServiceNotification(@Part("access_token") TypedString token,
			@Part("user_id") TypedString userId,
			Callback<NotificationResponseModel> respons);

	@Multipart
	@POST("/deleterequest")
	public void deleteNotification(@Part("access_token") TypedString token,
			@Part("request_id") TypedString requestId,
			Callback<NotificationResponseModel> respons);
}

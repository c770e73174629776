/*
 * Retrofit multipart POSTs aimed at one service, named by the service_id part: a comment with the
 * poster's name, user id and email, a rating, and a request with name, address, mobile and
 * requirement. The rating and request calls identify the sender by device_id rather than user_id,
 * and all three reply with PostCommentsResponseModel through the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.PostCommentsResponseModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

public interface PostCommentsApi {
	@Multipart
	@POST("/service/comment")
	public void postServiceComments(@Part("name") TypedString username,
			@Part("comments") TypedString comments,
			@Part("user_id") TypedString userId,
			@Part("service_id") TypedString serviceId,
			@Part("email") TypedString email,
			Callback<PostCommentsResponseModel> response);

	@Multipart
	@POST("/service/rating")
	public void postServiceRating(@Part("rating_count") TypedString rating,
			@Part("service_id") TypedString serviceId,
			@Part("device_id") TypedString deviceId,
			Callback<PostCommentsResponseModel> response);
	
	@Multipart
	@POST("/service/request")
	public void postServiceRequest(@Part("device_id") TypedString deviceId,
			@Part("service_id") TypedString serviceId,
			@Part("name") TypedString name,
			@Part("address") TypedString address,
			@Part("mobile") TypedString mobile,
			@Part("requirement") TypedString requirement,
			Callback<PostCommentsResponseModel> response);
}

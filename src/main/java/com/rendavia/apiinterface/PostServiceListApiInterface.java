package com.rendavia.apiinterface;

import com.rendavia.getset.PostListDelete;
import com.rendavia.getset.PostServiceListModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

/**
 * Lists the services posted by one user, authenticated by the access token.
 */
public interface PostServiceListApiInterface {
	@Multipart
	@POST("/user/service")
	public void getPosterviceList(@Part("user_id") TypedString userId,
			@Part("access_token") TypedString accessToken,
			Callback<PostServiceListModel> respons);
	
	/**
	 * Deletes one service by its id and replies with a separate delete model.
	 */
	@Multipart
	@POST("/service/delete")
	public void deletePosterviceList(@Part("access_token") TypedString accessToken,
			@Part("id") TypedString serviceId,
			Callback<PostListDelete> respons);

}

/*
 * Retrofit GET of one service's details: serviceId is substituted into {id} of /service/show/{id}
 * and the parsed result reaches the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.DetailViewResponseModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface DetailViewApiInterface {
	@GET("/service/show/{id}")
	public void getUserData(@Path("id") String serviceId,
			Callback<DetailViewResponseModel> response);

}

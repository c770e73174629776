/*
 * Retrofit GET of /activesubscriptions; the parsed SubscriptionResponseModel, or the error,
 * reaches the callback asynchronously.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.SubscriptionResponseModel;

import retrofit.Callback;
import retrofit.http.GET;

public interface SubscriptionApiInterface {
	@GET("/activesubscriptions")
	void getSubscriptionResponse(
			Callback<SubscriptionResponseModel> respons);
}

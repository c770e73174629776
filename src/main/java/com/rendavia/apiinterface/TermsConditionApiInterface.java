/*
 * Retrofit GET of /gettermsconditions with the parsed result handed asynchronously to the
 * callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.TermsResponseModel;

import retrofit.Callback;
import retrofit.http.GET;

public interface TermsConditionApiInterface {
	@GET("/gettermsconditions")
	void getTermsResponse(Callback<TermsResponseModel> respons);
}

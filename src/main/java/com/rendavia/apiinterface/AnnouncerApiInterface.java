/*
 * Retrofit GET of /activeuserroles whose parsed result, or the error, reaches the callback
 * asynchronously.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.AnnouncerResponseModel;

import retrofit.Callback;
import retrofit.http.GET;

public interface AnnouncerApiInterface {
	@GET("/activeuserroles")
	void getAnnouncerResponse(Callback<AnnouncerResponseModel> respons);
}

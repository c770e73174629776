/*
 * Retrofit GET of /activecategories whose parsed result, or the error, reaches the callback
 * asynchronously.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.CategoryResponseModel;

import retrofit.Callback;
import retrofit.http.GET;

public interface CategoryApiInterface {
	@GET("/activecategories")
	void getCategoryResponse(Callback<CategoryResponseModel> respons);
}

/*
 * Retrofit multipart POSTs for login, forgotten password, password change and deleting a posted
 * service's image; each @Part value travels as one form-data part under the given name. Login and
 * image deletion reply with LoginResponseModel, the two password calls with
 * RegistrationResponsModel, each handed asynchronously to the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.LoginResponseModel;
import com.rendavia.getset.RegistrationResponsModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

public interface LoginApiInterface {
	@Multipart
	@POST("/user/login")
	public void postLoginData(@Part("email") TypedString email,
			@Part("password") TypedString password,
			Callback<LoginResponseModel> respons);

	@Multipart
	@POST("/user/forgotpassword")
	public void postForgetData(@Part("email") TypedString email,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * The current password, the new one and its confirmation go as three separate parts, beside
	 * the token and user id.
	 */
	@Multipart
	@POST("/user/changepassword")
	public void postChangePwdData(@Part("access_token") TypedString token,
			@Part("user_id") TypedString userId,
			@Part("password") TypedString password,
			@Part("new_password") TypedString newPassword,
			@Part("confirm_password") TypedString confirmPassword,
			Callback<RegistrationResponsModel> respons);
	
	@Multipart
	@POST("/deleteserviceresource")
	public void deletePostedImages(@Part("resource_id") String resourceId ,
			@Part("access_token") TypedString token,
			Callback<LoginResponseModel> respons);


}

/*
 * Four Retrofit multipart POSTs to /user/registration that send the same fourteen text parts,
 * email through gender, in the same order, and differ only in the file parts attached: image and
 * profiledoc, image only, profiledoc only, or none. Each reply is parsed into
 * RegistrationResponsModel and handed asynchronously to the callback.
 */
package com.rendavia.apiinterface;

import com.rendavia.getset.RegistrationResponsModel;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface RegistrationApiInterface {
	/**
	 * Both files go last, image and then profiledoc, each as a TypedFile part whose file and
	 * content type come from the caller.
	 */
	@Multipart
	@POST("/user/registration")
	public void postRegistrationData(@Part("email") TypedString email,
			@Part("user_role_id") TypedString userRole,
			@Part("device_token") TypedString deviceToken,
			@Part("device_type") TypedString deviceType,
			@Part("address") TypedString address,
			@Part("name") TypedString name,
			@Part("password") TypedString password,
			@Part("city_id") TypedString cityId,
			@Part("city_name") TypedString cityName,
			@Part("country_id") TypedString countryId,
			@Part("phone") TypedString phone,
			@Part("age") TypedString age,
			@Part("subscription_id") TypedString subscriptionId,
			@Part("gender") TypedString genderId,
			@Part("image") TypedFile image,
			@Part("profiledoc") TypedFile profiledoc,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Only the image file; no profiledoc part is sent at all.
	 */
	@Multipart
	@POST("/user/registration")
	public void postRegistrationDataWithOutDoc(@Part("email") TypedString email,
			@Part("user_role_id") TypedString userRole,
			@Part("device_token") TypedString deviceToken,
			@Part("device_type") TypedString deviceType,
			@Part("address") TypedString address,
			@Part("name") TypedString name,
			@Part("password") TypedString password,
			@Part("city_id") TypedString cityId,
			@Part("city_name") TypedString cityName,
			@Part("country_id") TypedString countryId,
			@Part("phone") TypedString phone,
			@Part("age") TypedString age,
			@Part("subscription_id") TypedString subscriptionId,
			@Part("gender") TypedString genderId,
			@Part("image") TypedFile image,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * Only the profiledoc file, with no image part.
	 */
	@Multipart
	@POST("/user/registration")
	public void postRegistrationDataWithOutPicture(@Part("email") TypedString email,
			@Part("user_role_id") TypedString userRole,
			@Part("device_token") TypedString deviceToken,
			@Part("device_type") TypedString deviceType,
			@Part("address") TypedString address,
			@Part("name") TypedString name,
			@Part("password") TypedString password,
			@Part("city_id") TypedString cityId,
			@Part("city_name") TypedString cityName,
			@Part("country_id") TypedString countryId,
			@Part("phone") TypedString phone,
			@Part("age") TypedString age,
			@Part("subscription_id") TypedString subscriptionId,
			@Part("gender") TypedString genderId,
			@Part("profiledoc") TypedFile profiledoc,
			Callback<RegistrationResponsModel> respons);
	
	/**
	 * No file parts, just the fourteen text parts.
	 */
	@Multipart
	@POST("/user/registration")
	public void postRegistrationDataWithOutAll(@Part("email") TypedString email,
			@Part("user_role_id") TypedString userRole,
			@Part("device_token") TypedString deviceToken,
			@Part("device_type") TypedString deviceType,
			@Part("address") TypedString address,
			@Part("name") TypedString name,
			@Part("password") TypedString password,
			@Part("city_id") TypedString cityId,
			@Part("city_name") TypedString cityName,
			@Part("country_id") TypedString countryId,
			@Part("phone") TypedString phone,
			@Part("age") TypedString age,
			@Part("subscription_id") TypedString subscriptionId,
			@Part("gender") TypedString genderId,
			Callback<RegistrationResponsModel> respons);


}

/*
 * Runs a three-step sign-up form in one fragment: step one takes name, announcer type and
 * subscription, step two takes email, password, mobile number, age and gender, and step three
 * takes address, country, city and a curriculum document, with an optional profile photo. The
 * single onClick switch drives all of it: step tabs and next/back buttons validate the fields
 * through Validate and swap which of three RelativeLayouts is visible. Picker fields fetch lists
 * over Retrofit and hand them to Utils.showPickList. Picked codes and chosen file paths are read
 * back from shared preferences, where "0" means nothing chosen. On register, sendRegisterRequest
 * picks one of four multipart uploads, and UserResponse either shows the server's message or
 * clears the file paths and opens the login activity.
 */
package com.rendavia.userprofiles.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.AnnouncerResponseModel;
import com.rendavia.getset.CityResponseModel;
import com.rendavia.getset.CountryResponseModel;
import com.rendavia.getset.RegistrationResponsModel;
import com.rendavia.getset.SubscriptionResponseModel;
import com.rendavia.restclient.AnnouncerRestClient;
import com.rendavia.restclient.CityRestClient;
import com.rendavia.restclient.CountryRestClient;
import com.rendavia.restclient.RegistrationRestClient;
import com.rendavia.restclient.SubscriptionRestClient;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Description : Fragment for Creating new register in to the existing Nuno
 * Application
 * 
 */

public class FragmentNewUser extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initViews looks up every widget in it, and its window
	 * token is used each time the keyboard is hidden.
	 */
	private View view;
	private Button btBackthree;
	private RelativeLayout rlStepOne, rlStepTwo, rlStepThree;
	private Button btFirstNext, btFirsttwo, btRegister, btBacktwo;
	private EditText edtName, edtEmail, edtMobileNo, edtPinCode, edtHimateID;
	private ImageView imProfileImage;
	/**
	 * Static, so all instances share these fields and each initViews call points them at the
	 * newest layout; validateStepOne and validateStepTwo read them through the class name.
	 */
	public static EditText etUserName, etUserAge, etUserAddress;
	public static EditText etMobileNumber, etEmailAddress, etPassword,
			etAnnounceType, etSubscription, etCountry, etCity,etCurriculam;

	private TextView tvUserMale, tvUserFemale;

	// TextView
	private TextView tvStepOne, tvStepTwo, tvStepThree;
	/**
	 * One progress dialog slot shared by every request method. Each request replaces it before
	 * showing, and each callback dismisses whatever dialog is current at that moment.
	 */
	private static Dialog mProgressDialog;
	/**
	 * Built from the stored "profilepic" and "editCurriculam" paths when Register is tapped, and
	 * only when the stored path is not "0"; they become the file parts of the upload.
	 */
	private File postContentimage, postcurriuclam, filepath;

	private String userName, userEmail, userMobileNo, userPincode, userId, responseMsge, requestURL, strProfilePath,strProfileDoc;
	private int strUsrAge = 0;
	/**
	 * Static context set to the activity in initViews and replaced by the argument in
	 * announcerRequest and countryRequest; registration failure callbacks read their error text
	 * through it.
	 */
	private static Context contxt;
	private Context contexxt;
	private static Utils utils;
	/**
	 * customToast is hidden in onPause and used for picker results in onActivityResult, while
	 * sToast (below) serves onClick and the network callbacks; both are built on the same context.
	 */
	private SuperToast customToast;
	// Dialog
	private static Dialog dalert;
	private static ListView alertList;

	/**
	 * Request codes that onActivityResult routes on: selectImage starts REQUEST_CAMERA and
	 * SELECT_FILE, and the curriculum field starts FILE_SELECT_CODE.
	 */
	private static final int SELECT_FILE = 1, REQUEST_CAMERA = 0,
			RESULT_LOAD_IMG = 3, FILE_SELECT_CODE = 22;
	private static final int USER_ID_LENGTH = 6, USER_NAME_LENGTH = 3, MOBILE_NO_LENGTH = 10;
	/**
	 * Gender choice: -1 until a gender tab is tapped, 1 after male, 0 after female. It is sent as
	 * text, so female goes out as "0", and moving to step three is refused while it is negative.
	 */
	private int genderMode = -1, flagValue;
	InputMethodManager imm;

	/**
	 * Path of the gallery image; initViews sets it to "0", the same marker used as the preference
	 * default for "no photo".
	 */
	private static String imgDecodableString, strCountryCode, strCity;
	private NunoApplication mApplication;
	/**
	 * Created in initViews on the main thread, so runnables posted to it run there; it carries the
	 * delayed step-one switch that onDestroyView clears.
	 */
	private Handler handler;
	private Runnable rsplash;
	/**
	 * Delay in milliseconds, 2000, between tapping the first Next button and the validation and
	 * switch to step two.
	 */
	private long SPLASHTIME = 2000;
	private LinearLayout viewSignUp;
	private static final long LOGIN_DELAY = 2000;

	private JSONObject jsonResult;

	// Validation
	private Validate mValidate;
	/**
	 * Each flag is recomputed from true in its own validation method or in the register branch, so
	 * a value never carries over from an earlier tap.
	 */
	boolean registerCheck, steponecheck, steptwocheck;

	/**
	 * Codes read from shared preferences just before registering; a key never stored reads as "0".
	 */
	private String strAnnouncerCode, strSubscriptionCode, strCityCode;

	private SuperToast sToast;

	/**
	 * The inflated layout is kept in the view field, which initViews uses because it runs after
	 * this returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_sign_up, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews();
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, so lower fields of a step
		// can still be scrolled into sight instead of lying under the keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Looks up the widgets, routes their taps to this fragment's onClick and resets the stored
	 * file choices. Everything sits in one try, so an exception stops the wiring at that point and
	 * is only logged.
	 */
	private void initViews() {
		try {
			// Both fields hold the activity; contxt is static and may later be replaced by the
			// static request helpers, while contexxt stays with this instance.
			contxt = getActivity();
			contexxt = getActivity();
			sToast = new SuperToast(contxt);
			utils = new Utils();
			// The cast holds only when the application class is NunoApplication; a
			// ClassCastException lands in the catch below and leaves the later views unwired.
			mApplication = (NunoApplication) contxt.getApplicationContext();
			mValidate = new Validate(contxt);

			handler = new Handler();

			// Toast
			customToast = new SuperToast(contxt);

			tvUserMale = (TextView) view.findViewById(R.id.usermale);
			tvUserMale.setOnClickListener(this);
			tvUserFemale = (TextView) view.findViewById(R.id.userfemale1);
			tvUserFemale.setOnClickListener(this);

			rlStepOne = (RelativeLayout) view.findViewById(R.id.steplay1);
			// Step one is made visible explicitly; steps two and three keep whatever visibility
			// the layout gives them until a step button changes it.
			rlStepOne.setVisibility(View.VISIBLE);
			rlStepTwo = (RelativeLayout) view.findViewById(R.id.steplay2);
			rlStepThree = (RelativeLayout) view.findViewById(R.id.steplay3);

			btFirstNext = (Button) view.findViewById(R.id.loginbuttonone);
			btFirstNext.setOnClickListener(this);

			btFirsttwo = (Button) view.findViewById(R.id.loginbuttontwo);
			btFirsttwo.setOnClickListener(this);
			btRegister = (Button) view.findViewById(R.id.register);
			btRegister.setOnClickListener(this);
			btBacktwo = (Button) view.findViewById(R.id.backbuttontwo);
			btBacktwo.setOnClickListener(this);

			btBackthree = (Button) view.findViewById(R.id.backbuttonthree);
			btBackthree.setOnClickListener(this);

			// ImageView
			imProfileImage = (ImageView) view.findViewById(R.id.profileimg);
			imProfileImage.setOnClickListener(this);

			// EditText
			etUserName = (EditText) view.findViewById(R.id.username);
			etAnnounceType = (EditText) view
					.findViewById(R.id.announcertype);
			// Announcer, subscription, country and city are chosen from lists: a tap reaches
			// onClick, which fetches the list and opens a pick list on the tapped field.
			etAnnounceType.setClickable(true);
			etAnnounceType.setOnClickListener(this);

			etSubscription = (EditText) view.findViewById(R.id.subscription);
			etSubscription.setOnClickListener(this);

			etEmailAddress = (EditText) view.findViewById(R.id.emailaddress);
			etPassword = (EditText) view.findViewById(R.id.password);
			etMobileNumber = (EditText) view.findViewById(R.id.mobilenumber);
			etUserAge = (EditText) view.findViewById(R.id.age);
			etUserAddress = (EditText) view.findViewById(R.id.address);
			etCountry = (EditText) view.findViewById(R.id.country);
			etCountry.setOnClickListener(this);

			etCity = (EditText) view.findViewById(R.id.city);
			etCity.setOnClickListener(this);

			// Tapping the curriculum field opens the system file picker in onClick; the chosen
			// file name is written back into it in onActivityResult.
			etCurriculam = (EditText) view.findViewById(R.id.curriculam);
			etCurriculam.setOnClickListener(this);

			// "0" is the marker for "no image", matching the defaults used whenever "profilepic"
			// is read.
			imgDecodableString = "0";
			filepath = null;

			// The image and document choices are cleared for every new form. Without this, a path
			// left from an earlier session would be uploaded.
			Utils.savePreferences(contxt, "profilepic", "0");
			Utils.savePreferences(contxt, "editCurriculam", "0");

			// TextView
			tvStepOne = (TextView) view.findViewById(R.id.stepOne);
			tvStepOne.setOnClickListener(this);
			tvStepTwo = (TextView) view.findViewById(R.id.stepTwo);
			tvStepTwo.setOnClickListener(this);

			tvStepThree = (TextView) view.findViewById(R.id.stepThree);
			tvStepThree.setOnClickListener(this);

			// Kept for hiding the soft keyboard before each step change, so the next step is not
			// half covered.
			imm = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);

		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		customToast.hideToast();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A step-one switch still waiting would run on a form that is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * All navigation, pickers, gender choice and registration go through this switch on the tapped
	 * view's id; the enclosing try turns an exception in any branch into a log line.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.stepTwo:
				// A missing photo only produces a warning after the switch to step two; it never
				// blocks moving on.
				strProfilePath = Utils.readPreferences(contxt, "profilepic", "0");
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// validateStepOne leaves its result in steponecheck, which the next line reads, so
				// the call must come first.
				validateStepOne();
				if (steponecheck) {
					tvStepOne
							.setTextColor(getResources().getColor(
									R.color.bennyblack));
					tvStepTwo.setTextColor(getResources().getColor(
							R.color.nunored));
					tvStepThree.setTextColor(getResources().getColor(
							R.color.bennyblack));

					rlStepOne.setVisibility(View.GONE);
					rlStepTwo.setVisibility(View.VISIBLE);
					rlStepThree.setVisibility(View.GONE);
					if(strProfilePath.equalsIgnoreCase("0")){
						sToast.showShortErrorToast(getResources().getString(R.string.profile_img));
					}
				}
				break;
			// The step-three tab can be tapped from step one, so it refreshes both flags: for
			// example, a valid step one with an empty email makes steptwocheck false and nothing
			// changes on screen.
			case R.id.stepThree:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				validateStepTwo();
				validateStepOne();
				if (steponecheck && steptwocheck) {
					// A gender must also have been tapped; genderMode stays -1 until then and a
					// genderType toast is shown instead.
					if (genderMode >= 0) {
						rlStepOne.setVisibility(View.GONE);
						rlStepTwo.setVisibility(View.GONE);
						rlStepThree.setVisibility(View.VISIBLE);
						tvStepOne.setTextColor(getResources().getColor(
								R.color.bennyblack));
						tvStepTwo.setTextColor(getResources().getColor(
								R.color.bennyblack));
						tvStepThree.setTextColor(getResources().getColor(
								R.color.nunored));
					} else {
						sToast.showShortErrorToast(getActivity().getResources()
								.getString(R.string.genderType));
					}
				}
				break;
			// Opens the take-photo / gallery / cancel dialog; the picked image comes back to
			// onActivityResult.
			case R.id.profileimg:
				selectImage();
				break;
			case R.id.announcertype:
				// Without a network only the internet error toast is shown and no request or
				// dialog starts.
				if(Utils.networkStatus(getActivity())){
				announcerRequest(v, getActivity());
				}else{
					sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				}
				break;
			case R.id.country:
				if(Utils.networkStatus(getActivity())){
				countryRequest(v, contxt);
				}else{
					sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				}
				break;
			case R.id.city:
				if(Utils.networkStatus(getActivity())){
				// The city list is fetched for the stored country code; the default "0" means no
				// country is known yet, so the user is asked to enter the country first.
				strCountryCode = Utils.readPreferences(contxt, "CountryCode",
						"0");
				if (!strCountryCode.equalsIgnoreCase("0")) {
					cityOtherRequest(v, getActivity(), strCountryCode);
				} else {
					sToast.showShortErrorToast(contexxt.getResources().getString(
							R.string.entercountry));
				}
				}else{
					sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				}
				break;
			case R.id.subscription:
				if(Utils.networkStatus(getActivity())){
					subscriptionRequest(v, getActivity());
					}else{
						sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
					}
				break;
			// Unlike the step-two tab, this button warns about a missing photo at once, then waits
			// SPLASHTIME before validating and switching. Each tap posts another runnable to the
			// handler.
			case R.id.loginbuttonone:
				strProfilePath = Utils
						.readPreferences(contxt, "profilepic", "0");
				if (strProfilePath.equalsIgnoreCase("0")) {
					sToast.showShortErrorToast(getResources().getString(
							R.string.profile_img));
				}
				// Runs on the main thread after the delay; it re-reads the fields at run time, so
				// edits made during the wait count.
				rsplash = new Runnable() {
					public void run() {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						validateStepOne();
						if (steponecheck) {
							tvStepOne.setTextColor(getResources().getColor(
									R.color.bennyblack));
							tvStepTwo.setTextColor(getResources().getColor(
									R.color.nunored));
							tvStepThree.setTextColor(getResources().getColor(
									R.color.bennyblack));
							rlStepOne.setVisibility(View.GONE);
							rlStepTwo.setVisibility(View.VISIBLE);
						}

					}
				};
				handler.postDelayed(rsplash, SPLASHTIME);
				break;
			// Step two's Next checks only step two's fields and the gender choice, since step one
			// was already passed to get here.
			case R.id.loginbuttontwo:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				validateStepTwo();
				if (steptwocheck) {
					if (genderMode >= 0) {
						tvStepOne.setTextColor(getResources().getColor(
								R.color.bennyblack));
						tvStepTwo.setTextColor(getResources().getColor(
								R.color.bennyblack));
						tvStepThree.setTextColor(getResources().getColor(
								R.color.nunored));
						rlStepTwo.setVisibility(View.GONE);
						rlStepThree.setVisibility(View.VISIBLE);
						
					} else {
						sToast.showShortErrorToast(getActivity().getResources()
								.getString(R.string.genderType));
					}
				}
				break;
			case R.id.curriculam:
				boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
				if (isKitKat) {
				    Intent intent = new Intent();
				    intent.setType("*/*");
				    intent.setAction(Intent.ACTION_GET_CONTENT);
				    startActivityForResult(intent, FILE_SELECT_CODE);
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				    intent.setType("*/*");
				    startActivityForResult(intent, FILE_SELECT_CODE);
				}
				
				break;
			// Back from step three reshows step two and marks its tab in the highlight colour;
			// field contents are left as they are.
			case R.id.backbuttonthree:
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				tvStepOne.setTextColor(getResources().getColor(
						R.color.bennyblack));
				tvStepTwo.setTextColor(getResources().getColor(R.color.nunored));
				tvStepThree.setTextColor(getResources().getColor(
						R.color.bennyblack));
				rlStepTwo.setVisibility(View.VISIBLE);
				rlStepThree.setVisibility(View.GONE);

				break;
			// Registers after validating step three here. Steps one and two are not checked again
			// in this branch; it relies on the step buttons having passed them.
			case R.id.register:
				if(Utils.networkStatus(getActivity())){
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				// validation
				registerCheck = true;
				String strUserAddress = etUserAddress.getText().toString()
						.trim();
				String strCountry = etCountry.getText().toString();
				strCity = etCity.getText().toString();

				// The && chain stops at the first failure: an empty address makes isValidAddress
				// false, and isValidCountry and isValidCity are then never called.
				registerCheck = registerCheck
						&& mValidate.isValidAddress(strUserAddress);
				registerCheck = registerCheck
						&& mValidate.isValidCountry(strCountry);
				registerCheck = registerCheck && mValidate.isValidCity(strCity);

				strCountryCode = Utils.readPreferences(contxt, "CountryCode",
						"0");
				strCityCode = Utils.readPreferences(contxt, "CityCode", "0");
				strAnnouncerCode = Utils.readPreferences(contxt,
						"AnnouncerCode", "0");
				strSubscriptionCode = Utils.readPreferences(contxt,
						"SubscriptionCode", "0");

				// Paths are read again here rather than taken from the fields, because the camera,
				// gallery and file pickers save their choice only to preferences.
				strProfilePath = Utils
						.readPreferences(contxt, "profilepic", "0");
				strProfileDoc=Utils.readPreferences(contxt, "editCurriculam", "0");
				Logger.logMessage("ImagePath" + strProfilePath);
				if (!strProfilePath.equalsIgnoreCase("0")) {
					postContentimage = new File(strProfilePath);
				}
				if(!strProfileDoc.equalsIgnoreCase("0")){
					postcurriuclam= new File(strProfileDoc);
				}
				if(Utils.networkStatus(getActivity())){
				// Only when all three step-three checks pass does sendRegisterRequest choose and
				// start an upload.
				if (registerCheck) {
					sendRegisterRequest();
				}
				}else{
					sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				}
				}else{
					sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
				}
				break;
			// Male sets genderMode to 1 and swaps both tabs' icons and colours, so only the chosen
			// gender shows as selected.
			case R.id.usermale:
				genderMode = 1;
				tvUserMale.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.male_green, 0, 0, 0);
				tvUserMale.setTextColor(getResources().getColor(
						R.color.gendergreen));
				tvUserFemale.setTextColor(getResources().getColor(
						R.color.gendergray));
				tvUserFemale.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.female_gray, 0, 0, 0);
				break;
			// Female sets genderMode to 0 with the mirror-image icon and colour swap.
			case R.id.userfemale1:
				genderMode = 0;
				tvUserMale.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.male_gray, 0, 0, 0);
				tvUserMale.setTextColor(getResources().getColor(
						R.color.gendergray));
				tvUserFemale.setTextColor(getResources().getColor(
						R.color.gendergreen));
				tvUserFemale.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.female_green, 0, 0, 0);

				break;
			// Back from step two reshows step one; the step-three layout is not touched here,
			// since it is already hidden while step two shows.
			case R.id.backbuttontwo:
				tvStepOne.setTextColor(getResources().getColor(R.color.nunored));
				tvStepTwo
						.setTextColor(getResources().getColor(R.color.bennyblack));
				tvStepThree.setTextColor(getResources().getColor(
						R.color.bennyblack));
				rlStepOne.setVisibility(View.VISIBLE);
				rlStepTwo.setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}
	}
	
	

	/**
	 * Sets steponecheck to true and ANDs in the name, announcer and subscription checks; because
	 * of short-circuit, only validators up to the first failure are called.
	 */
	private void validateStepOne() {
		this.steponecheck = true;
		// The name is trimmed before validation, while the announcer and subscription texts are
		// validated as they stand.
		String strUserName = FragmentNewUser.etUserName.getText().toString()
				.trim();

		String stretAnnounceType = FragmentNewUser.etAnnounceType.getText()
				.toString();
		String strSubscription = FragmentNewUser.etSubscription.getText()
				.toString();

		this.steponecheck = this.steponecheck
				&& this.mValidate.isValidName(strUserName);
		this.steponecheck = this.steponecheck
				&& this.mValidate.isValidAnnouncer(stretAnnounceType);
		this.steponecheck = this.steponecheck
				&& this.mValidate.isValidSubscriptionType(strSubscription);
	}

	/**
	 * Same pattern as validateStepOne for email, password, mobile number and age, all trimmed; the
	 * result is left in steptwocheck.
	 */
	private void validateStepTwo() {
		this.steptwocheck = true;
		String strEmailAddress = FragmentNewUser.etEmailAddress.getText()
				.toString().trim();
		String strPassword = FragmentNewUser.etPassword.getText().toString()
				.trim();
		String strMobileNumber = FragmentNewUser.etMobileNumber.getText()
				.toString().trim();
		String userAge = FragmentNewUser.etUserAge.getText().toString().trim();

		this.steptwocheck = this.steptwocheck
				&& this.mValidate.isValidEmail(strEmailAddress);
		this.steptwocheck = this.steptwocheck
				&& this.mValidate.isValidPassword(strPassword);
		this.steptwocheck = this.steptwocheck
				&& this.mValidate.isValidMobile(strMobileNumber);
		this.steptwocheck = this.steptwocheck
				&& this.mValidate.isValidAge(userAge);

	}

	/**
	 * Chooses the upload by which stored paths are "0". The four branches cover every combination,
	 * so exactly one runs: photo "/sdcard/a.jpg" with document "0" fails the first three tests and
	 * reaches userRegistrationWithOutCurriculam.
	 */
	private void sendRegisterRequest() {
		if (!strProfilePath.equalsIgnoreCase("0") && !strProfileDoc.equalsIgnoreCase("0")) {
			userRegistration();
		
		} else if (strProfilePath.equalsIgnoreCase("0") && strProfileDoc.equalsIgnoreCase("0")) {
			userRegistrationWithOutAll();
			
		}else if (strProfilePath.equalsIgnoreCase("0")){
			userRegistrationWithOutImage();
		} else if(strProfileDoc.equalsIgnoreCase("0")){
			userRegistrationWithOutCurriculam();
		}
	}

	
	/**
	 * Shows a progress dialog that cannot be cancelled by back or an outside touch, then uploads
	 * the text fields plus the curriculum file as multipart/form-data.
	 */
	private void userRegistrationWithOutImage() {
		mProgressDialog = new Dialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		// The fourteen text parts go in the same order in all four upload methods, and that order
		// is the parameter order of the RegistrationRestClient call. The city name comes from
		// Utils.cityName, not from the city field.
		RegistrationRestClient.getInstance().postRegistrationDataWithOutPicture(
				new TypedString(etEmailAddress.getText().toString().trim()),
				new TypedString(strAnnouncerCode), new TypedString("1234455"),
				new TypedString("0"),
				new TypedString(etUserAddress.getText().toString().trim()),
				new TypedString(etUserName.getText().toString().trim()),
				new TypedString(etPassword.getText().toString().trim()),
				new TypedString(strCityCode), new TypedString(Utils.cityName),
				new TypedString(strCountryCode),
				new TypedString(etMobileNumber.getText().toString().trim()),
				new TypedString(etUserAge.getText().toString().trim()),
				new TypedString(strSubscriptionCode),
				new TypedString("" + genderMode),
				new TypedFile("multipart/form-data", postcurriuclam),
				new Callback<RegistrationResponsModel>() {

					// Runs for any RetrofitError, whether from the network, an HTTP status or
					// response conversion; each is shown as the same internet error toast.
					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						sToast.showShortErrorToast(contxt.getResources().getString(
								R.string.interneterror));
					}

					// The dialog is closed before UserResponse, which may finish the activity.
					@Override
					public void success(
							RegistrationResponsModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						UserResponse(regProfileResponse);

					}
				});

	}

	private void userRegistrationWithOutCurriculam() {
		mProgressDialog = new Dialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		RegistrationRestClient.getInstance().postRegistrationDataWithOutDoc(
				new TypedString(etEmailAddress.getText().toString().trim()),
				new TypedString(strAnnouncerCode), new TypedString("1234455"),
				new TypedString("0"),
				new TypedString(etUserAddress.getText().toString().trim()),
				new TypedString(etUserName.getText().toString().trim()),
				new TypedString(etPassword.getText().toString()),
				new TypedString(strCityCode), new TypedString(Utils.cityName),
				new TypedString(strCountryCode),
				new TypedString(etMobileNumber.getText().toString().trim()),
				new TypedString(etUserAge.getText().toString().trim()),
				new TypedString(strSubscriptionCode),
				new TypedString("" + genderMode),
				new TypedFile("image/*", postContentimage),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						sToast.showShortErrorToast(contxt.getResources().getString(
								R.string.interneterror));
					}

					@Override
					public void success(
							RegistrationResponsModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						UserResponse(regProfileResponse);

					}
				});

	}

	/**
	 * Same flow with no file parts, used when neither a photo nor a document was chosen.
	 */
	private void userRegistrationWithOutAll() {
		mProgressDialog = new Dialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		RegistrationRestClient.getInstance().postRegistrationDataWithOutAll(
				new TypedString(etEmailAddress.getText().toString().trim()),
				new TypedString(strAnnouncerCode), new TypedString("1234455"),
				new TypedString("0"),
				new TypedString(etUserAddress.getText().toString().trim()),
				new TypedString(etUserName.getText().toString().trim()),
				new TypedString(etPassword.getText().toString()),
				new TypedString(strCityCode), new TypedString(Utils.cityName),
				new TypedString(strCountryCode),
				new TypedString(etMobileNumber.getText().toString().trim()),
				new TypedString(etUserAge.getText().toString().trim()),
				new TypedString(strSubscriptionCode),
				new TypedString("" + genderMode),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						sToast.showShortErrorToast(contxt.getResources().getString(
								R.string.interneterror));
					}

					@Override
					public void success(
							RegistrationResponsModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						UserResponse(regProfileResponse);

					}
				});

	}

	/**
	 * Static, so it needs the context and the tapped view passed in; it also replaces the shared
	 * contxt, which later registration callbacks read. A failure only closes the dialog and logs.
	 */
	public static void announcerRequest(final View v, final Context context) {
		contxt=context;
		mProgressDialog = new Dialog(contxt);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		AnnouncerRestClient.getInstance().getAnnouncerResponse(
				new Callback<AnnouncerResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void success(
							AnnouncerResponseModel announcerResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// The tapped view is handed on so the pick list works against that field.
						AnnouncerResponse(announcerResponse, v,
								contxt);

					}
				});

	}

	/**
	 * Shows the announcer list only when the response has no error flag; a null response or
	 * missing nested data throws and is caught and logged, so no list appears.
	 */
	protected static void AnnouncerResponse(
			AnnouncerResponseModel announcerResponse, View v, Context context) {
		try {
			if (!announcerResponse.isError()) {
				Utils.showPickList(announcerResponse.getResponse().getAnouncer(),
						2, v, "Announcer", contxt);
			}
		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}

	}

	/**
	 * Same pattern as announcerRequest, but it uses the context argument directly and leaves the
	 * shared contxt untouched.
	 */
	public static void subscriptionRequest(final View v, final Context context) {
		mProgressDialog = new Dialog(context);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		SubscriptionRestClient.getInstance().getSubscriptionResponse(
				new Callback<SubscriptionResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void success(
							SubscriptionResponseModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						SubscriptionResponse(regProfileResponse, v,
								context);

					}
				});

	}

	protected static void SubscriptionResponse(
			SubscriptionResponseModel regProfileResponse, View v,Context context) {
		try {
			if (!regProfileResponse.isError()) {
				Utils.showPickList(regProfileResponse.getResponse().getSubscription(),
						3, v, "Subscription", context);
			}
		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}

	}

	/**
	 * Fetches cities for the given country id through getOtherCityResponse; this is the variant
	 * the city field's tap uses.
	 */
	public static void cityOtherRequest(final View v, final Context context, String cId) {
		mProgressDialog = new Dialog(context);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		CityRestClient.getInstance().getOtherCityResponse(cId,
				new Callback<CityResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void success(
							CityResponseModel regCityResponse, Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						CityResponse(regCityResponse, v, context);

					}
				});

	}
	
	/**
	 * Same as cityOtherRequest but calls getCityResponse and requires an Activity; both send their
	 * result to CityResponse.
	 */
	public static void cityRequest(final View v, final Activity context, String cId) {
		mProgressDialog = new Dialog(context);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		CityRestClient.getInstance().getCityResponse(cId,
				new Callback<CityResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void success(
							CityResponseModel regCityResponse, Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						CityResponse(regCityResponse, v, context);

					}
				});

	}

	/**
	 * Shows the city list on the tapped field when the response has no error flag; exceptions are
	 * only logged.
	 */
	protected static void CityResponse(CityResponseModel regCityResponse, View v,Context context) {
		try {
			if (!regCityResponse.isError()) {
				Utils.showPickList(regCityResponse.getResponse().getCity(),
						0, v, "City", context);
			}
		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}

	}

	/**
	 * Full upload with both the photo and the curriculum file, used when neither stored path is
	 * "0".
	 */
	private void userRegistration() {
		mProgressDialog = new Dialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		RegistrationRestClient.getInstance().postRegistrationData(
				new TypedString(etEmailAddress.getText().toString().trim()),
				new TypedString(strAnnouncerCode), new TypedString("1234455"),
				new TypedString("0"),
				new TypedString(etUserAddress.getText().toString().trim()),
				new TypedString(etUserName.getText().toString().trim()),
				new TypedString(etPassword.getText().toString()),
				new TypedString(strCityCode), new TypedString(Utils.cityName),
				new TypedString(strCountryCode),
				new TypedString(etMobileNumber.getText().toString().trim()),
				new TypedString(etUserAge.getText().toString().trim()),
				new TypedString(strSubscriptionCode),
				new TypedString("" + genderMode),
				new TypedFile("image/*", postContentimage),
				new TypedFile("multipart/form-data", postcurriuclam),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						sToast.showShortErrorToast(contxt.getResources().getString(
								R.string.interneterror));
					}

					@Override
					public void success(
							RegistrationResponsModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						UserResponse(regProfileResponse);

					}
				});

	}

	/**
	 * Same dialog-and-callback pattern as announcerRequest for the country list, again replacing
	 * the shared contxt.
	 */
	public static void countryRequest(final View v, final Context context) {
		contxt=context;
		mProgressDialog = new Dialog(contxt);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setContentView(R.layout.progress_dialog);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		CountryRestClient.getInstance().getCountryResponse("",
				new Callback<CountryResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail" + retrofitError);
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void success(
							CountryResponseModel regProfileResponse,
							Response arg1) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						CountryResponse(regProfileResponse, v, contxt);

					}
				});

	}

	/**
	 * Shows the country list on the tapped field when the response has no error flag; exceptions
	 * are only logged.
	 */
	protected static void CountryResponse(
			CountryResponseModel regProfileResponse, View v, Context context) {
		try {
			if (!regProfileResponse.isError()) {
				Utils.showPickList(regProfileResponse.getResponse()
						.getCountry(), 1, v, "Country", context);
			}
		} catch (Exception e) {
			Logger.logMessage("Country Error" + e.getMessage());
		}

	}

	protected void UserResponse(RegistrationResponsModel regProfileResponse) {
		// A form that has left its screen meanwhile has no activity to go on from.
		if (!isAdded())
			return;
		// On a server-side error the server's own message is shown and the form stays open, so the
		// user can correct it and tap Register again.
		if (regProfileResponse.getError()) {
			sToast.showShortErrorToast(regProfileResponse
					.getRegistrationresponse());
		} else {
			// Both file choices are cleared only on success, so a new form starts without this
			// upload's photo or document.
			Utils.savePreferences(contxt, "profilepic", "0");
			Utils.savePreferences(contxt, "editCurriculam", "0");
			Toast.makeText(getActivity(),
					regProfileResponse.getRegistrationresponse(),
					Toast.LENGTH_LONG).show();
			// The login screen starts before this activity is finished, so the new screen is shown
			// in its place.
			Intent inRegistration = new Intent(getActivity(),
					ActivityLoginModule.class);
			startActivity(inRegistration);
			getActivity().finish();
		}
	}

	/**
	 * Routes picker results by request code. For the photo paths a null data Intent shows the
	 * notpickimage toast, and so does an exception while handling it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			// A NullPointerException, for example from an Intent without extras, is turned into
			// the same notpickimage toast.
			try {
				if (data != null) {
					onCaptureImageResult(data);
				} else {
					customToast.showShortErrorToast(getResources().getString(
							R.string.notpickimage));
				}
			} catch (NullPointerException e) {
				customToast.showShortErrorToast(getResources().getString(
						R.string.notpickimage));
			}

			break;
		case SELECT_FILE:

			try {
				if (data != null) {
					onSelectFromGalleryResult(data);
				} else {
					customToast.showShortErrorToast(getResources().getString(
							R.string.notpickimage));
				}
			} catch (Exception e) {
				customToast.showShortErrorToast(getResources().getString(
						R.string.notpickimage));
			}

			break;

		case FILE_SELECT_CODE:
			if (requestCode == FILE_SELECT_CODE) {
				if (data != null) {
					String path = null;
					try {
						Uri  uri  =  data.getData();
						Logger.logMessage("uri"+uri);
						
						  // Utils.getPath turns the content Uri into a file path; a null or empty
						  // path is rejected with validfileerror.
						  path = Utils.getPath(getActivity(), uri);
						  if(path!=null && !path.isEmpty()){
						  // The path must contain ".pdf" or ".doc" anywhere: "/storage/cv.pdf" is
						  // stored under "editCurriculam", while "/storage/cv.txt" gets the
						  // validfileerror toast.
						  if(path.contains(".pdf") || path.contains(".doc") || path.contains(".docx")){
						  
							  Utils.savePreferences(contxt, "editCurriculam",  path);
							  
							  // The shown name is the last segment of the Uri text with "%20"
							  // removed, not the resolved path: ".../My%20CV.pdf" is shown as
							  // "MyCV.pdf".
							  File fDoc=new File(""+uri);
							  String fileName=fDoc.getName().replaceAll("%20", "");
							  etCurriculam.setText(fileName);
						  }else{
							  customToast.showShortErrorToast(getResources().getString(R.string.validfileerror));
						  }
						  }else{
							  customToast.showShortErrorToast(getResources().getString(R.string.validfileerror));
						  }
						 
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						
					} 
					 
					Logger.logMessage("File path" + path);

				}
			}
			break;

		}
	}

	/**
	 * Matches the chosen entry by comparing its label with the string resources: camera starts
	 * REQUEST_CAMERA, gallery starts SELECT_FILE through a chooser, and cancel just closes the
	 * dialog.
	 */
	private void selectImage() {
		final CharSequence[] items = {
				getResources().getString(R.string.take_photo),
				getResources().getString(R.string.choose_gallery),
				getResources().getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.add_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals(getResources().getString(
						R.string.take_photo))) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, REQUEST_CAMERA);

				} else if (items[item].equals(getResources().getString(
						R.string.choose_gallery))) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);

				} else if (items[item].equals(getResources().getString(
						R.string.cancel))) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Resolves the gallery Uri to a file path through the MediaStore DATA column of the first row,
	 * then shows the image and stores the path under "profilepic" for registration.
	 */
	private void onSelectFromGalleryResult(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Get the cursor
		Cursor cursor = getActivity().getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		// Move to first row
		cursor.moveToFirst();

		// Reads the DATA column by index, so the path is whatever the media store holds for that
		// image.
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		imgDecodableString = cursor.getString(columnIndex);
		cursor.close();
		setImageWithPicasso(imProfileImage, imgDecodableString);
		Utils.savePreferences(contxt, "profilepic", imgDecodableString);
		System.out.println("Image Path" + imgDecodableString);
	}

	/**
	 * The camera result carries a Bitmap in the "data" extra; it is saved to the media store to
	 * get a Uri, then resolved to a file path that is both shown and stored under "profilepic".
	 */
	private void onCaptureImageResult(Intent data) {

		Bitmap photo = (Bitmap) data.getExtras().get("data");
		Uri tempUri = getImageUri(getActivity(), photo);

		// CALL THIS METHOD TO GET THE ACTUAL PATH
		filepath = new File(getRealPathFromURI(tempUri));
		Logger.logMessage("file path" + filepath.getPath());
		setImageWithPicasso(imProfileImage, "" + filepath);
		Utils.savePreferences(contxt, "profilepic", "" + filepath);

	}

	/**
	 * MediaStore.Images.Media.insertImage saves the bitmap to the gallery under the title "Title"
	 * and returns its content Uri as a string, which is parsed here.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Queries all columns for the Uri and returns the DATA column of the first row, which is the
	 * file path the upload later opens.
	 */
	public String getRealPathFromURI(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	/**
	 * Loads a local file rather than a URL, showing profile_pic until the image is ready.
	 */
	private void setImageWithPicasso(ImageView img, String url) {
		File imageFile = new File(url);
		Picasso.with(getActivity()).load(imageFile)
				.placeholder(R.drawable.profile_pic).into(img);
	}

	/**
	 * Resets the gender choice so a fragment attached again must have gender picked anew before
	 * step three.
	 */
	@Override
	public void onDetach() {
		genderMode = -1;
		super.onDetach();
	}

}

/*
 * Runs a three-step form for posting a new service listing or editing an existing one, showing one
 * step panel at a time and letting the user move on only when the Validate checks for the steps so
 * far pass. Each validate method copies field text into the str fields, and validateStepThree then
 * calls reqiredDataForServicePost, which reads ids, times, the access token and the picked image
 * and document paths from preferences. The send methods build their requests from those fields,
 * and the stored paths, where "0" means none, pick one of four upload methods, while the edit flag
 * picks the create or edit variant. Picked photos go into two lists shared by the picker,
 * thumbnail and delete code: thumbnail holds the path or URL shown in each of five slots, images
 * holds the files to upload, and count tracks how many slots are filled. In edit mode the existing
 * listing is fetched first and its values, ids and image URLs fill the form.
 */
package com.rendavia.userprofiles.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.application.NunoApplication;
import com.rendavia.constants.NunoConstants;
import com.rendavia.getset.DetailViewResponseModel;
import com.rendavia.getset.LoginResponseModel;
import com.rendavia.getset.RegistrationResponsModel;
import com.rendavia.restclient.DetailViewRestClient;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.restclient.PostServiceClient;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The fragment is its own listener for taps and checkbox changes, so onClick and onCheckedChanged
 * each switch on the view id to find which control fired.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale", "InflateParams" })
public class PostNewServiceFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	// Static, so it refers to the city field of whichever instance ran initViews last; each new
	// view reassigns it.
	public static EditText etPostCity;
	// Holds the most recent result of parsing a server time string in userResult; the from time is
	// parsed into it first and then replaced by the to time.
	Date parsedTime;
	private EditText etJobTitle, etPostCategory, etPostEmailAddress,
			etPostMobileNumber, etPostSkills, etPostGalleryPic,
			etPostCountry, etTimepickerFromTime, etTimepickerto,
			etPostContactAddress, etPostCurriculam, etPostExperience,
			etPostKeyword, etPostDescription;
	// The three step panels; only one is meant to be visible at a time, and onClick switches them
	// together with the step tab colours.
	private RelativeLayout rlStepOne, rlStepTwo, rlStepThree;
	private TextView tvStepOne, tvStepTwo, tvStepThree;
	private Button btPostNextbtOne, btPostNextButtonTwo, btPostData,
			btPostBackone, btPostBacktwo;
	// Request code for the camera intent; onActivityResult tells results apart by this value,
	// SELECT_FILE and FILE_SELECT_CODE, so the three must stay distinct.
	private static final int REQUEST_CAMERA = 0;
	// One set per form, so a new form starts with them matching its unchecked boxes. 1 means
	// checked and 0 unchecked; they are sent as "1" or "0".
	private int iFullTime = 0, iSunday = 0, iMonday = 0, iTuesday = 0,
			iWednesday = 0, iThursday = 0, iFriday = 0, iSaturday = 0;
	// Set once in initViews; it decides which preference key gives the id sent with the request
	// and whether the create or the edit upload methods run.
	private boolean postEditRequest;
	private Context context;
	private NunoApplication mApplication;
	private Utils utils;
	private View view;
	private static final int SELECT_FILE = 1;
	// Static, so the last gallery path is shared across instances; onSelectFromGalleryResult
	// overwrites it on every pick.
	private static String imgDecodableString;
	protected CheckBox cFullTime, cSunday, cMonday, cTuesday, cWednesday,
			cThursday, cFriday, cSaturday;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private Dialog dialog, mProgressDialog;
	protected HorizontalScrollView horizontalScrollView;
	private InputMethodManager imm;
	private Validate mValidate;
	private String strJobtitle, strPostCategory, strPostMailAddress, strPostCity,
			strMobileNumber, strJobdescription, strKeyword, strPostSkills,
			strPostContactAddress, strUserExperience, strFromTime, strToTime,
			strEtPostCategory, strAccesToken, strCityCode, strCountryCode, strPostServiceImage, strPostServicetfile, strUserId, strPostCountry;
	private SuperToast sToast;
	protected ImageView imgFirst, imgSecond, imgThird, imgFourth, imgFifth;
	// Path or URL per thumbnail slot, in slot order, so index i is shown in slot i; in edit mode
	// the stored server images come first and newly picked photos follow them.
	private ArrayList<String> thumbnail;
	// Files uploaded as repeated image[] parts; it holds only photos picked on this screen, in the
	// order they were added.
	private ArrayList<TypedFile> images;
	// Set by AlertImageDialog for the slot being viewed: imagePos is the slot index and imgId the
	// server image id, or 0 when the image has not been uploaded.
	private int imagePos, imgId;
	private SuperToast customToast;
	private Handler handler;
	// Only set in edit mode; while it is null, AlertImageDialog treats every image as local and
	// the upload index is the slot index itself.
	protected DetailViewResponseModel mregProfileResponse;
	private File postImage, postCurriculamFile;
	private String SubscriptionCode;
	// Results of the latest validation of each step; onClick reads them right after calling the
	// matching validate method.
	protected boolean postStepOne, postSteptwocheck, finalPostCheck;
	private static final int FILE_SELECT_CODE = 22;
	// count is the number of filled slots and the insert index for the next photo; thumbnailPos is
	// the slot that fitImage or fitImageUser fills next.
	public int count = 0, thumbnailPos = 0;
	private String fromTime;
	private String ftime;
	private String toTime;
	private String ttime;
	// When set, it is handed the screen title on attach and on every resume.
	private OnFragmentInteractionListener mOnFragmentInteractionListener;

	// The inflated view is kept in a field because initViews looks up every widget in it and the
	// keyboard-hiding calls need its window token; it is not attached to the container here.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.postservice, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has stored the view, since every lookup in initViews goes
		// through that field.
		initViews();
	}

	// Looks up and wires every widget, then chooses create or edit mode. All of it sits in one try
	// block, so an exception part way through is printed and the widgets after that point stay
	// null.
	private void initViews() {
		try {
			context = getActivity();
			utils = new Utils();
			// The navigation drawer fragment is found through the activity; UserResponse later
			// uses its callbacks to switch screens after a successful post.
			mNavigationDrawerFragment = (NavigationDrawerFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.navigation_drawer);

			sToast = new SuperToast(context);
			mApplication = (NunoApplication) context.getApplicationContext();
			mValidate = new Validate(context);
			handler = new Handler();
			customToast = new SuperToast(context);

			rlStepOne = (RelativeLayout) view.findViewById(R.id.stepPost1);
			// Step one starts visible; the visibility of the other two panels is left to the
			// layout until a step change sets it.
			rlStepOne.setVisibility(View.VISIBLE);
			rlStepTwo = (RelativeLayout) view.findViewById(R.id.stepPost2);
			rlStepThree = (RelativeLayout) view.findViewById(R.id.stepPost3);

			tvStepOne = (TextView) view.findViewById(R.id.stepOnes);
			tvStepOne.setOnClickListener(this);

			tvStepTwo = (TextView) view.findViewById(R.id.stepTwos);
			tvStepTwo.setOnClickListener(this);

			tvStepThree = (TextView) view.findViewById(R.id.stepThrees);
			tvStepThree.setOnClickListener(this);

			btPostNextbtOne = (Button) view.findViewById(R.id.postnextbtone);
			btPostNextbtOne.setOnClickListener(this);

			btPostNextButtonTwo = (Button) view
					.findViewById(R.id.postnextbuttontwo);
			btPostNextButtonTwo.setOnClickListener(this);

			btPostData = (Button) view.findViewById(R.id.finalpost);
			btPostData.setOnClickListener(this);

			btPostBackone = (Button) view.findViewById(R.id.postbackbuttonone);
			btPostBackone.setOnClickListener(this);

			btPostBacktwo = (Button) view.findViewById(R.id.postbackbuttontwo);
			btPostBacktwo.setOnClickListener(this);

			imgFirst = (ImageView) view.findViewById(R.id.thumnailfirst);
			imgFirst.setOnClickListener(this);
			imgSecond = (ImageView) view.findViewById(R.id.thumnailsecond);
			imgSecond.setOnClickListener(this);
			imgThird = (ImageView) view.findViewById(R.id.thumnailthird);
			imgThird.setOnClickListener(this);
			imgFourth = (ImageView) view.findViewById(R.id.thumnailfourth);
			imgFourth.setOnClickListener(this);
			imgFifth = (ImageView) view.findViewById(R.id.thumnailfifth);
			imgFifth.setOnClickListener(this);
			// The capacity of five is only an initial size; the five-photo limit comes from the
			// count <= 4 checks in the picker results.
			thumbnail = new ArrayList<String>(5);
			images = new ArrayList<TypedFile>(5);

			horizontalScrollView = (HorizontalScrollView) view
					.findViewById(R.id.horizontalScrollView);

			etJobTitle = (EditText) view.findViewById(R.id.jobtitle);

			etPostCategory = (EditText) view.findViewById(R.id.postcategory);
			etPostCategory.setOnClickListener(this);

			etPostEmailAddress = (EditText) view.findViewById(R.id.postemailaddress);
			etPostEmailAddress.setOnClickListener(this);

			etPostMobileNumber = (EditText) view.findViewById(R.id.postmobilenumber);

			etPostSkills = (EditText) view.findViewById(R.id.postskills);

			etPostGalleryPic = (EditText) view.findViewById(R.id.postgallerypic);
			etPostGalleryPic.setOnClickListener(this);
			etPostSkills = (EditText) view.findViewById(R.id.postskills);
			etPostCountry = (EditText) view.findViewById(R.id.postCountry);
			etPostCountry.setOnClickListener(this);

			etPostCity = (EditText) view.findViewById(R.id.postCity);

			etPostCity.setOnClickListener(this);

			cFullTime = (CheckBox) view.findViewById(R.id.fulltime);
			cFullTime.setOnCheckedChangeListener(this);

			cSunday = (CheckBox) view.findViewById(R.id.sunday);
			cSunday.setOnCheckedChangeListener(this);

			cMonday = (CheckBox) view.findViewById(R.id.monday);
			cMonday.setOnCheckedChangeListener(this);

			cTuesday = (CheckBox) view.findViewById(R.id.tuesday);
			cTuesday.setOnCheckedChangeListener(this);

			cWednesday = (CheckBox) view.findViewById(R.id.wednesday);
			cWednesday.setOnCheckedChangeListener(this);

			cThursday = (CheckBox) view.findViewById(R.id.thursday);
			cThursday.setOnCheckedChangeListener(this);

			cFriday = (CheckBox) view.findViewById(R.id.friday);
			cFriday.setOnCheckedChangeListener(this);

			cSaturday = (CheckBox) view.findViewById(R.id.saturday);
			cSaturday.setOnCheckedChangeListener(this);

			etTimepickerFromTime = (EditText) view
					.findViewById(R.id.timepickerfrom);
			etTimepickerFromTime.setOnClickListener(this);

			etPostContactAddress = (EditText) view
					.findViewById(R.id.postcontactaddress);

			etTimepickerto = (EditText) view.findViewById(R.id.timepickerto);
			etTimepickerto.setOnClickListener(this);

			etPostCurriculam = (EditText) view.findViewById(R.id.postcurriculam);
			etPostCurriculam.setOnClickListener(this);

			etPostExperience = (EditText) view.findViewById(R.id.postExperience);

			etPostKeyword = (EditText) view.findViewById(R.id.postKeyword);

			etPostDescription = (EditText) view.findViewById(R.id.postdescription);

			imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);

			NunoConstants.TimePickerClassCheck = true;
			// The edit flag is consumed here, so the next time this screen opens it starts in
			// create mode unless the flag is set again.
			if (NunoApplication.PostServiceEdit) {
				NunoApplication.PostServiceEdit = false;
				// In edit mode the id comes from the "id" key and is the id used to fetch the
				// listing; create mode reads "user_id". Both fall back to "0" when the key is
				// absent.
				strUserId = Utils.readPreferences(context, "id", "0");
				// The fetch is asynchronous, so the fields fill in only when userResult runs after
				// the response arrives.
				userPostEditServiceDetails();
				btPostData.setText(getString(R.string.update));
				postEditRequest = true;
			} else {
				postEditRequest = false;
				strUserId = Utils.readPreferences(context, "user_id", "0");
				btPostData.setText(getString(R.string.post));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Resets the text fields and the day flags that go with the next post.
	private void clearAllFields() {
		etPostCity.setText("");
		etPostCountry.setText("");
		etPostSkills.setText("");
		etPostGalleryPic.setText("");
		etPostMobileNumber.setText("");
		
		etPostEmailAddress.setText("");
		etPostCategory.setText("");
		etJobTitle.setText("");
		etPostContactAddress.setText("");
		etPostCurriculam.setText("");
		etPostExperience.setText("");
		etPostKeyword.setText("");
		etPostDescription.setText("");
		iMonday = 0;
		iFullTime = 0;
		iSunday = 0;
		iSaturday = 0;
		iTuesday = 0;
		iWednesday = 0;
		iThursday = 0;
		iFriday = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the custom toast when the fragment pauses so an error message does not stay on
		// screen over whatever comes next.
		customToast.hideToast();
	}

	@Override
	public void onClick(View v) {
		// Every branch runs inside this try, so an exception in any handler is printed and the tap
		// simply has no further effect.
		try {
			switch (v.getId()) {

			// Going back to step one needs no validation; only moving forward is checked.
			case R.id.stepOnes:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				tvStepOne.setTextColor(getResources().getColor(R.color.nunored));
				tvStepTwo.setTextColor(getResources().getColor(
						R.color.bennyblack));
				tvStepThree.setTextColor(getResources().getColor(
						R.color.bennyblack));
				rlStepOne.setVisibility(View.VISIBLE);
				rlStepTwo.setVisibility(View.GONE);
				rlStepThree.setVisibility(View.GONE);
				break;
			// Tapping the step two tab validates step one first and switches panels only when it
			// passes; otherwise the current panel stays.
			case R.id.stepTwos:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				validateStepOne();
				if (postStepOne) {
					tvStepOne.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepTwo.setTextColor(getResources().getColor(
							R.color.nunored));
					tvStepThree.setTextColor(getResources().getColor(
							R.color.bennyblack));
					rlStepOne.setVisibility(View.GONE);
					rlStepTwo.setVisibility(View.VISIBLE);
					rlStepThree.setVisibility(View.GONE);
				}
				break;
			case R.id.stepThrees:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// Both steps are validated so that every step one and step two field is copied
				// into its str field before step three can be shown; the panel changes only when
				// both pass.
				validateStepTwo();
				validateStepOne();
				if (postStepOne && postSteptwocheck ) {
					tvStepOne.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepTwo.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepThree.setTextColor(getResources().getColor(
							R.color.nunored));
					rlStepOne.setVisibility(View.GONE);
					rlStepTwo.setVisibility(View.GONE);
					rlStepThree.setVisibility(View.VISIBLE);
				}
				// Runs whether or not the panel changed: with full time on, both time fields are
				// disabled and show fixed text, and otherwise they are enabled again.
				if (iFullTime == 1) {
					etTimepickerFromTime.setEnabled(false);
					etTimepickerto.setEnabled(false);
					etTimepickerFromTime.setText("12.00 am");
					etTimepickerto.setText("12.00 pm");
				} else {
					etTimepickerFromTime.setEnabled(true);
					etTimepickerto.setEnabled(true);
				}
				break;
			case R.id.postcategory:
				// Flag cleared before opening the category chooser that this screen shares with
				// the home screen.
				NunoApplication.UserSearchList = false;
				HomeFragment.categoryRequest(v, getActivity());
				break;
			case R.id.postCountry:
				FragmentNewUser.countryRequest(v, getActivity());
				break;
			case R.id.postnextbtone:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				validateStepOne();
				if (postStepOne) {
					tvStepOne.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepTwo.setTextColor(getResources().getColor(
							R.color.nunored));
					tvStepThree.setTextColor(getResources().getColor(
							R.color.bennyblack));
					rlStepOne.setVisibility(View.GONE);
					rlStepTwo.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.postCity:
				strCountryCode = Utils.readPreferences(context,
						"CountryCode", "0");
				// A city can only be chosen after a country id has been stored; "0" or "" means none.
				if (!strCountryCode.equalsIgnoreCase("0") && strCountryCode.length() > 0) {
					// The chooser is given the stored country id so it can offer that country's
					// cities.
					FragmentNewUser.cityRequest(v, getActivity(), strCountryCode);
				} else {
					sToast.showDefaultShortErrorToast(getResources().getString(
							R.string.entercountry));
				}
				break;
			case R.id.postgallerypic:
				// selectImage only shows the chooser dialog and returns, so setImageCount runs at
				// once and sets count from the current thumbnail list before any new photo
				// arrives.
				selectImage();
				setImageCount();
				break;
			case R.id.thumnailfirst:
				// thumbnail.get throws when the slot holds no image yet; the exception is caught
				// by the catch at the end of onClick, so no dialog opens.
				AlertImageDialog(thumbnail.get(0), 0);
				break;
			case R.id.thumnailsecond:
				AlertImageDialog(thumbnail.get(1), 1);
				break;
			case R.id.thumnailthird:
				AlertImageDialog(thumbnail.get(2), 2);
				break;
			case R.id.thumnailfourth:
				AlertImageDialog(thumbnail.get(3), 3);
				break;
			case R.id.thumnailfifth:
				AlertImageDialog(thumbnail.get(4), 4);
				break;
			case R.id.postbackbuttonone:
				// Back from step two to step one; step three's visibility is not touched because
				// it is already hidden while step two shows.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				tvStepOne.setTextColor(getResources().getColor(R.color.nunored));
				tvStepTwo.setTextColor(getResources().getColor(
						R.color.bennyblack));
				tvStepThree.setTextColor(getResources().getColor(
						R.color.bennyblack));
				rlStepOne.setVisibility(View.VISIBLE);
				rlStepTwo.setVisibility(View.GONE);
				break;
			case R.id.postnextbuttontwo:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				validateStepTwo();
				if (postSteptwocheck) {
					tvStepOne.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepTwo.setTextColor(getResources().getColor(
							R.color.bennyblack));
					tvStepThree.setTextColor(getResources().getColor(
							R.color.nunored));
					rlStepTwo.setVisibility(View.GONE);
					rlStepThree.setVisibility(View.VISIBLE);
				}
				if (iFullTime == 1) {
					etTimepickerFromTime.setEnabled(false);
					etTimepickerto.setEnabled(false);
					etTimepickerFromTime.setText("12.00 am");
					etTimepickerto.setText("12.00 pm");
				} else {
					etTimepickerFromTime.setEnabled(true);
					etTimepickerto.setEnabled(true);
				}
				break;
			case R.id.postcurriculam:
				// Both branches start the same ACTION_GET_CONTENT intent for any MIME type; the
				// result comes back to onActivityResult under FILE_SELECT_CODE.
				final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
				
			    if (isKitKat) {
					
					Intent intent = new Intent();
					intent.setType("*/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, FILE_SELECT_CODE);
				} else {
					Intent mediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
					mediaIntent.setType("*/*");
					startActivityForResult(mediaIntent, FILE_SELECT_CODE);
				}
				break;
			case R.id.timepickerfrom:
				// The shared picker is given the tapped field as the view it works on.
				utils.createTimepickerDialog(getActivity(), v);
				NunoConstants.TimePickerCheck = true;
				break;
			case R.id.timepickerto:
				utils.createTimepickerDialog(getActivity(), v);
				NunoConstants.TimePickerCheck = false;
				break;
			case R.id.postbackbuttontwo:
				// Back from step three to step two; step one stays hidden.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
			case R.id.finalpost:
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// Validation also loads the stored ids and paths, so the send methods below see
				// current values; nothing is sent if any step three check fails.
				validateStepThree();
				if (finalPostCheck) {
					if (postEditRequest == false) {
						sendPostRequest();
					} else {
						sendPostEditRequest();
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Each check is joined with &&, so once one fails the later validators do not run and only the
	// first failing field is reported. Order is experience, keyword, from time, to time,
	// description.
	private void validateStepThree() {
		finalPostCheck = true;
		strUserExperience = etPostExperience.getText().toString();
		strKeyword = etPostKeyword.getText().toString();

		// The time fields are looked up through the activity; their text is only validated,
		// because reqiredDataForServicePost below replaces strFromTime and strToTime with the
		// stored preference values that are actually sent.
		EditText etFromTimePicker = (EditText) getActivity()
				.findViewById(R.id.timepickerfrom);
		EditText etToTimePicker = (EditText) getActivity()
				.findViewById(R.id.timepickerto);
		strJobdescription = etPostDescription.getText().toString();
		strFromTime = etFromTimePicker.getText().toString();
		strToTime = etToTimePicker.getText().toString();
		
		finalPostCheck = finalPostCheck && mValidate.isExperienceError(strUserExperience);
		finalPostCheck = finalPostCheck && mValidate.isKeyword(strKeyword);
		
		finalPostCheck = finalPostCheck && mValidate.isFromTime(strFromTime);
		finalPostCheck = finalPostCheck && mValidate.isToTime(strToTime);

		finalPostCheck = finalPostCheck
				&& mValidate.isJobDiscription(strJobdescription);

		// Runs even when validation failed, so the stored ids, token and paths are refreshed on
		// every tap of the post button.
		reqiredDataForServicePost();
		// "0" is the default stored for no path, so File objects are only made when a real path
		// was saved; otherwise the previous File value is kept.
		if (!strPostServiceImage.equalsIgnoreCase("0")){
			postImage = new File(strPostServiceImage);
		}
			if (!strPostServicetfile.equalsIgnoreCase("0")){
			postCurriculamFile = new File(strPostServicetfile);
			}
	}

	// Checks city, skills, working days and address in that order, stopping at the first failure
	// through the && chain.
	private void validateStepTwo() {
		postSteptwocheck = true;
		strPostSkills = etPostSkills.getText().toString().trim();
		strPostCity = etPostCity.getText().toString().trim();
		strPostContactAddress = etPostContactAddress.getText().toString()
				.trim();

		postSteptwocheck = postSteptwocheck && mValidate.isValidCity(strPostCity);
		postSteptwocheck = postSteptwocheck
				&& mValidate.isSkillDetails(strPostSkills);
		
		// At least one of the full-time or day boxes must be checked.
		boolean isValueChecked = ((cFullTime.isChecked()
				||cSunday.isChecked()
				||cMonday.isChecked()
				||cTuesday.isChecked()
				||cWednesday.isChecked()
				||cThursday.isChecked()
				||cFriday.isChecked()
				||cSaturday.isChecked()
				));
		
		// The day error is shown only when city and skills passed, so the user sees one error at a
		// time.
		if(postSteptwocheck && !isValueChecked){
			sToast.showShortErrorToast(getResources().getString(R.string.check_working_days));
		}
		postSteptwocheck = postSteptwocheck && isValueChecked;
		
		postSteptwocheck = postSteptwocheck
				&& mValidate.isValidContactAddress(strPostContactAddress);

	}

	// Copies the step one fields, trimmed, into their str fields and checks title, category,
	// email, mobile and country in that order; the first failure stops the rest.
	private void validateStepOne() {
		postStepOne = true;
		strJobtitle = etJobTitle.getText().toString().trim();
		strPostMailAddress = etPostEmailAddress.getText().toString().trim();
		strPostCountry = etPostCountry.getText().toString().trim();
		strEtPostCategory = etPostCategory.getText().toString().trim();
		strMobileNumber = etPostMobileNumber.getText().toString().trim();
		
		postStepOne = postStepOne && mValidate.isJobTitle(strJobtitle);
		postStepOne = postStepOne && mValidate.isCategory(strEtPostCategory);
		postStepOne = postStepOne && mValidate.isValidEmail(strPostMailAddress);
		postStepOne = postStepOne && mValidate.isValidMobile(strMobileNumber);
		postStepOne = postStepOne && mValidate.isValidCountry(strPostCountry);
	}

	// Sets both count and thumbnailPos to thumbnail.size(); for example three stored paths give
	// count 3 and thumbnailPos 3, so the next photo goes to slot index 3.
	private void setImageCount() {
		count =0;
		thumbnailPos = 0;
		for (int i = 0; i < thumbnail.size(); i++) {
			count++;

			thumbnailPos++;
		}
	}

	// Chooses the upload by the two stored paths: both set sends image and document, both "0"
	// sends neither, only the document "0" sends images without a document, and only the image "0"
	// sends the document without images.
	private void sendPostRequest() {
		if(!strPostServiceImage.equalsIgnoreCase("0") && !strPostServicetfile.equalsIgnoreCase("0")){
			postService(context);
		}else if (strPostServiceImage.equalsIgnoreCase("0") && strPostServicetfile.equalsIgnoreCase("0")){
			postServiceWithOutAll(context);
		}
		else if (strPostServicetfile.equalsIgnoreCase("0")){
				postServiceWithOutCurruiclam(context);
		}
		else if (strPostServiceImage.equalsIgnoreCase("0")) {
			postServiceWithOutImage(context);
		}
	}

	// Same four-way choice as sendPostRequest, calling the edit variants instead.
	private void sendPostEditRequest() {
		if(!strPostServiceImage.equalsIgnoreCase("0") && !strPostServicetfile.equalsIgnoreCase("0")){
			postEditService(context);
		}else if (strPostServiceImage.equalsIgnoreCase("0") && strPostServicetfile.equalsIgnoreCase("0")){
			postEditServiceWithOutAll(context);
		}
		else if (strPostServicetfile.equalsIgnoreCase("0")){
				postEditServiceWithOutCurruiclam(context);
		}
		else if (strPostServiceImage.equalsIgnoreCase("0")) {
			postEditServiceWithOutImage(context);
			
			Logger.logMessage("Without image");
		}
	}

	// Reads everything the requests need from preferences, each with "0" as the default. The id
	// key depends on mode: "user_id" when creating, "id" when editing.
	private void reqiredDataForServicePost() {
		if(postEditRequest==false){
			strUserId= Utils.readPreferences(context, "user_id", "0");
		}else{
			strUserId= Utils.readPreferences(context, "id", "0");
		}
		Logger.logMessage("sendng user id"+strUserId);
		
		// These stored times replace the text read from the time fields in validateStepThree; in
		// edit mode userResult stores the server's raw time strings under these keys.
		strFromTime = Utils.readPreferences(context, "fromTime","0");
		strToTime = Utils.readPreferences(context, "toTime", "0");
		strCountryCode = Utils.readPreferences(context,"CountryCode", "0");
		strCityCode = Utils.readPreferences(context,"CityCode", "0");
		SubscriptionCode = Utils.readPreferences(context, "SubscriptionCode", "0");
		strPostCategory = Utils.readPreferences(context, "CategoryCode", "0");
		strPostServiceImage	= Utils.readPreferences(context, "posserviceimage", "0");
		strPostServicetfile = Utils.readPreferences(context, "posservicetfile", "0");
		strAccesToken = Utils.readPreferences(context,"accestoken", "0");
	}

	// Built as a hand-made multipart body so that a varying number of image[] parts can be added;
	// the day and all-day flags go as "1" or "0".
	private void postServiceWithOutCurruiclam(Context ctx) {
		Utils.progressDialog(context);
		MultipartTypedOutput multipartTypedOutput=new MultipartTypedOutput();
		multipartTypedOutput.addPart("user_id",new TypedString(strUserId));
		multipartTypedOutput.addPart("title",new TypedString(strJobtitle));
		multipartTypedOutput.addPart("description",new TypedString(strJobdescription));
		multipartTypedOutput.addPart("experience",new TypedString(strUserExperience));
		multipartTypedOutput.addPart("category_id",new TypedString(strPostCategory));
		multipartTypedOutput.addPart("city_id",new TypedString(strCityCode));
		multipartTypedOutput.addPart("country_id",new TypedString(strCountryCode));
		multipartTypedOutput.addPart("address",new TypedString(strPostContactAddress));
		multipartTypedOutput.addPart("email",new TypedString(strPostMailAddress));
		multipartTypedOutput.addPart("phone",new TypedString(strMobileNumber));
		

		multipartTypedOutput.addPart("is_monday",new TypedString(""+ iMonday));
		multipartTypedOutput.addPart("is_tuesday",new TypedString("" + iTuesday));
		multipartTypedOutput.addPart("is_wednesday",new TypedString("" + iWednesday));
		multipartTypedOutput.addPart("is_thursday",new TypedString(""+ iThursday));
		multipartTypedOutput.addPart("is_friday",new TypedString("" + iFriday));
		multipartTypedOutput.addPart("is_saturday",new TypedString(""+ iSaturday));
		multipartTypedOutput.addPart("is_sunday",new TypedString("" + iSunday));
		multipartTypedOutput.addPart("all_day",new TypedString("" + iFullTime));

		multipartTypedOutput.addPart("access_token",new TypedString(strAccesToken));
		multipartTypedOutput.addPart("keywords",new TypedString(strKeyword));
		multipartTypedOutput.addPart("skills",new TypedString(strPostSkills));
		multipartTypedOutput.addPart("from_time",new TypedString(strFromTime));
		multipartTypedOutput.addPart("to_time",new TypedString(strToTime));
		// Each picked photo becomes its own image[] part in pick order; with an empty list no
		// image part is sent.
		for (int i = 0; i < images.size(); i++) {

			multipartTypedOutput.addPart("image[]", images.get(i));
		}

		// Both callbacks close the progress dialog opened above; on success the reply is handled
		// by UserResponse.
		PostServiceClient.getInstance().postServiceDataWithOutCurriculam(multipartTypedOutput, new Callback<RegistrationResponsModel>() {
					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"+retrofitError);
						Utils.progressDialogdismiss(context);
					}

					@Override
					public void success(RegistrationResponsModel regProfileResponse, Response arg1) {
						Utils.progressDialogdismiss(context);
						UserResponse(regProfileResponse);
					}
		});
	}
	private void postEditServiceWithOutCurruiclam(Context ctx) {
		Utils.progressDialog(context);

		MultipartTypedOutput multipartTypedOutput=new MultipartTypedOutput();
		// The edit request names the record with an "id" part holding the value read from the "id"
		// preference, where create sends "user_id".
		multipartTypedOutput.addPart("id",new TypedString(strUserId));
		multipartTypedOutput.addPart("title",new TypedString(strJobtitle));
		multipartTypedOutput.addPart("description",new TypedString(strJobdescription));
		multipartTypedOutput.addPart("experience",new TypedString(strUserExperience));
		multipartTypedOutput.addPart("category_id",new TypedString(strPostCategory));
		multipartTypedOutput.addPart("city_id",new TypedString(strCityCode));
		multipartTypedOutput.addPart("country_id",new TypedString(strCountryCode));
		multipartTypedOutput.addPart("address",new TypedString(strPostContactAddress));
		multipartTypedOutput.addPart("email",new TypedString(strPostMailAddress));
		multipartTypedOutput.addPart("phone",new TypedString(strMobileNumber));
		

		multipartTypedOutput.addPart("is_monday",new TypedString(""+ iMonday));
		multipartTypedOutput.addPart("is_tuesday",new TypedString("" + iTuesday));
		multipartTypedOutput.addPart("is_wednesday",new TypedString("" + iWednesday));
		multipartTypedOutput.addPart("is_thursday",new TypedString(""+ iThursday));
		multipartTypedOutput.addPart("is_friday",new TypedString("" + iFriday));
		multipartTypedOutput.addPart("is_saturday",new TypedString(""+ iSaturday));
		multipartTypedOutput.addPart("is_sunday",new TypedString("" + iSunday));
		multipartTypedOutput.addPart("all_day",new TypedString("" + iFullTime));

		multipartTypedOutput.addPart("access_token",new TypedString(strAccesToken));
		multipartTypedOutput.addPart("keywords",new TypedString(strKeyword));
		multipartTypedOutput.addPart("skills",new TypedString(strPostSkills));
		multipartTypedOutput.addPart("from_time",new TypedString(strFromTime));
		multipartTypedOutput.addPart("to_time",new TypedString(strToTime));
		for (int i = 0; i < images.size(); i++) {

			multipartTypedOutput.addPart("image[]", images.get(i));
		}

		PostServiceClient.getInstance().postEditServiceDataWithOutCurriculam(multipartTypedOutput, new Callback<RegistrationResponsModel>() {
					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"+retrofitError);
						Utils.progressDialogdismiss(context);
					}
					@Override
					public void success(RegistrationResponsModel regProfileResponse, Response arg1) {
						Utils.progressDialogdismiss(context);
						UserResponse(regProfileResponse);
					}
		});
	
	}

	private void postServiceWithOutImage(Context context) {
		Utils.progressDialog(context);

		// Uses a client method with one parameter per field instead of a multipart body; it sends
		// the document as a TypedFile and no image parts.
		PostServiceClient.getInstance().postServiceDataWithOutPicture(
				new TypedString(strUserId), new TypedString(strJobtitle),
				new TypedString(strJobdescription), new TypedString(
						strUserExperience),
				new TypedString(strPostCategory), new TypedString(
						strCityCode),
				new TypedString(strCountryCode),
				new TypedString(strPostContactAddress),
				new TypedString(strPostMailAddress), new TypedString(
						strMobileNumber),
				new TypedFile("multipart/form-data", postCurriculamFile),
				new TypedString("" + iMonday),
				new TypedString("" + iTuesday),
				new TypedString("" + iWednesday),
				new TypedString("" + iThursday),
				new TypedString("" + iFriday),
				new TypedString("" + iSaturday),
				new TypedString("" + iSunday),
				new TypedString("" + iFullTime),
				new TypedString(strFromTime),
				new TypedString(strToTime),
				new TypedString(strAccesToken),
				new TypedString(strKeyword),
				new TypedString(strPostSkills),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"+ retrofitError);
						Utils.progressDialogdismiss(context);
					}

					@Override
					public void success(
							RegistrationResponsModel regProfileResponse,
							Response arg1) {
						// The progress dialog opened through Utils is closed inside UserResponse,
						// which calls progressDialogdismiss on both of its branches.
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						UserResponse(regProfileResponse);
					}
				});
	}

	private void postEditServiceWithOutImage(Context context) {
		Utils.progressDialog(context);

		// The id goes as a plain String rather than a TypedString, as the first parameter of this
		// client method takes it.
		PostServiceClient.getInstance().postEditServiceDataWithOutPicture(
				new String(strUserId), new TypedString(strJobtitle),
				new TypedString(strJobdescription), new TypedString(
						strUserExperience),
				new TypedString(strPostCategory), new TypedString(
						strCityCode),
				new TypedString(strCountryCode),
				new TypedString(strPostContactAddress),
				new TypedString(strPostMailAddress), new TypedString(
						strMobileNumber),
				new TypedFile("multipart/form-data", postCurriculamFile),
				new TypedString("" + iMonday),
				new TypedString("" + iTuesday),
				new TypedString("" + iWednesday),
				new TypedString("" + iThursday),
				new TypedString("" + iFriday),
				new TypedString("" + iSaturday),
				new TypedString("" + iSunday),
				new TypedString("" + iFullTime),
				new TypedString(strFromTime), new TypedString(strToTime),
				new TypedString(strAccesToken), new TypedString(strKeyword),
				new TypedString(strPostSkills),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"
								+ retrofitError);
						Utils.progressDialogdismiss(context);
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

	private void postServiceWithOutAll(Context context) {
		Utils.progressDialog(context);

		// Sends only the text fields and flags, with no document and no images.
		PostServiceClient.getInstance().postServiceDataWithOutAll(
				new TypedString(strUserId),
				 new TypedString(strJobtitle),
				new TypedString(strJobdescription), new TypedString(strUserExperience),
				new TypedString(strPostCategory),
				new TypedString(strCityCode),
				new TypedString(strCountryCode),
				new TypedString(strPostContactAddress),
				new TypedString(strPostMailAddress),
				new TypedString(strMobileNumber),
				new TypedString("" + iMonday),
				new TypedString("" + iTuesday),
				new TypedString("" + iWednesday),
				new TypedString("" + iThursday),
				new TypedString("" + iFriday),
				new TypedString("" + iSaturday),
				new TypedString("" + iSunday),
				new TypedString("" + iFullTime),
				new TypedString(strFromTime),
				new TypedString(strToTime),
				new TypedString(strAccesToken),
				new TypedString(strKeyword),
				new TypedString(strPostSkills),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"
								+ retrofitError);
						Utils.progressDialogdismiss(context);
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

	private void postEditServiceWithOutAll(Context context) {
		Utils.progressDialog(context);

		// Edit variant without document or images; the id again goes as a plain String.
		PostServiceClient.getInstance().postEditServiceDataWithOutAll(
				new String(strUserId),
				new TypedString(strJobtitle),
				new TypedString(strJobdescription), new TypedString(strUserExperience),
				new TypedString(strPostCategory),
				new TypedString(strCityCode),
				new TypedString(strCountryCode),
				new TypedString(strPostContactAddress),
				new TypedString(strPostMailAddress), new TypedString(strMobileNumber),
				new TypedString("" + iMonday),
				new TypedString("" + iTuesday),
				new TypedString("" + iWednesday),
				new TypedString("" + iThursday),
				new TypedString("" + iFriday),
				new TypedString("" + iSaturday),
				new TypedString("" + iSunday),
				new TypedString("" + iFullTime),
				new TypedString(strFromTime),
				new TypedString(strToTime),
				new TypedString(strAccesToken),
				new TypedString(strKeyword),
				new TypedString(strPostSkills),
				new Callback<RegistrationResponsModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"
								+ retrofitError);
						Utils.progressDialogdismiss(context);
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
	
	
	// On an error reply the server message is shown and the form stays as it is. On success the
	// stored image and document paths are reset to "0" and the upload list cleared, so a following
	// post does not resend them; then the drawer switches to item 3, the server message is shown
	// and the text fields are emptied.
	protected void UserResponse(RegistrationResponsModel regProfileResponse) {

		if (regProfileResponse.getError()) {
			Utils.progressDialogdismiss(context);

			sToast.showShortErrorToast(regProfileResponse.getRegistrationresponse());
		} else {
			
			Utils.savePreferences(context, "posserviceimage","0");
			Utils.savePreferences(context, "posservicetfile","0");
			images.clear();
			mNavigationDrawerFragment.mCallbacks.onNavigationDrawerItemSelected(3, "");
			Utils.progressDialogdismiss(context);
			Toast.makeText(getActivity(), regProfileResponse.getRegistrationresponse(), Toast.LENGTH_LONG).show();
			clearAllFields();

		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result code is not checked; a null intent, which a cancelled picker usually returns,
		// shows the no-image message instead.
		switch (requestCode) {
		case REQUEST_CAMERA:
			try {
				if (data != null) {
					onCaptureImageResult(data);
				} else {
					customToast.showShortErrorToast(getResources().getString(R.string.notpickimage));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case SELECT_FILE:
			try {
				if (data != null) {
					onSelectFromGalleryResult(data);
				} else {
					customToast.showShortErrorToast(getResources().getString(R.string.notpickimage));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case FILE_SELECT_CODE:
			if (requestCode == FILE_SELECT_CODE && data != null) {
				try {
					String path = null;
					try {
						Uri uri = data.getData();
						Logger.logMessage("uri" + uri);
						// Utils.getPath turns the returned URI into a file path; a null or empty
						// path is reported as an invalid file.
						path = Utils.getPath(getActivity(), uri);
						
						if (path == null || path.isEmpty()){
							customToast.showShortErrorToast(getResources().getString(R.string.validfileerror));
						}else{
							// The test is a substring match anywhere in the path, and ".docx" also
							// contains ".doc". Only an accepted path is saved under
							// "posservicetfile", which later selects the upload with a document.
							if (path.contains(".pdf") || path.contains(".doc") || path.contains(".docx")) {
								Utils.savePreferences(context, "posservicetfile",path);
								// The shown name comes from the URI string, not the resolved path,
								// with "%20" removed: a URI ending in "my%20cv.pdf" shows as
								// "mycv.pdf".
								File fDoc = new File(""+uri);
								String fileName = fDoc.getName().replaceAll("%20", "");
								etPostCurriculam.setText(""+fileName);
							}else{
								customToast.showShortErrorToast(getResources().getString(R.string.validfileerror));
							}
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					Logger.logMessage("File path" + path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	// Keeps full time and the single days exclusive. Checking full time sets its flag and unchecks
	// every day, and each setChecked(false) fires this listener again for that day, which sets its
	// flag to 0. Checking any day unchecks full time, which fires the listener again and sets
	// iFullTime to 0.
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.fulltime:
			if (cFullTime.isChecked()) {
				iFullTime = 1;
				validateWeekDays(cFullTime);
				// The box is already checked here, so this call changes nothing and fires no new
				// callback.
				cFullTime.setChecked(true);
			} else {
				iFullTime = 0;
			}
			break;

		case R.id.sunday:
			if (cSunday.isChecked()) {
				iSunday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iSunday = 0;
			}
			break;

		case R.id.monday:
			if (cMonday.isChecked()) {
				iMonday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iMonday = 0;
			}
			break;

		case R.id.tuesday:
			if (cTuesday.isChecked()) {
				iTuesday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iTuesday = 0;
			}
			break;

		case R.id.wednesday:
			if (cWednesday.isChecked()) {
				iWednesday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iWednesday = 0;
			}
			break;

		case R.id.thursday:
			if (cThursday.isChecked()) {
				iThursday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iThursday = 0;
			}
			break;

		case R.id.friday:
			if (cFriday.isChecked()) {
				iFriday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iFriday = 0;
			}
			break;

		case R.id.saturday:
			if (cSaturday.isChecked()) {
				iSaturday = 1;
				if (cFullTime.isChecked()) {
					cFullTime.setChecked(false);
				}
			} else {
				iSaturday = 0;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is sent again on every resume, not only on attach.
		if (mOnFragmentInteractionListener != null) {
			mOnFragmentInteractionListener.onFragmentInteraction(getString(R.string.post_new_service));
		}
	}

	// Unchecks each checked day and zeroes its flag; it does nothing when the box passed in is
	// unchecked.
	private void validateWeekDays(CheckBox fullTimeBox) {
		if (fullTimeBox.isChecked()) {
			if (cMonday.isChecked()) {
				cMonday.setChecked(false);
				iMonday = 0;
			}
			if (cTuesday.isChecked()) {
				cTuesday.setChecked(false);
				iTuesday = 0;
			}
			if (cWednesday.isChecked()) {
				cWednesday.setChecked(false);
				iWednesday = 0;
			}
			if (cThursday.isChecked()) {
				cThursday.setChecked(false);
				iThursday = 0;
			}
			if (cFriday.isChecked()) {
				cFriday.setChecked(false);
				iFriday = 0;
			}
			if (cSaturday.isChecked()) {
				cSaturday.setChecked(false);
				iSaturday = 0;
			}
			if (cSunday.isChecked()) {
				cSunday.setChecked(false);
				iSunday = 0;
			}
		}
	}
	
	

	// The full create request: text fields, flags, the document as "profile_doc" and every picked
	// photo as an image[] part.
	private void postService(Context context) {
		Utils.progressDialog(context);

		MultipartTypedOutput multipartTypedOutput=new MultipartTypedOutput();
		multipartTypedOutput.addPart("user_id",new TypedString(strUserId));
		multipartTypedOutput.addPart("title",new TypedString(strJobtitle));
		multipartTypedOutput.addPart("description",new TypedString(strJobdescription));
		multipartTypedOutput.addPart("experience",new TypedString(strUserExperience));
		multipartTypedOutput.addPart("category_id",new TypedString(strPostCategory));
		multipartTypedOutput.addPart("city_id",new TypedString(strCityCode));
		multipartTypedOutput.addPart("country_id",new TypedString(strCountryCode));
		multipartTypedOutput.addPart("address",new TypedString(strPostContactAddress));
		multipartTypedOutput.addPart("email",new TypedString(strPostMailAddress));
		multipartTypedOutput.addPart("phone",new TypedString(strMobileNumber));
		multipartTypedOutput.addPart("is_monday",new TypedString(""+ iMonday));
		multipartTypedOutput.addPart("is_tuesday",new TypedString("" + iTuesday));
		multipartTypedOutput.addPart("is_wednesday",new TypedString("" + iWednesday));
		multipartTypedOutput.addPart("is_thursday",new TypedString(""+ iThursday));
		multipartTypedOutput.addPart("is_friday",new TypedString("" + iFriday));
		multipartTypedOutput.addPart("is_saturday",new TypedString(""+ iSaturday));
		multipartTypedOutput.addPart("is_sunday",new TypedString("" + iSunday));
		multipartTypedOutput.addPart("all_day",new TypedString("" + iFullTime));

		multipartTypedOutput.addPart("access_token",new TypedString(strAccesToken));
		multipartTypedOutput.addPart("keywords",new TypedString(strKeyword));
		multipartTypedOutput.addPart("skills",new TypedString(strPostSkills));
		multipartTypedOutput.addPart("from_time",new TypedString(strFromTime));
		multipartTypedOutput.addPart("to_time",new TypedString(strToTime));
		// postCurriculamFile was set in validateStepThree from the stored document path.
		multipartTypedOutput.addPart("profile_doc",new TypedFile("multipart/form-data", postCurriculamFile));
		for (int i = 0; i < images.size(); i++) {
			multipartTypedOutput.addPart("image[]", images.get(i));
		}
		
		PostServiceClient.getInstance().postServiceData(multipartTypedOutput, new Callback<RegistrationResponsModel>() {
			@Override
				public void failure(RetrofitError retrofitError) {
					Logger.logMessage("fail"+retrofitError);
					Utils.progressDialogdismiss(context);
				}

			@Override
				public void success(RegistrationResponsModel regProfileResponse, Response arg1) {
					Utils.progressDialogdismiss(context);
					UserResponse(regProfileResponse);
				}
		 });
	}

	// Full edit request, matching postService except that the record is named by an "id" part.
	private void postEditService(Context context) {
		Utils.progressDialog(context);

		MultipartTypedOutput multipartTypedOutput=new MultipartTypedOutput();
	    multipartTypedOutput.addPart("id",new TypedString(strUserId));
	    multipartTypedOutput.addPart("title",new TypedString(strJobtitle));
	    multipartTypedOutput.addPart("description",new TypedString(strJobdescription));
	    multipartTypedOutput.addPart("experience",new TypedString(strUserExperience));
	    multipartTypedOutput.addPart("category_id",new TypedString(strPostCategory));
	    multipartTypedOutput.addPart("city_id",new TypedString(strCityCode));
	    multipartTypedOutput.addPart("country_id",new TypedString(strCountryCode));
	    multipartTypedOutput.addPart("address",new TypedString(strPostContactAddress));
	    multipartTypedOutput.addPart("email",new TypedString(strPostMailAddress));
	    multipartTypedOutput.addPart("phone",new TypedString(strMobileNumber));
	    multipartTypedOutput.addPart("is_monday",new TypedString(""+ iMonday));
	    multipartTypedOutput.addPart("is_tuesday",new TypedString("" + iTuesday));
	    multipartTypedOutput.addPart("is_wednesday",new TypedString("" + iWednesday));
	    multipartTypedOutput.addPart("is_thursday",new TypedString(""+ iThursday));
	    multipartTypedOutput.addPart("is_friday",new TypedString("" + iFriday));
	    multipartTypedOutput.addPart("is_saturday",new TypedString(""+ iSaturday));
	    multipartTypedOutput.addPart("is_sunday",new TypedString("" + iSunday));
	    multipartTypedOutput.addPart("all_day",new TypedString("" + iFullTime));
	    multipartTypedOutput.addPart("access_token",new TypedString(strAccesToken));
	    multipartTypedOutput.addPart("keywords",new TypedString(strKeyword));
	    multipartTypedOutput.addPart("skills",new TypedString(strPostSkills));
	    multipartTypedOutput.addPart("from_time",new TypedString(strFromTime));
	    multipartTypedOutput.addPart("to_time",new TypedString(strToTime));
	    multipartTypedOutput.addPart("profile_doc",new TypedFile("multipart/form-data", postCurriculamFile));
	    for (int i = 0; i < images.size(); i++) {
			multipartTypedOutput.addPart("image[]", images.get(i));
		}
		PostServiceClient.getInstance().postEditServiceData(multipartTypedOutput, new Callback<RegistrationResponsModel>() {
					@Override
					public void failure(RetrofitError retrofitError) {
						Logger.logMessage("fail"+retrofitError);
						Utils.progressDialogdismiss(context);
					}

					@Override
					public void success(RegistrationResponsModel regProfileResponse, Response arg1) {
						Utils.progressDialogdismiss(context);
						UserResponse(regProfileResponse);
					}
		});
	}

	// edit
	private void userPostEditServiceDetails() {
		// Fetches the listing by the id read in initViews; on failure the dialog is closed and the
		// form stays empty.
		Utils.progressDialog(getActivity());
		DetailViewRestClient.getInstance().getUserData(new String(""+strUserId),
				new Callback<DetailViewResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.progressDialogdismiss(getActivity());
					}

					@Override
					public void success(DetailViewResponseModel regProfileResponse, Response arg1) {
						Utils.progressDialogdismiss(getActivity());
						userResult(regProfileResponse);

					}
				});
	}

	// get the service data and set
	protected void userResult(DetailViewResponseModel regProfileResponse) {
		// Kept for AlertImageDialog and imagedeleteResponse, which look up server image ids by
		// slot. The country, city and category ids are saved under the same keys that
		// reqiredDataForServicePost reads, so an edit that leaves them untouched sends the
		// existing ids.
		mregProfileResponse = regProfileResponse;
		Utils.savePreferences(getActivity(), "CountryCode",
				"" + regProfileResponse.getResponse().getService_country().getId());
		Utils.savePreferences(getActivity(), "CityCode",
				"" + regProfileResponse.getResponse().getService_city().getId());
		Utils.savePreferences(getActivity(), "CategoryCode",
				"" + regProfileResponse.getResponse().getService_category().getId());
		
		etPostCity.setText(regProfileResponse.getResponse()
				.getService_city().getName());
		etPostCountry.setText(regProfileResponse.getResponse()
				.getService_country().getName());
		etPostSkills.setText(regProfileResponse.getResponse().getSkills());
		
		// Each server image URL is added at index i and thumbnailPos is set to i before
		// fitImageUser, so image i fills slot i; count ends equal to the number of server images.
		// Images past the fifth are added to the list but fill no slot.
		if (regProfileResponse.getResponse().getService_images().size() > 0) {
			for (int i = 0; i < regProfileResponse.getResponse().getService_images().size(); i++) {
				thumbnail.add(i,regProfileResponse.getResponse().getService_images().get(i).getImage());

				thumbnailPos = i;
				fitImageUser();
				count++;
			}

		}
		
		try {
			// Server times come as "HH:mm:ss" and are shown as lower-case "hh a": "14:30:00"
			// parses and shows as "02 pm". The raw server strings are what get stored under
			// "fromTime" and "toTime" and later sent.
			ftime = regProfileResponse.getResponse().getService_timings()
					.getFrom_time();

			SimpleDateFormat fromServerFormat = new SimpleDateFormat("HH:mm:ss");
			parsedTime = fromServerFormat.parse(ftime);

			SimpleDateFormat fromShownFormat = new SimpleDateFormat("hh a");
			fromShownFormat.format(parsedTime).toLowerCase();

			fromTime = fromShownFormat.format(parsedTime).toLowerCase();
			Utils.savePreferences(context, "fromTime", ftime);
			strToTime = Utils.readPreferences(context, "toTime","0");
			ttime = regProfileResponse.getResponse().getService_timings().getTo_time();
			SimpleDateFormat toServerFormat = new SimpleDateFormat("HH:mm:ss");
			parsedTime = toServerFormat.parse(ttime);

			SimpleDateFormat toShownFormat = new SimpleDateFormat("hh a");
			toShownFormat.format(parsedTime).toLowerCase();

			// The from formatter is used for the to time; both formatters share the same pattern,
			// so the output is the same.
			toTime = fromShownFormat.format(parsedTime).toLowerCase();
			Utils.savePreferences(context, "toTime", ttime);
		
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		etPostMobileNumber.setText(regProfileResponse.getResponse().getPhone());
		etPostEmailAddress.setText(regProfileResponse.getResponse().getEmail());
		etPostCategory.setText(regProfileResponse.getResponse().getService_category().getName());
		etJobTitle.setText(regProfileResponse.getResponse().getTitle());
		
		etTimepickerFromTime.setText(fromTime);
		etPostContactAddress.setText(regProfileResponse.getResponse().getAddress());
		etTimepickerto.setText(toTime);

		// Shows the file name of the first stored document, or the no-document text when there is
		// none.
		if (regProfileResponse.getResponse().getService_docs().size() > 0) {
			URL uFilePath = null;
			try {
				uFilePath = new URL(
						regProfileResponse.getResponse().getService_docs()
								.get(0).getImage());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			Logger.logMessage("file" + uFilePath);
			etPostCurriculam.setText("" + Utils.getFileNameFromUrl(uFilePath));
		} else {
			etPostCurriculam.setText(getResources().getString(R.string.no_doc));
		}

		etPostExperience.setText(regProfileResponse.getResponse().getExperience());
		etPostKeyword.setText(regProfileResponse.getResponse().getKeywords());
		etPostDescription.setText(regProfileResponse.getResponse().getDescription());
		serviceTiming();
	}

	public void serviceTiming(){}

	public void setPostedImages(int arraypos) {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the stored picked paths to "0" and empties the upload list so the next visit
		// starts without them.
		Utils.savePreferences(context, "posserviceimage","0");
		Utils.savePreferences(context, "posservicetfile","0");
		images.clear();
	}
	
	// Shows thumbnail[thumbnailPos] in the matching slot and moves thumbnailPos on by one; with
	// thumbnailPos at 5 or more it only shows the too-many-images message.
	private void fitImage() {

		horizontalScrollView.setVisibility(View.VISIBLE);

		switch (thumbnailPos) {
		case 0:

			imgFirst.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFirst, thumbnail.get(0), 0);
			thumbnailPos = 1;
			break;

		case 1:

			imgSecond.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgSecond, thumbnail.get(1), 1);
			thumbnailPos = 2;

			break;

		case 2:

			imgThird.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgThird, thumbnail.get(2), 1);
			thumbnailPos = 3;

			break;

		case 3:
			imgFourth.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFourth, thumbnail.get(3), 3);
			thumbnailPos = 4;

			break;

		case 4:

			imgFifth.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFifth, thumbnail.get(4), 4);
			thumbnailPos = 5;
			break;
		default:
			customToast
					.showShortErrorToast(getResources().getString(R.string.image_exist));
			break;

		}

	}
	
	// Same slot filling as fitImage, except that an index past the fifth slot does nothing instead
	// of showing a message.
	private void fitImageUser() {

		horizontalScrollView.setVisibility(View.VISIBLE);

		switch (thumbnailPos) {
		case 0:

			imgFirst.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFirst, thumbnail.get(0), 0);
			thumbnailPos = 1;
			break;

		case 1:

			imgSecond.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgSecond, thumbnail.get(1), 1);
			thumbnailPos = 2;

			break;

		case 2:

			imgThird.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgThird, thumbnail.get(2), 1);
			thumbnailPos = 3;

			break;

		case 3:
			imgFourth.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFourth, thumbnail.get(3), 3);
			thumbnailPos = 4;

			break;

		case 4:

			imgFifth.setVisibility(View.VISIBLE);
			setImageWithPicasso(imgFifth, thumbnail.get(4), 4);
			thumbnailPos = 5;

			break;
		default:
			break;

		}

	}
	
	private void setImageWithPicasso(ImageView img, String url, int pos) {
		try {
			// Remote URLs are rewritten from "/uploads" to "/originals" before loading. A local
			// path such as "/storage/emulated/0/a.jpg" has no protocol, so new URL throws and the
			// catch loads it as a file instead.
			url = url.replace("/uploads", "/originals");
			URL imageUrl = new URL(url);

			Picasso.with(getActivity()).load(url)
					.placeholder(R.drawable.default_thump)
					.into(img, new ImageLoadCallback(pos, imageUrl, img));
		} catch (MalformedURLException e) {
			File imageFile = new File(url);
			Picasso.with(getActivity()).load(imageFile)
					.placeholder(R.drawable.default_thump).into(img);
		}
	}
	
	// Picasso callback that, for positions of 10 or more, saves the loaded bitmap to a local file
	// and puts that file into the upload list at the same position.
	private class ImageLoadCallback implements com.squareup.picasso.Callback {
		int pos;
		ImageView img;
		URL imageUrl;

		public ImageLoadCallback(int pos, URL imageUrl, ImageView img) {
			this.pos = pos;
			this.img = img;
			this.imageUrl = imageUrl;
		}

		@Override
		public void onSuccess() {
			// For such positions the existing entry at pos is removed and the new file inserted
			// there, so the entry at pos must already exist.
			if (pos >= 10) {
				String imageName = Utils.getFileNameFromUrl(imageUrl);
				String localPath = storeImage(img, imageName);
				Logger.logMessage("Path:::" + localPath);
				images.remove(pos);
				images.add(pos, new TypedFile("image/jpg", new File(localPath)));
				TypedFile localImage = images.get(pos);
				Logger.logMessage("typePath:::" + pos + "::" + images.size() + "values" + localImage.toString());
			}
		}

		@Override
		public void onError() {
		}
	}

	// Shows the image of one slot in a dialog with a delete button. The slot's server image id is
	// used when the listing was loaded and has a positive id for that slot; anything else,
	// including an exception during lookup, gives 0, which marks the image as local.
	private void AlertImageDialog(String path, int pos) {

		this.imagePos = pos;
		if (mregProfileResponse != null) {
			if (mregProfileResponse.getResponse().getService_images().size() > pos) {
				try {
					if (mregProfileResponse.getResponse().getService_images()
							.get(pos).getId() > 0) {
						imgId = mregProfileResponse.getResponse()
								.getService_images().get(pos).getId();
					} else {
						imgId = 0;

					}
				} catch (Exception e) {
					imgId = 0;
					e.printStackTrace();
				}
			} else {
				imgId = 0;
			}

		} else {
			imgId = 0;
		}

		// The token is read afresh because deleteSelectedImages sends it with the delete request.
		strAccesToken = Utils.readPreferences(context, "accestoken",
				"0");

		Logger.logMessage("file url pl"+ strAccesToken + "id"
						+ imgId);
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.thumbnaildetail, null);
		dialog.setContentView(convertView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		ImageView thum = (ImageView) dialog.findViewById(R.id.thumbImage);
		// Position -1 is passed for the dialog preview.
		setImageWithPicasso(thum, path, -1);
		ImageView imDelete = (ImageView) dialog.findViewById(R.id.delete);
		imDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A server image is deleted through a request and removed from the lists only in
				// imagedeleteResponse; a local image is removed from both lists right away.
				if (imgId > 0) {
					deleteSelectedImages(imgId);
				} else {
					try {

						if (dialog!=null && dialog.isShowing()) {
							dialog.cancel();
							dialog.dismiss();
						}

						setDefaultThumb(imagePos);
						// images holds only the newly added photos, after the stored ones in thumbnail.
						int upload = imagePos - (mregProfileResponse == null ? 0 : mregProfileResponse.getResponse().getService_images().size());
						if (images.size() > upload) {
							images.remove(upload);
						}

						thumbnail.remove(imagePos);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The slots are reset and refilled from thumbnail at once; for a server delete
				// this runs before the reply and again in imagedeleteResponse after the removal.
				clearAllImages();

				// count is reset because clearAllImages lowered it once per slot, and the loop
				// then counts one per remaining thumbnail entry.
				count = 0;
				for (int i = 0; i < thumbnail.size(); i++) {
					thumbnailPos = i;
					fitImage();
					count++;
				}
			}
		});

		dialog.show();

	}
	
	// Resets slot indices 0 to 5; setDefaultThumb has no case for 5 but still lowers count for it,
	// so callers reset count afterwards.
	protected void clearAllImages() {
		for (int i = 0; i <= 5; i++) {
			thumbnailPos = i;
			setDefaultThumb(thumbnailPos);
		}
	}
	
	// Sends the image id with the access token; the dialog and lists are updated only when the
	// reply arrives.
	protected void deleteSelectedImages(int imgId) {
		Utils.progressDialog(context);
		LoginRestClient.getInstance().deletePostedImages(""+imgId, new TypedString(strAccesToken), new Callback<LoginResponseModel>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.progressDialogdismiss(getActivity());
					}

					@Override
					public void success(LoginResponseModel regProfileResponse, Response arg1) {
						Utils.progressDialogdismiss(getActivity());
						imagedeleteResponse(regProfileResponse);
					}
				});
	}

	// On success the entry is removed at imagePos both from thumbnail and from the stored server
	// image list, so later slot indices and server ids stay aligned for the next delete. On an
	// error reply the server's message is shown.
	protected void imagedeleteResponse(LoginResponseModel regProfileResponse) {
		if (!regProfileResponse.isError()) {
			if (dialog!=null && dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
			thumbnail.remove(imagePos);
			clearAllImages();
			count = 0;
			for (int i = 0; i < thumbnail.size(); i++) {
				thumbnailPos = i;
				fitImage();
				count++;
			}
			// This needs mregProfileResponse, which is only set in edit mode, the only mode in
			// which imgId can be positive and this reply can arrive.
			mregProfileResponse.getResponse().getService_images().remove(imagePos);
		} else {
			sToast.showDefaultShortErrorToast(regProfileResponse.getResponse().getResource());
		}
	}
	
	// Lowers count on every call, whether or not the slot index matches a case, then clears the
	// image of slot 0 to 4 and shows the placeholder.
	private void setDefaultThumb(int imagePos) {
		horizontalScrollView.setVisibility(View.VISIBLE);
		count--;
		switch (imagePos) {

		case 0:
			imgFirst.setVisibility(View.VISIBLE);
			imgFirst.setImageDrawable(null);
			imgFirst.setBackgroundResource(R.drawable.default_thump);

			break;
		case 1:
			imgSecond.setVisibility(View.VISIBLE);
			imgSecond.setImageDrawable(null);
			imgSecond.setBackgroundResource(R.drawable.default_thump);
			break;

		case 2:
			imgThird.setVisibility(View.VISIBLE);
			imgThird.setImageDrawable(null);
			imgThird.setBackgroundResource(R.drawable.default_thump);
			break;

		case 3:
			imgFourth.setVisibility(View.VISIBLE);
			imgFourth.setImageDrawable(null);
			imgFourth.setBackgroundResource(R.drawable.default_thump);
			break;

		case 4:
			imgFifth.setVisibility(View.VISIBLE);
			imgFifth.setImageDrawable(null);
			imgFifth.setBackgroundResource(R.drawable.default_thump);

			break;

		}
	}
	
	// The chosen item is matched by its text against the same resource strings used to build the
	// list; camera and gallery results return under different request codes.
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
				if (items[item].equals(getResources().getString(R.string.take_photo))) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals(getResources().getString(R.string.choose_gallery))) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				} else if (items[item].equals(getResources().getString(R.string.cancel))) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void onCaptureImageResult(Intent data) {
		// The camera's "data" extra is a small bitmap; it is inserted into the media store to get
		// a content URI, and that URI is queried for a file path to upload.
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		Uri tempUri = getImageUri(getActivity(), photo);
		File filepath = new File(getRealPathFromURI(tempUri));
		Logger.logMessage("file path" + filepath.getPath());
		// count <= 4 limits the list to five photos; the photo is inserted at index count, shown,
		// and its path saved as the stored image path, which selects an upload with images.
		if (count <= 4) {
			thumbnail.add(count, filepath.getPath());
			images.add(new TypedFile("image/jpg", new File(filepath.getPath())));
			fitImage();
			count++;
			Utils.savePreferences(context, "posserviceimage",""+ filepath);
		} else {
			customToast.showShortErrorToast(getResources().getString(R.string.image_exist));
		}
	}

	// Writes the bitmap into the media store under the title "Title" and returns the URI it gets
	// back.
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media
				.insertImage(inContext.getContentResolver(), inImage,
						"Title", null);
		return Uri.parse(path);
	}

	// Reads the DATA column of the first row for the URI; the cursor is closed before returning.
	public String getRealPathFromURI(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	// Resolves the picked image's file path through the media store, then accepts it only when
	// fewer than five photos are held and the file is under 250000 bytes.
	private void onSelectFromGalleryResult(Intent data) {

		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getActivity().getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		imgDecodableString = cursor.getString(columnIndex);
		if (count <= 4) {
			File f = new File(imgDecodableString);
			Log.e("length::::::::", "" + f.length());
			if (f.length() < 250000) {
				// Inserted at index count so slot order matches pick order; count is raised before
				// fitImage, which uses thumbnailPos, not count, to pick the slot.
				thumbnail.add(count, imgDecodableString);
				images.add(new TypedFile("image/jpg", new File(
						imgDecodableString)));
				count++;
				fitImage();	
			} else {
				customToast.showShortErrorToast(getResources().getString(R.string.image_Large));
			}
			
		} else {
			customToast.showShortErrorToast(getResources().getString(R.string.image_exist));
		}
		Utils.savePreferences(context, "posserviceimage",imgDecodableString);
		System.out.println("Image Path" + imgDecodableString);
		cursor.close();

	}

	// Writes the drawable's bitmap as a JPEG at quality 100 into a folder at the root of external
	// storage and returns the file path. The path is set before the stream opens, so it is
	// returned even when opening or writing fails; write errors are dropped.
	private String storeImage(ImageView imageView, String name) {
		BitmapDrawable btmpDr = (BitmapDrawable) imageView.getDrawable();
		Bitmap bmp = btmpDr.getBitmap();
		OutputStream fOut = null;
		String path = "";

		try {
			File root = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "nuno" + File.separator);
			root.mkdirs();
			File sdImageMainDirectory = new File(root, name);

			path = sdImageMainDirectory.getPath();
			Uri.fromFile(sdImageMainDirectory);

			fOut = new FileOutputStream(sdImageMainDirectory);
		} catch (Exception e) {
			Logger.errorMessage(e);
		}

		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
		}
		return path;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The title is sent only when a listener has already been set before attach.
		if (mOnFragmentInteractionListener != null) {
			mOnFragmentInteractionListener.onFragmentInteraction(getString(R.string.post_new_service));
		}
	}
	
}

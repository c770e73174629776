/*
 * Shows the signed-in user's profile and lets them edit it and send it back. After the view is
 * built, initViews binds the widgets and reads the stored access token and user id. When the
 * network is up, it fetches the profile, and the reply fills the fields and is copied into shared
 * preferences. The edit icon toggles between a viewing state and an editing state held in
 * editCheck. On the second tap the code gathers the field texts plus any picked image or document
 * path and chooses one of four multipart update calls. Picked files arrive through
 * onActivityResult and reach the save step only through preference keys, where the string "0"
 * means nothing was picked.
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.rendavia.getset.LoginResponseModel;
import com.rendavia.getset.UserProfileResponseModel;
import com.rendavia.restclient.UserUpdateServiceClient;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class MyAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Delay in milliseconds between the profile response filling the fields and the profile photo
     * load starting.
     */
    private static final long DelayforSameResponse = 100;
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    /**
     * Snapshot of the trimmed field texts taken by editUserDetails and sent as parts by the update
     * calls.
     */
    String strUserEmail, strUserPassword, strUserMob, strUserAge, strUserAddress,
            strUserCountry, strUserName, strUserDesignation, strUserId, strAccessToken;
    /**
     * Gender as sent to the server: 1 for Male, 0 for Female.
     */
    int iGenderValues;
    /**
     * Filesystem path of the last image picked from the gallery.
     */
    String imgDecodableString;
    private ViewPager mPager;
    private View rootView;
    private Handler handler, delayHandler;
    private ListView mListView;
    /**
     * onActivityResult handles these request codes: 0 for the camera, 1 for the gallery and 22 for
     * the document picker.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int SELECT_FILE = 1;
    private static final int FILE_SELECT_CODE = 22;
    private static final int RESULT_LOAD_IMG = 3;
    private Runnable animateViewPager;
    private Button btOrderLogin, btOrderCreateAcc;
    private OnFragmentInteractionListener mOnFragmentInteractionListener;
    private RelativeLayout rlOrderFor, rlLogin, relUserDetails;
    private TextView tvForgetPass, tvOrderFor, tvNoResult, tvPromotion;
    private ImageView tvUserEdit;
    /**
     * Static, so each request method replaces the same dialog field, and each callback dismisses
     * whichever dialog was created last.
     */
    private static Dialog mProgressDialog;
    /**
     * Static and set to the hosting activity in initViews. Preference reads and writes, toasts,
     * dialogs and Picasso all use it.
     */
    private static Activity context;
    private TextView tvMenu, tvUserName, tvDeliveryTitle, tvDeliverytext, tvTakeOutTitle;
    private TextView tvTakeOutTxt;
    private String[] genderTitles;
    private SuperToast sToast;
    private ListView alertList;
    private LinearLayout catagoryList, llDelivary, llTakeOut;
    private List<Map<String, String>> dataList;
    private EditText etSelectCountry, etSelectCity, etSearchWord, etCategory;
    /**
     * Static fields, so they hold the widgets from the most recently built view and are reassigned
     * on every initViews call.
     */
    public static EditText etMobileNumber, etUserAddress, etUserCountry,
            etUSerCity, etDocument, etSubscription, etUserAge, etUserGender, etUserPassword, etUserMail;
    public static EditText tvUserDesignation;
    private Dialog dalert;
    private ImageView imProfilePhoto;
    private TextView headerTitle;
    private SuperToast customToast;
    private static Bitmap bmp;
    private List<String> imagesList = new ArrayList<String>();
    private boolean stopSliding = false;
    private Runnable rDelay;
    InputMethodManager imm;
    private Validate mValidate;
    private String UsrCountry, UsrCity, Usrname;
    /**
     * Ids and paths read from preferences on the save tap and sent as parts of the update.
     */
    private String strCityid, strCountryid, strSubscriptionid, strUser_Role_id, strProfileUrl, strCurriculam, strEditProfileImage, strCountryCode;
    /**
     * Files built from the picked image and document paths on the save tap and attached to the
     * multipart update.
     */
    private File postEditFile, postEditimage;

    /**
     * False while viewing and true while editing. A boolean field starts false, so the first tap
     * on the edit icon enters edit mode.
     */
    private boolean editCheck;

    /**
     * Inflates the profile layout and keeps its root, which initViews searches for every widget.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.userprofileedit, container, false);
        return rootView;
    }

    /**
     * Widget binding waits until the view exists, because initViews looks everything up through
     * rootView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {

        // Any exception while binding or starting the load is printed and swallowed. A missing
        // view id therefore leaves the later widgets unbound instead of stopping the screen.
        try {
            context = getActivity();
            sToast = new SuperToast(context);
            mValidate = new Validate(context);
            handler = new Handler();
            customToast = new SuperToast(context);
            relUserDetails = (RelativeLayout) rootView.findViewById(R.id.userdeatailrel);
            tvUserEdit = (ImageView) rootView.findViewById(R.id.userviewedit);
            tvUserEdit.setOnClickListener(this);
            tvUserName = (TextView) rootView.findViewById(R.id.username);
            tvUserName.setOnClickListener(this);
            tvUserDesignation = (EditText) rootView.findViewById(R.id.designation);
            tvUserDesignation.setOnClickListener(this);
            imProfilePhoto = (ImageView) rootView.findViewById(R.id.profileimg);
            imProfilePhoto.setOnClickListener(this);
            // The photo accepts taps only in edit mode. makeViewFocus turns this on and hideFocus
            // turns it off.
            imProfilePhoto.setClickable(false);

            etUserMail = (EditText) rootView.findViewById(R.id.email);
            etUserMail.setOnClickListener(this);

            etUserPassword = (EditText) rootView.findViewById(R.id.passwrd);
            etUserPassword.setOnClickListener(this);
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            etMobileNumber = (EditText) rootView.findViewById(R.id.mob);
            etMobileNumber.setOnClickListener(this);

            etUserGender = (EditText) rootView.findViewById(R.id.gen);
            etUserGender.setOnClickListener(this);

            etUserAge = (EditText) rootView.findViewById(R.id.age);
            etUserAge.setOnClickListener(this);

            etUserAddress = (EditText) rootView.findViewById(R.id.add);
            etUserAddress.setOnClickListener(this);

            etUserCountry = (EditText) rootView.findViewById(R.id.country);
            etUserCountry.setOnClickListener(this);

            etUSerCity = (EditText) rootView.findViewById(R.id.cityvalues);
            etUSerCity.setOnClickListener(this);

            etDocument = (EditText) rootView.findViewById(R.id.document);
            etDocument.setOnClickListener(this);

            etSubscription = (EditText) rootView.findViewById(R.id.subscription);
            etSubscription.setOnClickListener(this);

            // Both values are read with "0" as the fallback and are sent as-is with the profile
            // request and with every update.
            strAccessToken = Utils.readPreferences(context, "accestoken", "0");
            strUserId = Utils.readPreferences(context, "user_id", "0");

            // Without a connection no request is made, and the fields stay empty until the view is
            // built again.
            if (Utils.networkStatus(getActivity())) {
                setUserDetails();
            } else {
                sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancellable, untitled progress dialog with a transparent window. It then asks
     * the server for the profile of strUserId, passing strAccessToken and the id as two plain-text
     * parts. Both callbacks close the dialog; only success goes on to fill the fields.
     */
    private void setUserDetails() {
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserUpdateServiceClient.getInstance().postUserRequestProfileData(
                new TypedString(strAccessToken),
                new TypedString(strUserId),
                new Callback<UserProfileResponseModel>() {

                    // On failure the error is only logged, so the screen keeps empty fields and
                    // shows the user no message.
                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(UserProfileResponseModel regProfileResponse,
                                        Response response) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        setUserDetails(regProfileResponse);
                    }
                });
    }

    /**
     * Copies one profile response into the widgets and into preferences. The ids saved under the
     * Myacc keys are what the edit icon later reads back and sends. If no profile has loaded,
     * those reads return their "0" fallbacks.
     */
    protected void setUserDetails(UserProfileResponseModel regProfileResponse) {

        // The remembered password comes from a static application field. The value "0" means none
        // was kept, and the field is left empty.
        String strRemeberPassword = NunoApplication.SavedPassword;
        Usrname = regProfileResponse.getResponse().getUser().getName();
        tvUserName.setText(Usrname);
        etUserMail.setText(regProfileResponse.getResponse().getUser().getEmail());
        if (!strRemeberPassword.equals("0")) {
            etUserPassword.setText(strRemeberPassword);
        }


        etMobileNumber.setText(regProfileResponse.getResponse().getUser().getPhone());
        // A server gender of "0" shows Female and sets iGenderValues to 0. Any other value shows
        // Male and sets 1, which is the number sent back on update.
        if (regProfileResponse.getResponse().getUser().getGender().equals("0")) {
            etUserGender.setText("Female");
            iGenderValues = 0;
        } else {
            iGenderValues = 1;
            etUserGender.setText("Male");
        }
        UsrCountry = regProfileResponse.getResponse().getUser().getUser_country().getName();
        UsrCity = regProfileResponse.getResponse().getUser().getUser_city().getName();
        etUserAge.setText(regProfileResponse.getResponse().getUser().getAge());
        etUserAddress.setText(regProfileResponse.getResponse().getUser().getAddress());
        etUserCountry.setText(UsrCountry);
        etUSerCity.setText(UsrCity);
        etSubscription.setText(regProfileResponse.getResponse().getUser().getUser_subscription().getName());
        // When the document name is null or empty, the field stays blank and shows the no_doc hint
        // instead.
        if (!TextUtils.isEmpty(regProfileResponse.getResponse().getUser().getProfile_document())) {
            etDocument.setText(regProfileResponse.getResponse().getUser().getProfile_document());
        } else {
            etDocument.setHint(getResources().getString(R.string.no_doc));
        }

        Logger.logMessage("ImageUrl" + regProfileResponse.getResponse().getUser().getImage());
        // These saves feed later reads. The photo URL is read just below, and the edit branch of
        // onClick reads back the city, country, subscription and role ids, the age and the city
        // name.
        Utils.savePreferences(context, "profilepic", regProfileResponse.getResponse().getUser().getImage());
        Utils.savePreferences(context, "regcurriculam", regProfileResponse.getResponse().getUser().getProfile_document());
        Utils.savePreferences(context, "MyaccCityCode", regProfileResponse.getResponse().getUser().getUser_city().getId() + "");
        Utils.savePreferences(context, "MyaccCountryCode", regProfileResponse.getResponse().getUser().getUser_country().getId() + "");
        Utils.savePreferences(context, "MyaccSubscriptionCode", regProfileResponse.getResponse().getUser().getUser_subscription().getId() + "");
        Utils.savePreferences(context, "MyaccAnnouncerCode", regProfileResponse.getResponse().getUser().getUser_role_id() + "");
        Utils.savePreferences(context, "userAge", regProfileResponse.getResponse().getUser().getAge());
        Utils.savePreferences(context, "name", Usrname);
        Utils.savePreferences(context, "cityName", UsrCity);
        Utils.savePreferences(context, "countryName", UsrCountry);

        // On API levels above Gingerbread, the calling thread's StrictMode policy is replaced with
        // one that permits all operations.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The stored URL has "/uploads" replaced by "/originals", so ".../uploads/u7.jpg" becomes
        // ".../originals/u7.jpg".
        strProfileUrl = Utils.readPreferences(context, "profilepic", "0");
        strProfileUrl = strProfileUrl.replace("/uploads", "/originals");
        // The load is posted to run 100 ms later on this thread's looper. A stored value of "0"
        // means no picture, and the view is left as it is.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (!strProfileUrl.equals("0")) {
                    Picasso.with(context)
                            .load(strProfileUrl)
                            .placeholder(R.drawable.profile_pic)
                            .fit()
                            .centerInside()
                            .into(imProfilePhoto);
                }
            }
        };
        handler.postDelayed(r, DelayforSameResponse);

        // Role id "2" shows Company and any other role shows Individual. The numeric id saved
        // above is what gets sent on update.
        if (regProfileResponse.getResponse().getUser().getUser_role_id().equals("2")) {
            tvUserDesignation.setText("Company");
        } else {
            tvUserDesignation.setText("Individual");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * If a listener is set, passes it the my_acc string when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mOnFragmentInteractionListener != null) {
            mOnFragmentInteractionListener.onFragmentInteraction(getString(R.string.my_acc));
        }
    }

    /**
     * Dispatches taps on the profile widgets. Designation, country, subscription and city taps go
     * to static FragmentNewUser helpers, along with the tapped view.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.designation:
                FragmentNewUser.announcerRequest(v, getActivity());
                break;

            case R.id.username:
                CustomNameDialog(v);
                break;

            case R.id.country:
                FragmentNewUser.countryRequest(v, getActivity());
                break;

            case R.id.profileimg:
                selectImage();

                break;

            case R.id.subscription:
                FragmentNewUser.subscriptionRequest(v, context);
                break;

            // The ids, paths and stored age are read before editUserDetails runs, because it
            // checks strCurriculam to choose the document hint. editCurriculam and editprofileimg
            // hold paths written by onActivityResult and its helpers, or "0". editUserDetails runs
            // on both taps: on the first it enables the fields, and on the second it captures the
            // edited texts that are about to be sent.
            case R.id.userviewedit:

                strCityid = Utils.readPreferences(context, "MyaccCityCode", "0");
                strCountryid = Utils.readPreferences(context, "MyaccCountryCode", "0");
                strSubscriptionid = Utils.readPreferences(context, "MyaccSubscriptionCode", "0");
                strUser_Role_id = Utils.readPreferences(context, "MyaccAnnouncerCode", "0");
                strCurriculam = Utils.readPreferences(context, "editCurriculam", "0");
                strEditProfileImage = Utils.readPreferences(context, "editprofileimg", "0");
                UsrCity = Utils.readPreferences(context, "cityName", "0");
                strUserAge = Utils.readPreferences(context, "userAge", "0");


                editUserDetails();
                // Second tap: leave edit mode, turn picked paths into files, disable the fields
                // and send. First tap: switch the icon to a tick and wait for the user's edits.
                if (editCheck) {
                    editCheck = false;
                    tvUserEdit.setImageResource(R.drawable.edit_icon);
                    // A File is built only for a path other than the "0" fallback.
                    // sendProfileEditRequest chooses the call from the path strings, not from
                    // these fields.
                    if (!strEditProfileImage.equalsIgnoreCase("0")) {
                        postEditimage = new File(strEditProfileImage);
                    }
                    if (!strCurriculam.equalsIgnoreCase("0")) {
                        postEditFile = new File(strCurriculam);
                    }
                    // An empty age field is sent as "0" rather than as an empty part.
                    if (strUserAge.equalsIgnoreCase("")) {
                        strUserAge = "0";
                    }
                    // Fields are disabled before the request starts, so they cannot be changed
                    // while it runs.
                    hideFocus();
                    editCheck = editCheck && mValidate.isValidCity(strCityid);
                    sendProfileEditRequest();
                } else {
                    editCheck = true;
                    tvUserEdit.setImageResource(R.drawable.done_tick);
                }

                break;

            // The gender list comes from R.array.gender, and genderAlert maps the picked row to
            // iGenderValues.
            case R.id.gen:
                genderTitles = this.getResources().getStringArray(R.array.gender);
                genderAlert(genderTitles);
                break;

            // The stored country id is read with "" as the fallback, so only a saved "0" blocks
            // the city list. A missing key passes "" through to the city request.
            case R.id.cityvalues:
                strCountryCode = Utils.readPreferences(context, "MyaccCountryCode", "");
                if (strCountryCode.equalsIgnoreCase("0")) {
                    sToast.showShortErrorToast(context.getResources().getString(R.string.entercountry));
                } else {
                    FragmentNewUser.cityOtherRequest(v, getActivity(), strCountryCode);
                }
                break;
            // Both branches start an ACTION_GET_CONTENT picker for any MIME type under
            // FILE_SELECT_CODE. onActivityResult then checks the chosen path for a document
            // extension.
            case R.id.document:
                final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                if (isKitKat) {
                    Intent intentResume = new Intent();
                    intentResume.setType("*/*");
                    intentResume.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentResume, FILE_SELECT_CODE);
                } else {
                    Intent intentResume = new Intent(Intent.ACTION_GET_CONTENT);
                    intentResume.setType("*/*");
                    startActivityForResult(intentResume, FILE_SELECT_CODE);
                }

                break;


        }

    }


    /**
     * Opens a non-cancellable dialog prefilled with the current name. OK trims the input, shows it
     * in the name label and hides the keyboard using the tapped view's window token. The new name
     * reaches the server only when the edit icon's second tap reads the label.
     */
    private void CustomNameDialog(final View v) {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.coustomalertdialog_edittxt, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tvUserName.getText().toString());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String name = userInput.getText().toString().trim();
                        tvUserName.setText(name);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shows the given titles in a custom list dialog headed "Gender". The first row sets Male with
     * value 1, and any other row sets Female with 0, so R.array.gender must list the male entry
     * first.
     */
    private void genderAlert(String[] titles) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.coustomdialoglist, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.coustomalertdialogtest, R.id.additinal_product_name,
                titles);
        lv.setAdapter(adapter);
        headerTitle = (TextView) convertView.findViewById(R.id.headerTitle);
        headerTitle.setText("Gender");

        // show() returns the dialog instance that the row listener below cancels after each pick.
        final AlertDialog aDismiss = alertDialog.show();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    iGenderValues = 1;
                    etUserGender.setText("Male");
                } else {
                    iGenderValues = 0;
                    etUserGender.setText("Female");
                }
                aDismiss.cancel();
            }
        });
    }

    /**
     * Leaves edit mode by disabling every field and stopping the photo from accepting taps. It
     * runs on the save tap, and an error reply undoes it through makeViewFocus.
     */
    private void hideFocus() {
        etUserMail.setEnabled(false);
        etUserMail.setEnabled(false);
        etUserPassword.setEnabled(false);
        etMobileNumber.setEnabled(false);
        tvUserDesignation.setEnabled(false);
        tvUserName.setEnabled(false);
        etUserGender.setEnabled(false);
        etUserAge.setEnabled(false);
        etUserAddress.setEnabled(false);
        etUserCountry.setEnabled(false);
        etUSerCity.setEnabled(false);
        etDocument.setEnabled(false);
        etSubscription.setEnabled(false);
        imProfilePhoto.setClickable(false);
    }

    /**
     * Send request for edit profile
     */
    private void sendProfileEditRequest() {
        // Chooses the upload call from the two path strings, where "0" means nothing was picked.
        // With an image path set and the document at "0", only the image is attached; with both at
        // "0", only text parts go out. The four branches cover every combination.
        if (!strEditProfileImage.equalsIgnoreCase("0") && !strCurriculam.equalsIgnoreCase("0")) {
            userEditPost();
        } else if (strEditProfileImage.equalsIgnoreCase("0") && strCurriculam.equalsIgnoreCase("0")) {
            userEditPostWithOutAll();
        } else if (strCurriculam.equalsIgnoreCase("0")) {
            userEditPostWithOutResumeFile();
        } else if (strEditProfileImage.equalsIgnoreCase("0")) {
            userEditPostWithOutImage();
        }
    }


    /**
     * UserDetails for Editing
     */
    private void editUserDetails() {
        // Enables the fields first, then copies the trimmed texts into the string fields that the
        // update calls send. When no document was picked, the document field gets the upload hint.
        makeViewFocus();
        if (strCurriculam.equalsIgnoreCase("0")) {
            etDocument.setHint(getResources().getString(R.string.upload_doc));
        }
        strUserEmail = etUserMail.getText().toString().trim();
        strUserPassword = etUserPassword.getText().toString().trim();
        strUserMob = etMobileNumber.getText().toString().trim();
        strUserAge = etUserAge.getText().toString().trim();
        strUserAddress = etUserAddress.getText().toString().trim();
        strUserCountry = etUserCountry.getText().toString().trim();
        strUserName = tvUserName.getText().toString().trim();
        strUserAge = etUserAge.getText().toString().trim();
    }

    /**
     * Set Focus
     */
    private void makeViewFocus() {
        // The password stays disabled while editing. Country, city, document, name and
        // subscription are enabled but not focusable, so a tap fires onClick to open a picker or
        // dialog instead of the keyboard.
        etUserPassword.setEnabled(false);
        etMobileNumber.setEnabled(true);
        etUserGender.setEnabled(true);
        etUserAge.setEnabled(true);
        etUserAddress.setEnabled(true);
        etUserCountry.setEnabled(true);
        etUSerCity.setEnabled(true);
        etDocument.setEnabled(true);
        etSubscription.setEnabled(true);
        tvUserName.setEnabled(true);
        tvUserDesignation.setEnabled(true);
        etUserCountry.setFocusable(false);
        etUSerCity.setFocusable(false);
        etDocument.setFocusable(false);
        tvUserName.setFocusable(false);
        etSubscription.setFocusable(false);
        imProfilePhoto.setClickable(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etUserPassword, InputMethodManager.SHOW_IMPLICIT);
    }


    private void userEditPost() {
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserUpdateServiceClient.getInstance().postUserProfileUpdate(
                strUserId,
                new TypedString(strUserName),
                new TypedString(strUserEmail),
                new TypedString(strUserPassword),
                new TypedString(strUser_Role_id),
                new TypedString(strUserAddress),
                new TypedString(strCityid),
                new TypedString(Utils.cityName),
                new TypedString(strCountryid),
                new TypedString(strUserMob),
                new TypedString(strUserAge),
                new TypedString("0"),
                new TypedString(strAccessToken),
                new TypedString(iGenderValues + ""),
                new TypedString(strSubscriptionid),
                new TypedFile("image/*", postEditimage),
                new TypedFile("file/*", postEditFile),
                new Callback<LoginResponseModel>() {

                    // After a failure the fields stay disabled and the icon shows edit, so the
                    // user must tap edit again to retry.
                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(LoginResponseModel regProfileResponse, Response response) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // Success goes to UserResponse, which handles both error replies and
                        // accepted updates.
                        UserResponse(regProfileResponse);
                    }
                });
    }

    /**
     * Edit Service if resume and profilephoto not updated
     */
    private void userEditPostWithOutAll() {
        // Variant used when neither file was picked; only the text parts are sent.
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserUpdateServiceClient.getInstance().postUserProfileUpdateWithOutAll(
                strUserId,
                new TypedString(strUserName),
                new TypedString(strUserEmail),
                new TypedString(strUserPassword),
                new TypedString(strUser_Role_id),
                new TypedString(strUserAddress),
                new TypedString(strCityid),
                new TypedString(Utils.cityName),
                new TypedString(strCountryid),
                new TypedString(strUserMob),
                new TypedString(strUserAge),
                new TypedString("0"),
                new TypedString(strAccessToken),
                new TypedString(iGenderValues + ""),
                new TypedString(strSubscriptionid),
                new Callback<LoginResponseModel>() {

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(LoginResponseModel regProfileResponse, Response response) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        UserResponse(regProfileResponse);
                    }
                });
    }

    /**
     * Edit Service if profilephoto not updated
     */
    private void userEditPostWithOutImage() {
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserUpdateServiceClient.getInstance().postUserProfileUpdateWithOutImage(
                strUserId,
                new TypedString(strUserName),
                new TypedString(strUserEmail),
                new TypedString(strUserPassword),
                new TypedString(strUser_Role_id),
                new TypedString(strUserAddress),
                new TypedString(strCityid),
                new TypedString(Utils.cityName),
                new TypedString(strCountryid),
                new TypedString(strUserMob),
                new TypedString(strUserAge),
                new TypedString("0"),
                new TypedString(strAccessToken),
                new TypedString(iGenderValues + ""),
                new TypedString(strSubscriptionid),
                new TypedFile("file/*", postEditFile),
                new Callback<LoginResponseModel>() {

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(LoginResponseModel regProfileResponse, Response response) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        UserResponse(regProfileResponse);
                    }
                });
    }

    /**
     * Edit Service if resume file not updated
     */
    private void userEditPostWithOutResumeFile() {
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        UserUpdateServiceClient.getInstance().postUserProfileUpdateWithOutResume(
                strUserId,
                new TypedString(strUserName),
                new TypedString(strUserEmail),
                new TypedString(strUserPassword),
                new TypedString(strUser_Role_id),
                new TypedString(strUserAddress),
                new TypedString(strCityid),
                new TypedString(Utils.cityName),
                new TypedString(strCountryid),
                new TypedString(strUserMob),
                new TypedString(strUserAge),
                new TypedString("0"),
                new TypedString(strAccessToken),
                new TypedString(iGenderValues + ""),
                new TypedString(strSubscriptionid),
                new TypedFile("image/*", postEditimage),
                new Callback<LoginResponseModel>() {

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(LoginResponseModel regProfileResponse, Response response) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        UserResponse(regProfileResponse);
                    }
                });
    }

    /**
     * Holds the last update reply passed to UserResponse.
     */
    private LoginResponseModel responseModel;

    /**
     * An error reply restores edit mode (tick icon, fields enabled) so the user can correct the
     * fields and tap again. On success, the edited image and document paths are copied into the
     * keys that setUserDetails writes after a load, and the edit keys go back to "0" so the next
     * update sends only files picked for it.
     */
    protected void UserResponse(LoginResponseModel regProfileResponse) {
        responseModel = regProfileResponse;
        if (regProfileResponse.isError()) {
            sToast.showShortErrorToast(regProfileResponse.getResponse().getErrorResponse());
            editCheck = true;
            tvUserEdit.setImageResource(R.drawable.done_tick);
            makeViewFocus();
        } else {
            String strEditedProfilePic = Utils.readPreferences(context, "editprofileimg", "0");
            String strEditedProfileDoc = Utils.readPreferences(context, "editCurriculam", "0");
            Utils.savePreferences(context, "regcurriculam", strEditedProfileDoc);
            Utils.savePreferences(context, "profilepic", strEditedProfilePic);
            Utils.savePreferences(context, "editprofileimg", "0");
            Utils.savePreferences(context, "editCurriculam", "0");
            // When no document was sent, the field shows a fixed English hint.
            if (strEditedProfileDoc.equalsIgnoreCase("0"))
                etDocument.setHint("No Doc Available");
            Toast.makeText(getActivity(), getResources().getString(R.string.updated), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Chooses the branch by request code and by whether data is null; resultCode is only passed to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For the camera, a null intent, or a NullPointerException while reading the
            // thumbnail, shows the notpickimage toast.
            case REQUEST_CAMERA:
                try {
                    if (null != data) {
                        onCaptureImageResult(data);
                    } else {
                        customToast.showShortErrorToast(getResources().getString(R.string.notpickimage));
                    }
                } catch (NullPointerException e) {
                    customToast.showShortErrorToast(getResources().getString(R.string.notpickimage));
                }
                break;

            case SELECT_FILE:
                if (null != data) {
                    onSelectFromGalleryResult(data);
                } else {
                    customToast.showShortErrorToast(getResources().getString(R.string.notpickimage));
                }
                break;

            // For documents, the path from Utils.getPath must contain ".pdf" or ".doc".
            // "/sdcard/cv.docx" passes, while "/sdcard/cv.txt" or a null path shows
            // validfileerror.
            case FILE_SELECT_CODE:

                if (requestCode == FILE_SELECT_CODE && data != null) {
                    String path = null;
                    Uri uri = data.getData();
                    try {
                        Logger.logMessage("uri" + uri);
                        path = Utils.getPath(getActivity(), uri);
                        if (path == null || path.isEmpty() || (!path.contains(".pdf") && !path.contains(".doc") && !path.contains(".docx"))) {
                            customToast.showShortErrorToast(getResources().getString(R.string.validfileerror));
                        } else {
                            // The accepted path is kept under editCurriculam for the next save.
                            // The label shows the last segment of the URI string with "%20"
                            // removed, so ".../My%20CV.pdf" displays as "MyCV.pdf".
                            Utils.savePreferences(context, "editCurriculam", path);
                            File fDoc = new File(uri + "");
                            String fileName = fDoc.getName().replaceAll("%20", "");
                            etDocument.setText(fileName + "");
                        }

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    Logger.logMessage("File path" + path);
                }

                break;

        }
    }


    /**
     * Offers camera, gallery and cancel. The tapped label is compared with the same string
     * resources to choose the action. Camera results come back under code 0 and gallery results
     * under code 1.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_gallery),
                getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals(getResources().getString(R.string.choose_gallery))) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Resolves the picked image URI to a file path through the MediaStore DATA column of the first
     * row. Files under 250000 bytes are accepted, stored under editprofileimg and previewed with
     * Utils.decodeFile. A 300000-byte photo, for example, is rejected with the image_Large toast,
     * and the earlier choice stays.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Get the cursor
        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // Move to first row
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        imgDecodableString = cursor.getString(columnIndex);
        cursor.close();


        File f = new File(imgDecodableString);
        if (f.length() < 250000) {
            Utils.savePreferences(context, "editprofileimg", imgDecodableString);
            System.out.println("Image Path" + imgDecodableString);
            imProfilePhoto.setImageBitmap(Utils.decodeFile(new File(imgDecodableString)));
        } else {
            customToast.showShortErrorToast(getResources().getString(R.string.image_Large));
        }
    }

    /**
     * Takes the bitmap from the "data" extra and shows it. It then saves the bitmap into
     * MediaStore and stores the resulting file path under editprofileimg, so the next save uploads
     * it.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        imProfilePhoto.setImageBitmap(photo);
        Uri tempUri = getImageUri(getActivity(), photo);
        File filepath = new File(getRealPathFromURI(tempUri));
        Utils.savePreferences(context, "editprofileimg", filepath + "");
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap into the MediaStore images table with the title "Title"
        // and returns its content URI as a string, which is parsed back into a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column of the first row for the URI, which for MediaStore images holds the
     * file path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
}

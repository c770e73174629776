/*
 * Login screen for an existing user. onCreateView inflates the layout and wires the login button,
 * then onViewCreated completes setup in initViews. initViews finds the other views through the
 * stored view field and restores remembered credentials. onClick dispatches by view id to the
 * remember-me toggle, password recovery, the sign-up screen, or validation followed by userLogin.
 * userLogin posts the credentials and hands the reply to UserResponse, which saves the user fields
 * to preferences and then either reports the error or opens NunoHome and finishes the host
 * activity.
 */
package com.rendavia.userprofiles.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.LoginResponseModel;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.ForgetPasswordActivity;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class FragmentOldUser extends Fragment implements View.OnClickListener {


    private Button btUserLogin, btFirsttwo, btBacktwo, btBackthree, btFirstNext, btRegister;
    private Context context;
    private Dialog mProgressDialog, diaogRecovery;
    private Validate mValidate;
    private NunoApplication mApplication;
    private EditText etUserName, etPassword;
    private Handler handler;
    private View view;
    private TextView tvNotYetRegister, txtForgotPwd, txtRecover, txtSignUp, tvjoin, tvforgotpass;
    private static final int USER_ID_LENGTH = 6;
    private String userId, createdDate, userEmail;
    private boolean isRecovery;
    private EditText edtUserId, edtEmail;
    private String responseMsg, requestURL;
    private JSONObject jsonResult;
    private JSONArray productArray;
    private static final long LOGIN_DELAY = 2000;
    private SuperToast sToast;

    private RelativeLayout rlStepOne, rlStepTwo, rlStepThree;
    private LinearLayout viewSignIn;
    private static FragmentOldUser fragmentInstance;
    /**
     * Static, so every instance shares the listener last given to getInstance.
     */
    private static OnSignUpClickListener onSignUpClickListener;
    private static NunoHome nunoHome;
    private RadioButton remember;
    private RadioGroup radiobutton;
    /**
     * Holds the remember-me state, because the click handler toggles the radio button itself; a
     * RadioButton does not uncheck on a second click by its own behaviour.
     */
    private boolean radiocheck;
    private int flagValue;


    /**
     * Stores the listener in the static field and returns a new instance each call, overwriting
     * the static fragmentInstance and nunoHome.
     */
    public static FragmentOldUser getInstance(OnSignUpClickListener onSignUpClickListener) {
        FragmentOldUser.onSignUpClickListener=onSignUpClickListener;
        fragmentInstance = new FragmentOldUser();

        //Initializing NunoHome
        nunoHome =new NunoHome();
        return fragmentInstance;
    }

    public FragmentOldUser() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_old_user, container, false);
        // Only the login button is wired here; the other views wait for initViews, which reads
        // them through the view field set above.
        btUserLogin = (Button) view.findViewById(R.id.userlogin);

        btUserLogin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so view is already inflated when initViews looks up its
        // children.
        initViews();
    }

    /**
     * This method used for declare and initialization
     */

    private void initViews() {
        // Any exception stops the rest of the setup and is only printed, so views after the
        // failing line stay null and without listeners.
        try {
            context = getActivity();
            mValidate = new Validate(context);
            mApplication = (NunoApplication) context.getApplicationContext();
            handler = new Handler();

            //Create the Object  of SuperToast
            sToast = new SuperToast(context);
            etUserName = (EditText) view.findViewById(R.id.username);
            etPassword = (EditText) view.findViewById(R.id.password);
            tvNotYetRegister = (TextView) view.findViewById(R.id.notyet);
            tvNotYetRegister.setOnClickListener(this);
            // The txt_join view is the forgot-password link; onClick opens ForgetPasswordActivity
            // for it.
            tvforgotpass = (TextView) view.findViewById(R.id.txt_join);
            tvforgotpass.setOnClickListener(this);
            tvjoin = (TextView) view.findViewById(R.id.join);
            tvjoin.setOnClickListener(this);
            remember = (RadioButton) view.findViewById(R.id.remember);
            remember.setOnClickListener(this);
            // Has to follow the lookups of remember, etUserName and etPassword, because
            // storePassword writes to all three.
            storePassword();


        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.remember:
                    if (radiocheck==false) {

                        radiocheck = true;
                        remember.setChecked(true);
                        final String strUserName = etUserName.getText().toString();
                        final String strPassword = etPassword.getText().toString();

                        Utils.savePreferences(context, "rememberemail", strUserName);
                        Utils.savePreferences(context, "rememberpass", strPassword);
                        Utils.storeBooleanInPreference("Radiocheck", true, context);


                    } else {
                        radiocheck = false;
                        remember.setChecked(false);
                        Utils.storeBooleanInPreference("Radiocheck", false, context);

                    }
                    break;


                case R.id.txt_join:
                    Intent inForgetPassword = new Intent(getActivity(), ForgetPasswordActivity.class);
                    startActivity(inForgetPassword);
                    break;

                case R.id.userlogin:
                    if (Utils.networkStatus(getActivity())) {

                        // Not trimmed: the raw text is both validated and sent.
                        final String strUserName = etUserName.getText().toString();
                        final String strPassword = etPassword.getText().toString();

                        // Both checks must pass before userLogin runs; on a failure this method
                        // shows nothing itself.
                        if (mValidate.isValidEmail(strUserName)) {
                            if (mValidate.isValidLoginPassword(strPassword)) {

                                userLogin();

                            }

                        }
                    } else {
                        sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
                    }

                    break;


                case R.id.notyet:

                    // The not-yet-registered text and the join text both send the host to screen
                    // index 1.
                    ActivityLoginModule.naivgateScreens(1);

                    break;

                case R.id.join:

                    ActivityLoginModule.naivgateScreens(1);

                    break;

                default:
                    break;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the stored list positions to "-1" and CountryCode to "0".
     */
    private void ClearPosition() {
        Utils.savePreferences(context, "cityposition", "-1");
        Utils.savePreferences(context, "categoryposition", "-1");
        Utils.savePreferences(context, "countryposition", "-1");
        Utils.savePreferences(context, "announcerposition", "-1");
        Utils.savePreferences(context, "subscriptionposition", "-1");
        Utils.savePreferences(context, "CountryCode", "0");
    }

    @Override
    public void onPause() {
        super.onPause();
        //Destroy the Toast
        sToast.hideToast();
    }


    private void userLogin() {
        // A new non-cancelable dialog per request; only the two callbacks dismiss it.
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Sends the username and password exactly as typed.
        LoginRestClient.getInstance().postLoginData(
                new TypedString(etUserName.getText().toString()),
                new TypedString(etPassword.getText().toString()),

                new Callback<LoginResponseModel>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Logger.logMessage("fail" + retrofitError);
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        sToast.showShortErrorToast(context.getResources().getString(R.string.interneterror));
                    }

                    @Override
                    public void success(LoginResponseModel regProfileResponse, Response arg1) {
                        //Dismissing Progress Dailog
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // The dialog is closed first, so it does not stay over the next screen or
                        // the error toast.
                        UserResponse(regProfileResponse);
                    }
                });

    }

    protected void UserResponse(LoginResponseModel regProfileResponse) {
        // A page that has left its screen meanwhile has no activity to go on from.
        if (!isAdded())
            return;
        // Runs before isError is checked, so an error reply also overwrites the stored profile
        // keys as far as its user data reaches.
        userEntireDetails(regProfileResponse);
        if (regProfileResponse.isError() == true) {
            // LoginCheck is set false on a rejected login and true on success, so it records only
            // the latest attempt.
            Utils.storeBooleanInPreference("LoginCheck", false, context);
            sToast.showShortErrorToast(regProfileResponse.getResponse().getErrorResponse());

        } else {
            try {
                // The drawer is unlocked only once NavigationDrawerFragment has created it;
                // otherwise this step is skipped.
                if (NavigationDrawerFragment.mDrawerLayout != null)
                    NavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                Utils.storeBooleanInPreference("LoginCheck",true, context);
                Toast.makeText(getActivity(), getResources().getString(R.string.successful), Toast.LENGTH_LONG).show();
                String strPassword = etPassword.getText().toString();


                //keeping the password for this run only, out of the preference file
                NunoApplication.SavedPassword = strPassword;
                Intent inLogin = new Intent(getActivity(), NunoHome.class);
                startActivity(inLogin);
                // Finishing the host activity keeps the login screen out of the back stack behind
                // NunoHome.
                getActivity().finish();
            } catch (Resources.NotFoundException e) {
                // Only a missing resource is caught. If the toast's string lookup throws, the
                // password save, the NunoHome start and the finish are all skipped.
                e.printStackTrace();
            }
        }

    }

    private void userEntireDetails(LoginResponseModel regProfileResponse) {
        try {

            // Every line goes through getResponse().getUser(); if either is null the first line
            // throws, the catch prints it and nothing is saved.
            Utils.savePreferences(context, "accestoken", regProfileResponse.getResponse().getUser().getAccess_token());
            Utils.savePreferences(context, "activationcode", regProfileResponse.getResponse().getUser().getActivation_code());
            Utils.savePreferences(context, "address", regProfileResponse.getResponse().getUser().getAddress());
            Utils.savePreferences(context, "age", regProfileResponse.getResponse().getUser().getAge());
            Utils.savePreferences(context, "city", regProfileResponse.getResponse().getUser().getCity_id());
            Utils.savePreferences(context, "country", regProfileResponse.getResponse().getUser().getCountry_id());
            // The city and country objects must also be non-null. A null one stops saving at that
            // line, leaving the keys above written and those below unchanged.
            Utils.savePreferences(context, "cityName", regProfileResponse.getResponse().getUser().getUser_city().getName());
            Utils.savePreferences(context, "countryName", regProfileResponse.getResponse().getUser().getUser_country().getName());
            Utils.savePreferences(context, "devicetoken", regProfileResponse.getResponse().getUser().getDevice_token());
            Utils.savePreferences(context, "email", regProfileResponse.getResponse().getUser().getEmail());
            Utils.savePreferences(context, "gender", regProfileResponse.getResponse().getUser().getGender());
            Utils.savePreferences(context, "profilepic", regProfileResponse.getResponse().getUser().getImage());
            Log.e("img:::::", "" + regProfileResponse.getResponse().getUser().getImage());
            Utils.savePreferences(context, "name", regProfileResponse.getResponse().getUser().getName());
            Utils.savePreferences(context, "phoneno", regProfileResponse.getResponse().getUser().getPhone());
            Utils.savePreferences(context, "regcurriculam", regProfileResponse.getResponse().getUser().getProfile_document());
            Utils.savePreferences(context, "userroleid", regProfileResponse.getResponse().getUser().getUser_role_id());
            // Concatenating with "" turns the id into text, e.g. 42 becomes "42";
            // ChangePasswordFragment reads this key back as user_id.
            Utils.savePreferences(context, "user_id", "" + regProfileResponse.getResponse().getUser().getId());


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills the fields from rememberemail and rememberpass only while Radiocheck is true, with "0"
     * for any missing one. Otherwise it unchecks the button and empties both fields.
     */
    public void storePassword() {
        //fetching password and username from preferences
        if (Utils.getBooleanFromPreference("Radiocheck", context)) {
            radiocheck = true;
            remember.setChecked(true);

            String strRemeberUser = Utils.readPreferences(context, "rememberemail", "0");
            String strRemeberPassword = Utils.readPreferences(context, "rememberpass", "0");
            etUserName.setText(strRemeberUser);
            etPassword.setText(strRemeberPassword);
        } else {
            remember.setChecked(false);
            etUserName.setText("");
            etPassword.setText("");
        }
    }

    /**
     * Callback for sign-up clicks
     */
    public interface OnSignUpClickListener {
        /**
         * The single callback that a host passing itself to getInstance must implement.
         */
        void onSignUpClicked();
    }


}

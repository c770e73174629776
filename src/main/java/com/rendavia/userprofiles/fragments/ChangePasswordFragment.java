/*
 * Lets a signed-in user change the password. onCreateView inflates the form, masks its three
 * fields and wires the save button. On a click, onClick checks the network and validates the
 * inputs, and changePassword then posts them with the stored access token and user id behind a
 * blocking progress dialog. The reply reaches ChangePassword, which either clears the form and
 * shows the server's error text or opens NunoHome. The three EditText fields are static, so every
 * method reads those of the most recently inflated view.
 */
package com.rendavia.userprofiles.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.application.NunoApplication;
import com.rendavia.getset.RegistrationResponsModel;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {


    private Button save;
    private Context context;
    public static EditText edtCurrentpwd, edtNewpwd, edtCnfirmpwd;
    private Validate mValidate;
    private NunoApplication mApplication;
    private Handler handler;
    private static final int USER_ID_LENGTH = 6;
    private View view;
    private String userId, createdDate, userEmail, strAccessToken, strUserId, requestURL;
    private Dialog mProgressDialog;
    private SuperToast customToast;
    private static ChangePasswordFragment fragmentInstance;
    private static NunoHome nunoHome;


    /**
     * Creates a new fragment on each call and overwrites the static fragmentInstance and nunoHome
     * references; the argument is not stored.
     */
    public static ChangePasswordFragment getInstance(FragmentOldUser.OnSignUpClickListener onSignUpClickListener) {
        fragmentInstance = new ChangePasswordFragment();
        nunoHome = new NunoHome();
        return fragmentInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_password, container, false);
        save = (Button) view.findViewById(R.id.save);

        context = getActivity();
        mValidate = new Validate(context);
        mApplication = (NunoApplication) context.getApplicationContext();
        handler = new Handler();
        save.setOnClickListener(this);
        edtCurrentpwd = (EditText) view.findViewById(R.id.current_password);
        edtNewpwd = (EditText) view.findViewById(R.id.new_password);
        edtCnfirmpwd = (EditText) view.findViewById(R.id.confirm_password);


        customToast = new SuperToast(context);
        // Masking is applied in code with the default typeface, so the fields show dots whatever
        // the layout declares.
        edtCurrentpwd.setTypeface(Typeface.DEFAULT);
        edtCurrentpwd.setTransformationMethod(new PasswordTransformationMethod());
        edtNewpwd.setTypeface(Typeface.DEFAULT);
        edtNewpwd.setTransformationMethod(new PasswordTransformationMethod());
        edtCnfirmpwd.setTypeface(Typeface.DEFAULT);
        edtCnfirmpwd.setTransformationMethod(new PasswordTransformationMethod());

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Without network nothing is read or validated; only the internet error toast
                // appears.
                if (Utils.networkStatus(getActivity())) {


                    String strcurrentPwd = edtCurrentpwd.getText().toString().trim();
                    String strNewPassword = edtNewpwd.getText().toString().trim();
                    String strConfrmPassword = edtCnfirmpwd.getText().toString().trim();

                    // A missing token or user id reads as "0" and is still sent to the server.
                    strAccessToken = Utils.readPreferences(context, "accestoken", "0");
                    strUserId = Utils.readPreferences(context, "user_id", "0");

                    //Validating EditText
                    if (mValidate.isValidPassword(strcurrentPwd.trim())) {
                        if (mValidate.isValidNewPassword(strNewPassword.trim())) {
                            if (mValidate.isValidConfrmPassword(strConfrmPassword.trim())) {
                                // The checks run in the order current, new, confirm, and a failed
                                // check ends the click with nothing shown by this method. equals
                                // compares the trimmed strings, so "abc " and "abc" count as a
                                // match.
                                if (strNewPassword.equals(strConfrmPassword)) {

                                    changePassword();
                                } else {
                                    customToast.showShortErrorToast(context.getResources().getString(R.string.passwordmatch));
                                    // On a mismatch only the new and confirm fields are cleared;
                                    // the current password stays for the next try.
                                    edtNewpwd.setText("");
                                    edtCnfirmpwd.setText("");
                                }
                            }
                        }
                    }
                } else {
                    customToast.showShortErrorToast(getResources().getString(R.string.interneterror));
                }
                break;
        }
    }

    //Change Password through service
    private void changePassword() {

        // A new dialog is made per request. It cannot be cancelled by back or an outside touch, so
        // it stays until one of the callbacks dismisses it.
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Sends the token, user id, and current, new and confirm passwords as five text parts.
        LoginRestClient.getInstance().postChangePwdData(
                new TypedString(strAccessToken),
                new TypedString(strUserId),
                new TypedString(edtCurrentpwd.getText().toString()),
                new TypedString(edtNewpwd.getText().toString().trim()),
                new TypedString(edtCnfirmpwd.getText().toString().trim()),
                new Callback<RegistrationResponsModel>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Logger.logMessage("fail" + retrofitError);
                        // The null and isShowing checks keep a dialog that is already gone from
                        // being dismissed again.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        customToast.showShortErrorToast(context.getResources().getString(R.string.interneterror));
                    }

                    @Override
                    public void success(RegistrationResponsModel regProfileResponse, Response arg1) {
                        //Dismissing Progress Dailog
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // The dialog is already closed here, so the result handling runs with the
                        // form visible.
                        ChangePassword(regProfileResponse);

                    }
                });

    }

    private void ChangePassword(RegistrationResponsModel regProfileResponse) {
        // A page that has left its screen meanwhile has no activity to go on from.
        if (!isAdded())
            return;

        // getError true means the server rejected the change: all three fields are cleared and the
        // server's message is shown.
        if (regProfileResponse.getError()) {
            Utils.progressDialogdismiss(context);
            edtCurrentpwd.setText("");
            edtNewpwd.setText("");
            edtCnfirmpwd.setText("");
            customToast.showShortErrorToast(regProfileResponse.getRegistrationresponse());
        } else {
            // On success NunoHome is started on top; this fragment's activity is not finished
            // here.
            Intent i = new Intent(getActivity(), NunoHome.class);
            getActivity().startActivity(i);
            Toast.makeText(getActivity(), regProfileResponse.getRegistrationresponse(), Toast.LENGTH_LONG).show();
        }
    }

}

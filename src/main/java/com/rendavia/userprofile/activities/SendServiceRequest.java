/*
 * Collects a name, address, mobile number and requirement for a service request, validates them,
 * and posts them with the device's Android ID and a stored service id through PostServiceComments.
 * Pressing send reads the fields and validates them in order; only when all pass does
 * serviceRequest show a progress dialog and post. The success callback hands the reply to
 * userResult, which shows the server's message and closes the screen, or shows it as an error and
 * keeps the form. Cancel and the service-request title both just close the screen.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.getset.PostCommentsResponseModel;
import com.rendavia.restclient.PostServiceComments;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class SendServiceRequest extends Activity implements View.OnClickListener {
    private SendServiceRequest sendServiceRequest;
    private Validate mValidate;
    private SuperToast customToast;
    private String strServiceId;
    private String strDeviceID;
    private String strUserName;
    private String strMobileNo;
    private String strAddress;
    private String strReqirement;
    private Button btSendComments;
    private Button btCancelRequest;
    private EditText etUserName;
    private EditText etMobileNo;
    private EditText etAddress;
    private EditText etRequirements;
    private RatingBar rRating;
    /**
     * Reset to true on each send, then narrowed by each validator in turn.
     */
    boolean serviceCheck;
    InputMethodManager imm;
    private TextView serviceReqst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicerequest);

        mValidate = new Validate(SendServiceRequest.this);
        customToast = new SuperToast(this);

        btSendComments = (Button) findViewById(R.id.send);
        btSendComments.setOnClickListener(this);

        btCancelRequest = (Button) findViewById(R.id.cancel);
        btCancelRequest.setOnClickListener(this);

        etUserName = (EditText) findViewById(R.id.name);
        etMobileNo = (EditText) findViewById(R.id.mobileNum);
        etAddress = (EditText) findViewById(R.id.Address);
        etRequirements = (EditText) findViewById(R.id.requirements);
        serviceReqst = (TextView) findViewById(R.id.service_requst);
        serviceReqst.setOnClickListener(this);
        rRating = (RatingBar) findViewById(R.id.rating);

    }

    @Override
    public void onClick(View btnClicked) {

        switch (btnClicked.getId()) {
            case R.id.service_requst:

                finish();
                break;
            case R.id.send:

                serviceCheck = true;

                // The device's Android ID, sent as the first field of the request.
                strDeviceID = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                strUserName = etUserName.getText().toString();
                strMobileNo = etMobileNo.getText().toString();
                strAddress = etAddress.getText().toString();
                strReqirement = etRequirements.getText().toString();
                // Service id stored earlier under "serviceid"; "0" is sent when none is stored.
                strServiceId = Utils.readPreferences(this,"serviceid","0");

                // Validation stops at the first invalid field
                serviceCheck = serviceCheck && mValidate.isValidName(strUserName);
                // Because && stops at the first false, later validators are not called once one
                // field fails.
                serviceCheck = serviceCheck && mValidate.isValidAddress(strAddress);
                serviceCheck = serviceCheck && mValidate.isValidMobile(strMobileNo);
                serviceCheck = serviceCheck && mValidate.isValidRequirement(strReqirement);

                // Nothing is sent unless all four checks pass.
                if (serviceCheck) {
                    serviceRequest(SendServiceRequest.this);
                }

                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The passed context is used only to dismiss the progress dialog in the callbacks.
     */
    private void serviceRequest(final Context contxt) {
        Utils.progressDialog(SendServiceRequest.this);
        // Argument order is device id, service id, name, address, mobile, requirement, which
        // differs from the validation order, so keep it matched to the service call when editing.
        PostServiceComments.getInstance().postServiceRequest(new TypedString(strDeviceID),
                new TypedString(strServiceId),
                new TypedString(strUserName),
                new TypedString(strAddress),
                new TypedString(strMobileNo),
                new TypedString(strReqirement),
                new Callback<PostCommentsResponseModel>() {

                    @Override
                    public void success(PostCommentsResponseModel regProfileResponse, Response response) {
                        // The dialog is dismissed before the reply is examined, so it closes on an
                        // error reply too.
                        Utils.progressDialogdismiss(contxt);
                        userResult(regProfileResponse);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the dialog is dismissed and the internet error shown; the form
                        // stays open with its input.
                        Utils.progressDialogdismiss(contxt);
                        customToast.showShortErrorToast(getResources().getString(R.string.interneterror));
                    }
                });
    }

    protected void userResult(PostCommentsResponseModel regProfileResponse) {
        // A reply without the error flag shows its text as a long toast and closes the form; one
        // with the flag shows the same text as an error and keeps the input for another try.
        if (!regProfileResponse.isError()) {
            Toast.makeText(SendServiceRequest.this, regProfileResponse.getResponse(), Toast.LENGTH_LONG).show();
            // runOnUiThread runs finish at once when already on the UI thread and posts it
            // otherwise; the toast already shown stays visible after the activity closes.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    finish();
                }
            });
        } else {
            customToast.showShortErrorToast(regProfileResponse.getResponse());
        }
    }


}

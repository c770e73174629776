/*
 * Lets a user request a password reset by email and pick the app language. onClick routes the
 * back, send and language icons. For send it checks connectivity and the email format, then
 * forgetPassword shows a blocking progress dialog and posts the trimmed address through
 * LoginRestClient. The callback closes the dialog and hands the server model to UserResponse,
 * which either shows the server's error text or shows its message and opens the login screen. The
 * language dialog reuses the code-to-index mapping made in onCreate; a new choice updates the
 * locale and restarts from Splash.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.rendavia.R;
import com.rendavia.getset.RegistrationResponsModel;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;
import com.rendavia.utils.Validate;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

    private Button btNext;
    private EditText etUserName;
    private ImageView ivBackButton;
    private Runnable animateViewPager;
    private Handler handler;
    private boolean stopSliding = false;
    /**
     * A new dialog is created for each request, and the callbacks check that it is still showing
     * before dismissing it.
     */
    private Dialog mProgressDialog;
    private Validate val;
    private SuperToast sToast;
    private ImageView languageIcon;
    /**
     * Current language code read from preferences and replaced when the user picks a different
     * language.
     */
    private String lang_code;
    private int dialogPos;
    private AlertDialog languageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword);
        val = new Validate(this);
        sToast = new SuperToast(this);
        etUserName = (EditText) findViewById(R.id.frgtemail);
        ivBackButton = (ImageView) findViewById(R.id.back);
        ivBackButton.setOnClickListener(this);
        languageIcon = (ImageView) findViewById(R.id.cart);
        languageIcon.setOnClickListener(this);
        btNext = (Button) findViewById(R.id.send);
        btNext.setOnClickListener(this);

        lang_code = Utils.readPreferences(ForgetPasswordActivity.this, "LanguageCode", "");

        // Converts the stored code to the dialog index in the same order as the switch in
        // CreateLanguageDialog; for example "zh" gives 5, and an empty or unknown code leaves 0.
        if (lang_code.equalsIgnoreCase("en"))
            dialogPos = 0;
        else if (lang_code.equalsIgnoreCase("hi"))
            dialogPos = 1;
        else if (lang_code.equalsIgnoreCase("es"))
            dialogPos = 2;
        else if (lang_code.equalsIgnoreCase("fr"))
            dialogPos = 3;
        else if (lang_code.equalsIgnoreCase("pt"))
            dialogPos = 4;
        else if (lang_code.equalsIgnoreCase("zh"))
            dialogPos = 5;
        else if (lang_code.equalsIgnoreCase(""))
            dialogPos = 0;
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

    private void forgetPassword() {
        // Back presses and outside touches cannot cancel the dialog, so the screen stays blocked
        // until one of the callbacks dismisses it.
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Sends the same trimmed text that onClick validated; both callbacks dismiss the dialog
        // before reacting to the outcome.
        LoginRestClient.getInstance().postForgetData(new TypedString(etUserName.getText().toString().trim()), new Callback<RegistrationResponsModel>() {

            // On a network or HTTP failure the dialog closes and the internet error is shown.
            @Override
            public void failure(RetrofitError retrofitError) {

                if (mProgressDialog != null && mProgressDialog.isShowing()) {

                    mProgressDialog.dismiss();

                }
                sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
            }

            @Override
            public void success(RegistrationResponsModel regProfileResponse, Response response) {
                // The null and showing checks avoid dismissing a dialog that is absent or already
                // closed.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                UserResponse(regProfileResponse);

            }
        });
    }

    protected void UserResponse(RegistrationResponsModel regProfileResponse) {
        // getError picks the branch; both branches show the server's getRegistrationresponse text,
        // as an error toast or a long plain toast.
        if (regProfileResponse.getError()) {
            sToast.showShortErrorToast(regProfileResponse.getRegistrationresponse());
        } else {
            Toast.makeText(ForgetPasswordActivity.this, regProfileResponse.getRegistrationresponse(), Toast.LENGTH_LONG).show();
            // On success the login module opens and this screen finishes, so back does not return
            // to the reset form.
            Intent inForgetPassword = new Intent(this, ActivityLoginModule.class);
            startActivity(inForgetPassword);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Fades the button from full to 30% opacity as click feedback.
                AlphaAnimation btSendClick = new AlphaAnimation(1F, 0.3F);
                v.startAnimation(btSendClick);
                String strEmail = etUserName.getText().toString().trim();
                // Connectivity is checked before the email; with no network the internet error
                // appears and no request is made. An address that isValidEmail rejects also sends
                // nothing from here.
                if (Utils.networkStatus(this)) {
                    if (val.isValidEmail(strEmail)) {
                        forgetPassword();
                    }
                }
                else
                    sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
                break;
            // R.id.cart is the language icon here too.
            case R.id.cart:
                CreateLanguageDialog();
                break;
            default:
                break;
        }
    }

    private void CreateLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_language));
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.items), dialogPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        if (!lang_code.equalsIgnoreCase("en")) {
                            lang_code = "en";
                            changeConfiguration(lang_code);
                        }
                        break;
                    case 1:
                        if (!lang_code.equalsIgnoreCase("hi")) {
                            lang_code = "hi";
                            changeConfiguration(lang_code);
                        }
                        break;
                    case 2:
                        if (!lang_code.equalsIgnoreCase("es")) {
                            lang_code = "es";
                            changeConfiguration(lang_code);
                        }
                        break;
                    case 3:
                        if (!lang_code.equalsIgnoreCase("fr")) {
                            lang_code = "fr";
                            changeConfiguration(lang_code);
                        }
                        break;
                    case 4:
                        if (!lang_code.equalsIgnoreCase("pt")) {
                            lang_code = "pt";
                            changeConfiguration(lang_code);
                        }
                        break;
                    case 5:
                        if (!lang_code.equalsIgnoreCase("zh")) {
                            lang_code = "zh";
                            changeConfiguration(lang_code);
                        }
                        break;
                    default:
                        break;
                }
                // Saved even when the same language was picked; when the language changed, Splash
                // has already been started, but this line still runs.
                Utils.savePreferences(ForgetPasswordActivity.this, "LanguageCode", lang_code);
                languageDialog.dismiss();
            }
        });
        languageDialog = builder.create();
        languageDialog.show();
    }

    private void changeConfiguration(String lang_code) {
        Locale myLocale = new Locale(lang_code);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Applies the locale to the application resources so strings loaded afterward use it;
        // Splash is then started with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
        getApplicationContext().getApplicationContext().getResources().updateConfiguration(config, null);
        Intent refresh = new Intent(getApplicationContext(), Splash.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        finish();
    }
}

/*
 * Fetches the terms text once in onCreate when the network is up. A progress dialog shows until
 * the request returns; success fills the text view and failure shows an error toast. Without a
 * network it only shows the toast, and Agree still works. The coordinates from the launching
 * intent are kept only so they can be passed on unchanged when Agree starts SearchPage.
 */
package com.rendavia.userprofile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.getset.TermsResponseModel;
import com.rendavia.restclient.TermsConditionRestClient;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shown by Splash until the user agrees: the terms come from the server, and Agree stores "Agree"
 * = "yes" (Splash reads it on later launches) before going on to SearchPage as Splash does.
 */
public class TermsCondition extends Activity implements View.OnClickListener {

    private Context contxt;
    private TextView tvTerms;
    private Button btAgree;
    private SuperToast sToast;
    /**
     * The user's position handed over by Splash; both are 0 when it was not known yet.
     */
    private double usrlatitude, usrlongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_condition);
        contxt = this;
        sToast = new SuperToast(this);

        usrlatitude = getIntent().getDoubleExtra("lat", 0);
        usrlongitude = getIntent().getDoubleExtra("lon", 0);

        tvTerms = (TextView) findViewById(R.id.terms_text);
        btAgree = (Button) findViewById(R.id.agree);
        btAgree.setOnClickListener(this);

        // The network is checked first so that no request and no progress dialog start offline.
        // The screen then stays without terms text.
        if (Utils.networkStatus(contxt)) {
            termsRequest();
        } else {
            sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
        }
    }

    private void termsRequest() {
        Utils.progressDialog(contxt);
        TermsConditionRestClient.getInstance().getTermsResponse(new Callback<TermsResponseModel>() {
            @Override
            public void success(TermsResponseModel termsResponse, Response response) {
                Utils.progressDialogdismiss(contxt);
                // This guards against a reply without a response object, which Gson leaves null.
                // The text view then keeps whatever text it already had.
                if (termsResponse.getResponse() != null) {
                    tvTerms.setText(termsResponse.getResponse().getTerms_conditions());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The dialog is dismissed on both paths, so a failed request never leaves it
                // showing.
                Utils.progressDialogdismiss(contxt);
                sToast.showShortErrorToast(getResources().getString(R.string.interneterror));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                // The flag is written before leaving, so later launches see "yes" even though this
                // activity finishes right after.
                Utils.savePreferences(contxt, "Agree", "yes");
                // The same hand-over as Splash's agreed path.
                Intent i = new Intent(TermsCondition.this, SearchPage.class);
                i.putExtra("lat", usrlatitude);
                i.putExtra("lon", usrlongitude);
                i.putExtra("lan", Utils.readPreferences(contxt, "LanguageCode", ""));
                // CLEAR_TOP removes any activities above an existing SearchPage in the task. The
                // finish() that follows removes this screen, so Back does not return to the terms.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }
}

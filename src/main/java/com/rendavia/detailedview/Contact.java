/*
 * Fragment that shows a provider's address, email and phone number from the hosting activity's
 * intent extras, with a mail icon and a phone icon. For a logged-in user, the mail icon builds a
 * send intent with the address, a fixed subject and a fixed body prefilled. For a logged-in user,
 * the phone icon places a call straight away when the SIM is ready, and shows an error toast
 * otherwise. A logged-out user gets one of two login prompts that differ only in their title.
 */
package com.rendavia.detailedview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.utils.Logger;
import com.rendavia.utils.SuperToast;
import com.rendavia.utils.Utils;

public class Contact extends Fragment implements View.OnClickListener {


    private TextView tvAddress, tvUserEmail, tvPhone;
    private ImageView sendEmail, phoneno;
    private String strUserAddres, strUserEmail, strUserPhone;
    private SuperToast customToast;


    public static Contact getInstance() {
        Contact contact = new Contact();
        return contact;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact, null);

        // When there are no extras, the text views keep their layout defaults, and the stored
        // email and phone number stay null.
        Bundle extras = getActivity().getIntent().getExtras();

         tvAddress = (TextView) view.findViewById(R.id.useraddress);
         tvUserEmail = (TextView) view.findViewById(R.id.useremail);
         tvPhone = (TextView) view.findViewById(R.id.phoneno);
        sendEmail = (ImageView) view.findViewById(R.id.sendmail);
        sendEmail.setOnClickListener(this);
        phoneno = (ImageView) view.findViewById(R.id.phone);
        phoneno.setOnClickListener(this);

        // The toast helper is created here because the phone branch of onClick needs it.
        customToast = new SuperToast(getActivity());
        if(extras!=null) {
            strUserAddres = extras.getString("address");
            strUserEmail = extras.getString("email");
            strUserPhone = extras.getString("phone");

            tvAddress.setText(strUserAddres);
            tvUserEmail.setText(strUserEmail);
            tvPhone.setText(strUserPhone);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendmail:
                Boolean status = Utils.getBooleanFromPreference(getString(R.string.logincheck), getActivity());
                if(status) {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    // The class name pins the intent to one mail app's compose activity by package
                    // and class, rather than letting any app that handles the send action receive
                    // it.
                    i.setType("plain/text");
                    i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                    // EXTRA_EMAIL and EXTRA_CC both take string arrays. Here there is one
                    // recipient from the extras and an empty CC list.
                    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{strUserEmail});
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mobile App");
                    i.putExtra(android.content.Intent.EXTRA_CC, new String[]{});
                    i.putExtra(android.content.Intent.EXTRA_TEXT, "Email :");
                    startActivity(Intent.createChooser(i, "Send mail..."));
                }
                else {
                    LoginAlert();
                }
                break;
            case R.id.phone:
                boolean isStatus=Utils.getBooleanFromPreference(getString(R.string.logincheck), getActivity());
                if(isStatus) {
                    Logger.logMessage(strUserPhone);
                    // This check is stricter than NunoApplication.checkSimCardStatus. Only a READY
                    // SIM passes here, so a SIM that needs its PIN gets the no-SIM toast.
                    if (isTelephonyEnabled()) {
                        startDialActivity(strUserPhone);
                    } else {
                        customToast.showShortErrorToast(getActivity().getResources().getString(R.string.no_sim));
                    }
                }
                else {
                    // Uses the call-specific prompt title. LoginAlert is used for mail.
                    LoginAlertCall();
                }
                break;
        }
    }

    /**
     * Identical to LoginAlert except for its title resource. If one dialog's buttons change, the
     * other probably needs the same change.
     */
    private void LoginAlertCall(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.contact_call_login));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getString(R.string.text_existing_user), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent login = new Intent(getActivity(), ActivityLoginModule.class);
                            getActivity().startActivity(login);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    private void LoginAlert(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.contact_login));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getString(R.string.text_existing_user), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent login = new Intent(getActivity(), ActivityLoginModule.class);
                            getActivity().startActivity(login);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    private void startDialActivity(String phnno) {
        // ACTION_CALL dials at once without asking the user, and it needs the CALL_PHONE
        // permission; without that permission, startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phnno));
        startActivity(intent);
    }
    /**
     * Returns false when the telephony service is null or when the SIM state is anything other
     * than READY.
     */
    private boolean isTelephonyEnabled() {
        // TELEPHONY_SERVICE is the static Context constant, read here through the activity
        // instance.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
                return true;
        }
        return false;
    }
}

/*
 * Fragment that shows a provider's description, skills, working days and working hours, all taken
 * from the hosting activity's intent extras rather than from fragment arguments. When the passed
 * distance is 5 or less, it reveals the map section and pops up a dialog offering to open the
 * route screen. Two tappable views, the go-there text and the send-request image, each check the
 * stored login flag. If the user is logged in, the first starts MainActivity with both coordinate
 * pairs and the second starts SendServiceRequest. If not, either one shows a login prompt. Working
 * times arrive as 24-hour HH:mm:ss strings and are shown as an hour with an AM/PM marker.
 */
package com.rendavia.detailedview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavia.R;
import com.rendavia.adapter.SearchResulListAdapter;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.MainActivity;
import com.rendavia.userprofile.activities.SendServiceRequest;
import com.rendavia.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AboutUs extends Fragment implements View.OnClickListener {

    private TextView tvAboutUs, tvViewMap, tvUserSkills, tvWorkingDays, tvWorkingTime;
    private RelativeLayout mapLayout;
    private ImageView about;
    private LinearLayout mapdetailed;
    private String strDescription, strReview, strTitle, StrRating, strExp, strSkills, strWorkingDays, strFromTime, strTotime, convertedfromTime, convertedtoTime, strName;
    InputMethodManager imm;
    double distance;
    double anlat, anlon, uslat, uslon;
    Date date;
    SimpleDateFormat parseFormat;
    SimpleDateFormat displayFormat;
    private View view;

    /**
     * Takes no arguments because every value is read later from the activity's intent.
     */
    public static AboutUs getInstance() {
        AboutUs about = new AboutUs();
        return about;
    }


    @SuppressLint("SimpleDateFormat")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are not applied.
        view = inflater.inflate(R.layout.about_us, null);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        about = (ImageView) view.findViewById(R.id.sendrequest);
        about.setOnClickListener(this);
        tvAboutUs = (TextView) view.findViewById(R.id.abtus);
        tvViewMap = (TextView) view.findViewById(R.id.go_there);
        tvViewMap.setOnClickListener(this);
        tvUserSkills = (TextView) view.findViewById(R.id.userskills);
        tvWorkingDays = (TextView) view.findViewById(R.id.wrkingdays);
        tvWorkingTime = (TextView) view.findViewById(R.id.wrkingtime);
        mapLayout = (RelativeLayout) view.findViewById(R.id.maplayout);
        mapdetailed=(LinearLayout)view.findViewById(R.id.mapdetailed);

        distance = SearchResulListAdapter.distanceValue;

        Bundle extras = getActivity().getIntent().getExtras();

        // Bundle.getDouble returns 0.0 for a missing key. A missing distance therefore reads as 0,
        // which shows the map, and missing coordinates become 0.0.
        distance = extras.getDouble("distance");
        anlat = extras.getDouble("anLat");
        anlon = extras.getDouble("anLon");
        uslat = extras.getDouble("usLat");
        uslon = extras.getDouble("usLon");

        // The bound is inclusive: a distance of exactly 5 shows the map section and the dialog,
        // while 5.1 hides both sections.
        if (distance <= 5) {
           mapdetailed.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
            // This runs inside onCreateView, so the dialog is built again each time the fragment's
            // view is recreated.
            ShowingMap();
        } else {
           mapdetailed.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
        }

        if (extras != null) {
            strFromTime = extras.getString("fromtime");
            strTotime = extras.getString("totime");

            try {
                // "hh a" is a 12-hour hour followed by the AM/PM marker, and minutes are dropped.
                // For example, "14:30:00" parses and is shown as "02 PM". The marker text follows
                // the device's default locale.
                displayFormat = new SimpleDateFormat("hh a");
                parseFormat = new SimpleDateFormat("HH:mm:ss");
                date = parseFormat.parse(strFromTime);
                convertedfromTime = displayFormat.format(date);
                Log.e("from::::::", "" + convertedfromTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // Any other form is shown as it came.
                convertedfromTime = strFromTime;
            }
            // Same conversion for the end time; on a ParseException the raw string is shown
            // instead.
            try {
                displayFormat = new SimpleDateFormat("hh a");
                parseFormat = new SimpleDateFormat("HH:mm:ss");
                date = parseFormat.parse(strTotime);
                convertedtoTime = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                convertedtoTime = strTotime;
            }

            strSkills = extras.getString("skills");
            strWorkingDays = extras.getString("WorkingDays");
            Log.e("strWorkingDays::::", "" + strWorkingDays);
            strDescription = extras.getString("userdescriptiom");
            tvWorkingDays.setText(strWorkingDays);
            tvAboutUs.setText(strDescription);
            tvUserSkills.setText(strSkills);
            // For example, "09:00:00" and "17:00:00" are shown as "09 AM to 05 PM".
            tvWorkingTime.setText(convertedfromTime + " to " + convertedtoTime);
        }

        return view;
    }

    /**
     * Builds a title-less dialog from custom_dialog_map. Its view-map button forwards the four
     * coordinates to MainActivity under the same keys this fragment read them from, then dismisses
     * the dialog; the cancel button only dismisses.
     */
    private void ShowingMap() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_map);
        Button viewmap = (Button) dialog.findViewById(R.id.viewmap);
        Button cancel = (Button) dialog.findViewById(R.id.canceldialog);

        viewmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapActivity = new Intent(getActivity(), MainActivity.class);
                mapActivity.putExtra("anLat", anlat);
                mapActivity.putExtra("anLon", anlon);
                mapActivity.putExtra("usLat", uslat);
                mapActivity.putExtra("usLon", uslon);
                getActivity().startActivity(mapActivity);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the fragment's user-visible hint is true. A fragment
        // created off screen with its hint set to false by its container does not pop it up.
        if (getUserVisibleHint()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_there:
                // The login flag stored under the logincheck string key decides between opening
                // the route screen and prompting for login.
                Boolean status = Utils.getBooleanFromPreference(getString(R.string.logincheck), getActivity());
                if (status) {
                    Intent mapActivity = new Intent(getActivity(), MainActivity.class);
                    mapActivity.putExtra("anLat", anlat);
                    mapActivity.putExtra("anLon", anlon);
                    mapActivity.putExtra("usLat", uslat);
                    mapActivity.putExtra("usLon", uslon);
                    getActivity().startActivity(mapActivity);
                } else {
                    LoginAlert();
                }
                break;
            case R.id.sendrequest:
                Boolean status1 = Utils.getBooleanFromPreference(getString(R.string.logincheck), getActivity());
                if (status1) {
                    // Hides the soft keyboard using the tapped view's window token before leaving
                    // for the request screen.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent iinent = new Intent(getActivity(), SendServiceRequest.class);
                    startActivity(iinent);
                } else {
                    LoginAlert();
                }
                break;
        }
    }



    /**
     * The positive button opens ActivityLoginModule, and cancel just closes the prompt. Any
     * exception thrown while starting the login screen is printed and swallowed, leaving the user
     * on this screen.
     */
    private void LoginAlert(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.about_login));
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
}

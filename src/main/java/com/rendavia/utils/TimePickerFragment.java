/*
 * Dialog fragment that shows the platform time picker, preset to the current hour and minute 0 in
 * 12-hour mode. When a time is set, it writes the time into one of four EditTexts of the hosting
 * activity and saves it to preferences. The target is chosen by two static flags in NunoConstants,
 * which the caller must set before showing the dialog.
 */
package com.rendavia.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.rendavia.R;
import com.rendavia.constants.NunoConstants;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
                            implements TimePickerDialog.OnTimeSetListener {

	 @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current hour as the default value for the picker
	      
	        final Calendar c = Calendar.getInstance();
	        // HOUR_OF_DAY is 0 to 23; the picker converts it for its 12-hour display.
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        
	  
	        // Create a new instance of TimePickerDialog and return it
	        return new TimePickerDialog(getActivity(),
	                TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT , this, hour,0,
	                false);
	    }
	
	 @Override
	    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
		 
		
		
		 
		// All four fields are looked up on every call, but only the chosen one is used and must
		// exist in the current activity layout.
		EditText etTimepickerfrom = (EditText) getActivity().findViewById(R.id.timepickerfrom);
		EditText etTimepickerto = (EditText) getActivity().findViewById(R.id.timepickerto);
		EditText etFilterfrom_time = (EditText) getActivity().findViewById(R.id.from_time);
		EditText etFilterto_time = (EditText) getActivity().findViewById(R.id.to_time);
		
		 // TimePickerClassCheck selects the timepicker pair when true and the filter pair when
		 // false; TimePickerCheck then picks the from field when true and the to field when false.
		 if(NunoConstants.TimePickerClassCheck)
		 {
		 if(NunoConstants.TimePickerCheck==true)
		 {
		  // Hour and minute are not zero-padded: 9:05 becomes " 9:5:00" plus a newline. Under
		  // "fromTime" the value is saved without the leading space that the other three keys get.
		  etTimepickerfrom.setText(" "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
		  Utils.savePreferences(getActivity(),"fromTime",""+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
		 }
		 else
		 {
			 etTimepickerto.setText(" "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
			 Utils.savePreferences(getActivity(),"toTime"," "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
		 }
		}
		 else
		 {
			 
			 Logger.logMessage("Hours ,Minute"+hourOfDay+":"+minute);
			 if(NunoConstants.TimePickerCheck==true)
			 {
				 etFilterfrom_time.setText(" "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
				 Utils.savePreferences(getActivity(),"filterfromTime"," "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
			 }
			 else
			 {
				 etFilterto_time.setText(" "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
				 Utils.savePreferences(getActivity(),"filtertoTime", " "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00"+"\n");
			 }
			 
		 }
	 }

}

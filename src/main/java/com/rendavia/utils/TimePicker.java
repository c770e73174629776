/*
 * Compound view that cycles an hour display and an AM/PM display with plus and minus buttons.
 * Every constructor path inflates the datetimepicker layout, adds it as a child, and calls
 * initializeReference. That method binds the views and attaches the listeners, then calls
 * setAvailableTimings, which builds the lists and seeds each display with index 0 ("1" and "AM").
 * The listeners step that index with wrap-around, and getHour and getAmPm read back the shown
 * text.
 */
package com.rendavia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Compound view with two cycling selectors: hours "1".."12" and a second one holding "AM"/"PM"
 * (its layout ids are min_*). Each display's tag holds the index of the entry shown, and the
 * listeners read and update it.
 */
public class TimePicker extends RelativeLayout{
	
	
	/**
	 * The two-argument constructor delegates here; the one-argument constructor does the same
	 * steps through init.
	 */
	public TimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, then added as this view's child.
        myPickerView = inflater.inflate(R.layout.datetimepicker, null);
		addView(myPickerView);
		initializeReference();
	}
	
	public TimePicker(Context context) {
	    super(context);
	    init(context);
	  }
	public TimePicker(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);

	  }
	
	private View myPickerView;
	private TextView txtHourDisplay;
    private Button btnHourPlus;
    private Button btnHourMinus;
    private TextView txtAmPmDisplay;
    private Button btnAmPmPlus;
    private Button btnAmPmMinus;
    
    
    private List<String> hours;
    private List<String> amPm;

    
    /**
     * Instance initializers run before the constructor body, so these listeners exist by the time
     * initializeReference attaches them.
     */
    OnClickListener hourPlusListener = new HourPlusListener();
    OnClickListener hourMinusListener = new HourMinusListener();
    OnClickListener amPmPlusListener = new AmPmPlusListener();
    OnClickListener amPmMinusListener = new AmPmMinusListener();
    
    
    
    private class HourPlusListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			// The tag must hold the Integer index set by setAvailableTimings. Example: at index 11
			// ("12"), plus gives 12, which equals the size, so it wraps to 0 ("1").
			int pos = (Integer)txtHourDisplay.getTag();
			pos++;
			if(hours.size()==pos)
				pos = 0;
			txtHourDisplay.setText(hours.get(pos));
			txtHourDisplay.setTag(pos);
		}
    	
    }
    private class HourMinusListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			// Example: at index 0 ("1"), minus gives -1, which wraps to the last index, 11 ("12").
			int pos = (Integer)txtHourDisplay.getTag();
			pos--;
			if(pos<0)
				pos = hours.size()-1;
			txtHourDisplay.setText(hours.get(pos));
			txtHourDisplay.setTag(pos);
		}
    	
    }

    private class AmPmPlusListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			// With two entries, plus and minus both toggle: 0 becomes 1, and 1 becomes 2, which
			// wraps to 0.
			int pos = (Integer)txtAmPmDisplay.getTag();
			pos++;
			if(amPm.size()==pos)
				pos = 0;
			txtAmPmDisplay.setText(amPm.get(pos));
			txtAmPmDisplay.setTag(pos);
		}
    	
    }
    private class AmPmMinusListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			int pos = (Integer)txtAmPmDisplay.getTag();
			pos--;
			if(pos<0)
				pos = amPm.size()-1;
			txtAmPmDisplay.setText(amPm.get(pos));
			txtAmPmDisplay.setTag(pos);
		}
    	
    }
    
    /**
     * Hours are the strings "1" to "12", so index 0 is "1", not "12".
     */
    private void setAvailableTimings() {
        hours = new ArrayList<String>();
        for(int i=1 ;i<=12;i++)
        	hours.add(""+i);
        
        
        amPm = new ArrayList<String>();
        amPm.add("AM");
        amPm.add("PM");
        
        // A display missing from the layout is skipped, leaving its tag unset.
        if (txtHourDisplay != null) {
            txtHourDisplay.setText(hours.get(0));
            txtHourDisplay.setTag(0);
        }
        
        if (txtAmPmDisplay != null) {
            txtAmPmDisplay.setText(amPm.get(0));
            txtAmPmDisplay.setTag(0);
        }
    }
    
    private void init(Context mContext)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myPickerView = inflater.inflate(R.layout.datetimepicker, null);
		addView(myPickerView);
		initializeReference();
    }
	
    /**
     * Listeners are bound before setAvailableTimings runs; the lists and tags they read exist only
     * after that call.
     */
    private void initializeReference() {
    	btnHourPlus= (Button)myPickerView.findViewById(R.id.hour_plus);
    	btnHourPlus.setOnClickListener(hourPlusListener);
    	txtHourDisplay = (TextView)myPickerView.findViewById(R.id.hour_display);
    	btnHourMinus = (Button)myPickerView.findViewById(R.id.hour_minus);
    	btnHourMinus.setOnClickListener(hourMinusListener);
    	
    	btnAmPmPlus = (Button)myPickerView.findViewById(R.id.min_plus);
    	btnAmPmPlus.setOnClickListener(amPmPlusListener);
    	txtAmPmDisplay = (TextView)myPickerView.findViewById(R.id.min_display);
    	btnAmPmMinus = (Button)myPickerView.findViewById(R.id.min_minus);
    	btnAmPmMinus.setOnClickListener(amPmMinusListener);
		
    	setAvailableTimings();
	}
    
    /**
     * Returns the label shown, such as "12". getAmPm returns "AM" or "PM".
     */
    public String getHour()
    {
    	return txtHourDisplay.getText().toString();
    }
    
    public String getAmPm()
    {
    	return txtAmPmDisplay.getText().toString();
    }
	
}

package com.rendavia.constants;

public class NunoConstants {

    /**
     * Private constructor blocks instantiation; only static members are meant for use.
     */
    private NunoConstants() {

    }

    /**
     * Application wide scope constants
     */

    public static final String FRENCH = "freand2";
    public static final int TOAST_TIMINGS = 50000;
    public static final String EMPTY_STRING = "";
    public static final String TAKEOUT_ID="Id";

    public static boolean TimePickerCheck = false;
    public static boolean TimePickerClassCheck = false;

}

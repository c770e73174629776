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

    /** The backend's base URL (no trailing slash); the system property rendavia.server points it elsewhere. */
    public static String BASE_URL = System.getProperty("rendavia.server", "http://127.0.0.1:8080");
    /** The directions service GMapV2GetRouteDirection asks for a route (XML). */
    public static String DIRECTIONS_URL = System.getProperty("rendavia.directions", "http://127.0.0.1:8080/maps/api/directions/xml");

}

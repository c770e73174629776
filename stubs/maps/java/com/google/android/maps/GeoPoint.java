// Stand-in for the Google Maps Android API v1 (a map renderer that cannot be had here): only what the app names.
package com.google.android.maps;

/**
 * A map point of the v1 API; the app only declares fields of this type.
 */
public class GeoPoint {
}

// Stand-in for the Google Maps Android API v1 (a map renderer that cannot be had here): only what the app names.
package com.google.android.maps;

/**
 * A layer drawn over a v1 map; the app only declares a list of this type.
 */
public abstract class Overlay {
}

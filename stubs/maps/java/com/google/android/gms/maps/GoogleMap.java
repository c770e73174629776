// Stand-in for the Google Maps Android API (a map renderer that cannot be had here): only what the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and the polylines and markers added since the last clear().
 */
public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float cameraZoom;

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public final LatLng getCameraTarget() {
        return cameraTarget;
    }

    public final float getCameraZoom() {
        return cameraZoom;
    }

    /** Removes the polylines and markers. */
    public final void clear() {
        polylines.clear();
        markers.clear();
    }

    public final void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public final void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public final List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public final List<MarkerOptions> getMarkers() {
        return markers;
    }
}

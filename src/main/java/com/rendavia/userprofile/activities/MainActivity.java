/*
 * Draws a driving route on a map between two coordinates passed in the starting intent. onCreate
 * reads the origin (usLat, usLon) and destination (anLat, anLon), centres the map on the origin
 * and starts GetRouteTask. The task shows a progress dialog and fetches the directions document
 * off the main thread through GMapV2GetRouteDirection. Back on the main thread it turns the
 * document into points, draws them as a red polyline and places a marker on the destination.
 */
package com.rendavia.userprofile.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.rendavia.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Shows the driving route between two points on a map.
 */
public class MainActivity extends FragmentActivity {

    Location location;
    LocationManager locManager;
    GoogleMap mGoogleMap;
    LatLng fromPosition;
    LatLng toPosition;
    GeoPoint point1, point2;
    MarkerOptions markerOptions;
    Document document;
    GMapV2GetRouteDirection v2GetRouteDirection;
    Drawable drawable;
    List<Overlay> mapOverlays;
    Context context;
    GetRouteTask getRoute;

    double anlat, anlon, uslat, uslon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        context = this;


        v2GetRouteDirection = new GMapV2GetRouteDirection();

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mGoogleMap = supportMapFragment.getMap();

        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // A missing extra reads as 0.0, so an absent coordinate puts that point at latitude or
        // longitude 0.
        anlat = getIntent().getDoubleExtra("anLat", 0.0);
        anlon = getIntent().getDoubleExtra("anLon", 0.0);
        uslat = getIntent().getDoubleExtra("usLat", 0.0);
        uslon = getIntent().getDoubleExtra("usLon", 0.0);

        markerOptions = new MarkerOptions();

        fromPosition = new LatLng(uslat, uslon);
        toPosition = new LatLng(anlat, anlon);

        // The camera is centred on the origin at zoom level 14 before any route is known.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fromPosition,
                14));

        getRoute = new GetRouteTask();
        getRoute.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the activity finishes whenever it stops, coming back to the map starts a new
        // activity and a new route request.
        finish();
    }

    /**
     * Closes the loading dialog with the screen, so a route that arrives later does not dismiss
     * it on a window that is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRoute.Dialog.dismiss();
    }

    /**
     * Async Route Task
     */
    private class GetRouteTask extends AsyncTask<String, Void, String> {

        private ProgressDialog Dialog;
        /**
         * Set in doInBackground and read by onPostExecute in place of the result argument.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(MainActivity.this);
            Dialog.setMessage("Loading route...");
            Dialog.show();
        }

        /**
         * getDocument runs on the background thread; the document is kept in the activity field
         * and parsed on the main thread in onPostExecute.
         */
        @Override
        protected String doInBackground(String... urls) {
            // Get All Route values
            document = v2GetRouteDirection.getDocument(fromPosition, toPosition,
                    "driving");

            // The status is set only after getDocument returns.
            response = "Success";
            return response;

        }

        @Override
        protected void onPostExecute(String result) {

            // Clearing first removes earlier overlays, so only this route and its marker remain on
            // the map.
            mGoogleMap.clear();
            if (response.equalsIgnoreCase("Success")) {

                ArrayList<LatLng> directionPoint = v2GetRouteDirection
                        .getDirection(document);
                // The route line is red and 6 pixels wide, and the points are added in the order
                // getDirection returns them.
                PolylineOptions rectLine = new PolylineOptions().width(6).color(
                        Color.RED);

                for (int i = 0; i < directionPoint.size(); i++) {
                    rectLine.add(directionPoint.get(i));
                }

                // Adding route on the map
                mGoogleMap.addPolyline(rectLine);
                // Only the destination gets a marker, which can be dragged; it uses the
                // markerOptions created in onCreate.
                markerOptions.position(toPosition);
                markerOptions.draggable(true);
                mGoogleMap.addMarker(markerOptions);

            }

            // The dialog is dismissed only after the route has been drawn (or already in onDestroy).
            Dialog.dismiss();
        }

    }

}

/*
 * Robolectric tests that open a service's detail screen from a row of the nearby list and check
 * its header, tabs, gallery, contact actions, login prompts and route map. The helpers run in a
 * fixed order: nearby() clears the static SearchPage.mSearchResult, starts SearchPage and stores
 * it in page, and waits for results. open() then taps a row and takes the started DetailViewHome,
 * and tab() pulls a fragment's view from it. Several tests log in first and others stay logged
 * out, which decides whether contact and go-there act or prompt. Route tests also point the static
 * NunoConstants.DIRECTIONS_URL at a chosen server before MainActivity starts.
 */
package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.adapter.SearchResulListAdapter;
import com.rendavia.constants.NunoConstants;
import com.rendavia.detailedview.AboutUs;
import com.rendavia.detailedview.Contact;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.detailedview.Gallery;
import com.rendavia.getset.SearchResponseModel;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.MainActivity;
import com.rendavia.userprofile.activities.SearchPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Service detail, contact and route: from a row of the nearby list (SearchPage). */
public class ServiceDetailTest extends AppTestBase {
    /**
     * Start point for most searches; the route test expects the first polyline point to equal
     * these, so they reach the map as the route's origin.
     */
    private static final double LAT = 38.7223, LON = -9.1393;
    /**
     * Last SearchPage built by nearby(); open() passes it to next() and the back test hands the
     * detail's result back to it.
     */
    private SearchPage page;

    /** Opens the nearby list at lat,lon once its results are in. */
    private ListView nearby(double lat, double lon) {
        // The result list is static, so without clearing it rows from an earlier test would
        // satisfy the wait below and shift the id lookup in open().
        SearchPage.mSearchResult.clear();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class)
                .putExtra("lat", lat).putExtra("lon", lon);
        page = Robolectric.buildActivity(SearchPage.class, in).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.searchList)).getRefreshableView();
        // Passes once the adapter holds more than two items, taken here as the sign that the
        // search answer has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** Opens the nearby list at lat,lon and taps the row of the service with this id. */
    private DetailViewHome open(double lat, double lon, int id) {
        ListView list = nearby(lat, lon);
        int row = 0;
        while (!SearchPage.mSearchResult.get(row).getId().equals("" + id)) row++;
        // List positions are one ahead of mSearchResult indices: index 0 sits at position 1, as
        // getView(1, ...) in the placeholder test also assumes.
        list.performItemClick(null, row + 1, row + 1);
        return next(page, DetailViewHome.class);
    }

    /**
     * Returns the view of the first fragment of this type in the detail's fragment manager; a
     * missing tab fails with an AssertionError naming the type rather than a null pointer.
     */
    private static View tab(DetailViewHome d, Class<? extends Fragment> type) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits until Picasso has put the image of this solid colour into the view. */
    private static void waitForImage(ImageView v, int rgb) {
        waitFor(() -> {
            Drawable dr = v.getDrawable();
            // The target is opaque, so alpha 0xFF is ORed in: 0x787882 becomes 0xFF787882.
            // Sampling pixel (8, 8) needs a bitmap at least 9 by 9.
            return dr instanceof BitmapDrawable && ((BitmapDrawable) dr).getBitmap().getPixel(8, 8) == (0xFF000000 | rgb);
        });
    }

    @Test
    public void resultRowOpensTheDetailAndBackReloadsTheList() {
        DetailViewHome d = open(LAT, LON, 1);
        // The header fields belong to the activity layout, not to a tab, so they are read from the
        // window's decor view.
        View header = d.getWindow().getDecorView();
        assertEquals("Emergency Plumbing Lisboa", text(header, R.id.designation));
        assertEquals("12", text(header, R.id.expvalues));
        assertEquals("3", text(header, R.id.userreviews));
        assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.userrating)).getRating(), 0);
        // The owner has no photo: the placeholder shows.
        assertEquals(R.drawable.profile_pic, shadowOf(((ImageView) d.findViewById(R.id.profileimage)).getDrawable()).getCreatedFromResId());

        // The tab labels are the children of the indicator's first child, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) d.findViewById(R.id.indicator)).getChildAt(0);
        String[] titles = {"ABOUT", "REVIEWS", "CONTACT", "GALLERY"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        tabs.getChildAt(3).performClick();
        // Clicking the fourth label moves the pager to index 3.
        assertEquals(3, ((ViewPager) d.findViewById(R.id.pager)).getCurrentItem());

        View about = tab(d, AboutUs.class);
        assertEquals("Leaks, blocked drains and burst pipes fixed the same day anywhere in Lisbon.", text(about, R.id.abtus));
        assertEquals("pipe repair, drain unblocking, leak detection", text(about, R.id.userskills));
        // Each day name is followed by two spaces, the last one included.
        assertEquals("Monday  Tuesday  Wednesday  Thursday  Friday  Saturday  ", text(about, R.id.wrkingdays));
        assertEquals("08 AM to 08 PM", text(about, R.id.wrkingtime));

        GridView grid = (GridView) tab(d, Gallery.class).findViewById(R.id.gallery);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Tapping grid position 1, the second photo, opens a dialog that shows it full size.
        grid.performItemClick(null, 1, 1);
        Dialog full = ShadowDialog.getLatestDialog();
        waitForImage((ImageView) full.findViewById(R.id.thumbImage), 0x787882);

        // The detail emptied the list it came from; result 5 makes the list search again.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.searchList)).getRefreshableView();
        d.findViewById(R.id.back).performClick();
        assertTrue(d.isFinishing());
        assertEquals(5, shadowOf(d).getResultCode());
        shadowOf(page).receiveResult(d.getIntent(), 5, shadowOf(d).getResultIntent());
        // The list was captured before back, so this waits on page's own list refilling to 12
        // adapter items.
        waitFor(() -> list.getAdapter().getCount() == 12);

        // Opened from the filtered results (UserSearchList), back answers 4, which repeats the filter.
        DetailViewHome filtered = Robolectric.buildActivity(DetailViewHome.class,
                new Intent(d.getIntent()).putExtra("filter", true)).setup().get();
        // onBackPressed, not the back view, is exercised here; the copied intent keeps the same
        // service with the filter flag added.
        filtered.onBackPressed();
        assertEquals(4, shadowOf(filtered).getResultCode());
    }

    /**
     * Resource id the ImageView's drawable was created from, used to recognise the profile_pic
     * placeholder.
     */
    private static int placeholder(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ownerPhotoSentAsAnEmptyPathShowsThePlaceholder() {
        ListView list = nearby(LAT, LON);
        Gson gson = new Gson();
        // The first result is round-tripped through Gson so that services_owner.image can be set
        // to an empty string and the edited model put back at index 0.
        JsonObject first = gson.toJsonTree(SearchPage.mSearchResult.get(0)).getAsJsonObject();
        first.getAsJsonObject("services_owner").addProperty("image", "");
        SearchPage.mSearchResult.set(0, gson.fromJson(first, SearchResponseModel.SearchData.class));
        // A one-element copy feeds a freshly built adapter, checked alongside the page's own
        // adapter.
        ArrayList<SearchResponseModel.SearchData> one = new ArrayList<>(SearchPage.mSearchResult.subList(0, 1));
        // Position 1 of the page's adapter holds result 0.
        assertEquals(R.drawable.profile_pic, placeholder(list.getAdapter().getView(1, null, list), R.id.profile));
        assertEquals(R.drawable.profile_pic, placeholder(new SearchResulListAdapter(page, one, LAT, LON)
                .getView(0, null, list), R.id.profile));
        // The detail opened from that same row must show the placeholder too.
        list.performItemClick(null, 1, 1);
        assertEquals(R.drawable.profile_pic, placeholder(next(page, DetailViewHome.class).getWindow().getDecorView(),
                R.id.profileimage));
    }

    @Test
    public void galleryTellsNoImagesByThePhotosNotTheReviews() {
        // Service 4's gallery tab must show the empty message and hide the grid once loading ends.
        View none = tab(open(LAT, LON, 4), Gallery.class);
        waitFor(() -> none.findViewById(R.id.nocomments).getVisibility() == View.VISIBLE);
        assertEquals("No images", text(none, R.id.nocomments));
        assertEquals(View.GONE, none.findViewById(R.id.gallery).getVisibility());

        // Service 7 has two photos and no reviews.
        View photos = tab(open(LAT, LON, 7), Gallery.class);
        GridView grid = (GridView) photos.findViewById(R.id.gallery);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.nocomments).getVisibility());
    }

    /** The latest alert is the login prompt with this title; its button opens the Log in page. */
    private static void assertLoginPrompt(Activity host, int title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(title), shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek waits without consuming; getNextStartedActivity then consumes the start, so a
        // following prompt check sees only its own activity.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ActivityLoginModule.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactHandsMailAndCallToTheDevice() {
        // Logged in, the contact actions act directly, unlike the logged-out test below that gets
        // prompts.
        logIn("ana@rendavia.test", "ana12345");
        DetailViewHome d = open(LAT, LON, 1);
        View contact = tab(d, Contact.class);
        assertEquals("Rua dos Fanqueiros 40, Lisboa", text(contact, R.id.useraddress));
        assertEquals("plumbing@lisbonfix.test", text(contact, R.id.useremail));
        assertEquals("+351213456780", text(contact, R.id.phoneno));

        contact.findViewById(R.id.sendmail).performClick();
        // Taking the started intent consumes it, so the assertNull after the SIM-absent tap sees
        // no stale start.
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The send intent is aimed at one fixed mail app package.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("plumbing@lisbonfix.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        TelephonyManager phone = (TelephonyManager) d.getSystemService(Context.TELEPHONY_SERVICE);
        // With a ready SIM the phone view starts ACTION_CALL with a tel: URI of the shown number.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        contact.findViewById(R.id.phone).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+351213456780", call.getDataString());

        // With no SIM nothing starts and the no_sim toast is shown instead.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        contact.findViewById(R.id.phone).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(d.getString(R.string.no_sim), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactAsksALoggedOutUserToLogIn() {
        DetailViewHome d = open(LAT, LON, 1);
        View contact = tab(d, Contact.class);
        // Each action shows its own prompt title: mail gives contact_login, call gives
        // contact_call_login.
        contact.findViewById(R.id.sendmail).performClick();
        assertLoginPrompt(d, R.string.contact_login);
        contact.findViewById(R.id.phone).performClick();
        assertLoginPrompt(d, R.string.contact_call_login);
    }

    private static GoogleMap mapOf(MainActivity route) {
        // Uses the fragment's synchronous getMap(), so the map object can be held and polled while
        // the route loads.
        return ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void goThereDrawsTheRouteToTheService() {
        logIn("ana@rendavia.test", "ana12345");
        DetailViewHome d = open(LAT, LON, 7);
        tab(d, AboutUs.class).findViewById(R.id.go_there).performClick();
        GoogleMap map = mapOf(next(d, MainActivity.class));
        // The polyline appears only after the directions answer is parsed.
        waitFor(() -> !map.getPolylines().isEmpty());
        PolylineOptions line = map.getPolylines().get(0);
        assertEquals(Color.RED, line.getColor());
        List<LatLng> points = line.getPoints();
        // Five points from origin to destination: the first is LAT,LON and the last, 38.74,-9.1,
        // is also where the marker sits.
        assertEquals(5, points.size());
        assertEquals(LAT, points.get(0).latitude, 1e-6);
        assertEquals(LON, points.get(0).longitude, 1e-6);
        assertEquals(38.74, points.get(4).latitude, 1e-6);
        assertEquals(-9.1, points.get(4).longitude, 1e-6);
        LatLng mark = map.getMarkers().get(0).getPosition();
        assertEquals(38.74, mark.latitude, 1e-6);
        assertEquals(-9.1, mark.longitude, 1e-6);
    }

    @Test
    public void leavingTheRouteWhileItLoadsClosesItsDialog() throws Exception {
        // Port 0 binds a free port; nothing accepts or answers, so the directions request stays
        // pending and the loading dialog stays up.
        try (ServerSocket slow = new ServerSocket(0)) {
            NunoConstants.DIRECTIONS_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/none";
            // Only anLat is passed; the test needs only that the route screen opens and starts its
            // request.
            ActivityController<MainActivity> route = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("anLat", 38.74)).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            GoogleMap map = mapOf(route.get());
            // Running the activity to destroy while the request is pending must dismiss the
            // loading dialog.
            route.pause().stop().destroy();
            assertFalse(loading.isShowing());
            // Closing the socket ends the pending request; the marker still reaches the held map
            // after destroy. The try block's second close does nothing.
            slow.close();
            waitFor(() -> !map.getMarkers().isEmpty());
        }
    }

    @Test
    public void mapIsOfferedWithin5KmAndGoThereNeedsALogin() {
        // Service 6 is 11 km from Oeiras: no map section and no map offer.
        View far = tab(open(38.697, -9.309, 6), AboutUs.class);
        // Service 6, about 11 km from the Oeiras start, is beyond the 5 km limit, so the map
        // section is gone.
        assertEquals(View.GONE, far.findViewById(R.id.mapdetailed).getVisibility());
        // No shown dialog may hold the viewmap button, since that button marks the map offer.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.viewmap));
        }

        DetailViewHome d = open(LAT, LON, 7);
        View about = tab(d, AboutUs.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.mapdetailed).getVisibility());
        about.findViewById(R.id.go_there).performClick();
        // Logged out, go-there shows the about_login prompt instead of the route.
        assertLoginPrompt(d, R.string.about_login);

        // Within 5 km a map offer dialog is shown; it is found by its viewmap button, and get()
        // throws if none was shown.
        Dialog offer = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(R.id.viewmap) != null).findFirst().get();
        offer.findViewById(R.id.viewmap).performClick();
        assertFalse(offer.isShowing());
        // Without an answer from the directions service the map still marks the service.
        NunoConstants.DIRECTIONS_URL = server.baseUrl() + "/none";
        GoogleMap map = mapOf(next(d, MainActivity.class));
        waitFor(() -> !map.getMarkers().isEmpty());
        // The route polyline is still added, but with no points.
        assertTrue(map.getPolylines().get(0).getPoints().isEmpty());
        assertEquals(38.74, map.getMarkers().get(0).getPosition().latitude, 1e-6);
    }
}

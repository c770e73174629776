/*
 * Drives the nearby-services search screen end to end under Robolectric. Each test goes through
 * open first, which sets the agreement preference and the static location fix, launches Splash and
 * follows it into SearchPage. The other helpers all read the page, pull and list fields that open
 * fills in. rows and row read the pull-to-refresh list by rendering adapter views and flattening
 * their texts. drag and pullUp send synthetic touch streams to trigger paging, and tap clicks a
 * row and returns the extras started for the detail screen.
 */
package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofile.activities.SearchPage;
import com.rendavia.userprofile.activities.Splash;
import com.rendavia.userprofiles.fragments.HomeFragment;
import com.rendavia.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NearbyServicesTest extends AppTestBase {
    private SearchPage page;
    private PullToRefreshListView pull;
    private ListView list;

    /** A launch after the terms were agreed, with the device's location fix: Splash opens SearchPage. */
    private void open(double lat, double lon) {
        Utils.savePreferences(RuntimeEnvironment.getApplication(), "Agree", "yes");
        Splash.usrlatitude = lat;
        Splash.usrlongitude = lon;
        // The result list is static, so rows from an earlier test would otherwise add to the
        // counts asserted here.
        SearchPage.mSearchResult.clear();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash starts SearchPage only after its own work, so next() is called once an activity
        // has actually been queued.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        page = next(splash, SearchPage.class);
        pull = (PullToRefreshListView) page.findViewById(R.id.searchList);
        list = pull.getRefreshableView();
        // Rows come back from the server after the activity is up, so an empty list here is not
        // yet the result.
        waitFor(() -> rows() > 0);
    }

    /** Service rows shown (the list's header and footer are the pull indicators). */
    private int rows() {
        // getCount includes the header and footer indicators, so 12 adapter items mean 10 service
        // rows; before an adapter is set this gives 0.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    /** What row i shows: its texts and the rating bar's stars. */
    private String row(int i) {
        // Position i + 1 skips the header, so row 0 is adapter position 1; a fresh view is
        // inflated rather than read from the screen.
        return texts(list.getAdapter().getView(i + 1, null, list));
    }

    /**
     * Depth first, a TextView gives its text plus "|", a RatingBar gives its rating plus "*|", a
     * ViewGroup concatenates its children in order, and any other view gives "", so row 0 flattens
     * to "...|3|4.5*|1km|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        if (v instanceof RatingBar) return ((RatingBar) v).getRating() + "*|";
        String s = "";
        // The instanceof test in the loop condition makes a leaf that is neither text nor rating
        // end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void drag() {
        drag(pull, -20);
    }

    /** Drags the list up until its last row shows, then once more, which pulls up. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // At most five drags are tried, stopping early once the last visible position is the last
        // item, the footer.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(pull, -20);
        }
        // This drag starts with the end already shown, so it pulls the footer indicator instead of
        // scrolling.
        drag(pull, -20);
    }

    /** A finger drag from the list's bottom up (step < 0) or its top down; at that end of the list it pulls. */
    static void drag(PullToRefreshListView pull, int step) {
        ListView list = pull.getRefreshableView();
        long t = SystemClock.uptimeMillis();
        // An upward drag starts 10 px above the bottom edge, a downward one 10 px below the top,
        // both at the horizontal centre.
        float x = pull.getWidth() / 2f, y = step < 0 ? pull.getHeight() - 10 : 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 100 moves 100 ms apart, each step pixels further; with step -20 the finger travels 2000
        // px up.
        for (int i = 1; i <= 100; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The release comes at t + 10100 ms, 100 ms after the last move, at the final position.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10100, MotionEvent.ACTION_UP, x, y + 100 * step, 0));
        // Two seconds of main-looper time let the scroll, the release animation and the refresh
        // callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps row i and returns what it hands on to the detail screen. */
    private Bundle tap(int i) {
        // Both the position and the id are shifted by one for the header, as in row().
        list.performItemClick(null, i + 1, i + 1);
        return shadowOf(page).peekNextStartedActivity().getExtras();
    }

    @Test
    public void nearbyListPagesOpensARowAndSkipsToHome() {
        open(38.7223, -9.1393);
        assertEquals(page.getString(R.string.r_services), text(R.id.titleSearch));
        // The tag shows the server's total of 13 while only the first page of 10 is listed.
        assertEquals(page.getString(R.string.results_showing) + " - 13", text(R.id.tag));
        assertEquals(10, rows());
        assertEquals("Emergency Plumbing Lisboa|Portugal,|Lisboa|Experience: |12|Reviews: |3|4.5*|1km|", row(0));

        // The first upward drag only scrolls to the end; the second starts there and pulls up,
        // loading the last 3 of 13.
        drag();
        drag();
        waitFor(() -> rows() == 13);
        assertEquals("Wi-Fi Network Setup|Portugal,|Lisboa|Experience: |3|Reviews: |0|2.0*|15km|", row(12));

        // Row 11 is the twelfth service; its extras carry title, user id and distance for the
        // detail screen.
        Bundle row = tap(11);
        assertEquals(13, SearchPage.mSearchResult.size());
        assertEquals("Boiler Installation", row.getString("title"));
        assertEquals("9", row.getString("userid"));
        assertEquals(5.0, row.getDouble("distance"), 0);
        DetailViewHome detail = next(page, DetailViewHome.class);
        assertEquals("Boiler Installation", ((TextView) detail.findViewById(R.id.designation)).getText().toString());
        // The result of the back press is delivered by hand with receiveResult, after which the
        // list reloads to its first page of 10.
        detail.onBackPressed();
        shadowOf(page).receiveResult(new Intent(page, DetailViewHome.class), shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        waitFor(() -> rows() == 10);

        page.findViewById(R.id.skip).performClick();
        NunoHome home = next(page, NunoHome.class);
        assertEquals(home.getString(R.string.home_title),
                ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(HomeFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void noServiceNearbySearchesAgainWithoutTheLocation() {
        // With no service near this fix the page toasts NearBY and shows the server's wider
        // result, 21 in all, 10 per page.
        open(0.5, 0.5);
        assertEquals(page.getString(R.string.NearBY), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.results_showing) + " - 21", text(R.id.tag));
        assertEquals(10, rows());
        assertEquals("Emergency Plumbing Lisboa", row(0).split("\\|")[0]);
        // One pull-up adds a second page of 10, giving 20 of the 21.
        pullUp(pull);
        waitFor(() -> rows() > 10);
        assertEquals(20, rows());

        // With the server stopped the next page request fails, so the page toasts the network
        // error, stops refreshing and keeps its 20 rows.
        server.stop();
        pullUp(pull);
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals(page.getString(R.string.interneterror)));
        assertFalse(pull.isRefreshing());
        assertEquals(20, rows());
    }

    @Test
    public void rowsHandOnTheirWorkingDays() {
        open(38.7223, -9.1393);
        assertEquals("Monday To Friday", tap(3).getString("WorkingDays"));
        assertEquals("ALL DAYS", tap(4).getString("WorkingDays"));
        // The days come joined by two spaces, with a trailing pair after the last day.
        assertEquals("Monday  Wednesday  Friday  ", tap(7).getString("WorkingDays"));
    }
}

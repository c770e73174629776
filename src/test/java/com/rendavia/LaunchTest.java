/*
 * Tests how a launch proceeds through Splash. launch builds Splash from the manifest's launch
 * intent at a fixed location, with the static result list emptied. It then waits for Splash to
 * start the next screen and returns that screen after checking its class. The tests cover a first
 * launch through the terms and Agree to the nearby list, a later launch that skips the terms, the
 * terms screen failing without a network or a server, and back pressed on Splash.
 */
package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.rendavia.userprofile.activities.SearchPage;
import com.rendavia.userprofile.activities.Splash;
import com.rendavia.userprofile.activities.TermsCondition;
import com.rendavia.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    /** Starts the manifest's launcher with the device's location fix and returns the screen it hands on to. */
    private static <T extends Activity> T launch(Class<T> expected) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rendavia");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash.usrlatitude = 38.7223;
        Splash.usrlongitude = -9.1393;
        // The result list is static and outlives the activity. It is cleared so the count awaited
        // below comes from this launch only.
        SearchPage.mSearchResult.clear();
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, expected);
    }

    private static void waitForNearby(SearchPage page) {
        TextView tag = (TextView) page.findViewById(R.id.tag);
        waitFor(() -> tag.getText().toString().equals(page.getString(R.string.results_showing) + " - 13"));
    }

    @Test
    public void firstLaunchShowsTermsAgreeOpensNearbyLaterLaunchSkipsTerms() {
        TermsCondition terms = launch(TermsCondition.class);
        TextView text = (TextView) terms.findViewById(R.id.terms_text);
        waitFor(() -> text.getText().toString().startsWith("Rendavia connects people"));

        terms.findViewById(R.id.agree).performClick();
        // Agree stores "yes" before its reply returns, so a direct read is enough.
        assertEquals("yes", Utils.readPreferences(terms, "Agree", ""));
        waitForNearby(next(terms, SearchPage.class));

        // A second launch in the same test: the stored Agree sends Splash straight to the nearby
        // list.
        waitForNearby(launch(SearchPage.class));
    }

    @Test
    public void termsWithoutNetworkOrServerShowTheInternetError() {
        Context app = RuntimeEnvironment.getApplication();
        String error = app.getString(R.string.interneterror);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back for the second half.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TermsCondition.class).setup();
        // Offline, the error toast is shown during setup, so no waiting is needed.
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Reset so the first toast cannot satisfy the wait below.
        ShadowToast.reset();
        // With the server down, the request fails later and the toast comes asynchronously, hence
        // the waitFor.
        server.stop();
        Robolectric.buildActivity(TermsCondition.class).setup();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backOnSplashStopsTheLaunch() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.onBackPressed();
        // Three seconds of looper time lets any pending hand-on run, yet none must start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}

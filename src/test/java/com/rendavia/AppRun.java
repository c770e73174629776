/*
 * Runs the app's first launch end to end and prints what each screen shows, rather than asserting
 * on it. A location read from a system property is set on Splash before Splash is built from the
 * manifest's launch intent. The run then waits for the terms text, taps Agree and waits for the
 * nearby list. Every screen is printed through texts, which flattens a view tree into one line.
 */
package com.rendavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.userprofile.activities.SearchPage;
import com.rendavia.userprofile.activities.Splash;
import com.rendavia.userprofile.activities.TermsCondition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user starts it (see README, "Starting the app"): the backend stand-in on
 * 127.0.0.1 (-Drendavia.port, default a free port), then the manifest's launcher under Robolectric
 * with the device's location (-Drendavia.location=LAT,LNG, default Lisbon) through a first launch:
 * Splash, the terms, Agree, the services near the user. Prints each screen it reaches.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() {
        // The value must hold a comma: "38.7223,-9.1393" splits into two parts, and trim allows a
        // space after the comma. Without a comma, at[1] throws.
        String[] at = System.getProperty("rendavia.location", "38.7223,-9.1393").split(",");
        // Set before Splash is built, so the launch below runs with this location.
        Splash.usrlatitude = Double.parseDouble(at[0].trim());
        Splash.usrlongitude = Double.parseDouble(at[1].trim());
        System.out.println("Backend stand-in: " + server.baseUrl() + "\nDevice location: "
                + Splash.usrlatitude + "," + Splash.usrlongitude);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rendavia");
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        print(splash);
        // Splash hands on later. waitFor keeps the main looper running until a start is recorded,
        // and only peeks so that next can still take the intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        TermsCondition terms = next(splash, TermsCondition.class);
        TextView text = (TextView) terms.findViewById(R.id.terms_text);
        waitFor(() -> text.length() > 0);
        print(terms);
        System.out.println("Tap: " + ((TextView) terms.findViewById(R.id.agree)).getText());
        terms.findViewById(R.id.agree).performClick();
        SearchPage page = next(terms, SearchPage.class);
        // The pull-to-refresh widget wraps the real ListView, and the rows live in its refreshable
        // view.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.searchList)).getRefreshableView();
        // The loop below prints positions 1 through count-2 and skips the first and last, so a
        // count above two means at least one row to print.
        waitFor(() -> ((TextView) page.findViewById(R.id.tag)).length() > 0 && list.getCount() > 2);
        // Prints the parent of the title, so the whole header bar shows and not just the title.
        System.out.println("\n== SearchPage\n" + texts(page.findViewById(R.id.titleSearch).getParent()) + "\n"
                + ((TextView) page.findViewById(R.id.tag)).getText());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        for (int i = 1; i < list.getCount() - 1; i++) {
            // getView with a null convertView builds a fresh row view just for reading. Example: a
            // count of 5 prints rows 1, 2 and 3.
            System.out.println(i + ". " + texts(list.getAdapter().getView(i, null, list)));
        }
    }

    private static void print(Activity screen) {
        System.out.println("\n== " + screen.getClass().getSimpleName() + "\n"
                + texts(screen.findViewById(android.R.id.content)));
    }

    /** The texts a view shows (rating bars as stars), separated by " | ". */
    private static String texts(Object v) {
        // TextView subclasses such as buttons and edit fields end here too.
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        if (v instanceof RatingBar) return ((RatingBar) v).getRating() + " stars";
        String s = "";
        // The instanceof test guards every pass, so a plain View gets no loop and yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // The separator goes only between non-empty pieces. Example: "A", "", "B" gives "A"
            // after the first two, then "A | B".
            s += t.isEmpty() || s.isEmpty() ? t : " | " + t;
        }
        return s;
    }
}

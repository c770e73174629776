/*
 * Drives the service search from the NunoHome screen under Robolectric. Each test resets shared
 * statics through home(), fills the form through pick lists shown in dialogs, and reads the
 * UserSearchList results with titles(). pick() and titles() both rely on the latest shown dialog
 * being the pick list or progress dialog they expect. Since home() zeroes the user's coordinates,
 * results() searches as if no location were known, while the first test sets coordinates before
 * its nearby search.
 */
package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofile.activities.UserSearchList;
import com.rendavia.userprofiles.fragments.HomeFragment;
import com.rendavia.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searching services from the Home screen and again from the results' search icon. */
public class SearchServicesTest extends AppTestBase {

    /** Waits for the pick list (no progress dialog left up) and taps its row. */
    static void pick(int row) {
        // Waits until the latest dialog is showing and holds listView1, which marks the pick list
        // rather than a progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Any other dialog still showing that is neither an AlertDialog nor a pick list counts as
        // a leftover progress dialog and fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("progress left up", d.isShowing() && !(d instanceof AlertDialog)
                    && d.findViewById(R.id.listView1) == null);
        }
        shadowOf(list).performItemClick(row);
    }

    /** The titles the result list shows, once a search has answered. */
    static List<String> titles(UserSearchList usl) {
        // The latest dialog here is the search's progress dialog; reading only after it closes
        // means the adapter reflects the answer.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((PullToRefreshListView) usl.findViewById(R.id.searchList)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // A missing adapter or a hidden list yields an empty list instead of failing, and rows
        // without a plname view are skipped.
        for (int i = 0; adapter != null && list.isShown() && i < adapter.getCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.plname);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static NunoHome home() {
        // Coordinates and results are statics shared across activities, so each test starts at
        // zero coordinates with an empty result list.
        HomeFragment.usrlatitude = 0;
        HomeFragment.usrlongitude = 0;
        UserSearchList.mSearchResult.clear();
        return Robolectric.buildActivity(NunoHome.class).setup().get();
    }

    /** Searches a word from Home (no location known) and opens the results. */
    static UserSearchList results(String word) {
        NunoHome home = home();
        ((EditText) home.findViewById(R.id.searchname)).setText(word);
        home.findViewById(R.id.btsearchLoc).performClick();
        return next(home, UserSearchList.class);
    }

    @Test
    public void categoryNearTheUserOpensItsServicesAndBackClearsTheForm() {
        NunoHome home = home();
        // The coordinates are set after the activity is built but before the nearby search button
        // reads them.
        HomeFragment.usrlatitude = 38.7223;
        HomeFragment.usrlongitude = -9.1393;
        EditText category = (EditText) home.findViewById(R.id.category);
        category.performClick();
        pick(0);
        assertEquals("Plumbing", category.getText().toString());
        assertEquals("1", Utils.readPreferences(home, "CategoryCode", ""));
        // Choosing a category disables the word field, so category and word are not combined.
        assertFalse(home.findViewById(R.id.searchname).isEnabled());
        home.findViewById(R.id.btsearchLoc).performClick();
        // The intent is only peeked, so next() can still take the started activity, and the same
        // intent is handed back with the result below.
        Intent search = shadowOf(home).peekNextStartedActivityForResult().intent;
        UserSearchList usl = next(home, UserSearchList.class);
        assertEquals(Arrays.asList("Emergency Plumbing Lisboa", "Boiler Installation"), titles(usl));
        assertEquals("Results showing - 2", ((TextView) usl.findViewById(R.id.resulttag)).getText().toString());

        usl.findViewById(R.id.back).performClick();
        // The result is delivered by hand, with the code and data that usl set when back was
        // pressed; afterwards Home clears the category and re-enables the word field.
        shadowOf(home).receiveResult(search, shadowOf(usl).getResultCode(), shadowOf(usl).getResultIntent());
        assertEquals("", category.getText().toString());
        assertTrue(home.findViewById(R.id.searchname).isEnabled());
    }

    @Test
    public void wordWithCountryAndCityFindsOnlyThere() {
        NunoHome home = home();
        EditText country = (EditText) home.findViewById(R.id.country);
        EditText city = (EditText) home.findViewById(R.id.city);
        country.performClick();
        pick(0);
        city.performClick();
        // City choices follow the chosen country; row 1 after Portugal is Porto.
        pick(1);
        assertEquals("Portugal Porto", country.getText() + " " + city.getText());
        ((EditText) home.findViewById(R.id.searchname)).setText("lessons");
        home.findViewById(R.id.btsearch).performClick();
        assertEquals(Arrays.asList("Guitar Lessons Porto"), titles(next(home, UserSearchList.class)));
    }

    @Test
    public void cityBeforeCountryOrNoWordNorCategoryOnlyWarns() {
        NunoHome home = home();
        home.findViewById(R.id.city).performClick();
        assertEquals(home.getString(R.string.entercountry), ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.searchname)).setText("  ");
        for (int button : new int[] {R.id.btsearch, R.id.btsearchLoc}) {
            ShadowToast.reset();
            home.findViewById(button).performClick();
            assertEquals(home.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void searchIconSearchesThePickedCategory() {
        NunoHome home = home();
        home.findViewById(R.id.category).performClick();
        pick(0);
        home.findViewById(R.id.btsearch).performClick();
        UserSearchList usl = next(home, UserSearchList.class);
        assertEquals(Arrays.asList("Emergency Plumbing Lisboa", "Boiler Installation",
                "Porto Plumbing Services"), titles(usl));
        // The search icon on the results screen opens the category pick list again; picking row 2
        // replaces the shown results in place with that category's services.
        usl.findViewById(R.id.searchicon).performClick();
        pick(2);
        assertEquals(Arrays.asList("Apartment Cleaning", "Window Cleaning", "Pool Cleaning Setubal",
                "Casa Clean Madrid"), titles(usl));
    }
}

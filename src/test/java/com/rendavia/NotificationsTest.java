/*
 * Tests the notifications screen that side-menu item 4 of NunoHome opens, plus the noon-time
 * format in posted services and reviews. drawer taps a menu row and idles the main looper, and
 * notifications waits for the request's progress dialog to close and the list to reach an expected
 * count. rows renders each adapter row and joins the chosen text views' texts. A typical path logs
 * in, opens notifications, opens a request in NotificationDetailed and deletes it through a
 * confirmation dialog, then checks the toast and the reloaded list. Other tests cover a stale
 * delete, a reply after the screen is destroyed, offline use and 12:00 shown as PM.
 */
package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavia.adapter.AnimatedExpandableListView;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.detailedview.Review;
import com.rendavia.userprofile.activities.NotificationDetailed;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofiles.fragments.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class NotificationsTest extends AppTestBase {

    /** Taps a row of the side menu. */
    static void drawer(NunoHome home, int item) {
        // The drawer fragment's root view is the menu ListView itself.
        ListView menu = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        menu.performItemClick(null, item, item);
        // Idling runs the fragment transaction and starts the screen's request before callers
        // inspect it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the given views in each row of the list, joined by "|". */
    static String rows(ListView list, int... ids) {
        // Each adapter row is rendered fresh; for every requested id the row has, its text plus
        // "|" is appended, and each row ends in a newline.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView t = (TextView) row.findViewById(id);
                // Ids a row lacks are skipped, so a group row yields only its title, as in
                // "Apartment Cleaning|\n".
                if (t != null) s.append(t.getText()).append('|');
            }
            s.append('\n');
        }
        return s.toString();
    }

    /**
     * The count is visible children, groups plus expanded requests: 2 groups and 3 requests make
     * 5.
     */
    private static ExpandableListView notifications(NunoHome home, int rows) {
        drawer(home, 4);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.categories);
        // Until the reply comes the list shows the adapter an earlier screen left.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Requiring the dialog to be closed as well keeps the old adapter's rows from passing when
        // their count happens to match.
        waitFor(() -> !progress.isShowing() && list.getChildCount() == rows);
        return list;
    }

    /** Taps delete on the detail screen and answers Yes. */
    private static void delete(NotificationDetailed detail) {
        detail.findViewById(R.id.delete).performClick();
        // The positive button is the Yes answer to the delete question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ownerSeesGroupedRequestsOpensOneAndDeletesIt() {
        NunoHome home = logIn("lisbonfix@rendavia.test", "fix12345");
        ExpandableListView list = notifications(home, 5);
        assertTrue(list instanceof AnimatedExpandableListView);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        // Newest first under each service; 12:00 is noon (the server sends 24-hour times).
        assertEquals("Emergency Plumbing Lisboa|\n"
                + "Joao Silva|22 May 2015 05:35 PM|Replace the bathroom taps.|\n"
                + "Marta Lima|20 May 2015 08:10 AM|Water leaking from the kitchen ceiling.|\n"
                + "Apartment Cleaning|\n"
                + "Ines Martins|23 May 2015 12:00 PM|End-of-tenancy clean for a two-bedroom flat.|\n",
                rows(list, R.id.textTitle, R.id.name, R.id.time, R.id.notification));

        // Child 4 is the only request under the second group, the last visible child.
        list.getChildAt(4).performClick();
        NotificationDetailed detail = next(home, NotificationDetailed.class);
        assertEquals("Ines Martins", ((TextView) detail.findViewById(R.id.pro_name)).getText().toString());
        // The detail screen shows the service title with the server's raw 24-hour time, unlike the
        // formatted list.
        assertEquals("Apartment Cleaning - 2015-05-23 12:00:00", ((TextView) detail.findViewById(R.id.notify_time)).getText().toString());
        assertEquals("Rua de Sao Bento 60, Lisboa", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        assertEquals("+351968765432", ((TextView) detail.findViewById(R.id.mobile)).getText().toString());
        assertEquals("End-of-tenancy clean for a two-bedroom flat.", ((TextView) detail.findViewById(R.id.requirements_details)).getText().toString());

        delete(detail);
        // The latest alert dialog is still the delete question, so its title can be checked after
        // Yes.
        assertEquals(detail.getString(R.string.Delete_notification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A successful delete closes the detail screen, and the list in home is then refreshed to
        // 4 children.
        waitFor(detail::isFinishing);
        assertEquals("Request deleted", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getChildCount() == 4);
        assertFalse(rows(list, R.id.name).contains("Ines Martins"));

        // Loaded again from the server: the request is gone, and so is its now empty group.
        assertEquals("Emergency Plumbing Lisboa|\nJoao Silva|\nMarta Lima|\n",
                rows(notifications(home, 3), R.id.textTitle, R.id.name));
    }

    @Test
    public void deletingARequestAlreadyGoneShowsTheServersMessageAndStays() {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        // With 2 visible children, child 1 is the single request under the single group.
        notifications(home, 2).getChildAt(1).performClick();
        NotificationDetailed first = next(home, NotificationDetailed.class);
        // Meanwhile the same account deletes the request on another device.
        NunoHome other = logIn("ana@rendavia.test", "ana12345");
        notifications(other, 2).getChildAt(1).performClick();
        NotificationDetailed second = next(other, NotificationDetailed.class);
        delete(second);
        waitFor(second::isFinishing);
        // The request is already gone on the server, so the server's message is toasted and this
        // detail screen stays open.
        delete(first);
        waitFor(() -> "Request not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
    }

    @Test
    public void aReplyComingAfterTheScreenIsDestroyedIsDropped() throws Exception {
        logIn("lisbonfix@rendavia.test", "fix12345");
        // A fresh NunoHome is built for this test, separate from the one logIn returned.
        ActivityController<NunoHome> home = Robolectric.buildActivity(NunoHome.class).setup();
        Dialog progress;
        synchronized (replies()) { // the stand-in answers once the activity has gone
            drawer(home.get(), 4);
            progress = ShadowDialog.getLatestDialog();
            home.pause().stop().destroy();
        }
        // The dialog still showing right after destroy means the reply has not arrived; it must
        // later close without the destroyed screen failing.
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void offlineTheMenuShowsTheNetworkErrorInsteadOfNotifications() {
        NunoHome home = logIn("lisbonfix@rendavia.test", "fix12345");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline before it sends any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(home, 4);
        assertEquals(home.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
        // The menu tap must not have added a notifications fragment.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) assertFalse(f instanceof NotificationFragment);
    }

    @Test
    public void noonTimesShowAsPmInPostedServicesAndReviews() {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        // Menu item 3 opens the user's posted services.
        drawer(home, 3);
        ListView posts = (ListView) home.findViewById(R.id.post_list);
        waitFor(() -> posts.getAdapter() != null);
        // A 12:00 post date must read as 12:00 PM, not AM.
        assertTrue(rows(posts, R.id.Post_cat, R.id.post_date).contains("Window Cleaning|28 Mar 2015 12:00 PM|"));

        // Service 3's detail, with the extras a result row hands on; its Reviews tab lists Ana's 12:30 comment.
        DetailViewHome detail = Robolectric.buildActivity(DetailViewHome.class,
                new Intent().putExtra("userid", "3")
                        .putExtra("fromtime", "00:00:00").putExtra("totime", "23:59:59")).setup().get();
        // The Review fragment is found among the detail screen's fragments, and its review list is
        // read from its view.
        ListView reviews = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof Review) reviews = (ListView) f.getView().findViewById(R.id.reviewList);
        }
        // The lambda needs an effectively final copy of the list.
        ListView list = reviews;
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rows(list, R.id.name, R.id.date).contains("Ana Sousa|06 May 2015 12:30 PM|"));
    }
}

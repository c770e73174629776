/*
 * Drives the service-detail screens end to end under Robolectric. Each test opens a service's
 * detail from the nearby search list, works its Review or AboutUs tab, and checks the outcome both
 * in the views and through direct REST calls. open() feeds tab(), reviews() and writeReview().
 * rating() and callback() query the search and notification clients directly and block until the
 * reply lands in an AtomicReference. Shared statics (SearchPage.mSearchResult, the Utils progress
 * dialog) are reset around each test so one test's rows or dialog do not carry into the next.
 */
package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.detailedview.AboutUs;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.detailedview.Review;
import com.rendavia.getset.NotificationResponseModel;
import com.rendavia.getset.SearchResponseModel;
import com.rendavia.restclient.NotificationRestClient;
import com.rendavia.restclient.SearchRestClient;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.SearchPage;
import com.rendavia.userprofile.activities.SendServiceRequest;
import com.rendavia.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ReviewsRequestsTest extends AppTestBase {

    @Before
    public void device() {
        // Gives the Robolectric device a fixed, non-empty ANDROID_ID before each test, so any code
        // reading Settings.Secure gets the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2b9c1e7a3d4e60");
    }

    /** The progress dialog is a static of Utils: none may outlive its test. */
    @After
    public void noProgress() {
        Utils.progressDialogdismiss(null);
    }

    /** Opens the detail of a service from the nearby list around Lisbon, clicking its row. */
    private DetailViewHome open(int serviceId) {
        // The result list is static on SearchPage, so it is emptied first; otherwise rows from an
        // earlier test would remain and the id scan below could match a stale row.
        SearchPage.mSearchResult.clear();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class)
                .putExtra("lat", 38.7223).putExtra("lon", -9.1393);
        SearchPage page = Robolectric.buildActivity(SearchPage.class, in).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.searchList)).getRefreshableView();
        // Waits for more than two rows, not just for an adapter, so the scan below runs on a list
        // the search reply has already filled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Scans mSearchResult for the entry whose id string equals serviceId; an id absent from
        // the results walks past the end and fails inside get.
        int row = 0;
        while (!SearchPage.mSearchResult.get(row).getId().equals("" + serviceId)) row++;
        // The click position is one past the data index, because the list positions are offset by
        // one from mSearchResult; e.g. data row 0 is clicked at position 1.
        list.performItemClick(null, row + 1, row + 1);
        DetailViewHome detail = next(page, DetailViewHome.class);
        // The detail screen counts as ready once it has stored the clicked id under the serviceid
        // preference, which later steps in these tests read.
        waitFor(() -> Utils.readPreferences(detail, "serviceid", "").equals("" + serviceId));
        return detail;
    }

    /**
     * Returns the root view of the first attached fragment of the given class; if the detail
     * screen holds none, it throws an AssertionError naming the class, so the test fails clearly
     * instead of with a later NullPointerException.
     */
    private static View tab(DetailViewHome d, Class<? extends Fragment> c) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c.getName());
    }

    private static ListView reviews(DetailViewHome d) {
        return (ListView) tab(d, Review.class).findViewById(R.id.reviewList);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The service's mean rating in the server's search reply for its title. */
    private static String rating(String title, int id) {
        // Searches by title alone, with the other arguments left empty or at the literals shown,
        // and blocks until the reply is set. It returns the matching service's getRating_count
        // string, or null when the id is not among the returned data.
        AtomicReference<SearchResponseModel> reply = new AtomicReference<>();
        SearchRestClient.getInstance().postSearchData("", title, "", "", "", 1, 0, 0, callback(reply));
        waitFor(() -> reply.get() != null);
        for (SearchResponseModel.SearchData s : reply.get().getResponse().getData())
            if (s.getId().equals("" + id)) return s.getRating_count();
        return null;
    }

    /**
     * Adapts Retrofit's asynchronous Callback to the AtomicReference that waitFor polls: success
     * stores the body, while failure rethrows the RetrofitError and stores nothing.
     */
    private static <T> Callback<T> callback(AtomicReference<T> into) {
        return new Callback<T>() {
            public void success(T t, Response r) { into.set(t); }
            public void failure(RetrofitError e) { throw e; }
        };
    }

    /**
     * Relies on the sendcomments click showing its dialog at once, since the dialog is taken as
     * the latest one; it is returned so callers can check whether validation kept it open.
     */
    private static Dialog writeReview(DetailViewHome d, float stars, String comment) {
        tab(d, Review.class).findViewById(R.id.sendcomments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
        ((TextView) dialog.findViewById(R.id.comments)).setText(comment);
        dialog.findViewById(R.id.send_review).performClick();
        return dialog;
    }

    @Test
    public void loggedInUserReviewsAService() {
        logIn("marta@rendavia.test", "marta1234");
        DetailViewHome d = open(1);
        ListView list = reviews(d);
        waitFor(() -> list.getAdapter() != null);
        // Service 1 starts with three reviews; the review count text shown on the detail screen
        // must agree with the adapter.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", text(d.getWindow().getDecorView(), R.id.userreviews));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rui Costa", text(row, R.id.name));
        assertEquals("Unblocked our drain on a Saturday, great service.", text(row, R.id.comment));
        assertTrue(text(row, R.id.date).startsWith("21 May 2015"));
        assertEquals("4.7", rating("Emergency Plumbing Lisboa", 1));

        tab(d, Review.class).findViewById(R.id.sendcomments).performClick();
        // The review form fills the name from the logged-in profile and disables the field, so a
        // signed-in reviewer cannot change it.
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name);
        assertEquals("Marta Lima", name.getText().toString());
        assertFalse(name.isEnabled());
        // writeReview taps sendcomments again, so the dialog inspected above is replaced by a
        // fresh one before the fields are filled.
        Dialog dialog = writeReview(d, 2, "Late, but the leak is fixed.");
        // A valid review closes the dialog at once, before the server answers; the list then grows
        // to four with the new review at index 0.
        assertFalse(dialog.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 4);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Marta Lima", text(row, R.id.name));
        assertEquals("Late, but the leak is fixed.", text(row, R.id.comment));
        assertEquals("4", text(d.getWindow().getDecorView(), R.id.userreviews));
        // The mean moves from 4.7 over three reviews to (4.7 × 3 + 2) / 4 ≈ 4.03, reported as 4.0.
        assertEquals("4.0", rating("Emergency Plumbing Lisboa", 1));
    }

    @Test
    public void reviewRulesAndEmptyList() {
        // Service 8 has no reviews and nobody is logged in, so the empty-list message shows and
        // the list view is hidden.
        DetailViewHome d = open(8);
        View review = tab(d, Review.class);
        waitFor(() -> review.findViewById(R.id.nocomments).getVisibility() == View.VISIBLE);
        assertEquals(d.getString(R.string.no_comments), text(review, R.id.nocomments));
        assertEquals(View.GONE, review.findViewById(R.id.reviewList).getVisibility());

        // While logged out, the send button shows a login prompt instead of the review form; its
        // positive button starts ActivityLoginModule once the main looper runs.
        review.findViewById(R.id.sendcomments).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.getString(R.string.review_login), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityLoginModule.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Setting the login flag and a name straight into preferences lets the form open without a
        // server login. The attempts that follow are each invalid: zero stars, then an empty
        // comment, then an empty stored name.
        Utils.storeBooleanInPreference(d.getString(R.string.logincheck), true, d);
        Utils.savePreferences(d, "name", "Marta Lima");
        Dialog dialog = writeReview(d, 0, "No stars");
        assertEquals(d.getString(R.string.enter_rating), ShadowToast.getTextOfLatestToast());
        // A rejected review leaves the dialog open, so its fields can be corrected and sent again
        // in place.
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(3);
        ((TextView) dialog.findViewById(R.id.comments)).setText("");
        dialog.findViewById(R.id.send_review).performClick();
        assertEquals(d.getString(R.string.enter_comment), ShadowToast.getTextOfLatestToast());
        Utils.savePreferences(d, "name", "");
        writeReview(d, 3, "No name");
        // This message is compared as a literal rather than a string resource.
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
        // Idling the main looper lets pending work finish before the rating is read, so it
        // reflects any post that could have slipped through.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.0", rating("Laptop and Phone Repair", 8));
    }

    @Test
    public void anEarlierDetailKeepsItsReviewsAndAReviewerWithoutPhotoGetsThePlaceholder() {
        logIn("lisbonfix@rendavia.test", "fix12345");
        // The first detail screen stays alive while a second is opened, reviewed and loaded; its
        // list must still show its own reviews afterwards.
        ListView first = reviews(open(1));
        waitFor(() -> first.getAdapter() != null);
        DetailViewHome d = open(2);
        writeReview(d, 4, "Neat work.");
        ListView list = reviews(d);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Rui Costa", text(first.getAdapter().getView(0, null, first), R.id.name));

        // The photo view belongs to row 1 and is awaited until it shows a bitmap. Reusing that row
        // as convertView for row 0 must then pick up the new reviewer's name and swap in the
        // profile_pic placeholder, so the previous reviewer's image is not kept.
        View row = list.getAdapter().getView(1, null, list);
        ImageView photo = (ImageView) row.findViewById(R.id.circularImageView1);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals("LisbonFix Lda", text(list.getAdapter().getView(0, row, list), R.id.name));
        assertEquals(R.drawable.profile_pic, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingBeforeTheEmptyListOrRightAfterSendingAReviewDoesNotCrash() throws Exception {
        logIn("marta@rendavia.test", "marta1234");
        // Service 8 is opened straight from intent extras, not through the search list.
        Intent in = new Intent().putExtra("userid", "8").putExtra("fromtime", "09:00:00").putExtra("totime", "18:00:00");
        // Each screen is left while the stand-in holds its answers: first before service 8's
        // empty review list, then right after sending a review.
        Object store = replies();
        // Both screens are torn down while this test holds the monitor of the replies() object.
        synchronized (store) {
            Robolectric.buildActivity(DetailViewHome.class, in).setup().pause().stop().destroy();
        }
        // The second screen is built outside the lock so its load can finish; the serviceid
        // preference marks it ready.
        ActivityController<DetailViewHome> c = Robolectric.buildActivity(DetailViewHome.class, in).setup();
        waitFor(() -> Utils.readPreferences(c.get(), "serviceid", "").equals("8"));
        synchronized (store) {
            writeReview(c.get(), 4, "Fixed my screen.");
            c.pause().stop().destroy();
        }
        // Once the lock is released, the review sent just before destroy is still saved: its
        // success toast appears and the search reply reports the new mean.
        waitFor(() -> "Comment posted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3.5", rating("Laptop and Phone Repair", 8));
    }

    /**
     * Meant for a logged-in state; when logged out, the sendrequest tap shows a prompt instead, as
     * the last test checks.
     */
    private static SendServiceRequest requestForm(DetailViewHome d) {
        tab(d, AboutUs.class).findViewById(R.id.sendrequest).performClick();
        return next(d, SendServiceRequest.class);
    }

    private static void send(SendServiceRequest f, String name, String address, String mobile, String need) {
        ((EditText) f.findViewById(R.id.name)).setText(name);
        ((EditText) f.findViewById(R.id.Address)).setText(address);
        ((EditText) f.findViewById(R.id.mobileNum)).setText(mobile);
        ((EditText) f.findViewById(R.id.requirements)).setText(need);
        f.findViewById(R.id.send).performClick();
    }

    @Test
    public void loggedInUserRequestsAServiceAndItsOwnerGetsIt() {
        logIn("marta@rendavia.test", "marta1234");
        SendServiceRequest form = requestForm(open(3));
        send(form, "Marta Lima", "Rua da Prata 22, Lisboa", "961234567", "Clean the windows too.");
        // The form finishing marks a successful send, so waiting on it covers the server round
        // trip before the toast is read.
        waitFor(form::isFinishing);
        assertEquals("Your request has been sent", ShadowToast.getTextOfLatestToast());

        logIn("lisbonfix@rendavia.test", "fix12345");
        android.content.Context app = RuntimeEnvironment.getApplication();
        AtomicReference<NotificationResponseModel> reply = new AtomicReference<>();
        // The token and user id come from the preferences stored by the second login and are sent
        // as TypedString parts.
        NotificationRestClient.getInstance().getServiceNotification(
                new TypedString(Utils.readPreferences(app, "accestoken", "")),
                new TypedString(Utils.readPreferences(app, "user_id", "")), callback(reply));
        waitFor(() -> reply.get() != null);
        NotificationResponseModel.Data group = null;
        // If no group has the type Apartment Cleaning, group stays null and the next line throws;
        // otherwise the last such group's first entry is checked.
        for (NotificationResponseModel.Data g : reply.get().getResponse().getData())
            if (g.getType().equals("Apartment Cleaning")) group = g;
        NotificationResponseModel.Content request = group.getContent().get(0);
        assertEquals("Marta Lima", request.getName());
        assertEquals("Rua da Prata 22, Lisboa", request.getAddress());
        assertEquals("961234567", request.getMobile());
        assertEquals("Clean the windows too.", request.getRequirement());
    }

    @Test
    public void requestFormChecksEachFieldAndShowsServerErrors() {
        DetailViewHome d = open(3);
        tab(d, AboutUs.class).findViewById(R.id.sendrequest).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.getString(R.string.about_login), shadowOf(prompt).getTitle().toString());
        // When logged out, the request button shows the about_login prompt and starts no activity.
        assertEquals(null, shadowOf(d).peekNextStartedActivity());

        Utils.storeBooleanInPreference(d.getString(R.string.logincheck), true, d);
        SendServiceRequest form = requestForm(d);
        // Each row holds name, address, mobile, requirement and the expected toast, and breaks one
        // field; e.g. a two-letter name hits the length rule and the five-digit mobile hits the
        // format rule rather than the empty one.
        String[][] faults = {
                {"", "Rua 1", "961234567", "x", d.getString(R.string.firstnameplease)},
                {"Mi", "Rua 1", "961234567", "x", d.getString(R.string.firstnameplease_length)},
                {"Marta", "", "961234567", "x", d.getString(R.string.addresserror)},
                {"Marta", "Rua 1", "", "x", d.getString(R.string.mobilenumbererror)},
                {"Marta", "Rua 1", "96123", "x", d.getString(R.string.mobileerror)},
                {"Marta", "Rua 1", "961234567", "", d.getString(R.string.reqirement)}};
        for (String[] f : faults) {
            // Toasts are reset per row and exactly one must appear, so a row that tripped two
            // checks would fail.
            ShadowToast.reset();
            send(form, f[0], f[1], f[2], f[3]);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(f[4], ShadowToast.getTextOfLatestToast());
        }
        // An unknown service id under serviceid makes the server reject an otherwise valid
        // request; the form stays open and shows the server's message.
        Utils.savePreferences(form, "serviceid", "99");
        send(form, "Marta", "Rua 1", "961234567", "x");
        waitFor(() -> "Service not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}

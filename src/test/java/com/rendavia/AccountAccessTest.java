/*
 * Drives the login module's sign-up, log-in and forgot-password flows under Robolectric and checks
 * both the screen and the server. Tests type into fields with set, tap views, and read the latest
 * toast or the shared preferences. LoginRestClient and plain URL downloads show what the server
 * stored. page finds a fragment's view, pick opens a pick-list dialog and taps a row, and result
 * hands an activity the result a device would give. Media answers media-store queries with paths
 * in the temporary folder, so Media.dir must be set before the provider is registered.
 */
package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.detailedview.Contact;
import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.getset.LoginResponseModel;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.userprofile.activities.*;
import com.rendavia.userprofiles.fragments.*;
import com.rendavia.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/** Sign up, log in and forgot password, on ActivityLoginModule's two pages. */
public class AccountAccessTest extends AppTestBase {
    /**
     * The rule gives each test a new, empty folder that is deleted afterwards; doc, signUp and
     * Media.dir all use its root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's media store: a row is a file of the folder, DATA its path. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric.setupContentProvider creates the provider itself; signUp
         * assigns it just before registering, and query reads it on every call.
         */
        static File dir;
        @Override public boolean onCreate() { return true; }
        /**
         * Every insert answers the same uri ending in shot, which is the uri whose output stream
         * signUp points at shot.jpg in the folder.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "shot"); }
        /**
         * Always returns one row with a single _data column, MediaStore's DATA column, whatever is
         * asked. The path is dir plus the uri's last segment plus .jpg, so media/pic gives pic.jpg
         * and media/shot gives shot.jpg; Utils.getPath reads exactly this column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{new File(dir, u.getLastPathSegment() + ".jpg").getPath()});
            return c;
        }
        /**
         * update reports one changed row and delete none, and neither touches anything; getType
         * calls every uri a JPEG.
         */
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public String getType(Uri u) { return "image/jpeg"; }
    }

    /**
     * Returns the view of the first fragment that is an instance of c, or null when there is none;
     * the cast needs a FragmentActivity.
     */
    private static View page(Activity a, Class<? extends Fragment> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * The cast needs an EditText, so every id passed here, pick-list fields included, must be one
     * on that page.
     */
    private static void set(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then;
     * idle(0) runs only tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * setup() takes a new activity through create, start and resume, so each call gives a fresh
     * module.
     */
    private static ActivityLoginModule loginModule() {
        return Robolectric.buildActivity(ActivityLoginModule.class).setup().get();
    }

    /** Taps a pick list field and the row at pos of the list the server's reply fills. */
    private static void pick(View field, int pos) {
        // The dialog comes from Utils.showPickList, and its list fills only after the server
        // replies, so the wait needs both conditions.
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The listener in showPickList uses only the position, so a null view works; the pick
        // stores the row's id and position in the preferences.
        l.performItemClick(null, pos, pos);
    }

    /** Hands the result a device gives to the activity the page started last. */
    private static void result(Activity a, Intent data) {
        // Takes, and removes from the queue, the last activity started for result, and delivers
        // data with RESULT_OK for its request code; the page must have started one first.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Goes through the three sign-up steps; photo: 0 camera, 1 gallery, else none. */
    private void signUp(String email, int photo, File doc) throws Exception {
        // Its authority is media, the one the Media provider is registered under below, so queries
        // for these uris reach Media.
        Uri media = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ActivityLoginModule login = loginModule();
        login.findViewById(R.id.view_new_user).performClick();
        View v = page(login, FragmentNewUser.class);
        set(v, R.id.username, "Rita Lopes");
        pick(v.findViewById(R.id.announcertype), 0);
        pick(v.findViewById(R.id.subscription), 1);
        if (photo == 0 || photo == 1) {
            Media.dir = tmp.getRoot();
            Robolectric.setupContentProvider(Media.class, "media");
            v.findViewById(R.id.profileimg).performClick();
            // Row 0 of the chooser starts the camera and row 1 the gallery, matching the photo
            // codes.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(photo);
            if (photo == 0) {
                // Whatever the app writes to media/shot lands in shot.jpg, which the first test
                // compares with the uploaded image.
                shadowOf(login.getContentResolver()).registerOutputStream(Uri.withAppendedPath(media, "shot"),
                        new FileOutputStream(new File(tmp.getRoot(), "shot.jpg")));
                // The camera result carries an 8 by 8 bitmap in the data extra.
                result(login, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            } else {
                // Plain text, not an image, so a later check can compare the uploaded bytes by
                // their text.
                Files.write(new File(tmp.getRoot(), "pic.jpg").toPath(), "gallery picture".getBytes());
                result(login, new Intent().setData(Uri.withAppendedPath(media, "pic")));
            }
        }
        v.findViewById(R.id.loginbuttonone).performClick();
        // Two seconds of posted work must run before step two is shown.
        idle(2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.steplay2).getVisibility());
        set(v, R.id.emailaddress, email);
        set(v, R.id.password, "rita12345");
        set(v, R.id.mobilenumber, "912345678");
        set(v, R.id.age, "31");
        // The female radio button; the first test expects gender "0" back from the server.
        v.findViewById(R.id.userfemale1).performClick();
        v.findViewById(R.id.loginbuttontwo).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.steplay3).getVisibility());
        set(v, R.id.address, "Rua Nova 5");
        pick(v.findViewById(R.id.country), 0);
        // City row 1 is the city the first test expects back as Porto.
        pick(v.findViewById(R.id.city), 1);
        if (doc != null) {
            v.findViewById(R.id.curriculam).performClick();
            result(login, new Intent().setData(Uri.fromFile(doc)));
            // After the pick the field shows the file's name instead of its label.
            assertEquals("cv.pdf", ((TextView) v.findViewById(R.id.curriculam)).getText().toString());
        }
        v.findViewById(R.id.register).performClick();
        // The module finishes only after a successful registration, then shows the success toast.
        waitFor(login::isFinishing);
        assertEquals("Registration successful, you can log in now", toast());
        next(login, ActivityLoginModule.class);
    }

    /** The account as the server keeps it, through the app's login client; null when refused. */
    private static LoginResponseModel.User account(String email, String password) {
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals.
        LoginResponseModel[] reply = {null};
        LoginRestClient.getInstance().postLoginData(new TypedString(email), new TypedString(password),
                new Callback<LoginResponseModel>() {
                    public void success(LoginResponseModel m, Response r) { reply[0] = m; }
                    // A transport failure is rethrown from the callback instead of being stored.
                    public void failure(RetrofitError e) { throw e; }
                });
        waitFor(() -> reply[0] != null);
        // The account is read from the reply's response object.
        return reply[0].getResponse().getUser();
    }

    private static byte[] download(String url) throws Exception {
        // Fetches the whole body in one call to compare uploaded bytes with the local file.
        return new URL(url).openStream().readAllBytes();
    }

    private File doc() throws Exception {
        File doc = tmp.newFile("cv.pdf");
        // The name ends in .pdf and the content starts with a PDF header, so the document picker
        // accepts it.
        Files.write(doc.toPath(), "%PDF-1.4 curriculum".getBytes());
        return doc;
    }

    @Test
    public void signUpWithPhotoAndDocumentCreatesTheAccount() throws Exception {
        File doc = doc();
        signUp("rita@rendavia.test", 0, doc);
        LoginResponseModel.User u = account("rita@rendavia.test", "rita12345");
        assertEquals("Rita Lopes", u.getName());
        assertEquals("2", u.getUser_role_id());
        assertEquals("0", u.getGender());
        assertEquals("Porto", u.getUser_city().getName());
        byte[] shot = Files.readAllBytes(new File(tmp.getRoot(), "shot.jpg").toPath());
        assertTrue(shot.length > 0);
        // The server must return exactly the bytes the camera wrote to shot.jpg.
        assertArrayEquals(shot, download(u.getImage()));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), download(u.getProfile_document()));
    }

    @Test
    public void eachFileVariantCreatesTheAccount() throws Exception {
        // A document picked on an earlier form that was never sent.
        Utils.savePreferences(RuntimeEnvironment.getApplication(), "editCurriculam", tmp.newFile("old.pdf").getPath());
        // Photo code -1 takes neither branch, so no picture is attached.
        signUp("none@rendavia.test", -1, null);
        LoginResponseModel.User u = account("none@rendavia.test", "rita12345");
        assertNull(u.getImage());
        assertNull(u.getProfile_document());
        signUp("pic@rendavia.test", 1, null);
        u = account("pic@rendavia.test", "rita12345");
        // The gallery file's text comes back unchanged, so the upload is the raw file.
        assertEquals("gallery picture", new String(download(u.getImage())));
        assertNull(u.getProfile_document());
        File doc = doc();
        signUp("doc@rendavia.test", -1, doc);
        u = account("doc@rendavia.test", "rita12345");
        assertNull(u.getImage());
        assertArrayEquals(Files.readAllBytes(doc.toPath()), download(u.getProfile_document()));
    }

    @Test
    public void signUpFaultsShowTheirToast() throws Exception {
        ActivityLoginModule login = loginModule();
        View v = page(login, FragmentNewUser.class);
        // Tapping city before a country is picked gives a toast instead of a list.
        v.findViewById(R.id.city).performClick();
        assertEquals("Please choose a country first", toast());
        v.findViewById(R.id.profileimg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A camera result without data gives the picture toast.
        result(login, null);
        assertEquals("Could not get the picture", toast());
        v.findViewById(R.id.curriculam).performClick();
        // A .txt file is refused; only PDF or DOC is accepted.
        result(login, new Intent().setData(Uri.fromFile(tmp.newFile("cv.txt"))));
        assertEquals("Please choose a PDF or DOC file", toast());
        int one = R.id.loginbuttonone, two = R.id.loginbuttontwo, three = R.id.register;
        // Each row holds the field id, a valid value, the button that checks it, then pairs of a
        // bad value and its toast. For example, the username row tries "" then "Ri"; the age row
        // tries "", an eleven-digit number and "12".
        Object[][] fields = {{R.id.username, "Rita Lopes", one, "", "Please enter a name", "Ri", "The name needs at least 3 characters"},
                {R.id.announcertype, "Company", one, "", "Please choose company or individual"},
                {R.id.subscription, "Free", one, "", "Please choose a subscription"},
                {R.id.emailaddress, "ana@rendavia.test", two, "", "Please enter an email address", "ana@", "Please enter a valid email address"},
                {R.id.password, "rita12345", two, "", "Please enter your password", "rita", "The password needs at least 8 characters"},
                {R.id.mobilenumber, "912345678", two, "", "Please enter a mobile number", "912", "The mobile number needs at least 6 digits"},
                {R.id.age, "31", two, "", "Please enter your age", "99999999999", "The age must be between 16 and 150",
                        "12", "The age must be between 16 and 150"},
                {R.id.address, "Rua Nova 5", three, "", "Please enter an address"},
                {R.id.country, "Portugal", three, "", "Please choose a country"},
                {R.id.city, "Porto", three, "", "Please choose a city"}};
        // Filling every field with its valid value first means exactly one field is wrong at a
        // time.
        for (Object[] f : fields) set(v, (int) f[0], (String) f[1]);
        v.findViewById(one).performClick();
        // With all fields valid but no photo, step one still refuses.
        assertEquals("You have not added a profile photo", toast());
        v.findViewById(two).performClick();
        assertEquals("Please choose your gender", toast());
        // Choosing male lets step two pass the gender check for the loop below.
        v.findViewById(R.id.usermale).performClick();
        for (Object[] f : fields) {
            // i starts at 3 and steps by 2, so f[i] is a bad value and f[i + 1] its toast.
            for (int i = 3; i < f.length; i += 2) {
                set(v, (int) f[0], (String) f[i]);
                v.findViewById((int) f[2]).performClick();
                idle(2);
                assertEquals(f[i + 1], toast());
            }
            set(v, (int) f[0], (String) f[1]);
        }
        v.findViewById(R.id.register).performClick();
        waitFor(() -> "This email is already registered".equals(toast()));
        // A refused registration leaves the module open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingTheFormsWhileTheyWaitCrashesNothing() {
        ActivityController<ActivityLoginModule> c = Robolectric.buildActivity(ActivityLoginModule.class).setup();
        View v = page(c.get(), FragmentNewUser.class);
        set(v, R.id.username, "Rita Lopes");
        set(v, R.id.announcertype, "Company");
        set(v, R.id.subscription, "Free");
        // Starts step one's check while the log-in below also waits on the server.
        v.findViewById(R.id.loginbuttonone).performClick();
        enter(c.get(), "ana@rendavia.test", "ana12345");
        // The activity is destroyed while both requests are pending.
        c.pause().stop().destroy();
        // The shared progress dialog must end up hidden; progressDialogdismiss swallows the error
        // for a window already gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(2);
        // Late replies must not open another screen.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** Types the account on the Log in page of the module and taps Log in. */
    private static void enter(ActivityLoginModule login, String email, String password) {
        View p = page(login, FragmentOldUser.class);
        set(p, R.id.username, email);
        set(p, R.id.password, password);
        p.findViewById(R.id.userlogin).performClick();
    }

    /**
     * The tab line's background must be a ColorDrawable, or the cast fails.
     */
    private static int line(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void tabLinesFollowThePage() {
        ActivityLoginModule login = loginModule();
        ViewPager pager = login.findViewById(R.id.view_pager);
        int red = login.getResources().getColor(R.color.nunored);
        int grey = login.getResources().getColor(R.color.color_alrt_divider_color);
        login.findViewById(R.id.view_new_user).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(red, line(login, R.id.view_line_new));
        assertEquals(grey, line(login, R.id.view_line_old));
        // Swiping the pager, not only tapping a tab, must move the red line.
        pager.setCurrentItem(0, true);
        assertEquals(red, line(login, R.id.view_line_old));
        assertEquals(grey, line(login, R.id.view_line_new));
        page(login, FragmentOldUser.class).findViewById(R.id.notyet).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(red, line(login, R.id.view_line_new));
        login.findViewById(R.id.view_existing_user).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(red, line(login, R.id.view_line_old));
    }

    @Test
    public void logInOpensHomeLoggedIn() {
        NunoHome home = Robolectric.buildActivity(NunoHome.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Before log-in the navigation drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        home.findViewById(R.id.userlogin).performClick();
        ActivityLoginModule login = next(home, ActivityLoginModule.class);
        enter(login, "ana@rendavia.test", "ana12345");
        waitFor(login::isFinishing);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals("Logged in successfully", toast());
        NunoHome after = next(login, NunoHome.class);
        assertTrue(Utils.getBooleanFromPreference("LoginCheck", after));
        assertEquals("1", Utils.readPreferences(after, "user_id", ""));
        assertEquals("Ana Sousa", Utils.readPreferences(after, "name", ""));
        // No preference value equals the password, so it is never kept in plain form.
        assertFalse(after.getSharedPreferences("nuno", 0).getAll().containsValue("ana12345"));
        // The stored access token is 32 characters long.
        assertEquals(32, Utils.readPreferences(after, "accestoken", "").length());
        assertTrue(Utils.readPreferences(after, "profilepic", "").endsWith("/uploads/user-ana.png"));
    }

    @Test
    public void logInFromAServicePromptBeforeHomeEverOpened() {
        // Clears static state earlier tests leave, so no home screen or drawer exists yet and the
        // search starts empty.
        NavigationDrawerFragment.mDrawerLayout = null;
        SearchPage.mSearchResult.clear();
        SearchPage search = Robolectric.buildActivity(SearchPage.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchPage.class).putExtra("lat", 38.7223).putExtra("lon", -9.1393)).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.searchList)).getRefreshableView();
        // Waits until the list holds more than two rows, so row 1 is a result.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        DetailViewHome detail = next(search, DetailViewHome.class);
        page(detail, Contact.class).findViewById(R.id.sendmail).performClick();
        // Confirming the prompt on an unlogged contact sends the user to log in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks already posted, so the start of the module is recorded.
        idle(0);
        ActivityLoginModule login = next(detail, ActivityLoginModule.class);
        enter(login, "ana@rendavia.test", "ana12345");
        waitFor(login::isFinishing);
        next(login, NunoHome.class);
        assertTrue(Utils.getBooleanFromPreference("LoginCheck", login));
    }

    @Test
    public void logInFaultsShowTheirToast() {
        ActivityLoginModule login = loginModule();
        String[][] faults = {{"", "ana12345", "Please enter an email address"},
                {"ana@rendavia", "ana12345", "Please enter a valid email address"},
                {"ana@rendavia.test", "", "Please enter your password"},
                {"ana@rendavia.test", "wrong123", "Invalid email or password"}};
        for (String[] f : faults) {
            enter(login, f[0], f[1]);
            // Each fault must show its own toast; the last needs the server's reply.
            waitFor(() -> f[2].equals(toast()));
        }
        assertFalse(Utils.getBooleanFromPreference("LoginCheck", login));
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the connection toast appears at once, without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        enter(login, "ana@rendavia.test", "ana12345");
        assertEquals("Please check your internet connection", toast());
        idle(1);
        // Neither the refused log-ins nor the offline attempt start any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeRefillsTheFields() {
        View p = page(loginModule(), FragmentOldUser.class);
        set(p, R.id.username, "ana@rendavia.test");
        set(p, R.id.password, "ana12345");
        // Ticking remember stores both fields, so the next module fills them in and shows the box
        // ticked.
        p.findViewById(R.id.remember).performClick();
        View again = page(loginModule(), FragmentOldUser.class);
        assertEquals("ana@rendavia.test", ((TextView) again.findViewById(R.id.username)).getText().toString());
        assertEquals("ana12345", ((TextView) again.findViewById(R.id.password)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.remember)).isChecked());
        // Tapping it again clears what was stored, so a new module starts with an empty field.
        again.findViewById(R.id.remember).performClick();
        assertEquals("", ((TextView) page(loginModule(), FragmentOldUser.class).findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() {
        List<String> mails = new ArrayList<>();
        // Collects every message the stub server logs, its sent mail included.
        Handler mail = new Handler() {
            public void publish(LogRecord r) { mails.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger("com.rendavia.stubserver.StubServer").addHandler(mail);
        try {
            ActivityLoginModule login = loginModule();
            page(login, FragmentOldUser.class).findViewById(R.id.txt_join).performClick();
            ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);
            ((EditText) forgot.findViewById(R.id.frgtemail)).setText("marta@rendavia.test");
            forgot.findViewById(R.id.send).performClick();
            waitFor(forgot::isFinishing);
            assertEquals("A new password has been sent to marta@rendavia.test", toast());
            next(forgot, ActivityLoginModule.class);
            // The old password no longer logs in once it is reset.
            assertNull(account("marta@rendavia.test", "marta1234"));
            // The greedy pattern removes everything up to the last space, so "your password is
            // abc" yields abc.
            logIn("marta@rendavia.test", mails.get(0).replaceAll(".* ", ""));
        } finally {
            // Removing the handler keeps later tests from collecting mail here.
            Logger.getLogger("com.rendavia.stubserver.StubServer").removeHandler(mail);
        }
    }

    @Test
    public void forgotPasswordRefusesUnknownAndInvalidEmails() {
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText email = forgot.findViewById(R.id.frgtemail);
        email.setText("nobody@rendavia.test");
        forgot.findViewById(R.id.send).performClick();
        // An email with no account gets the server's refusal toast.
        waitFor(() -> "No account uses this email".equals(toast()));
        email.setText("nobody@");
        forgot.findViewById(R.id.send).performClick();
        // An invalid email is refused at once, without contacting the server.
        assertEquals("Please enter a valid email address", toast());
        idle(1);
        assertFalse(forgot.isFinishing());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}

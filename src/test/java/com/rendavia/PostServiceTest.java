/*
 * Tests posting a service through the multi-step PostServiceUtils form (drawer 1) and managing the
 * PostServiceList (drawer 3) under Robolectric, checking results against the server through the
 * app's own REST clients. A temporary folder and the Media provider act as the device media store:
 * each insert gets the next id from 101, gallery picks name an existing file by id, and any
 * queried row resolves to mN.jpg. stepOne and fill type the form step by step, photo and document
 * answer the started-for-result intents, send steps through and submits, postList waits for the
 * list, and show and newest read the stored service back. mediaStore resets the folder and counter
 * before each test, which is why expected names start at m101.
 */
package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavia.constants.NunoConstants;
import com.rendavia.getset.DetailViewResponseModel;
import com.rendavia.getset.LoginResponseModel;
import com.rendavia.getset.PostListDelete;
import com.rendavia.getset.PostServiceListModel;
import com.rendavia.getset.RegistrationResponsModel;
import com.rendavia.restclient.DetailViewRestClient;
import com.rendavia.restclient.LoginRestClient;
import com.rendavia.restclient.PostServicListRestClient;
import com.rendavia.restclient.PostServiceClient;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofiles.fragments.PostServiceList;
import com.rendavia.utils.PostServiceUtils;
import com.rendavia.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/** Post a service (drawer 1) and my posted services (drawer 3). */
public class PostServiceTest extends AppTestBase {
    /**
     * A fresh folder per test, removed afterwards, holds both media files and documents.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static because Robolectric creates the provider instance, so the provider reaches the folder
     * and counter only through these fields.
     */
    static File media;
    static int nextMedia;

    /** The device's media store: row N is the file mN.jpg, its DATA column that file's path. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The last path segment is the row id, so .../media/101 maps to m101.jpg in the media
         * folder.
         */
        static File file(Uri uri) { return new File(media, "m" + uri.getLastPathSegment() + ".jpg"); }
        public Uri insert(Uri uri, ContentValues v) {
            // Pre-increment means the first insert in a test gets 101, then 102 and so on; only
            // inserts move the counter.
            Uri row = ContentUris.withAppendedId(uri, ++nextMedia);
            try { // insertImage writes the JPEG through openOutputStream
                // The registered stream sends the bytes written for this row into its file, so a
                // later query finds a real JPEG at the path.
                shadowOf(getContext().getContentResolver()).registerOutputStream(row, new FileOutputStream(file(row)));
            } catch (IOException e) {
                // Without a file the row would point at nothing, so the test fails here at once.
                throw new AssertionError(e);
            }
            return row;
        }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort are ignored: every query returns one row whose DATA
            // column is the file path for the Uri.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {file(uri).getPath()});
            return c;
        }
        /**
         * Update and delete always report one row affected, and any Uri is typed as JPEG.
         */
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        public int delete(Uri uri, String s, String[] a) { return 1; }
        public String getType(Uri uri) { return "image/jpeg"; }
    }

    @Before
    public void mediaStore() throws Exception {
        media = tmp.newFolder("media");
        // Resetting to 100 makes the first insert of each test 101.
        nextMedia = 100;
        // Registering under MediaStore.AUTHORITY routes the app's media-store calls to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static View top(NunoHome nh) {
        // The fragment in R.id.container is whichever screen is showing, so this is the current
        // screen's view.
        return nh.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Taps a row of the side menu and returns the screen it opens. */
    static View drawer(NunoHome nh, int item) {
        ListView menu = (ListView) nh.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        menu.performItemClick(null, item, item);
        // Idling commits the fragment replacement before top() reads the container.
        idle();
        return top(nh);
    }

    static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a pick-list field and picks the row at pos once the list has come. */
    static void pick(View v, int id, int pos) {
        tap(v, id);
        // The pick list arrives from the server, so the wait needs both the dialog showing and its
        // list present.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, pos, pos);
        idle();
    }

    /** Taps a time field and sets the time on the picker it shows. */
    static void time(View v, int id, int hour, int minute) {
        tap(v, id);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and pressing OK makes the app's listener receive it as a user choice
        // would.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void stepOne(View v, String title) {
        type(v, R.id.jobtitle, title);
        // Category row 3 is the one the server stores as Tutoring.
        pick(v, R.id.postcategory, 3);
        type(v, R.id.postemailaddress, "me@rendavia.test");
        type(v, R.id.postmobilenumber, "912345678");
        pick(v, R.id.postCountry, 0);
        // The step-one button validates these fields and reveals step two.
        tap(v, R.id.postnextbtone);
    }

    static void stepThree(View v) {
        type(v, R.id.postExperience, "7");
        type(v, R.id.postKeyword, "piano music");
        type(v, R.id.postdescription, "Piano for all ages");
    }

    static void fill(View v, String title) {
        stepOne(v, title);
        pick(v, R.id.postCity, 0);
        type(v, R.id.postskills, "piano, solfege");
        // Monday and Thursday are ticked, stored as is_monday and is_thursday 1, with Sunday and
        // all-day 0.
        tap(v, R.id.monday);
        tap(v, R.id.thursday);
        type(v, R.id.postcontactaddress, "Rua Augusta 1");
        // The step-two button validates and reveals step three.
        tap(v, R.id.postnextbuttontwo);
        stepThree(v);
        // 9:30 and 18:00 are stored as 09:30:00 and 18:00:00.
        time(v, R.id.timepickerfrom, 9, 30);
        time(v, R.id.timepickerto, 18, 0);
    }

    /** Tap the photo field, choose camera (0) or gallery (1) and hand back what the device gives. */
    static void photo(Activity a, View v, int choice, Intent result) {
        tap(v, R.id.postgallerypic);
        // Item 0 starts the camera and item 1 a chooser for the gallery, as the following assert
        // checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(choice == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_CHOOSER, started.intent.getAction());
        // A null result is handed back as a cancel with no data; anything else as RESULT_OK.
        shadowOf(a).receiveResult(started.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    static Intent camera() {
        // The camera answers with an 8x8 bitmap in the "data" extra; the app inserts it into the
        // media store, so it becomes m101.jpg, m102.jpg and so on.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    static Intent gallery(int id, int bytes) throws IOException {
        // The file holds only zero bytes of the given size: 1000 bytes are accepted, 250000 are
        // refused as too large.
        Files.write(new File(media, "m" + id + ".jpg").toPath(), new byte[bytes]);
        // The Uri ends in the id, which Media.query maps back to this file.
        return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
    }

    void document(Activity a, View v, String name) throws IOException {
        tap(v, R.id.postcurriculam);
        File f = tmp.newFile(name);
        // Only a PDF header is written; the same content saved as notes.txt is refused in the
        // photo test.
        Files.write(f.toPath(), "%PDF-1.4".getBytes());
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // The picker answers with a file Uri to the new document.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    /** Steps through the (filled) form and taps Post / Update. */
    static void send(View v) {
        // Each step's button has to pass before Post, so an edited form is stepped through again
        // rather than submitted directly.
        tap(v, R.id.postnextbtone);
        tap(v, R.id.postnextbuttontwo);
        tap(v, R.id.finalpost);
    }

    static ListView postList(NunoHome nh) {
        // After a post or update the app switches to PostServiceList; this waits for that fragment
        // and its list adapter.
        waitFor(() -> nh.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostServiceList
                && ((ListView) top(nh).findViewById(R.id.post_list)).getAdapter() != null);
        // Idling lets the list lay out its rows so getChildAt returns them.
        idle();
        return top(nh).findViewById(R.id.post_list);
    }

    /** Taps a row of My posted services and returns the form once the server's data is in it. */
    static View edit(NunoHome nh, ListView list, int pos) {
        // Tapping a row opens the form in edit mode, which fills in only after the server replies,
        // hence the wait for a title.
        list.performItemClick(null, pos, pos);
        idle();
        View v = top(nh);
        waitFor(() -> text(v, R.id.jobtitle).length() > 0);
        return v;
    }

    /** Taps the delete icon of the first row and answers Yes to the question. */
    static void deleteFirstRow(ListView list) {
        // Child 0 is the first visible row, whose delete icon is tapped.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        assertEquals(list.getContext().getString(R.string.Delete_post),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void deleteThumb(View v, int id) {
        tap(v, id);
        // Tapping a thumbnail opens a dialog whose delete button removes that photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        idle();
    }

    /** The service as GET /service/show gives it, null when the server has none. */
    static DetailViewResponseModel.Response show(Object id) {
        // The box holds the response or the RetrofitError, so non-null means the callback has run.
        Object[] box = new Object[1];
        DetailViewRestClient.getInstance().getUserData("" + id, new Callback<DetailViewResponseModel>() {
            public void success(DetailViewResponseModel d, Response r) { box[0] = d.getResponse(); }
            public void failure(RetrofitError e) { box[0] = e; }
        });
        waitFor(() -> box[0] != null);
        // A failed request, as for a deleted service, yields null.
        return box[0] instanceof RetrofitError ? null : (DetailViewResponseModel.Response) box[0];
    }

    /** The service the user posted last, as the server stores it. */
    static DetailViewResponseModel.Response newest(Activity a) {
        Object[] box = new Object[1];
        // User id and access token are read from the preferences the app keeps after login.
        PostServicListRestClient.getInstance().getPosterviceList(new TypedString(Utils.readPreferences(a, "user_id", "")),
                new TypedString(Utils.readPreferences(a, "accestoken", "")), new Callback<PostServiceListModel>() {
                    // Item 0 of the list's data is taken as the newest service, and its id is
                    // looked up with show().
                    public void success(PostServiceListModel l, Response r) { box[0] = l.getResponse().getData().get(0).getId(); }
                    public void failure(RetrofitError e) { box[0] = e; }
                });
        waitFor(() -> box[0] != null);
        return show(box[0]);
    }

    /** The stored file names (without the server's "upN-" prefix) of the service's images. */
    static List<String> images(DetailViewResponseModel.Response s) {
        List<String> names = new ArrayList<>();
        for (DetailViewResponseModel.ServiceImages i : s.getService_images()) {
            // Everything up to the last "/" and an optional "upN-" is removed, so ".../up3-m7.jpg"
            // becomes "m7.jpg".
            names.add(i.getImage().replaceAll(".*/(up\\d+-)?", ""));
        }
        return names;
    }

    static String doc(DetailViewResponseModel.Response s) {
        // Only the first document is read; callers check the list size first where none may exist.
        return s.getService_docs().get(0).getImage().replaceAll(".*/(up\\d+-)?", "");
    }

    @Test
    public void postsAServiceWithPhotosAndADocument() throws Exception {
        NunoHome nh = logIn("ana@rendavia.test", "ana12345");
        View v = drawer(nh, 1);
        // Drawer item 1 shows the post form.
        assertTrue(nh.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostServiceUtils);
        fill(v, "Piano lessons");
        photo(nh, v, 0, camera());
        photo(nh, v, 1, gallery(7, 1000));
        document(nh, v, "cv.pdf");
        assertEquals("cv.pdf", text(v, R.id.postcurriculam));
        tap(v, R.id.finalpost);
        ListView list = postList(nh);
        assertEquals("Piano lessons", text(list.getChildAt(0), R.id.Post_cat));
        DetailViewResponseModel.Response s = newest(nh);
        assertEquals("Piano lessons", s.getTitle());
        assertEquals("Tutoring", s.getService_category().getName());
        assertEquals("Lisboa", s.getService_city().getName());
        assertEquals("1/1/0/0", s.getService_timings().getIs_monday() + "/" + s.getService_timings().getIs_thursday()
                + "/" + s.getService_timings().getIs_sunday() + "/" + s.getService_timings().getAll_day());
        assertEquals("09:30:00-18:00:00", s.getService_timings().getFrom_time() + "-" + s.getService_timings().getTo_time());
        // The camera photo is the test's first insert, m101.jpg, and the gallery pick is m7.jpg,
        // in the order added.
        assertEquals("[m101.jpg, m7.jpg]", images(s).toString());
        assertEquals("cv.pdf", doc(s));
    }

    @Test
    public void everyFileChoiceIsStoredOnCreateAndUpdate() throws Exception {
        NunoHome nh = logIn("ana@rendavia.test", "ana12345");
        // Sunday is ticked on this form; every later form still posts is_sunday as "0", as
        // asserted in the loop.
        tap(drawer(nh, 1), R.id.sunday); // ticked on a form that is left unposted
        for (int i = 0; i < 3; i++) { // create: none, photo, document; update: both, document, none
            View v = drawer(nh, 1);
            fill(v, "Lessons " + i);
            // In round 1 the gallery pick is file m1.jpg.
            if (i == 1) photo(nh, v, 1, gallery(i, 1000));
            if (i == 2) document(nh, v, "d2.pdf");
            tap(v, R.id.finalpost);
            ListView list = postList(nh);
            DetailViewResponseModel.Response s = newest(nh);
            assertEquals("Lessons " + i, s.getTitle());
            assertEquals("0", s.getService_timings().getIs_sunday());
            assertEquals(i == 1 ? "[m1.jpg]" : "[]", images(s).toString());
            assertEquals(i == 2 ? 1 : 0, s.getService_docs().size());

            // Row 0 is the service just posted.
            View e = edit(nh, list, 0);
            if (i == 0) photo(nh, e, 0, camera());
            if (i < 2) document(nh, e, "u" + i + ".pdf");
            type(e, R.id.postdescription, "Updated " + i);
            send(e);
            postList(nh);
            s = newest(nh);
            assertEquals("Updated " + i, s.getDescription());
            // Round 0 adds a camera photo and round 1 keeps m1.jpg, so each has one image; round 2
            // had none and adds none.
            assertEquals(i == 2 ? 0 : 1, s.getService_images().size());
            // Rounds 0 and 1 upload a new document, while round 2 keeps d2.pdf from its create.
            assertEquals(i == 2 ? "d2.pdf" : "u" + i + ".pdf", doc(s));
        }
    }

    @Test
    public void formStepsCheckTheirFieldsAndShowRefusals() throws Exception {
        NunoHome nh = logIn("ana@rendavia.test", "ana12345");
        View v = drawer(nh, 1);
        // An empty form is refused on the job title first.
        tap(v, R.id.postnextbtone);
        assertEquals(nh.getString(R.string.jobtitleerror), toast());
        // Opening the city list before a country is picked is refused.
        tap(v, R.id.postCity);
        assertEquals(nh.getString(R.string.entercountry), toast());
        stepOne(v, "Garden");
        assertEquals(View.VISIBLE, v.findViewById(R.id.stepPost2).getVisibility());
        pick(v, R.id.postCity, 0);
        type(v, R.id.postskills, "lawns");
        type(v, R.id.postcontactaddress, "Rua Augusta 1");
        tap(v, R.id.postnextbuttontwo);
        assertEquals(nh.getString(R.string.check_working_days), toast());
        tap(v, R.id.monday);
        // Full time unticks Monday; it is stored as all_day 1 and is_monday 0.
        tap(v, R.id.fulltime);
        assertFalse(((CheckBox) v.findViewById(R.id.monday)).isChecked());
        tap(v, R.id.postnextbuttontwo);
        // Full time sets the start to "12.00 am" and disables the end time.
        assertEquals("12.00 am", text(v, R.id.timepickerfrom));
        assertFalse(v.findViewById(R.id.timepickerto).isEnabled());
        // Step three is still empty, so experience is refused first.
        tap(v, R.id.finalpost);
        assertEquals(nh.getString(R.string.eperienceerror), toast());
        stepThree(v);

        String token = Utils.readPreferences(nh, "accestoken", "");
        Utils.savePreferences(nh, "accestoken", "expired");
        tap(v, R.id.finalpost);
        // The server refuses the altered token and its message is toasted.
        waitFor(() -> "Invalid access token".equals(toast()));
        String server = NunoConstants.BASE_URL;
        // Port 0 picks a free port, and closing the socket when the try ends leaves nothing
        // listening there, so requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            NunoConstants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        tap(v, R.id.finalpost);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // When the failed request's progress closes, the form is still the screen shown.
        assertEquals(v, top(nh));

        // With the URL and token restored the same form posts, and its full-time choice is stored.
        NunoConstants.BASE_URL = server;
        Utils.savePreferences(nh, "accestoken", token);
        tap(v, R.id.finalpost);
        postList(nh);
        DetailViewResponseModel.Response s = newest(nh);
        assertEquals("Garden", s.getTitle());
        assertEquals("1/0", s.getService_timings().getAll_day() + "/" + s.getService_timings().getIs_monday());
    }

    @Test
    public void photosAreLimitedToFiveAndCanBeRemoved() throws Exception {
        NunoHome nh = logIn("ana@rendavia.test", "ana12345");
        View v = drawer(nh, 1);
        fill(v, "Photos");
        // 250000 bytes are over the size limit, so nothing is added.
        photo(nh, v, 1, gallery(1, 250000));
        assertEquals(nh.getString(R.string.image_Large), toast());
        // A cancelled camera adds nothing and inserts no media row.
        photo(nh, v, 0, null);
        assertEquals(nh.getString(R.string.notpickimage), toast());
        // Five camera photos become m101 to m105 and fill all five thumbnails.
        for (int i = 0; i < 5; i++) {
            photo(nh, v, 0, camera());
        }
        assertEquals(View.VISIBLE, v.findViewById(R.id.thumnailfifth).getVisibility());
        photo(nh, v, 0, camera());
        assertEquals(nh.getString(R.string.image_exist), toast());
        // Removing the second thumbnail drops m102, leaving the four names asserted below.
        deleteThumb(v, R.id.thumnailsecond);
        // A .txt document is refused, so the service is posted with no document.
        document(nh, v, "notes.txt");
        assertEquals(nh.getString(R.string.validfileerror), toast());
        tap(v, R.id.finalpost);
        postList(nh);
        DetailViewResponseModel.Response s = newest(nh);
        assertEquals("[m101.jpg, m103.jpg, m104.jpg, m105.jpg]", images(s).toString());
        assertTrue(s.getService_docs().isEmpty());
    }

    @Test
    public void listsDeletesAndEditsMyServices() throws Exception {
        NunoHome nh = logIn("lisbonfix@rendavia.test", "fix12345");
        drawer(nh, 3);
        ListView list = postList(nh);
        // The account starts with 8 services, newest first.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Pool Cleaning Setubal", text(row, R.id.Post_cat));
        assertTrue(text(row, R.id.post_data).startsWith("Pool cleaning"));
        assertEquals("07 Apr 2015 08:00 AM", text(row, R.id.post_date));
        // Each delete waits until the next service has moved up into the first row.
        for (String next : new String[] {"Wi-Fi Network Setup", "Lighting Design"}) {
            deleteFirstRow(list);
            waitFor(() -> next.equals(text(list.getChildAt(0), R.id.Post_cat)));
        }
        assertEquals(6, list.getAdapter().getCount());
        // The two deleted rows were services 14 and 13; the server now has neither.
        assertNull(show(14));
        assertNull(show(13));

        // After the two deletes, row 5 is service 1.
        View v = edit(nh, list, 5);
        assertEquals("Emergency Plumbing Lisboa", text(v, R.id.jobtitle));
        assertEquals("Plumbing|Portugal|Lisboa|08 am|08 pm|doc-plumbing-licence.pdf|Update", text(v, R.id.postcategory)
                + "|" + text(v, R.id.postCountry) + "|" + text(v, R.id.postCity) + "|" + text(v, R.id.timepickerfrom)
                + "|" + text(v, R.id.timepickerto) + "|" + text(v, R.id.postcurriculam) + "|" + text(v, R.id.finalpost));
        assertTrue(((CheckBox) v.findViewById(R.id.saturday)).isChecked());
        assertFalse(((CheckBox) v.findViewById(R.id.sunday)).isChecked());
        assertEquals(View.VISIBLE, v.findViewById(R.id.thumnailsecond).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.thumnailthird).getVisibility());

        // The camera photo takes the third thumbnail and the gallery pick the fourth.
        photo(nh, v, 0, camera());
        photo(nh, v, 1, gallery(7, 1000));
        // A photo not yet uploaded is removed only on the form, while removing a stored one
        // triggers a server delete; service 1 then has one stored image left.
        deleteThumb(v, R.id.thumnailthird); // the photo just taken
        deleteThumb(v, R.id.thumnailfirst); // a stored one: deleted on the server
        waitFor(() -> show(1).getService_images().size() == 1);
        type(v, R.id.jobtitle, "Plumbing Lisboa");
        send(v);
        postList(nh);
        DetailViewResponseModel.Response s = show(1);
        assertEquals("Plumbing Lisboa", s.getTitle());
        // svc-plumbing.png went with the first thumbnail; the gallery pick m7.jpg is added, while
        // the removed camera photo never reaches the server.
        assertEquals("[svc-tools.png, m7.jpg]", images(s).toString());
        assertEquals("1/0", s.getService_timings().getIs_saturday() + "/" + s.getService_timings().getIs_sunday());
    }

    /** The multipart update with photos and no document, which no screen sends today. */
    @Test
    public void multipartUpdateWithPhotosUpdatesTheServiceItNames() throws Exception {
        NunoHome nh = logIn("lisbonfix@rendavia.test", "fix12345");
        File photo = new File(media, "m9.jpg");
        Files.write(photo.toPath(), new byte[100]);
        Object[] reply = new Object[1];
        // The client is called directly with service id "1", a new title, one file under "image[]"
        // and the token, with every other part null.
        PostServiceClient.getInstance().postEditServiceDataWithOutCurriculam("1", new TypedString("Plumbing Lisboa"),
                null, null, null, null, null, null, null, null, Collections.singletonMap("image[]", new TypedFile("image/jpeg", photo)),
                null, null, null, null, null, null, null, null, null, null,
                new TypedString(Utils.readPreferences(nh, "accestoken", "")), null, null, new Callback<RegistrationResponsModel>() {
                    public void success(RegistrationResponsModel m, Response r) { reply[0] = m.getRegistrationresponse(); }
                    public void failure(RetrofitError e) { reply[0] = e; }
                });
        waitFor(() -> reply[0] != null);
        assertEquals("Service updated successfully", reply[0]);
        DetailViewResponseModel.Response s = show(1);
        assertEquals("Plumbing Lisboa", s.getTitle());
        // The new file is appended after the two stored images, and the title changes.
        assertEquals("[svc-plumbing.png, svc-tools.png, m9.jpg]", images(s).toString());
    }

    @Test
    public void myServicesShowEmptyListAndServerRefusals() throws Exception {
        drawer(logIn("marta@rendavia.test", "marta1234"), 3);
        // An account with no services shows the noPost view instead of rows.
        waitFor(() -> PostServiceList.noPost.getVisibility() == View.VISIBLE);

        NunoHome nh = logIn("lisbonfix@rendavia.test", "fix12345");
        drawer(nh, 3);
        ListView list = postList(nh);
        String token = Utils.readPreferences(nh, "accestoken", "");
        Object[] gone = new Object[2];
        // Service 14, the first row, is deleted directly so the list's own delete then targets a
        // missing service.
        PostServicListRestClient.getInstance().deletePosterviceList(new TypedString(token), new TypedString("14"),
                new Callback<PostListDelete>() { // deleted meanwhile on another device
                    public void success(PostListDelete d, Response r) { gone[0] = d; }
                    public void failure(RetrofitError e) { gone[0] = e; }
                });
        waitFor(() -> gone[0] != null);
        deleteFirstRow(list);
        waitFor(() -> "Service not found".equals(toast()));
        String server = NunoConstants.BASE_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            NunoConstants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // The same row, now aimed at a closed port, fails with the network toast; the list keeps
        // all 8 rows.
        deleteFirstRow(list);
        waitFor(() -> nh.getString(R.string.interneterror).equals(toast()));
        NunoConstants.BASE_URL = server;
        assertEquals(8, list.getAdapter().getCount());

        // Row 7 is service 1 in this unchanged list.
        View v = edit(nh, list, 7);
        // The stored images are removed through LoginRestClient before the thumbnail delete, which
        // then gets the server's "Image not found".
        LoginRestClient.getInstance().deletePostedImages("1", new TypedString(token),
                new Callback<LoginResponseModel>() {
                    public void success(LoginResponseModel d, Response r) { gone[1] = d; }
                    public void failure(RetrofitError e) { gone[1] = e; }
                });
        waitFor(() -> gone[1] != null);
        deleteThumb(v, R.id.thumnailfirst);
        waitFor(() -> "Image not found".equals(toast()));
    }
}

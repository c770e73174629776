package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavia.constants.NunoConstants;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofiles.fragments.FragmentOldUser;
import com.rendavia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MyAccountTest extends AppTestBase {

    /** The device's media store: rows of image files, with their path in the DATA column. */
    public static class Media extends ContentProvider {
        /**
         * Row ids are list index plus one, and insert and query keep to that.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** A row of a file already there, or of a new file that the inserter then writes. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.MediaColumns.DATA);
            // Without a DATA path a new cache file is named by count. Example: the first such
            // insert makes IMG_0.jpg as row 1.
            File f = new File(path != null ? path : getContext().getCacheDir() + "/IMG_" + paths.size() + ".jpg");
            paths.add(f.getPath());
            // The path is added first, so the first row gets id 1. query subtracts 1, and an
            // unknown id throws IndexOutOfBoundsException.
            Uri row = ContentUris.withAppendedId(uri, paths.size());
            // Opening an output stream on this row through the resolver writes into the file,
            // which is how a camera photo saved by the app lands on disk.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(f);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Only the DATA column is returned, with one row, whatever columns or selection were
            // asked for.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            rows.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
            return rows;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Reports one row changed but stores nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static void tap(View v) {
        // Refuses disabled or unclickable views, so a field left locked in edit mode fails the
        // test instead of silently doing nothing.
        assertTrue("tapped a disabled view", v.isEnabled() && v.isClickable());
        v.performClick();
    }

    private static String text(View page, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each text is followed by '|'. Example: "Male" and "29" give "Male|29|", and an empty
        // field gives "|".
        for (int id : ids) s.append(((TextView) page.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    /** Opens My account from the menu and waits for the profile of the given name. */
    private static View account(NunoHome home, String name) {
        // Drawer row 2 opens My account.
        NotificationsTest.drawer(home, 2);
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The profile loads asynchronously, so waiting for the name shows the reply has been
        // applied.
        waitFor(() -> text(page, R.id.username).equals(name + "|"));
        return page;
    }

    /** Taps a field and picks the named row of the list it opens. */
    private static void pick(View page, int field, String name) {
        // Kept so the wait below is met only by a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(page.findViewById(field));
        // The list's adapter may be set only after a reply, so the wait covers the dialog, its
        // list and the adapter.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getAdapter() != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built only to read its label.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.additinal_product_name).equals(name + "|")) {
                list.performItemClick(row, i, i);
                assertEquals(name + "|", text(page, field));
                return;
            }
        }
        fail(name + " not offered");
    }

    /** Answers the activity the screen started for a result, as the device would; returns what was asked. */
    private static Intent answer(NunoHome home, int resultCode, Intent data) {
        // Taking the pending start for a result and receiving the result on it delivers it with
        // the matching request code.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(asked, resultCode, data);
        return asked;
    }

    private static File image(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Read in this order to build the expected strings of the first test.
     */
    private static final int[] FIELDS = {R.id.designation, R.id.email, R.id.mob, R.id.gen, R.id.age, R.id.add,
            R.id.country, R.id.cityvalues, R.id.subscription};

    private static int icon(View page) {
        // getCreatedFromResId tells which drawable resource the icon shows: the edit icon or the
        // done tick.
        return shadowOf(((ImageView) page.findViewById(R.id.userviewedit)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the tick that sends the edits and waits for the reply. */
    private static void send(NunoHome home, View page) {
        // Reset so an earlier update toast cannot satisfy the wait.
        ShadowToast.reset();
        tap(page.findViewById(R.id.userviewedit));
        waitFor(() -> home.getString(R.string.updated).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the photo and chooses the given item of its menu (0 camera, 1 gallery). */
    private static void photo(View page, int item) {
        tap(page.findViewById(R.id.profileimg));
        // Item 0 takes a camera photo, item 1 picks from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static Uri inGallery(NunoHome home, File f) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, f.getPath());
        // Goes through the Media provider, which stores this existing file's path.
        return home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static String url(String file) {
        return NunoConstants.BASE_URL + "/uploads/" + file;
    }

    @Test
    public void profileIsEditedFieldByFieldWithPhotoAndDocumentAndReloadsChanged() throws Exception {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        View page = account(home, "Ana Sousa");
        // Expected profile values in FIELDS order. The document field shows the uploaded file's
        // address.
        assertEquals("Individual|ana@rendavia.test|+351912345671|Female|29|Rua Augusta 10, Lisboa|Portugal|Lisboa|Free|"
                + url("doc-ana-cv.pdf|"), text(page, FIELDS) + text(page, R.id.document));
        ImageView photoView = (ImageView) page.findViewById(R.id.profileimg);
        // A Picasso drawable shows the photo was loaded from its address.
        waitFor(() -> photoView.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertFalse(page.findViewById(R.id.username).isEnabled());

        // The first tap enters edit mode and turns the icon into the done tick. The second tap, in
        // send, submits.
        tap(page.findViewById(R.id.userviewedit));
        assertEquals(R.drawable.done_tick, icon(page));
        tap(page.findViewById(R.id.username));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.editTextDialogUserInput)).setText(" Ana Maria Sousa ");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(page, R.id.gen, "Male");
        pick(page, R.id.designation, "Company");
        pick(page, R.id.country, "Spain");
        pick(page, R.id.cityvalues, "Barcelona");
        pick(page, R.id.subscription, "Yearly");
        File photo = image("photo.png", 64);
        photo(page, 1);
        // The gallery start is a chooser, with the ACTION_PICK intent wrapped in EXTRA_INTENT.
        Intent asked = answer(home, Activity.RESULT_OK, new Intent().setData(inGallery(home, photo)));
        assertEquals(Intent.ACTION_PICK, ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File doc = file("my cv.pdf", "%PDF-1.4 Ana's CV");
        tap(page.findViewById(R.id.document));
        assertEquals(Intent.ACTION_GET_CONTENT, answer(home, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc))).getAction());
        // The chosen "my cv.pdf" is shown without its space.
        assertEquals("mycv.pdf|", text(page, R.id.document));
        send(home, page);
        assertEquals(R.drawable.edit_icon, icon(page));

        View again = account(home, "Ana Maria Sousa");
        assertEquals("Company|ana@rendavia.test|+351912345671|Male|29|Rua Augusta 10, Lisboa|Spain|Barcelona|Yearly|", text(again, FIELDS));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), download(((TextView) again.findViewById(R.id.document)).getText().toString()));
        // The new photo's address is kept in the "profilepic" preference, and its bytes must match
        // the file sent.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(Utils.readPreferences(home, "profilepic", "")));
    }

    @Test
    public void updatesWithoutFilesThenWithACameraPhotoAlone() throws Exception {
        NunoHome home = logIn("lisbonfix@rendavia.test", "fix12345");
        View page = account(home, "LisbonFix Lda");
        ShadowLooper.idleMainLooper();
        // An account with no photo shows the built-in placeholder.
        assertEquals(R.drawable.profile_pic, shadowOf(((ImageView) page.findViewById(R.id.profileimg)).getDrawable()).getCreatedFromResId());
        // With no document, the field is empty and shows the no-document hint.
        assertEquals("Company||" + home.getString(R.string.no_doc), text(page, R.id.designation, R.id.document)
                + ((TextView) page.findViewById(R.id.document)).getHint());
        tap(page.findViewById(R.id.userviewedit));
        ((EditText) page.findViewById(R.id.mob)).setText("+351211111111");
        send(home, page);
        page = account(home, "LisbonFix Lda");
        assertEquals("+351211111111||", text(page, R.id.mob, R.id.document));
        // Still the default, since no photo address was stored by an update without a photo.
        assertEquals("0", Utils.readPreferences(home, "profilepic", "0"));

        tap(page.findViewById(R.id.userviewedit));
        photo(page, 0);
        // A cancelled camera shows the not-picked toast and changes nothing.
        answer(home, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.notpickimage), ShadowToast.getTextOfLatestToast());
        photo(page, 0);
        Bitmap shot = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The camera's thumbnail comes in the "data" extra. The app saves it to a file whose path
        // it stores under "editprofileimg".
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(home, Activity.RESULT_OK, new Intent().putExtra("data", shot)).getAction());
        File taken = new File(Utils.readPreferences(home, "editprofileimg", "0"));
        assertTrue(taken.length() > 0);
        send(home, page);
        page = account(home, "LisbonFix Lda");
        assertEquals("+351211111111||", text(page, R.id.mob, R.id.document));
        // The empty document field shows that sending the photo alone added no document.
        assertArrayEquals(Files.readAllBytes(taken.toPath()), download(Utils.readPreferences(home, "profilepic", "")));
    }

    @Test
    public void onlyPdfOrDocAndSmallGalleryImagesAreTakenAndADocumentGoesAlone() throws Exception {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        View page = account(home, "Ana Sousa");
        tap(page.findViewById(R.id.userviewedit));
        photo(page, 1);
        // 250000 NUL characters encode as 250000 bytes in UTF-8, over the size the app accepts for
        // a gallery image.
        answer(home, Activity.RESULT_OK, new Intent().setData(inGallery(home, file("big.jpg", new String(new char[250000])))));
        assertEquals(home.getString(R.string.image_Large), ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.document));
        answer(home, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("notes.txt", "notes"))));
        assertEquals(home.getString(R.string.validfileerror), ShadowToast.getTextOfLatestToast());
        // The rejected .txt leaves the earlier document in place.
        assertEquals(url("doc-ana-cv.pdf|"), text(page, R.id.document));
        File doc = file("cv.doc", "Ana's CV as doc");
        tap(page.findViewById(R.id.document));
        answer(home, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        send(home, page);
        page = account(home, "Ana Sousa");
        assertArrayEquals(Files.readAllBytes(doc.toPath()), download(((TextView) page.findViewById(R.id.document)).getText().toString()));
        // The photo address is unchanged, so the document was sent alone.
        assertEquals(url("user-ana.png"), Utils.readPreferences(home, "profilepic", ""));
    }

    /**
     * Fills the three fields and taps Save, resetting toasts first so each case waits for its own.
     * The page is returned so callers can check which fields were cleared.
     */
    private static View password(NunoHome home, String current, String fresh, String confirm) {
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) page.findViewById(R.id.current_password)).setText(current);
        ((EditText) page.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.confirm_password)).setText(confirm);
        ShadowToast.reset();
        tap(page.findViewById(R.id.save));
        return page;
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        NotificationsTest.drawer(home, 5);
        password(home, "ana12345", "newpass99", "newpass99");
        // On success the app starts a new NunoHome, which next takes and checks.
        waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        next(home, NunoHome.class);

        // Done by hand because logIn waits for an activity to start, and a refused login starts
        // none.
        ActivityLoginModule login = Robolectric.buildActivity(ActivityLoginModule.class).setup().get();
        View page = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) if (f instanceof FragmentOldUser) page = f.getView();
        ((EditText) page.findViewById(R.id.username)).setText("ana@rendavia.test");
        ((EditText) page.findViewById(R.id.password)).setText("ana12345");
        tap(page.findViewById(R.id.userlogin));
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn("ana@rendavia.test", "newpass99");
    }

    @Test
    public void leavingBeforeThePasswordIsChangedCrashesNothing() {
        logIn("ana@rendavia.test", "ana12345");
        // A second NunoHome is built through a controller so it can be torn down while the request
        // is still out.
        ActivityController<NunoHome> c = Robolectric.buildActivity(NunoHome.class).setup();
        NotificationsTest.drawer(c.get(), 5);
        password(c.get(), "ana12345", "newpass99", "newpass99");
        c.pause().stop().destroy();
        // The latest dialog, shown when Save was tapped, must end up hidden even though its screen
        // is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void passwordFieldsAreCheckedAndAWrongCurrentOneIsRefused() {
        NunoHome home = logIn("ana@rendavia.test", "ana12345");
        NotificationsTest.drawer(home, 5);
        String[][] cases = {
                {"", "newpass99", "newpass99", home.getString(R.string.validpassword), "|newpass99|newpass99|"},
                {"ana12345", "", "newpass99", home.getString(R.string.validnewpassword), "ana12345||newpass99|"},
                {"ana12345", "newpass99", "", home.getString(R.string.validcnfrmpassword), "ana12345|newpass99||"},
                {"ana12345", "short", "short", home.getString(R.string.passwordlength), "ana12345|short|short|"},
                {"ana12345", "newpass99", "newpass98", home.getString(R.string.passwordmatch), "ana12345|||"},
                {"wrongpass1", "newpass99", "newpass99", "The current password is wrong", "|||"}};
        for (String[] c : cases) {
            View page = password(home, c[0], c[1], c[2]);
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[4], text(page, R.id.current_password, R.id.new_password, R.id.confirm_password));
        }
        // No case changed the password, so no screen was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

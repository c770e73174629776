package com.rendavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.rendavia.constants.NunoConstants;
import com.rendavia.stubserver.StubServer;
import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofiles.fragments.FragmentOldUser;
import com.rendavia.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A free port, unless a run (AppRun) asks for one.
        server = new StubServer("127.0.0.1", Integer.getInteger("rendavia.port", 0));
        server.start();
        NunoConstants.BASE_URL = server.baseUrl();
        NunoConstants.DIRECTIONS_URL = server.baseUrl() + "/maps/api/directions/xml";
        // A device has an id; Robolectric's is null.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    @After
    public void stopServer() {
        // The progress dialog is static in Utils: close it while its looper still runs.
        Utils.progressDialogdismiss(null);
        server.stop();
    }

    /** The lock the stand-in holds while it answers: a test that holds it holds back every reply. */
    protected Object replies() throws Exception {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(server);
    }

    /** Lets the main looper run (Retrofit and Picasso deliver there) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs in on the Log in page as a user does and returns the NunoHome it opens. */
    protected static NunoHome logIn(String email, String password) {
        ActivityLoginModule login = Robolectric.buildActivity(ActivityLoginModule.class).setup().get();
        View page = null;
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentOldUser) {
                page = fragment.getView();
            }
        }
        ((EditText) page.findViewById(R.id.username)).setText(email);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.userlogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, NunoHome.class);
    }

    /** Takes the activity that the given one started, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}

/*
 * Tests the drawer shell that a login opens. Each test starts from a fresh NunoHome reached
 * through the login page. pick taps a drawer row, and settle runs a second of looper time while
 * drawing the window so the drawer's slide completes. The tests check, in turn, which fragment
 * fills the container, the toolbar title, whether the drawer is open and the back-stack depth.
 * They do this for picking each row, pressing back, logging out and picking Notifications offline.
 */
package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavia.userprofile.activities.ActivityLoginModule;
import com.rendavia.userprofile.activities.NunoHome;
import com.rendavia.userprofiles.fragments.*;
import com.rendavia.utils.PostServiceUtils;
import com.rendavia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeShellTest extends AppTestBase {

    private NunoHome home;

    @Before
    public void logInAsAna() {
        home = logIn("ana@rendavia.test", "ana12345");
        // Right after login the drawer is open, and settle lets its slide finish before any test
        // looks at it.
        settle();
    }

    /** Taps row {@code position} of the drawer list and lets the transaction and animation end. */
    private void pick(int position) {
        // The drawer fragment's root view is the ListView itself, hence the direct cast.
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // getChildAt counts visible children, so it matches the adapter position only while row 0
        // is the first one shown. The row id passed is the position.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** Runs a second of frames: the drawer slides in its computeScroll, which only drawing calls. */
    private void settle() {
        // 50 steps of 20 ms give one second of looper time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing onto a 1x1 bitmap is enough to run the draw pass, and with it computeScroll,
            // which moves the drawer.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    @Test
    public void drawerOpensEachScreenWithItsTitleAndReselectingPopsBackToIt() {
        assertTrue(drawerOpen());
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Seven drawer rows but only six screens: the last row is logout, which opens a dialog and
        // is tested on its own.
        int[] titles = {R.string.home_title, R.string.post_new_service, R.string.my_acc, R.string.postservice_list,
                R.string.Notification_title, R.string.Change_pass_title, R.string.logout};
        Class<?>[] screens = {HomeFragment.class, PostServiceUtils.class, MyAccountFragment.class, PostServiceList.class,
                NotificationFragment.class, ChangePasswordFragment.class};
        assertEquals(7, list.getCount());
        FragmentManager fm = home.getSupportFragmentManager();
        // Every row's label is checked, but only the first six are picked.
        for (int i = 0; i < 7; i++) {
            assertEquals(home.getString(titles[i]), list.getItemAtPosition(i));
            if (i < 6) {
                pick(i);
                assertEquals(screens[i], fm.findFragmentById(R.id.container).getClass());
                assertEquals(list.getItemAtPosition(i), title());
                assertFalse(drawerOpen());
            }
        }
        // Login leaves Home as the one entry, and each of the other five picks pushed one more: 1
        // + 5 = 6.
        assertEquals(6, fm.getBackStackEntryCount());
        // Reselecting a screen already on the stack pops back to its entry instead of pushing. Row
        // 2 is the third entry, so 6 entries drop to 3.
        pick(2);
        assertEquals(3, fm.getBackStackEntryCount());
        assertEquals(MyAccountFragment.class, fm.findFragmentById(R.id.container).getClass());
        assertEquals(home.getString(R.string.my_acc), title());
    }

    @Test
    public void backClosesTheOpenDrawerThenPopsThenFinishes() {
        // Starting from the Home entry, these two picks give three entries: Home, My account and
        // Change password.
        pick(2);
        pick(5);
        // While logged in, this view opens the drawer. After logout the same tap opens the login
        // page instead.
        home.findViewById(R.id.userlogin).performClick();
        settle();
        assertTrue(drawerOpen());
        FragmentManager fm = home.getSupportFragmentManager();
        // The first back press only closes the drawer, so the stack keeps all three entries.
        home.onBackPressed();
        settle();
        assertFalse(drawerOpen());
        assertEquals(3, fm.getBackStackEntryCount());
        home.onBackPressed();
        settle();
        assertEquals(home.getString(R.string.my_acc), title());
        assertEquals(MyAccountFragment.class, fm.findFragmentById(R.id.container).getClass());
        home.onBackPressed();
        settle();
        assertEquals(home.getString(R.string.home_title), title());
        assertFalse(home.isFinishing());
        // With only the Home entry left, back finishes the activity rather than popping to an
        // empty container.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheLoginLocksTheDrawerAndShowsHome() {
        pick(5);
        pick(6);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit), shadowOf(ask).getTitle());
        // Cancel leaves the screen and the stored login flag as they were.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(home.getString(R.string.Change_pass_title), title());
        assertTrue(Utils.getBooleanFromPreference(home.getString(R.string.logincheck), home));
        pick(6);
        // Confirming clears the flag, locks the drawer shut and resets the stack to the single
        // Home entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(home.getString(R.string.LogOutS), ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.getBooleanFromPreference(home.getString(R.string.logincheck), home));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals(home.getString(R.string.home_title), title());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(HomeFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        home.findViewById(R.id.userlogin).performClick();
        settle();
        assertFalse(drawerOpen());
        next(home, ActivityLoginModule.class);
    }

    @Test
    public void notificationsOfflineShowTheInternetErrorAndOpenNothing() {
        // Opening Change password first gives a screen to check that nothing replaced it.
        pick(5);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(4);
        assertEquals(home.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.Change_pass_title), title());
        // The stack is still Home plus Change password, so the offline pick ran no transaction.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(ChangePasswordFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }
}

/*
 * Tests the language chooser on NunoHome and on four other screens. chooser taps a screen's
 * language icon and checks that the dialog lists six languages. restarted checks the stored code,
 * the JVM default locale, the resources' locale and the Splash restart intent. Picks change the
 * process-wide default locale, so restoreLocale puts back the one captured when the test instance
 * was made.
 */
package com.rendavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rendavia.detailedview.DetailViewHome;
import com.rendavia.userprofile.activities.*;
import com.rendavia.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class LanguageTest extends AppTestBase {

    private final Locale before = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /** Taps the screen's language icon and returns the chooser after checking its title and rows. */
    private AlertDialog chooser(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Each showing dialog is recorded, so the latest one is the chooser this tap opened.
        assertTrue(chooser.isShowing());
        assertEquals(app.getString(R.string.select_language), shadowOf(chooser).getTitle());
        // Six rows, in the same order as the codes array of the second test, as the ticked
        // positions there confirm.
        assertEquals(6, chooser.getListView().getCount());
        return chooser;
    }

    /** Checks that the pick stored the code, set the locale and restarts at Splash, leaving the screen. */
    private Intent restarted(Activity screen, String code) {
        assertEquals(code, Utils.readPreferences(app, "LanguageCode", ""));
        assertEquals(code, Locale.getDefault().getLanguage());
        assertEquals(code, app.getResources().getConfiguration().locale.getLanguage());
        Intent splash = shadowOf(screen).peekNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The old screen must not stay: it either finished or started Splash with flags that clear
        // its task.
        assertTrue(screen.isFinishing() || (splash.getFlags() & clearTask) == clearTask);
        return splash;
    }

    @Test
    public void homePickStoresTheLanguageAndRestartsAtSplashWhichAppliesIt() {
        // With the terms already agreed, the Splash below hands on to SearchPage rather than to
        // the terms.
        Utils.savePreferences(app, "Agree", "yes");
        Utils.savePreferences(app, "LanguageCode", "es");
        NunoHome home = Robolectric.buildActivity(NunoHome.class).setup().get();
        AlertDialog dialog = chooser(home, R.id.language);
        // The stored "es" is ticked at row 2.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        // Picking the language already stored just closes the dialog and restarts nothing.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).peekNextStartedActivity());
        // Row 3 is "fr".
        shadowOf(chooser(home, R.id.language)).clickOnItem(3);
        assertTrue((restarted(home, "fr").getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Resetting the default to English shows that Splash itself applies the stored code, not a
        // locale left over from the pick.
        Locale.setDefault(Locale.ENGLISH);
        Splash splash = next(home, Splash.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("fr", Locale.getDefault().getLanguage());
        SearchPage page = next(splash, SearchPage.class);
        assertEquals("fr", page.getIntent().getStringExtra("lan"));
        TextView title = (TextView) page.findViewById(R.id.titleSearch);
        // The title is matched against the French string, loaded once the locale is applied.
        waitFor(() -> title.getText().toString().equals("Services près de chez vous"));
        page.findViewById(R.id.skip).performClick();
        NunoHome again = next(page, NunoHome.class);
        assertEquals("Rechercher près de moi", ((TextView) again.findViewById(R.id.btsearchLoc)).getText().toString());
    }

    @Test
    public void theOtherScreensTickTheStoredLanguageAndRestartAtSplash() throws Exception {
        Intent results = new Intent(app, UserSearchList.class).putExtra("title", "plumber")
                .putExtra("countryname", "").putExtra("searchword", "plumber").putExtra("lat", 38.7).putExtra("lon", -9.1);
        Intent detail = new Intent(app, DetailViewHome.class).putExtra("userid", "1").putExtra("title", "Service")
                .putExtra("distance", 12.0).putExtra("fromtime", "09:00:00").putExtra("totime", "18:00:00");
        Intent[] screens = {new Intent(app, ActivityLoginModule.class), new Intent(app, ForgetPasswordActivity.class),
                results, detail};
        // The codes, in the chooser's row order.
        String[] codes = {"en", "hi", "es", "fr", "pt", "zh"};
        for (int k = 0; k < screens.length; k++) {
            // Screen k stores codes[k+1] and picks row k+2, so the pick always differs from the
            // stored language and must restart. Example: for k = 0, "hi" is stored at row 1 and
            // row 2, "es", is picked. For k = 3, row 5, the last, is picked.
            Utils.savePreferences(app, "LanguageCode", codes[k + 1]);
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(screens[k].getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, screens[k]).setup().get();
            // These screens open the chooser from the cart icon.
            AlertDialog dialog = chooser(screen, R.id.cart);
            assertEquals(k + 1, dialog.getListView().getCheckedItemPosition());
            shadowOf(dialog).clickOnItem(k + 2);
            restarted(screen, codes[k + 2]);
        }
    }
}

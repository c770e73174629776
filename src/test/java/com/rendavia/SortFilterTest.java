/*
 * Robolectric tests for the search results screen: each sort dialog row, paging with pull-up, a
 * failed search, the filter screen's day, hour and category choices, Clear, and the hour picker
 * widget. The field usl holds the results screen that results() or all() opened. openFilter()
 * records the launch intent in request and returns the filter screen, and close() must follow it,
 * clicking a button and handing the filter's result back under that same request. Filter choices
 * are made through the filter's own views, and the main looper is idled so lists and pages are
 * laid out before they are read.
 */
package com.rendavia;

import static com.rendavia.SearchServicesTest.results;
import static com.rendavia.SearchServicesTest.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavia.searchservice.filter.FilterBaseFragment;
import com.rendavia.userprofile.activities.UserSearchList;
import com.rendavia.utils.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Sorting and filtering the results of a search for "cleaning" (services 3, 10, 14, 19). */
public class SortFilterTest extends AppTestBase {
    /**
     * Current results screen, replaced by each results() or all() call.
     */
    private UserSearchList usl;
    /**
     * Launch intent of the open filter screen; receiveResult needs it to match the pending
     * request.
     */
    private Intent request;

    private FilterBaseFragment openFilter() {
        usl.findViewById(R.id.filter_text).performClick();
        // Peeked, not consumed, so next() can still build the filter screen from the same started
        // activity.
        request = shadowOf(usl).peekNextStartedActivityForResult().intent;
        return next(usl, FilterBaseFragment.class);
    }

    /** Clicks Apply or Clear and hands the filter screen's result to the results screen. */
    private void close(FilterBaseFragment filter, int button) {
        filter.findViewById(button).performClick();
        assertTrue(filter.isFinishing());
        // Passes the filter's own result code and data so the results screen reacts as it would to
        // a real return.
        shadowOf(usl).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private static CheckBox day(FilterBaseFragment filter, int row) {
        // Idling lets the day list lay out its rows; getChildAt counts visible rows, so row 0 is
        // the first and 6 the seventh.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) filter.findViewById(R.id.workingday_list);
        return (CheckBox) list.getChildAt(row).findViewById(R.id.dayscheckbox);
    }

    private static EditText time(FilterBaseFragment filter, int field, int hour) {
        filter.findViewById(R.id.workingHours).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) filter.findViewById(field);
        text.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the chosen hour with minute 0 and confirms. The raw field text then reads like "
        // 12:0:00\n", while reopening the hours page shows "12:00pm".
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    /** Opens the hours page anew and gives the text of one of its fields. */
    private static String shown(FilterBaseFragment filter, int field) {
        // Reopening the hours page reformats the stored time, which is what shown() reads.
        filter.findViewById(R.id.workingHours).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((EditText) filter.findViewById(field)).getText().toString();
    }

    @Test
    public void eachSortRowOrdersTheResults() {
        usl = results("cleaning");
        String[][] orders = {
                {"Apartment Cleaning", "Casa Clean Madrid", "Pool Cleaning Setubal", "Window Cleaning"},
                {"Window Cleaning", "Pool Cleaning Setubal", "Casa Clean Madrid", "Apartment Cleaning"},
                {"Casa Clean Madrid", "Apartment Cleaning", "Window Cleaning", "Pool Cleaning Setubal"},
                {"Casa Clean Madrid", "Pool Cleaning Setubal", "Apartment Cleaning", "Window Cleaning"}};
        for (int row = 0; row < orders.length; row++) {
            // The sort dialog is opened anew for each row, and the looper idled so its list holds
            // rows before the click.
            usl.findViewById(R.id.sortservice).performClick();
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sortlist);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(list).performItemClick(row);
            // Row 0 orders by name ascending and row 1 descending; rows 2 and 3 give the other two
            // expected orders.
            assertEquals(Arrays.asList(orders[row]), titles(usl));
        }
    }

    /** A search with no word: all 21 services, ten to a page. */
    private PullToRefreshListView all() {
        UserSearchList.mSearchResult.clear();
        // Empty title and country give a search over every service, of which the first page holds
        // ten.
        usl = Robolectric.buildActivity(UserSearchList.class, new Intent(RuntimeEnvironment.getApplication(),
                UserSearchList.class).putExtra("title", "").putExtra("countryname", "")).setup().get();
        assertEquals(10, titles(usl).size());
        return (PullToRefreshListView) usl.findViewById(R.id.searchList);
    }

    @Test
    public void sortedAndFilteredResultsPageOnAndATapAddsNoRows() {
        PullToRefreshListView pull = all();
        usl.findViewById(R.id.sortservice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 sorts descending by name before the second page is pulled in.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sortlist)).performItemClick(1);
        NearbyServicesTest.pullUp(pull);
        List<String> sorted = titles(usl);
        assertEquals(20, sorted.size());
        List<String> expected = new ArrayList<>(sorted);
        // The expected order is the page's own titles resorted case-insensitively under
        // Locale.ROOT and reversed, so both pages must join in one descending order.
        expected.sort(Comparator.comparing((String t) -> t.toLowerCase(Locale.ROOT)).reversed());
        assertEquals(expected, sorted);
        // Tapping row position 3 must leave the list's rows unchanged: nothing added or reordered.
        pull.getRefreshableView().performItemClick(null, 3, 3);
        assertEquals(sorted, titles(usl));

        // Applying an empty filter starts over at one page of ten, and a pull brings it back to
        // twenty.
        close(openFilter(), R.id.apply);
        assertEquals(10, titles(usl).size());
        NearbyServicesTest.pullUp(pull);
        assertEquals(20, titles(usl).size());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndAPullEnds() throws Exception {
        // With the server stopped every search fails.
        server.stop();
        Field adapter = UserSearchList.class.getDeclaredField("listAdapter");
        adapter.setAccessible(true);
        // listAdapter is static, so it is reset by reflection so that the new screen does not
        // reuse an adapter from an earlier test.
        adapter.set(null, null);
        UserSearchList.mSearchResult.clear();
        usl = Robolectric.buildActivity(UserSearchList.class).setup().get();
        waitFor(() -> usl.getString(R.string.interneterror).equals(ShadowToast.getTextOfLatestToast()));
        PullToRefreshListView pull = (PullToRefreshListView) usl.findViewById(R.id.searchList);
        // A 20 unit drag starts a pull refresh; the wait passes only if the failed search also
        // ends the refresh.
        NearbyServicesTest.drag(pull, 20);
        waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void dayHoursAndCompanyAfterIndividualNarrowTheResults() {
        usl = results("cleaning");
        assertEquals(4, titles(usl).size());
        FilterBaseFragment filter = openFilter();
        // The seventh day row, chosen without choosing row 0.
        day(filter, 6).performClick();
        assertEquals(" 12:0:00\n", time(filter, R.id.from_time, 12).getText().toString());
        assertEquals("12:00pm", shown(filter, R.id.from_time));
        filter.findViewById(R.id.categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox individual = (CheckBox) filter.findViewById(R.id.indv_checkbox);
        individual.performClick();
        // Ticking Company after Individual unticks Individual, which the next assertion checks.
        filter.findViewById(R.id.comp_checkbox).performClick();
        assertFalse(individual.isChecked());
        close(filter, R.id.apply);
        // The day, a from time of 12, and Company leave two of the four results.
        assertEquals(Arrays.asList("Apartment Cleaning", "Casa Clean Madrid"), titles(usl));
    }

    @Test
    public void individualAfterCompanyWithAClosingTimeCanFindNothing() {
        usl = results("cleaning");
        FilterBaseFragment filter = openFilter();
        // Only a closing time of 19 is set, shown after reopening as "7:00pm".
        assertEquals(" 19:0:00\n", time(filter, R.id.to_time, 19).getText().toString());
        filter.findViewById(R.id.categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Company first: choosing Individual after it leaves Individual alone.
        filter.findViewById(R.id.comp_checkbox).performClick();
        filter.findViewById(R.id.indv_checkbox).performClick();
        assertEquals("7:00pm", shown(filter, R.id.to_time));
        close(filter, R.id.apply);
        // The combination matches no service, so the list is empty and the no-result view shows.
        assertEquals(Arrays.asList(), titles(usl));
        assertEquals(View.VISIBLE, usl.findViewById(R.id.noresult).getVisibility());
    }

    @Test
    public void allDaysExcludesSingleDaysAndHoursAndClearResets() {
        usl = results("cleaning");
        FilterBaseFragment filter = openFilter();
        // A from time is set before the days page is opened, then checked as disabled once row 0
        // is ticked.
        time(filter, R.id.from_time, 19);
        filter.findViewById(R.id.workingDays).performClick();
        day(filter, 0).performClick();
        day(filter, 6).performClick();
        // Row 0 and a single day exclude each other: ticking day 6 unticks row 0, and ticking row
        // 0 again unticks day 6.
        assertFalse(day(filter, 0).isChecked());
        day(filter, 0).performClick();
        assertFalse(day(filter, 6).isChecked());
        filter.findViewById(R.id.workingHours).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With row 0 chosen the hour fields are disabled, so the from time of 19 no longer narrows
        // the results.
        assertFalse(filter.findViewById(R.id.from_time).isEnabled());
        close(filter, R.id.apply);
        assertEquals(Arrays.asList("Apartment Cleaning", "Window Cleaning", "Casa Clean Madrid"), titles(usl));

        // Clear resets the filter; reopening shows row 0 unticked, and applying gives back all
        // four results.
        close(openFilter(), R.id.clear);
        filter = openFilter();
        assertFalse(day(filter, 0).isChecked());
        close(filter, R.id.apply);
        assertEquals(4, titles(usl).size());
    }

    /** The hour and AM/PM picker widget, built in code with only a context. */
    @Test
    public void hourPickerMadeInCodeIsOnePickerItsGettersRead() {
        // Built from code with only a context, the widget must hold one child.
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        assertEquals(1, picker.getChildCount());
        picker.findViewById(R.id.hour_plus).performClick();
        picker.findViewById(R.id.min_minus).performClick();
        // After one hour_plus and one min_minus click, the getters read hour 2 and PM.
        assertEquals("2 PM", picker.getHour() + " " + picker.getAmPm());
    }
}

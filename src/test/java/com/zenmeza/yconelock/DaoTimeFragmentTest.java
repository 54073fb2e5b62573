/*
 * Robolectric tests of the countdown tab. Each test starts MainActivity, switches to the countdown
 * tab and drives the grid through its adapter, whose last cell is always the add button. Dialogs
 * are reached through ShadowAlertDialog. The main looper is idled after taps so that posted work
 * has run before the next assertion.
 */
package com.zenmeza.yconelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.Bean.FressTimeBean;
import com.zenmeza.yconelock.Bean.TimeBean;
import com.zenmeza.yconelock.Bean.TimeBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7 to 9: the countdown grid, its menu and the countdown lock. */
@RunWith(RobolectricTestRunner.class)
public class DaoTimeFragmentTest {

    private Application app;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.id_tab_dao).performClick();
        // Idling lets the fragment show/hide transaction commit before the grid is looked up.
        idle();
        grid = activity.findViewById(R.id.id_gridview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int position) {
        // Builds a fresh cell from the adapter rather than reading the grid's children, so no
        // layout pass is needed.
        ListAdapter adapter = grid.getAdapter();
        return adapter.getView(position, null, grid);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        // Count minus one skips the trailing add cell.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            labels.add(((TextView) cell(i).findViewById(R.id.id_time)).getText().toString());
        }
        return labels;
    }

    private void tapAdd() {
        cell(grid.getAdapter().getCount() - 1).performClick();
        idle();
    }

    /** Sets the open time picker to h:m:s, or leaves its preset when h is negative, and confirms. */
    private void pick(int h, int m, int s) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are collected in tree order, and pick assumes they come as hours, minutes,
        // seconds.
        collect(dialog.getWindow().getDecorView(), pickers);
        if (h >= 0) {
            pickers.get(0).setValue(h);
            pickers.get(1).setValue(m);
            pickers.get(2).setValue(s);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /**
     * Opens a cell's menu by tapping the cell and then clicks item which. In these tests item 1
     * edits and item 2 deletes.
     */
    private void menu(int position, int which) {
        cell(position).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void addShowsLabelsByLength() {
        // With an empty store the only cell is the add button.
        assertEquals(1, grid.getAdapter().getCount());
        tapAdd();
        pick(-1, 0, 0);
        tapAdd();
        pick(0, 1, 5);
        tapAdd();
        pick(1, 2, 3);
        // The labels are not zero-padded and drop a zero hour part, so 0:1:5 shows as 1:5. The
        // preset shows as 50.
        assertEquals(List.of("50", "1:5", "1:2:3"), labels());
        assertEquals(3, TimeBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void unpaidUserHoldsAtMostFour() {
        for (int i = 0; i < 3; i++) {
            // The rows go straight into the database, and FressTimeBean makes the fragment reload
            // them.
            TimeBeanSqlUtil.getInstance().add(new TimeBean(null, "key" + i, 0, 0, 10));
        }
        EventBus.getDefault().post(new FressTimeBean());
        tapAdd();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        pick(-1, 0, 0);
        assertEquals(4, TimeBeanSqlUtil.getInstance().searchAll().size());

        tapAdd();
        // The fifth tap opens no new picker, because the latest dialog is still the earlier one. A
        // membership toast shows and the store stays at four, since getVip is always false.
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请先开通会员后再使用！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, TimeBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void editSavesUnderItsKeyAndDeleteRemoves() {
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, "first", 0, 0, 50));
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, "second", 0, 0, 30));
        EventBus.getDefault().post(new FressTimeBean());

        // Item 1 edits. The new value is stored under the same time key, and the row keeps its
        // first place.
        menu(0, 1);
        pick(1, 2, 3);
        assertEquals(List.of("1:2:3", "30"), labels());
        TimeBean edited = TimeBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("first", edited.getTime());
        // 1:2:3 totals 3723 seconds. Comparing the sum lets the stored split into hours, minutes
        // and seconds vary.
        assertEquals(3723, edited.getHour() * 3600 + edited.getMin() * 60 + edited.getSecond());

        // Item 2 deletes the first row, leaving only the 30-second one.
        menu(0, 2);
        assertEquals(List.of("30"), labels());
        assertEquals("second", TimeBeanSqlUtil.getInstance().searchAll().get(0).getTime());
    }

    @Test
    public void startAsksForPermissionsThenCountsDownAndLocks() {
        TimeBeanSqlUtil.getInstance().add(new TimeBean(null, "k", 0, 0, 3));
        EventBus.getDefault().post(new FressTimeBean());
        View start = cell(0).findViewById(R.id.bt_start);

        // Permissions are checked in order. Without device admin the activity starts the admin
        // request. With admin but no overlay permission the application starts the overlay
        // settings.
        start.performClick();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());

        HomeFragmentTest.grantAdmin(app);
        ShadowSettings.setCanDrawOverlays(false);
        start.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        start.performClick();
        idle();
        // The first tick runs on idle and shows the full 3 seconds, and each further second of
        // looper time counts one down.
        TextView overlay = (TextView) HomeFragmentTest.overlays(app).get(0);
        assertEquals("00:00:03", overlay.getText().toString());
        for (String left : new String[]{"00:00:02", "00:00:01"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, overlay.getText().toString());
        }
        assertFalse(HomeFragmentTest.locked(app));
        // The fourth tick finds nothing left, removes the overlay and locks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(HomeFragmentTest.overlays(app).isEmpty());
        assertTrue(HomeFragmentTest.locked(app));
    }
}

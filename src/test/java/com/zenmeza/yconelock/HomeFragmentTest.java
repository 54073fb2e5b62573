/*
 * Robolectric tests of the home tab's lock tools and of the system entry points that lock the
 * screen. Each test launches MainActivity with the launcher intent and builds rows of the tool
 * list from the adapter by LockEnum ordinal. Static helpers shared with the other test classes
 * grant device admin in the DevicePolicyManager shadow, read the lock from the keyguard, and list
 * app-overlay windows.
 */
package com.zenmeza.yconelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.AsSDK.CheckAsBean;
import com.zenmeza.yconelock.Lock.AdminReceiver;
import com.zenmeza.yconelock.Lock.IntentActivity;
import com.zenmeza.yconelock.Lock.LockEnum;
import com.zenmeza.yconelock.Lock.MyTileService;
import com.zenmeza.yconelock.Lock.NoticEnum;
import com.zenmeza.yconelock.Lock.ShortCutUtils;
import com.zenmeza.yconelock.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** Jobs 1 to 6: the start, the lock permission and the four lock tools of HomeFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launched with the launcher intent, and the controller is kept so that one test can
        // recreate the activity.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    static void grantAdmin(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes AdminReceiver an active admin, so PowerAdmin.checkPermission passes and lockNow is
        // called.
        shadowOf(dpm).setActiveAdmin(new ComponentName(context, AdminReceiver.class));
    }

    static boolean locked(Context context) {
        // The tests read a completed lock from the keyguard state.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    private View row(LockEnum lockEnum) {
        ListView list = activity.findViewById(R.id.id_listview);
        // Relies on the adapter having one row per LockEnum constant in declaration order.
        return list.getAdapter().getView(lockEnum.ordinal(), null, list);
    }

    private SwitchCompat tap(LockEnum lockEnum) {
        SwitchCompat idSwitch = row(lockEnum).findViewById(R.id.id_switch);
        idSwitch.performClick();
        // Idles so that work posted by the switch has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return idSwitch;
    }

    static List<View> overlays(Context app) {
        List<View> views = new java.util.ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // Keeps only TYPE_APPLICATION_OVERLAY windows, the type the float ball and the countdown
        // use on API 26 and above, so activity windows are dropped.
        views.removeIf(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return views;
    }

    @Test
    public void startShowsLockToolsAndSwitchesToCountdowns() {
        // The manifest must make MyApp the application, because MyApp.getContext reads its static
        // instance.
        assertTrue(app instanceof com.zenmeza.yconelock.AD.MyApp);
        for (LockEnum lockEnum : LockEnum.values()) {
            View row = row(lockEnum);
            assertEquals(lockEnum.getName(), ((TextView) row.findViewById(R.id.id_name)).getText().toString());
            assertEquals(lockEnum.getDetail(), ((TextView) row.findViewById(R.id.id_detail)).getText().toString());
        }
        GridView grid = activity.findViewById(R.id.id_gridview);
        // The countdown grid exists but stays hidden until its tab is tapped, and then the list is
        // hidden in turn.
        assertFalse(grid.isShown());
        activity.findViewById(R.id.id_tab_dao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isShown());
        assertFalse(activity.findViewById(R.id.id_listview).isShown());

        // A rotation restores both fragments through their no-arg constructors.
        activity = controller.recreate().get();
        // Exactly two fragments in the container show that the restore reused the tagged fragments
        // instead of adding new ones.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.id_content).count());
        grid = activity.findViewById(R.id.id_gridview);
        assertTrue(grid.isShown());
        // The dao tab stays selected because MainActivity derives the selection from the restored
        // home fragment being hidden.
        assertTrue(activity.findViewById(R.id.id_tab_dao).isSelected());
        assertEquals(1, grid.getAdapter().getCount());
        // Building the add cell after the restore checks that the restored countdown fragment can
        // still make its views.
        grid.getAdapter().getView(0, null, grid);
        activity.findViewById(R.id.id_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockEnum.FLOAT.getName(), ((TextView) row(LockEnum.FLOAT).findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void tipBarAsksForDeviceAdminUntilGranted() {
        View tip = activity.findViewById(R.id.id_tip_layout);
        // Without device admin the tip bar is visible, and tapping it asks the activity to request
        // admin for AdminReceiver.
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(app, AdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        grantAdmin(app);
        // Posting CheckAsBean makes the fragment check again, and with admin granted the tip bar
        // is hidden.
        EventBus.getDefault().post(new CheckAsBean(true));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void floatBallShowsLocksAndHides() {
        grantAdmin(app);
        // Admin is granted so that a tap on the ball locks, and overlay permission lets the switch
        // turn on.
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat idSwitch = tap(LockEnum.FLOAT);
        assertTrue(idSwitch.isChecked());
        // The switch state is saved in DataUtil under the enum's toString value as the key.
        assertTrue(DataUtil.getSwitchData(app, LockEnum.FLOAT.toString()));
        assertEquals(1, overlays(app).size());

        overlays(app).get(0).performClick();
        assertTrue(locked(app));

        // A second tap turns the switch off, clears the flag and removes the overlay.
        idSwitch.performClick();
        assertFalse(DataUtil.getSwitchData(app, LockEnum.FLOAT.toString()));
        assertTrue(overlays(app).isEmpty());
    }

    @Test
    public void floatBallWithoutOverlayPermissionOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        SwitchCompat idSwitch = tap(LockEnum.FLOAT);
        // Without overlay permission the switch stays off, nothing is drawn, and the application
        // starts the overlay settings.
        assertFalse(idSwitch.isChecked());
        assertTrue(overlays(app).isEmpty());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }

    private View noticeView(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews views = shadowOf(manager).getNotification(NoticEnum.CutNotic.getNoticID()).contentView;
        // Inflates the notification's RemoteViews into a throwaway parent so that its views can be
        // clicked.
        return views.apply(activity, new FrameLayout(activity)).findViewById(id);
    }

    @Test
    public void notificationLocksAndCloses() {
        grantAdmin(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        tap(LockEnum.NOTIC);
        // Turning the switch on posts the notification under CutNotic's id and confirms with a
        // toast.
        assertEquals("已发送到通知栏", ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.getSwitchData(app, LockEnum.NOTIC.toString()));

        noticeView(R.id.id_main_notic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked(app));

        // The close button cancels the notification and also turns the saved flag off.
        noticeView(R.id.id_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(NoticEnum.CutNotic.getNoticID()));
        assertFalse(DataUtil.getSwitchData(app, LockEnum.NOTIC.toString()));

        tap(LockEnum.NOTIC);
        tap(LockEnum.NOTIC);
        // Two taps, on and then off, leave no notification at all.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void notificationWithoutPermissionOpensItsSettings() {
        ShadowAppOpsManager appOps = shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // Denying the post-notification op makes the switch stay off and open this app's
        // notification settings instead.
        appOps.setMode(android.app.AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        SwitchCompat idSwitch = tap(LockEnum.NOTIC);
        assertFalse(idSwitch.isChecked());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void shortcutDialogPinsLockShortcutOrOpensSettings() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // A dynamic shortcut is added only to check that ShortCutUtils.deleteShortCut removes it
        // by its short label.
        shortcuts.addDynamicShortcuts(java.util.Collections.singletonList(new ShortcutInfo.Builder(app, app.getPackageName())
                .setShortLabel("自律一键锁屏").setIntent(new Intent(Intent.ACTION_VIEW)).build()));
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        ShortCutUtils.deleteShortCut(app, "自律一键锁屏");
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());

        grantAdmin(app);
        row(LockEnum.SHORTCUT).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No toast shows right after confirming. The success toast appears only after 200 ms of
        // looper time, so it is posted with a delay.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("桌面快捷方式添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.getSwitchData(app, LockEnum.SHORTCUT.toString()));

        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        // The pinned shortcut targets IntentActivity, and launching its intent locks the screen.
        assertEquals(IntentActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        Robolectric.buildActivity(IntentActivity.class, pinned.getIntent()).setup();
        assertTrue(locked(app));

        row(LockEnum.SHORTCUT).performClick();
        // The negative button opens this app's system details page instead, addressed by a
        // package: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void refusedShortcutSavesNothingAndReportsNoSuccess() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        shortcuts.requestPinShortcut(new ShortcutInfo.Builder(app, app.getPackageName())
                .setShortLabel("自律一键锁屏").setIntent(new Intent(Intent.ACTION_VIEW)).build(), null);
        // A pinned shortcut with the same id is disabled first, so the new pin is refused. No
        // toast follows and the flag stays false.
        shortcuts.disableShortcuts(java.util.Collections.singletonList(app.getPackageName()));
        row(LockEnum.SHORTCUT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(DataUtil.getSwitchData(app, LockEnum.SHORTCUT.toString()));
    }

    @Test
    public void shortcutActionWithoutAdminLocksNothing() {
        IntentActivity shortcut = Robolectric.buildActivity(IntentActivity.class,
                new Intent("com.zenmeza.yconelock.lockscreen")).setup().get();
        // Without the grant the activity still finishes, nothing locks and only the warning toast
        // shows.
        assertTrue(shortcut.isFinishing());
        assertFalse(locked(app));
        assertEquals("请先开启锁屏权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tileTapLocksWhenGranted() {
        MyTileService tile = Robolectric.setupService(MyTileService.class);
        // A tile tap goes through the same admin check: no lock before the grant, and a lock after
        // it.
        tile.onClick();
        assertFalse(locked(app));
        grantAdmin(app);
        tile.onClick();
        assertTrue(locked(app));
    }
}

/*
 * Robolectric tests for the accessibility service and ActionAsSDK. Around each test the class
 * subscribes to the default EventBus and records every AppTipBean that is posted. connect starts
 * the service and fires onServiceConnected. event feeds the service a window-state change whose
 * source node carries a chosen package.
 */
package com.zenmeza.yconelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.AsSDK.Accessibility;
import com.zenmeza.yconelock.AsSDK.ActionAsSDK;
import com.zenmeza.yconelock.AsSDK.AppTipBean;
import com.zenmeza.yconelock.Bean.ControlAppBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 10 and 11: the accessibility service and ActionAsSDK. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * EventBus delivers in the posting thread by default, so this list is complete as soon as
     * event returns.
     */
    private final List<AppTipBean> tips = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(AppTipBean bean) {
        tips.add(bean);
    }

    @Before
    public void register() {
        // Registered per test and unregistered after it, so no earlier test's subscriber collects
        // this test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private Accessibility connect() {
        Accessibility service = Robolectric.setupService(Accessibility.class);
        // setupService only creates the service. The system normally calls onServiceConnected when
        // it binds, so it is invoked here by name.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        return service;
    }

    private void event(Accessibility service, String packName) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(packName);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void connectedServiceTellsFragmentsAndReportsStoredApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentTest.grantAdmin(app);
        Accessibility service = connect();
        int tipBars = 0;
        // Only fragments whose view has been created are counted. Two means both the home and the
        // countdown fragments hid their tip bar.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                assertEquals(View.GONE, fragment.getView().findViewById(R.id.id_tip_layout).getVisibility());
                tipBars++;
            }
        }
        assertEquals(2, tipBars);

        // Called first so the ControlAppBean table exists before the raw INSERT below, and its
        // result is ignored.
        ControlAppBeanSqlUtil.getInstance().searchByID("");
        app.openOrCreateDatabase("yconelock.db", Context.MODE_PRIVATE, null)
                .execSQL("INSERT INTO ControlAppBean (packName) VALUES (?)", new Object[]{"com.stored.app"});
        event(service, "com.stored.app");
        event(service, "com.other.app");
        event(service, app.getPackageName());
        // Three events, but only two tips arrive, so this app's own package is skipped. The stored
        // app yields show true with its bean, and an unstored app yields show false with null.
        assertEquals(2, tips.size());
        assertTrue(tips.get(0).isShow());
        assertEquals("com.stored.app", tips.get(0).getControlAppBean().getPackName());
        assertFalse(tips.get(1).isShow());
        assertNull(tips.get(1).getControlAppBean());
    }

    @Test
    public void checkAsFindsTheDeclaredServiceOnceEnabled() throws Exception {
        ActionAsSDK sdk = ActionAsSDK.getInstance();
        // False at first because no accessibility service is enabled. It becomes true once the
        // manifest-declared service is in the manager's enabled list.
        assertFalse(sdk.checkAs(app));
        List<ResolveInfo> declared = app.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo(declared.get(0), app);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        assertTrue(sdk.checkAs(app));

        sdk.openAs(app);
        // openAs starts the system accessibility settings through the Application, so the started
        // intent is read from the app's shadow.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void performActionRunsThroughTheConnectedService() {
        // Clears the static instance left by earlier tests, so the first performAction finds no
        // connected service and returns false.
        ReflectionHelpers.setStaticField(Accessibility.class, "instance", null);
        ActionAsSDK sdk = ActionAsSDK.getInstance();
        sdk.init(app);
        assertFalse(sdk.performAction(Accessibility.ActionType.ActionLockScreen));

        Accessibility service = connect();
        sdk.init(app);
        // After connecting and calling init again, performAction succeeds, and the service records
        // exactly one lock-screen global action.
        assertTrue(sdk.performAction(Accessibility.ActionType.ActionLockScreen));
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(service).getGlobalActionsPerformed());
    }
}

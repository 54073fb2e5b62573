/*
 * Exercises the app's helpers under Robolectric: each test sets state through a shadow (settings,
 * package manager, app ops, vibrator) and reads back the helper's answer or side effect.
 * Robolectric resets the application and shadows between tests, so the tests do not depend on
 * their order.
 */
package com.zenmeza.yconelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.zenmeza.yconelock.Bean.AppBean;
import com.zenmeza.yconelock.Util.AesUtil;
import com.zenmeza.yconelock.Util.ApplicationInfoUtil;
import com.zenmeza.yconelock.Util.CheckUtil;
import com.zenmeza.yconelock.Util.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/** Job 12: the utility calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesRoundTripAndMd5Sign() {
        String secret = AesUtil.set3DesString("锁屏 lock 123");
        assertNotEquals("锁屏 lock 123", secret);
        assertEquals("锁屏 lock 123", AesUtil.get3DesString(secret));
        // Empty input stays empty, and a null given to the decoder yields an empty string rather
        // than throwing.
        assertEquals("", AesUtil.set3DesString(""));
        assertEquals("", AesUtil.get3DesString(null));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", AesUtil.strToMD5("abc"));
        // getSign joins its arguments into 1t1imei, hashes that, appends the key constant and
        // hashes again; the expected side rebuilds the same two rounds.
        assertEquals(AesUtil.strToMD5(AesUtil.strToMD5("1t1imei") + "YOUR_SIGN_KEY"), AesUtil.getSign(1, "t1", "imei"));
    }

    @Test
    public void applicationInfoFindsInstalledAppsOnly() {
        // If the app's own package is missing from the list, self stays null and the next
        // assertion ends in a NullPointerException.
        AppBean self = null;
        for (AppBean bean : ApplicationInfoUtil.getAllApp(app)) {
            if (bean.getPackageName().equals(app.getPackageName())) {
                self = bean;
            }
        }
        assertEquals(app.getString(R.string.app_name), self.getName());
        assertEquals(app.getString(R.string.app_name), ApplicationInfoUtil.findAPPName(app, app.getPackageName()));
        android.graphics.drawable.Drawable icon = new android.graphics.drawable.ColorDrawable();
        // Registering a fresh drawable lets assertSame prove that findAppIcon hands back the
        // package manager's own instance.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), icon);
        assertSame(icon, ApplicationInfoUtil.findAppIcon(app, app.getPackageName()));
        // An unknown package gives an empty name and a null icon, not an exception.
        assertEquals("", ApplicationInfoUtil.findAPPName(app, "com.not.installed"));
        assertNull(ApplicationInfoUtil.findAppIcon(app, "com.not.installed"));
    }

    @Test
    public void checkUtilReadsPermissionsAndOpensOverlayPage() {
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(CheckUtil.checkOp(app));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(CheckUtil.checkOp(app));

        // Robolectric's app ops allow everything by default. Setting the notification op to
        // ignored for this uid and package turns checkNotic false, so checkNotic reads that op.
        assertTrue(CheckUtil.checkNotic(app));
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(CheckUtil.checkNotic(app));

        CheckUtil.gotoFloatPermissionSetting(app);
        // The shadow records the intent instead of launching it, and getNextStartedActivity takes
        // it off that queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void clickVibrates() {
        ClickUtils.Click(app);
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void fileProviderGivesContentUri() {
        // The authority must match the manifest's provider, and the files segment shows that its
        // path config maps getFilesDir() under that name.
        Uri uri = FileProvider.getUriForFile(app, "com.zenmeza.yconelock.fileProvider", new File(app.getFilesDir(), "log.txt"));
        assertEquals("content://com.zenmeza.yconelock.fileProvider/files/log.txt", uri.toString());
    }
}

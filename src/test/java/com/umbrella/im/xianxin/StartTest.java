/*
 * Checks that the application object is App. It then resolves the launch intent the package
 * manager gives for this package, loads that activity class by name and runs it through setup. The
 * launcher must be LoginActivity, and its layout must contain btnLogin.
 */
package com.umbrella.im.xianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.shengns.xmgou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The manifest's launcher, started as Android starts it, shows the login screen. */
    @Test
    public void startOpensTheLauncherScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Compared as a name string, so moving or renaming the launcher class fails here even if
        // it still shows btnLogin.
        assertEquals("com.umbrella.im.xianxin.login.LoginActivity", launcher.getName());
        assertNotNull(activity.findViewById(R.id.btnLogin));
    }
}

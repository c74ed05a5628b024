package com.quanoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quanoro.application.activity.MainActivity;
import com.quanoro.application.activity.SetupActivity;
import com.quanoro.application.activity.UpgradePlusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** B1-B3: the launcher's routing, the setup wizard and the upgrade offer, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Starts the activity that {@code from} started last and returns it. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartRunsSetupThenOpensMainOrUpgrade() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SetupActivity setup = (SetupActivity) follow(launcher);
        Looper main = Looper.getMainLooper();

        shadowOf(main).idleFor(Duration.ofMillis(300));
        assertFalse(setup.findViewById(R.id.next).isEnabled());
        setup.findViewById(R.id.check_eula).performClick();
        shadowOf(main).idleFor(Duration.ofMillis(300));
        assertTrue(setup.findViewById(R.id.next).isEnabled());
        setup.findViewById(R.id.check_eula).performClick();
        shadowOf(main).idleFor(Duration.ofMillis(300));
        assertFalse(setup.findViewById(R.id.next).isEnabled());

        setup.findViewById(R.id.check_eula).performClick();
        shadowOf(main).idleFor(Duration.ofMillis(300));
        setup.findViewById(R.id.next).performClick();
        assertTrue(prefs.getBoolean("setup_completed", false));
        assertTrue(prefs.getBoolean("setup_20230310", false));
        assertTrue(setup.isFinishing());

        // Without plus the launcher picks the main screen or the upgrade offer at random.
        Set<String> seen = new HashSet<>();
        Activity relaunched = follow(setup);
        assertTrue(relaunched instanceof LauncherActivity);
        seen.add(shadowOf(relaunched).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 30; i++) {
            seen.add(launch());
        }
        Set<String> both = new HashSet<>();
        both.add(MainActivity.class.getName());
        both.add(UpgradePlusActivity.class.getName());
        assertEquals(both, seen);
    }

    @Test
    public void withPlusInstalledTheLauncherAlwaysOpensMain() {
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.ixnonex.plus2";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plus);
        // The plus check runs at application start, which came before this test installed the package.
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
        prefs.edit().putBoolean("setup_20230310", true).apply();
        for (int i = 0; i < 10; i++) {
            assertEquals(MainActivity.class.getName(), launch());
        }
    }

    @Test
    public void upgradeOfferOpensTheStorePageOrClosesToMain() throws Exception {
        UpgradePlusActivity upgrade = Robolectric.buildActivity(UpgradePlusActivity.class).setup().get();
        upgrade.findViewById(R.id.upgrade).performClick();
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnonex.plus"), store.getData());

        upgrade.findViewById(R.id.close).performClick();
        assertTrue(upgrade.isFinishing());
        assertTrue(follow(upgrade) instanceof MainActivity);
    }
}

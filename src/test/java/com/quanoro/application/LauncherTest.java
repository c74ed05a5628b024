package com.quanoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.quanoro.application.activity.MainActivity;
import com.quanoro.application.activity.SetupActivity;
import com.quanoro.application.activity.UpgradePlusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** B1-B3: the launcher's routing, the setup wizard and the upgrade offer, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static String launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Before
    public void freshStart() {
        Screens.freshStart();
    }

    @Test
    public void firstStartRunsSetupThenOpensMainOrUpgrade() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SetupActivity setup = (SetupActivity) Screens.follow(launcher);

        Screens.idle();
        assertFalse(setup.findViewById(R.id.next).isEnabled());
        setup.findViewById(R.id.check_eula).performClick();
        Screens.idle();
        assertTrue(setup.findViewById(R.id.next).isEnabled());
        setup.findViewById(R.id.check_eula).performClick();
        Screens.idle();
        assertFalse(setup.findViewById(R.id.next).isEnabled());

        setup.findViewById(R.id.check_eula).performClick();
        Screens.idle();
        setup.findViewById(R.id.next).performClick();
        assertTrue(prefs.getBoolean("setup_completed", false));
        assertTrue(prefs.getBoolean("setup_20230310", false));
        assertTrue(setup.isFinishing());

        // Without plus the launcher picks the main screen or the upgrade offer at random.
        Set<String> seen = new HashSet<>();
        Activity relaunched = Screens.follow(setup);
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
        Screens.installPlus();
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
        assertTrue(Screens.follow(upgrade) instanceof MainActivity);
    }
}

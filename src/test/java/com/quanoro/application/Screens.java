package com.quanoro.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quanoro.application.activity.MainActivity;
import com.quanoro.application.activity.UpgradePlusActivity;
import com.quanoro.application.preferences.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Test helper: opens the equaliser's screens the way the app opens them. */
final class Screens {
    private Screens() {
    }

    /**
     * Gives the test a fresh settings store, as a new process has: AppConfig keeps the store of the
     * first application it met, while Robolectric makes a new application for each test. Then the
     * app's start-up runs again against it.
     */
    static void freshStart() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppConfig.class, "sharedPreferences", app.getSharedPreferences("com.ixnonex", Context.MODE_PRIVATE));
        ((AppManager) app).onCreate();
    }

    /** Starts the activity that {@code from} started last and returns it. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** After setup, from the launcher icon to the main screen (closing the upgrade offer when it comes). */
    static MainActivity openMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("setup_20230310", true).apply();
        Activity screen = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        if (screen instanceof UpgradePlusActivity) {
            screen.findViewById(R.id.close).performClick();
            screen = follow(screen);
        }
        idle();
        return (MainActivity) screen;
    }

    /** Installs a plus package and runs the app's start-up check again, which came before the test. */
    static void installPlus() {
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.ixnonex.plus2";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plus);
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Runs the main looper, with time for layouts and posted work. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

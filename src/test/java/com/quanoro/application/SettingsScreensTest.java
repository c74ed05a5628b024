package com.quanoro.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.quanoro.application.activity.AboutActivity;
import com.quanoro.application.activity.BugReportActivity;
import com.quanoro.application.activity.CleanSpeakerActivity;
import com.quanoro.application.activity.EnergySaveActivity;
import com.quanoro.application.activity.SettingsActivity;
import com.quanoro.application.activity.SpeakerCleanActivity;
import com.quanoro.lib.ads.InterstitialAdActivity;
import com.quanoro.lib.ads.InterstitialLandAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D1-D7: settings, energy saving, speaker cleaning, about, bug report and the web interstitials. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Preference> T pref(FragmentActivity a, int container, String key) {
        return ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(container)).findPreference(key);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertRestarted(Activity a) {
        Intent next = next(a);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(200);
    }

    @Test
    public void themeChoiceIsStoredAndRestartsAtTheLauncher() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pref(settings, R.id.fragment_settings, "app_theme").performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        idle(100);
        assertEquals("dark", prefs.getString("app_theme", null));
        assertRestarted(settings);
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pref(settings, R.id.fragment_settings, "energy_save").performClick();
        assertEquals(EnergySaveActivity.class.getName(), next(settings).getComponent().getClassName());

        Preference notifications = pref(settings, R.id.fragment_settings, "notifications");
        assertTrue(notifications.isVisible());
        notifications.performClick();
        Intent intent = next(settings);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.ixnonex", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        pref(settings, R.id.fragment_settings, "other_settings").performClick();
        intent = next(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.ixnonex"), intent.getData());
        // Not a Xiaomi device.
        assertFalse(pref(settings, R.id.fragment_settings, "xiaomi_background_perm").isVisible());
    }

    @Test
    public void turningSendDataOffAsksFirstThenRestarts() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TwoStatePreference sendData = pref(settings, R.id.fragment_settings, "send_data");
        assertTrue(sendData.isChecked());
        sendData.performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.settings_send_data_dialog), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(next(settings));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(prefs.getBoolean("send_data", true));
        assertRestarted(settings);
    }

    @Test
    public void plusOnlySwitchesAreLockedAndOffWithoutPlus() {
        prefs.edit().putBoolean("show_ads", true).putBoolean("master_sound", true).apply();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        String requirePlus = " " + settings.getString(R.string.settings_require_plus);
        TwoStatePreference showAds = pref(settings, R.id.fragment_settings, "show_ads");
        TwoStatePreference masterSound = pref(settings, R.id.fragment_settings, "master_sound");
        assertFalse(showAds.isEnabled());
        assertFalse(masterSound.isEnabled());
        assertEquals(settings.getString(R.string.settings_showads_sum) + requirePlus, showAds.getSummary());
        assertEquals(settings.getString(R.string.settings_mastersound_sum) + requirePlus, masterSound.getSummary());
        assertFalse(prefs.getBoolean("show_ads", true));
        assertFalse(prefs.getBoolean("master_sound", true));

        // The plus app installed meanwhile: the lock lifts when the screen comes back.
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.ixnonex.plus";
        shadowOf(settings.getPackageManager()).installPackage(plus);
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
        controller.pause().resume();
        assertTrue(showAds.isEnabled());
        assertEquals(settings.getString(R.string.settings_mastersound_sum), masterSound.getSummary());
    }

    @Test
    public void energySwitchesRestartTheApp() {
        EnergySaveActivity energy = Robolectric.buildActivity(EnergySaveActivity.class).setup().get();
        pref(energy, R.id.fragment_settings, "HW_ACCELERATE").performClick();
        assertTrue(prefs.getBoolean("HW_ACCELERATE", false));
        assertRestarted(energy);
    }

    /** Registers the cleaning sound with the media shadow and collects the players made. */
    private static List<MediaPlayer> players(int raw) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.ixnonex/" + raw)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        final List<MediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        return made;
    }

    @Test
    public void cleanSwitchPlaysTheSoundFor29AndAHalfSeconds() {
        List<MediaPlayer> made = players(R.raw.clear);
        SpeakerCleanActivity clean = Robolectric.buildActivity(SpeakerCleanActivity.class).setup().get();
        CompoundButton button = clean.findViewById(R.id.speaker_clean_btn);
        button.performClick();
        MediaPlayer player = made.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Counted from the start of playback.
        idle(29_499 - player.getCurrentPosition());
        assertTrue(player.isPlaying());
        idle(1);
        assertFalse(player.isPlaying());
        assertFalse(button.isChecked());
    }

    @Test
    public void cleanPreferencePlaysTheSoundFor29AndAHalfSeconds() {
        List<MediaPlayer> made = players(R.raw.speaker_clean);
        CleanSpeakerActivity clean = Robolectric.buildActivity(CleanSpeakerActivity.class).setup().get();
        TwoStatePreference speakerClean = pref(clean, android.R.id.content, "speaker_clean");
        speakerClean.performClick();
        MediaPlayer player = made.get(made.size() - 1);
        assertTrue(player.isPlaying());
        idle(29_499 - player.getCurrentPosition());
        assertTrue(player.isPlaying());
        idle(1);
        assertFalse(player.isPlaying());
        assertFalse(speakerClean.isChecked());
        assertFalse(prefs.getBoolean("speaker_clean", true));
        // The switch shows off again, so the next tap starts a new round.
        speakerClean.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aboutShowsTheVersionAndOpensLinksAndLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Wild Moon 139.42", ((TextView) about.findViewById(R.id.text_version_name)).getText().toString());
        about.findViewById(R.id.reddit).performClick();
        Intent page = next(about);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.reddit.com/r/sampledev"), page.getData());
        about.findViewById(R.id.license).performClick();
        assertEquals(OssLicensesMenuActivity.class.getName(), next(about).getComponent().getClassName());
    }

    @Test
    public void hardShakeOpensTheReportWhichNeeds100CharactersBeforeMailing() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 3f, 12f}).build());
        assertNull(next(about));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30f, 40f, 20f}).build());
        Intent opened = next(about);
        assertEquals(BugReportActivity.class.getName(), opened.getComponent().getClassName());

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionName = "24.20.13";
        shadowOf(about.getPackageManager()).installPackage(gms);
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, opened).setup().get();
        TextView msg = report.findViewById(R.id.msg_box);
        View send = report.findViewById(R.id.send_report);
        tap(send);
        assertNull(next(report));
        String text = new String(new char[99]).replace('\0', 'a');
        msg.setText(text);
        assertTrue(((TextView) report.findViewById(R.id.counter)).getText().toString().endsWith(" 99/100"));
        tap(send);
        assertNull(next(report));

        msg.append("!");
        tap(send);
        Intent mail = next(report);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[] {"support@sampledev.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(report.getString(R.string.app_name) + " Crash Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith(text + "!\n"));
        assertTrue(body.contains("Google Play Services Version: 24.20.13"));

        shadowOf(report.getPackageManager()).removePackage("com.google.android.gms");
        tap(send);
        assertEquals(Intent.ACTION_SENDTO, next(report).getAction());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void interstitialsCloseAndSendForeignLinksOut() {
        for (Class<? extends Activity> cls : Arrays.asList(InterstitialAdActivity.class, InterstitialLandAdActivity.class)) {
            Activity ad = Robolectric.buildActivity(cls).setup().get();
            WebView web = ad.findViewById(com.quanoro.lib.ads.R.id.ad_view_interstitial);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://ads.example/interstitial"));
            WebViewClient client = shadowOf(web).getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(web, "https://cdn.ads.example/next"));
            assertNull(next(ad));
            assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/item?id=4"));
            Intent out = next(ad);
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(Uri.parse("https://shop.example/item?id=4"), out.getData());
            assertFalse(ad.isFinishing());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=org.example.game"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            ad.findViewById(com.quanoro.lib.ads.R.id.close_interstitial).performClick();
            assertTrue(ad.isFinishing());
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void interstitialClosesOnALoadErrorOnlyWhenOffline() {
        Activity ad = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        WebView web = ad.findViewById(com.quanoro.lib.ads.R.id.ad_view_interstitial);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", "https://ads.example/interstitial");
        assertFalse(ad.isFinishing());
        shadowOf(ad.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://ads.example/interstitial");
        assertTrue(ad.isFinishing());
    }
}

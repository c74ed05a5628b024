package com.quanoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.quanoro.application.activity.MainActivity;
import com.quanoro.application.activity.PlusActivity;
import com.quanoro.application.activity.SettingsActivity;
import com.quanoro.application.activity.SpeakerCleanActivity;
import com.quanoro.application.fragment.EffectsFragment;
import com.quanoro.application.fragment.EqualizerFragment;
import com.quanoro.application.fragment.PowerOffFragment;
import com.quanoro.application.preferences.AppConfig;
import com.quanoro.application.service.SoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** B4-B9, C5-C7: the main screen as the launcher opens it, its service and the session broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffects.Eq.class, DeviceEffects.Bass.class, FrameworkSpinner.class})
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Before
    public void freshStart() {
        Screens.freshStart();
    }

    @Test
    public void powerStartsTheSoundServiceAndTheEffectTabs() throws Exception {
        MainActivity main = Screens.openMain();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(shown(main) instanceof PowerOffFragment);
        assertFalse(nav.getMenu().findItem(R.id.action_equalizer).isEnabled());

        main.findViewById(R.id.power).performClick();
        Screens.idle();
        assertTrue(AppConfig.INSTANCE.initGetBoolean("POWER", false));
        assertTrue(shown(main) instanceof EqualizerFragment);
        assertTrue(nav.getMenu().findItem(R.id.action_equalizer).isEnabled());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SoundService.class.getName(), start.getComponent().getClassName());

        // C6: the service posts its ongoing notification for the start action and removes it for the stop action.
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class, start).create().startCommand(0, 1);
        Notification ongoing = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getActiveNotifications().length);
        // A sticky restart by the system hands the service a null intent.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 3));

        main.findViewById(R.id.power_fab).performClick();
        Screens.idle();
        assertFalse(AppConfig.INSTANCE.initGetBoolean("POWER", true));
        assertTrue(shown(main) instanceof PowerOffFragment);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.quanoro.application.action.stopforeground", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(0, shadowOf(notifications).getActiveNotifications().length);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void volumeControlsSetTheMusicStreamOnALouderDevice() throws Exception {
        shadowOf(audio).setStreamMaxVolume(25);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        MainActivity main = Screens.openMain();
        Slider volume = main.findViewById(R.id.volume_seek);
        assertEquals(25f, volume.getValueTo(), 0f);
        assertEquals(20f, volume.getValue(), 0f);

        volume.setValue(9f);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.findViewById(R.id.volume_max).performClick();
        assertEquals(25, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(24, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(24f, volume.getValue(), 0f);
        main.findViewById(R.id.volume_min).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void navigationAndMenuOpenTheirScreens() throws Exception {
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.power).performClick();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.action_effects);
        Screens.idle();
        assertTrue(shown(main) instanceof EffectsFragment);
        assertFalse(nav.getMenu().findItem(R.id.action_spatial).isVisible());

        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.launcher_free_name), toolbar.getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_clean_speaker, 0);
        assertEquals(SpeakerCleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_help, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // B9: the upgrade entry opens the plus screen, whose button opens the store page.
        toolbar.getMenu().performIdentifierAction(R.id.action_upgrade, 0);
        Activity plus = Screens.follow(main);
        assertTrue(plus instanceof PlusActivity);
        plus.findViewById(R.id.upgrade).performClick();
        Intent store = shadowOf(plus).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnonex.plus"), store.getData());
    }

    @Test
    public void adsModeNeedsTheNetworkAndGetsNoRewardedAd() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Screens.openMain();
        View fab = main.findViewById(R.id.power_fab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.require_network).getVisibility());
        assertFalse(((MaterialSwitch) main.findViewById(R.id.power)).isChecked());
        assertFalse(fab.isClickable());

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, connectivity.getNetworkCapabilities(network));
        }
        Screens.idle();
        assertEquals(View.GONE, main.findViewById(R.id.require_network).getVisibility());
        assertTrue(fab.isClickable());

        // The rewarded ad was asked for and not filled: power stays as the user set it, no offer shows.
        fab.performClick();
        Screens.idle();
        assertTrue(AppConfig.INSTANCE.initGetBoolean("POWER", false));
        assertTrue(((MaterialSwitch) main.findViewById(R.id.power)).isChecked());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AdDialogFragment"));
    }

    @Test
    public void headsetPlugRaisesTheVolumeAndAsksForDoNotDisturb() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("headphone_max_volume", true).putBoolean("headphone_dnd", true).apply();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        MainActivity main = Screens.openMain();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Screens.idle();
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(15f, ((Slider) main.findViewById(R.id.volume_seek)).getValue(), 0f);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aPlayersSessionReachesTheEffects() throws Exception {
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.power).performClick();
        Screens.idle();
        app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "org.example.player"));
        Screens.idle();
        Activity reopened = Screens.follow(main);
        Screens.idle();
        assertTrue(reopened instanceof MainActivity);
        assertTrue(shown((MainActivity) reopened) instanceof EqualizerFragment);
        assertEquals(42, DeviceEffects.Eq.lastSession);
    }
}

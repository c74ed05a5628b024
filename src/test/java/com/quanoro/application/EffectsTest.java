package com.quanoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.audiofx.PresetReverb;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.quanoro.application.activity.MainActivity;
import com.quanoro.application.audio.AudioEffects;
import com.quanoro.application.preferences.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** C1-C4: the effect pages of the main screen, with the power on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffects.Eq.class, DeviceEffects.Bass.class, FrameworkSpinner.class})
public class EffectsTest {
    private final AppConfig store = AppConfig.INSTANCE;

    @Before
    public void freshStart() {
        Screens.freshStart();
    }

    private static MainActivity openPage(int navItem) throws Exception {
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.power).performClick();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(navItem);
        Screens.idle();
        return main;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Screens.idle();
    }

    private static void slide(MainActivity main, int id, float value) {
        ((Slider) main.findViewById(id)).setValue(value);
    }

    @Test
    public void equalizerBandsAreSavedResetAndRestored() throws Exception {
        MainActivity main = openPage(R.id.action_equalizer);
        click(main, R.id.action_equalizer);
        assertTrue(AudioEffects.INSTANCE.equalizerEffect.getEnabled());
        Spinner presets = main.findViewById(R.id.spinner);
        assertEquals(DeviceEffects.Eq.PRESETS.length + 1, presets.getCount());
        presets.setSelection(presets.getCount() - 1); // the user preset
        Screens.idle();
        slide(main, R.id.mySeekBar1, 75f);
        assertEquals(750, AudioEffects.INSTANCE.equalizerEffect.getBandLevel((short) 1)); // -15..15 dB at 75 %
        click(main, R.id.save_btn);
        assertEquals(75, store.initGetInt("slider1", 0));

        click(main, R.id.reset_btn);
        assertFalse(((MaterialSwitch) main.findViewById(R.id.action_equalizer)).isChecked());
        assertFalse(AudioEffects.INSTANCE.equalizerEffect.getEnabled());

        // A new main screen (a new equalizer) restores the saved user bands.
        MainActivity again = Screens.openMain();
        assertEquals(75f, ((Slider) again.findViewById(R.id.mySeekBar1)).getValue(), 0f);
        assertEquals(750, AudioEffects.INSTANCE.equalizerEffect.getBandLevel((short) 1));

        click(again, R.id.action_equalizer);
        ((Spinner) again.findViewById(R.id.spinner)).setSelection(1);
        Screens.idle();
        click(again, R.id.save_btn);
        assertEquals(1, AudioEffects.INSTANCE.equalizerEffect.getCurrentPreset());
    }

    @Test
    public void effectsSetTheirStrengthsAndBassAndVirtualizerNeedPlus() throws Exception {
        // Left from a plus user: master sound on and a treble beyond the free range.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("master_sound", true).apply();
        store.initSaveInt("slider_treble", 4000);
        store.initSaveBoolean("treble", true);
        Screens.freshStart();
        MainActivity main = openPage(R.id.action_effects);
        assertFalse(main.findViewById(R.id.bass).isEnabled());
        assertFalse(main.findViewById(R.id.virtualizer).isEnabled());
        assertTrue(((TextView) main.findViewById(R.id.bass)).getText().toString().endsWith(main.getString(R.string.settings_require_plus_short)));
        Slider treble = main.findViewById(R.id.treble_seek);
        assertEquals(1000f, treble.getValueTo(), 0f);
        assertEquals(1000f, treble.getValue(), 0f);

        slide(main, R.id.treble_seek, 600f);
        assertEquals(600f, AudioEffects.INSTANCE.trebleEffect.getTargetGain(), 0f);
        assertTrue(AudioEffects.INSTANCE.trebleEffect.getEnabled());
        click(main, R.id.reverb);
        slide(main, R.id.reverb_seek, 5f);
        assertEquals(PresetReverb.PRESET_LARGEHALL, AudioEffects.INSTANCE.presetReverb.getPreset());
        assertEquals(main.getString(R.string.effect_reverb_largehall), ((TextView) main.findViewById(R.id.reverb_mode_txt)).getText().toString());
        click(main, R.id.save_btn);
        assertEquals(600, store.initGetInt("slider_treble", 0));
        assertEquals(5, store.initGetInt("slider_reverb", 0));
        assertTrue(store.initGetBoolean("reverb", false));
    }

    @Test
    public void plusUnlocksBassAndVirtualizer() throws Exception {
        Screens.installPlus();
        MainActivity main = openPage(R.id.action_effects);
        click(main, R.id.bass);
        slide(main, R.id.bass_seek, 350f);
        assertEquals(350, AudioEffects.INSTANCE.bassEffect.getRoundedStrength());
        click(main, R.id.virtualizer);
        slide(main, R.id.virtualizer_seek, 800f);
        assertEquals(800, AudioEffects.INSTANCE.virtualizationEffect.getRoundedStrength());
        click(main, R.id.reset_btn);
        assertFalse(AudioEffects.INSTANCE.bassEffect.getEnabled());
        assertEquals(300f, ((Slider) main.findViewById(R.id.bass_seek)).getValue(), 0f);
    }

    @Test
    public void aPlusUserTurningAdsBackOnKeepsTheOpenPagesAndGetsTheBanner() throws Exception {
        Screens.installPlus();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("show_ads", true).apply(); // ads removed
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.power).performClick(); // the equaliser page, without a banner
        Screens.idle();
        prefs.edit().putBoolean("show_ads", false).apply(); // ads back on in the settings, the page still open
        main.pause().resume();
        Screens.idle();
        prefs.edit().putBoolean("show_ads", true).apply();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.action_effects);
        Screens.idle();
        prefs.edit().putBoolean("show_ads", false).apply();
        main.pause().resume();
        Screens.idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.adviewLayout).getVisibility());
    }

    @Test
    public void spatialAndOutputPagesStoreTheirSettings() throws Exception {
        store.initSaveBoolean("SPATIAL_AUDIO", true); // as AppManager finds it on a device with spatial audio
        MainActivity main = openPage(R.id.action_spatial);
        click(main, R.id.action_spatial);
        assertTrue(store.initGetBoolean("spatial", false));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.action_output);
        Screens.idle();
        click(main, R.id.enable_mono);
        click(main, R.id.enable24bit);
        slide(main, R.id.samplerate_seek, 2f);
        slide(main, R.id.buffersize_seek, 4096f);
        assertEquals("96000 Hz", ((TextView) main.findViewById(R.id.samplerate_txt)).getText().toString());
        click(main, R.id.save_btn);
        assertTrue(store.initGetBoolean("enable_mono", false));
        assertTrue(store.initGetBoolean("enable_24bit", false));
        assertEquals(2, store.initGetInt("slider_samplerate", 0));
        assertEquals(4096, store.initGetInt("slider_buffersize", 0));
        click(main, R.id.reset_btn);
        assertEquals("48000 Hz", ((TextView) main.findViewById(R.id.samplerate_txt)).getText().toString());
    }
}

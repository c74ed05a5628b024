/*
 * Builds the app settings screen: onCreate inflates the layout, installs the toolbar and title,
 * attaches an app bar offset listener, commits a new settings fragment into the fragment_settings
 * container, then registers back handling by API level. The nested fragment reads two stored flags
 * to decide whether three preferences get their plain summaries or a Plus-required summary with
 * their stored values forced to false. When created, it wires click listeners to "show_ads" and
 * "ads_privacy" and sets up the privacy entry from the consent manager and the stored "show_ads"
 * value.
 */
package com.quanoro.application.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.activity.p_2;
import androidx.activity.v_2;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.n0_2;
import androidx.preference.Preference;

import b3.AppBaseActivity;

import c3.AppBarOffsetListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixnonex.R;

import d3.AdsConsentManager;

import i3.AppPreferences;

import l1.PreferenceFragmentBase;

public final class AppSettingsActivity extends AppBaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.preference_screen_lite);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        p(toolbar);
        setTitle(R.string.settings_app);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // The listener gets the activity, the app bar and the toolbar, so it can react to the app
        // bar's scroll offset.
        appBarLayout.a(new AppBarOffsetListener(this, appBarLayout, toolbar, 1));
        n0_2 fragmentManager = L.p();
        fragmentManager.getClass();
        // A new fragment is created and committed each time onCreate runs, so the transaction must
        // follow setContentView, which creates the target container.
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.g(R.id.fragment_settings, new AdsSettingsFragment());
        transaction.d(false);
        // Back handling: platform dispatcher on API 33+, fallback dispatcher below
        if (Build.VERSION.SDK_INT >= 33) {
            p_2.v(getOnBackInvokedDispatcher(), new v_2(5, this));
        } else {
            k().a(this, new f0_2(2, this));
        }
    }

    public static final class AdsSettingsFragment extends PreferenceFragmentBase {
        public AdsConsentManager consentManager;

        @Override
        public final void F() {
            Preference preferenceV1 = V("show_ads");
            Preference preferenceV2 = V("master_sound");
            Preference preferenceV3 = V("headphone_max_volume");
            
            // Plus-only options are unlocked for Plus builds; otherwise they are disabled and switched off
            if (AppPreferences.getBoolean("PLUS_VERSION", false) && !AppPreferences.getBoolean("NON_PLUS_VERSION", true)) {
                if (preferenceV1 != null) preferenceV1.u(true);
                if (preferenceV1 != null) preferenceV1.w(o(R.string.settings_showads_sum));
                
                if (preferenceV2 != null) preferenceV2.u(true);
                if (preferenceV2 != null) preferenceV2.w(o(R.string.settings_mastersound_sum));
                
                if (preferenceV3 != null) preferenceV3.u(true);
                if (preferenceV3 != null) preferenceV3.w(o(R.string.settings_headphonevolume_sum));
            } else {
                if (preferenceV1 != null) preferenceV1.u(false);
                if (preferenceV1 != null) preferenceV1.w(o(R.string.settings_showads_sum) + " " + o(R.string.settings_require_plus));
                // The stored value is rewritten to false on every call in non-Plus builds,
                // whatever the user chose earlier; apply updates the in-memory value at once and
                // writes to disk in the background.
                AppPreferences.getPreferences().edit().putBoolean("show_ads", false).apply();
                
                if (preferenceV2 != null) preferenceV2.u(false);
                if (preferenceV2 != null) preferenceV2.w(o(R.string.settings_mastersound_sum) + o(R.string.settings_require_plus));
                AppPreferences.getPreferences().edit().putBoolean("master_sound", false).apply();
                
                if (preferenceV3 != null) preferenceV3.u(false);
                if (preferenceV3 != null) preferenceV3.w(o(R.string.settings_headphonevolume_sum) + o(R.string.settings_require_plus));
                AppPreferences.getPreferences().edit().putBoolean("headphone_max_volume", false).apply();
            }
            V = true;
        }

        @Override
        public final void W(String str) {
            // The preference hierarchy comes from the activity_app_preferences XML resource, with
            // str passed through as the root key.
            X(str, R.xml.activity_app_preferences);
        }

        @Override
        public final void z(Bundle bundle) {
            super.z(bundle);
            Preference preferenceV1 = V("show_ads");
            Preference preferenceV2 = V("ads_privacy");
            
            // The show_ads and ads_privacy preferences receive separate instances of the same
            // listener class, each holding this fragment.
            if (preferenceV1 != null) preferenceV1.x = new c3.SettingsClickListener(this);
            
            // The consent manager is fetched on every call and kept in the public field.
            AdsConsentManager instance = AdsConsentManager.Companion.getInstance(O());
            this.consentManager = instance;
            
            // The privacy entry depends on whether the consent manager reports that privacy
            // options are required.
            if (preferenceV2 != null) preferenceV2.x(instance.isPrivacyOptionsRequired());
            // Privacy options are only editable while ads are turned off
            if (preferenceV2 != null) preferenceV2.u(!AppPreferences.getPreferences().getBoolean("show_ads", false));
            
            if (preferenceV2 != null) preferenceV2.y = new c3.SettingsClickListener(this);
        }
    }
}

package com.quanoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.andoridtools.bean.DeviceInfo;
import com.andoridtools.utils.AppUtils;
import com.quanoro.application.preferences.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: Robolectric creates AppManager from the manifest, so both halves' start-up has run. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startWithoutPlusRunsBothInits() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppManager);
        assertFalse(AppConfig.INSTANCE.initGetBoolean("PLUS_VERSION", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_ads", true));
        assertFalse(TextUtils.isEmpty(DeviceInfo.getInstance().deviceId));
        assertEquals("Wild Moon 139.42", AppUtils.getInatll().versionName);
    }
}

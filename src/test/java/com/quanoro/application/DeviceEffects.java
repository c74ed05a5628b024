package com.quanoro.application;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

/**
 * Robolectric's audio effect shadows with the values a phone's effects report before anything is
 * set, given through the shadows' default-parameter hook. Robolectric's own answer to an unset
 * parameter is one int 0, which does not fit a short value (a band level, the bass strength) and
 * gives an equalizer level range of 0..0.
 */
final class DeviceEffects {
    private DeviceEffects() {
    }

    private static ByteBuffer shorts(short... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short v : values) {
            b.putShort(v);
        }
        return ByteBuffer.wrap(b.array());
    }

    private static int intAt(ByteBuffer parameter, int index) {
        return parameter.remaining() >= 4 * (index + 1) ? parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(4 * index) : 0;
    }

    /** 5 bands, -15..15 dB, flat, two presets; remembers the audio session of the last one made. */
    @Implements(Equalizer.class)
    public static class Eq extends ShadowEqualizer {
        static final String[] PRESETS = {"Normal", "Rock"};
        private static final int[] CENTER_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};
        /** Robolectric records the session only up to API 29. */
        static int lastSession;

        @RealObject
        private Equalizer equalizer;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            lastSession = audioSession;
            Shadow.invokeConstructor(Equalizer.class, equalizer, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int arg = intAt(parameter, 1);
            switch (intAt(parameter, 0)) {
                case 1: // PARAM_LEVEL_RANGE, millibels
                    return Optional.of(shorts((short) -1500, (short) 1500));
                case 2: // PARAM_BAND_LEVEL
                    return Optional.of(shorts((short) 0));
                case 3: // PARAM_CENTER_FREQ
                    return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTER_MILLIHERTZ[arg])));
                case 7: // PARAM_GET_NUM_OF_PRESETS
                    return Optional.of(shorts((short) PRESETS.length));
                case 8: // PARAM_GET_PRESET_NAME, zero-terminated
                    return Optional.of(ByteBuffer.wrap(Arrays.copyOf(PRESETS[arg].getBytes(StandardCharsets.ISO_8859_1), PRESETS[arg].length() + 1)));
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    /** Strength 0 until set. */
    @Implements(BassBoost.class)
    public static class Bass extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return intAt(parameter, 0) == 1 ? Optional.of(shorts((short) 0)) : super.getDefaultParameter(parameter); // PARAM_STRENGTH
        }
    }
}

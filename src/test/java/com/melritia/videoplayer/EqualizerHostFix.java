package com.melritia.videoplayer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Mends two host faults. The host's Equalizer throws when a band level that was never set is read:
 * here such a read answers 0 mB, as a device's flat equalizer does. And its presets change no band
 * level: here preset p sets band b to (b - 2) * 100 * p mB, as a device's preset sets its own levels.
 * Given in @Config.
 */
@Implements(Equalizer.class)
public class EqualizerHostFix extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        Optional<ByteBuffer> value = super.getDefaultParameter(parameter);
        return value.isPresent() ? value
                : Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int status = super.native_setParameter(psize, param, vsize, value);
        if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < 5; band++) {
                super.native_setParameter(8, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                        .putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array(), 2,
                        ByteBuffer.allocate(2).order(ByteOrder.nativeOrder())
                                .putShort((short) ((band - 2) * 100 * preset)).array());
            }
        }
        return status;
    }
}

package com.melritia.videoplayer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Mends a host fault: the host's Equalizer throws when a band level that was never set is read.
 * Here such a read answers 0 mB, as a device's flat equalizer does. Given in @Config.
 */
@Implements(Equalizer.class)
public class EqualizerHostFix extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        Optional<ByteBuffer> value = super.getDefaultParameter(parameter);
        return value.isPresent() ? value
                : Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
    }
}

/*
 * Makes each new StatFs register the device's figures for the root path and only then run the
 * superclass constructor, so the lookup of its path already finds them.
 */
package com.lorvaria.cleaner.boost;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's storage: Robolectric's StatFs reports a size of 0 unless a test registers one, and
 * a phone's storage is never empty. This device has 64 GB, 24 GB of them free; a test may still
 * register its own figures for a path.
 */
@Implements(StatFs.class)
public class ShadowDeviceStorage extends ShadowStatFs {
    public static final long TOTAL = 64L << 30;
    public static final long FREE = 24L << 30;

    @Implementation
    @Override
    protected void __constructor__(String path) {
        // registerStats takes block counts, hence the division by BLOCK_SIZE. At 4096 bytes a
        // block, 64 << 30 bytes gives 16,777,216 blocks and 24 << 30 gives 6,291,456, both within
        // int; the free figure serves for both free and available blocks.
        registerStats("/", (int) (TOTAL / BLOCK_SIZE), (int) (FREE / BLOCK_SIZE), (int) (FREE / BLOCK_SIZE));
        super.__constructor__(path);
    }
}

package com.lorvaria.cleaner.duplicate;

/** Setting keys of the photo clean. */
public class DuplicateConfig {
    /** Whether the home feed still marks the photo clean as new. */
    public static final String KEY_PHOTO_CLEAN_TIP = "photo_clean_tip";
}

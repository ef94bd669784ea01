/*
 * A mutable event carrying the download's outcome and the file's path.
 */
package com.lorvaria.cleaner.update;

/** An app update's download has ended: success, and the APK's path. */
public class UpdateEvent {
    public boolean success;
    public String filePath;
}

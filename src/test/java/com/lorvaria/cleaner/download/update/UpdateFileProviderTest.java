/*
 * Checks where the update file providers put files. UpdateFileProvider("banner") uses the external
 * cache's download/banner folder and UpdateDirFileProvider uses its update folder; both name files
 * update_normal_ or update_daemon_ followed by the update's version. The test also checks which
 * existing files each provider removes. The banner provider deletes the folder's other files in
 * the background, and the update-folder provider clears the folder at once when the requested
 * version differs.
 */
package com.lorvaria.cleaner.download.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvaria.cleaner.net.LoopbackServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UpdateInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateFileProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateFilesGoInTheirFolderAndOtherFilesThereAreRemoved() throws Exception {
        File dir = new File(app.getExternalCacheDir(), "download/banner");
        assertTrue(dir.mkdirs());
        File old = new File(dir, "update_normal_1");
        File kept = new File(dir, "update_normal_2");
        assertTrue(old.createNewFile() && kept.createNewFile());
        // Only the version "2" of this UpdateInfo enters the file names.
        UpdateInfo update = new UpdateInfo(null, "2");
        assertEquals(kept, new UpdateFileProvider("banner").createNormalFile(update));
        LoopbackServer.await(() -> !old.exists()); // removed in the background
        assertTrue(kept.exists());
        assertEquals(new File(dir, "update_daemon_2"), new UpdateFileProvider("banner").createDaemonFile(update));

        // the update folder is emptied when the update's version isn't the last one downloaded
        File updates = new File(app.getExternalCacheDir(), "update");
        // Built with "2" and asked for version 2, so the file created next is still there after
        // the daemon file is requested.
        File last = new UpdateDirFileProvider("2").createNormalFile(update);
        assertEquals(new File(updates, "update_normal_2"), last);
        assertTrue(last.createNewFile());
        assertEquals(new File(updates, "update_daemon_2"), new UpdateDirFileProvider("2").createDaemonFile(update));
        assertTrue(last.exists());
        // Version 3 against "2" clears the folder before the call returns, so last is already gone
        // when the next line checks it.
        assertEquals(new File(updates, "update_normal_3"), new UpdateDirFileProvider("2").createNormalFile(new UpdateInfo(null, "3")));
        assertFalse(last.exists());
    }
}

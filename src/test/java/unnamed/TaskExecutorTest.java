/*
 * The first test uses latches to see that a submitted task runs, that cancel interrupts a running
 * task when given the same Runnable, that cancelling a task never submitted passes quietly, and
 * that destroy drops the singleton so getInstance builds a new executor. The second test chains a
 * FileChangeObserver watching a temporary folder to a parent observer. It expects the creation of
 * a file there to reach the parent with both its name and its full path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.FileObserver;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tasksRunAreCancelledAndDestroyed() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        CountDownLatch ran = new CountDownLatch(1);
        executor.submit(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        Runnable longTask = () -> {
            started.countDown();
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
                interrupted.countDown();
            }
        };
        executor.submit(longTask);
        // Waiting for started makes sure cancel meets a running task. The sleep lasts 10 s and the
        // wait only 5 s, so the latch can only fall through an interruption.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // cancel is handed the very Runnable object that was submitted.
        executor.cancel(longTask);
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
        executor.cancel(() -> { }); // never submitted: nothing to cancel

        executor.destroy();
        assertNotSame(executor, TaskExecutor.getInstance());
    }

    @Test
    public void aWatchedFolderReportsNewFilesToItsParent() throws Exception {
        File dir = tmp.newFolder("watched");
        AtomicReference<String> seen = new AtomicReference<>();
        CountDownLatch created = new CountDownLatch(1);
        FileChangeObserver parent = new FileChangeObserver() {
            @Override
            public void onFileEvent(int event, String fileName, String filePath) {
                // event is a bit mask, so CREATE is tested with & rather than equality.
                if ((event & FileObserver.CREATE) != 0) {
                    seen.set(fileName + "|" + filePath);
                    created.countDown();
                }
            }
        };
        FileChangeObserver child = new FileChangeObserver(dir.getPath());
        child.setParentObserver(parent);
        child.startWatching();
        try {
            assertTrue(new File(dir, "new.txt").createNewFile());
            // FileObserver delivers events on its own thread, so the test waits on the latch,
            // allowing up to 20 s.
            assertTrue(created.await(20, TimeUnit.SECONDS));
            // Expected path: the watched folder's path, the separator, then the name.
            assertEquals("new.txt|" + dir.getPath() + File.separator + "new.txt", seen.get());
        } finally {
            // In finally, so the watch ends even when an assertion fails.
            child.stopWatching();
        }
        assertFalse(seen.get().isEmpty());
    }
}

/*
 * Drives the permission prompts in Robolectric. Two dialogs are shown on a bare activity, found
 * through ShadowDialog's latest dialog, and their buttons are clicked, while a shared counter
 * records how often a dialog ran its action callback. A third test checks PermissionChecker
 * against permissions granted through the application shadow. The counter is an instance field, so
 * each test starts at zero, and the second dialog in each test adds to whatever the first left.
 */
package com.lorvaria.cleaner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.test.rommatch.entity.AutoPermission;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionPromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Incremented by each dialog's action callback and read cumulatively, so a button that must
     * not act shows up as the count staying unchanged.
     */
    private final AtomicInteger actions = new AtomicInteger();

    /**
     * Clicks a view in the most recently shown dialog and drains the main looper so the dismissal
     * started by the click completes. Only then can it assert that the dialog is gone, and it
     * returns that dialog.
     */
    private Dialog click(int view) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the closing animation
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theReassuranceDialogNamesThePermissionAndOpensItOrGivesUp() {
        AgainCheckPermissionDialog.showDialog(activity, AutoPermission.TYPE_FLOAT_WINDOW, actions::incrementAndGet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back and outside touches can't close this dialog, so only its two buttons do.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("开启悬浮窗权限不会对您造成任何损失，可为您提供更完善的服务，请您放心开启。",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(R.id.tv_immediately_open);
        assertEquals(1, actions.get());

        AgainCheckPermissionDialog.showDialog(activity, AutoPermission.TYPE_AUTO_START, actions::incrementAndGet);
        // Giving up closes the dialog without running the callback, so the count stays at the 1
        // left by the first dialog.
        click(R.id.tv_give_up);
        assertEquals(1, actions.get());
    }

    @Test
    public void theFixDialogCountsThePermissionsStillOffAndFixesThemOrCloses() {
        ShadowSettings.setCanDrawOverlays(true); // only running in the background is still off
        AgainCheckAutoPermissionDialog.showDialog(activity, actions::incrementAndGet);
        // Runs posted work before the title and the list are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("就差1步", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // One list entry, matching the single step that the title counts.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.rl_content)).getAdapter().getItemCount());
        click(R.id.iv_close);
        // Closing with the close icon runs no action.
        assertEquals(0, actions.get());

        AgainCheckAutoPermissionDialog.showDialog(activity, actions::incrementAndGet);
        click(R.id.tv_to_fix);
        assertEquals(1, actions.get());
    }

    @Test
    public void thePermissionCheckerTellsWhetherAnyListedPermissionIsGranted() {
        PermissionChecker checker = PermissionChecker.getInstance(app);
        assertFalse(checker.hasGrantedPermission());
        // Listing one ungranted permission plus a name that is not an Android permission still
        // reports false. Granting CAMERA alone then flips the result, so one granted entry is
        // enough.
        checker.setPermissions(new String[]{Manifest.permission.CAMERA, "first_user_notification_manage"});
        assertFalse(checker.hasGrantedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(checker.hasGrantedPermission());
    }
}

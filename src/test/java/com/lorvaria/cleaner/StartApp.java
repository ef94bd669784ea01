/*
 * Drives the whole app in one test through a small host loop. open pushes a screen onto the stack,
 * pausing and stopping the one it covers; settle keeps the main looper moving; step hands started
 * activities, started services, permission requests and finishing screens to the host. The stack
 * holds only the app's own activities, with the top at its head, and answered keeps each
 * permission request from being handled twice. Every show draws the next numbered image, so the
 * files are numbered in drawing order.
 */
package com.lorvaria.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lorvaria.cleaner.main.HomeActivity;
import com.lorvaria.cleaner.net.LoopbackServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start (README): starts the app as Android would, with Robolectric as the host. The
 * application comes from the manifest and the server stand-in runs on loopback; the manifest's
 * LAUNCHER is opened, and the main looper runs until the app settles. On the way this host starts
 * the activities and services that the app starts, answers a permission request as a user who
 * grants it and another app's screen (the wallpaper chooser) as a user who backs out of it, and
 * closes the activities that finish. Each screen reached is printed (its class and the texts on
 * it) and drawn to target/screens/. A first run, the user backing out, a second run, each home tab, then the screen turning off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top screen is at the head: push adds and peek reads the top, so iteration runs from the
     * top screen down.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The shadow returns the last request on every poll, so a request added here is never answered
     * twice.
     */
    private final Set<Object> answered = new HashSet<>();
    /**
     * Counts the images drawn, which gives the file prefixes 01, 02 and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Called before the first screen opens, so the app's first requests already reach the
        // loopback server.
        LoopbackServer.use();
        ShadowChoreographer.setPaused(true); // frames follow the clock that settle() moves: the lock page's phone entry bounces without end
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== first run: tap on the app's icon");
        // No requester and request code -1: the launcher expects no result.
        open(launcher, null, -1);
        settle();
        System.out.println("== back, then the icon again");
        // Backs out of the top screen; the next settle removes it from the stack once it finishes.
        stack.peek().get().onBackPressed();
        settle();
        // The second start either pushes a new screen or, for a singleTask screen still on the
        // stack, hands it the intent through onNewIntent.
        open(launcher, null, -1);
        settle();
        Activity home = stack.peek().get();
        assertEquals(HomeActivity.class, home.getClass());
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tab 0 is skipped; tabs from 1 up are selected in order, and each settles and is drawn
        // before the next.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            System.out.println("== tab " + i);
            tabs.getTabAt(i).select();
            settle();
        }
        System.out.println("== the screen turns off");
        // Goes to whatever receivers the app registered for it; settle lets them run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
    }

    /** Runs the looper, and what Android would do for the app, until 1.5 s pass with nothing to do. */
    private void settle() throws Exception {
        // Each pass moves the looper 20 ms and sleeps 5 ms of real time. Any action from step
        // restarts the 1.5 s window, which runs on wall-clock time, so an app that acts every
        // second keeps settle running.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("no screen: the app is closed");
        } else {
            show(stack.peek().get());
        }
    }

    /**
     * Returns whether anything happened, which settle uses to restart its quiet window.
     */
    private boolean step() throws Exception {
        boolean acted = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Drains every pending start before opening any; starts made while these screens open wait
        // for the next pass.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        Collections.reverse(started); // Robolectric hands out the latest first
        for (ShadowActivity.IntentForResult next : started) {
            // The requester is whatever screen is on top at that moment, so when two starts arrive
            // in one pass, the second names the screen that the first pushed.
            open(next.intent, stack.isEmpty() ? null : stack.peek().get(), next.requestCode);
            acted = true;
        }
        // Each service is built from its component's class, created and given one start command
        // with flags 0 and start id 1; acted is set after each one.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; acted = true) {
            System.out.println("service started: " + service.getComponent().getShortClassName());
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
        }
        // Walks a copy because finishing screens are removed from the stack inside the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                System.out.println("the user grants " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
                // permission reads as granted.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                acted = true;
            }
            // A finishing screen is closed. Only when it was on top does the one below restart and
            // resume, as Android does when a screen returns.
            if (activity.isFinishing()) {
                boolean wasTop = controller == stack.peek();
                stack.remove(controller);
                controller.close();
                if (wasTop && !stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                acted = true;
            }
        }
        return acted;
    }

    /** Starts a screen of the app, or answers another app's screen as a user who backs out. */
    private void open(Intent intent, Activity requester, int requestCode) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // Android's own prompt: answered in step()
        }
        // MATCH_DEFAULT_ONLY resolves the intent as an implicit startActivity does, against the
        // manifest and the shadow package manager.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("another app's screen (" + intent.getAction() + "): the user backs out");
            // Only a start for a result, with request code 0 or more, gets RESULT_CANCELED back,
            // with no data.
            if (requester != null && requestCode >= 0) {
                shadowOf(requester).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Only a singleTask screen already on the stack is reused, through onNewIntent; every
        // other start pushes a new instance.
        for (ActivityController<? extends Activity> controller : stack) {
            if (info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && controller.get().getClass() == type) {
                controller.newIntent(intent);
                return;
            }
        }
        // The covered screen is drawn before it pauses, so its last state is kept as an image.
        ActivityController<? extends Activity> covered = stack.peek();
        if (covered != null) {
            show(covered.get());
            covered.pause();
        }
        // setup takes the new screen through create, start and resume until it is visible; the
        // covered screen stops only after that, in Android's order for a screen being covered.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (covered != null) {
            covered.stop();
        }
    }

    /** Prints the screen and its texts, and draws it to target/screens/. */
    private void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts);
        // The decor view must already be laid out, since a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The counter runs across the whole test: if the third image drawn is of HomeActivity, it
        // becomes 03-HomeActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first in child order, so the texts come out in the order of the view tree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or out of the screen (the pager's other pages)
        }
        // Empty texts are skipped, and newlines become spaces so that each text prints on one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

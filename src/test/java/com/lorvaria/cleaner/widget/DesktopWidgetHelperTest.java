/*
 * Tests of the desktop widget's tool codes: handleToolClick sends 32 to BoostActivity, 8 and 64 to
 * JunkCleanActivity and 16 to a FeatureActivity page, and starts nothing for 4. The Launcher
 * shadow records pin requests and passes provider-wide updates on to each placed widget. This lets
 * the second test place both widgets, tap their drawn buttons, and check that each tap opens
 * CleanerADStartActivity with the matching code as its jump target. Started intents are taken off
 * the application's queue one at a time, so each assertion consumes the start it checks.
 */
package com.lorvaria.cleaner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.CleanerADStartActivity;
import com.lorvaria.cleaner.main.CleanerMainService;

import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.junkclean.JunkCleanActivity;
import com.lorvaria.cleaner.utils.FeatureActivity;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.xmiles.sceneadsdk.widget.NewAppWidget;
import com.xmiles.sceneadsdk.widget.WidgetManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started intent and fails with a null pointer if the tool started nothing; the
     * returned title tells FeatureActivity pages apart.
     */
    private String featureOpenedBy(int tool) {
        DesktopWidgetHelper.handleToolClick(app, tool);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra(FeatureActivity.EXTRA_TITLE);
    }

    @Test
    public void eachWidgetToolOpensItsScreen() {
        DesktopWidgetHelper.handleToolClick(app, 32);
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(boost.getBooleanExtra("need_permission", true));
        // The entrance is static state that the boost click leaves behind.
        assertEquals("桌面小工具", StatisticsUtils.getOpenEntrance());

        for (int clean : new int[]{8, 64}) {
            DesktopWidgetHelper.handleToolClick(app, clean);
            Intent junk = shadowOf(app).getNextStartedActivity();
            assertEquals(JunkCleanActivity.class.getName(), junk.getComponent().getClassName());
            // Both clean codes open the same screen, and neither asks for the one-key clean.
            assertFalse(junk.getBooleanExtra("is_onekey_clean", true));
        }
        assertEquals("强力省电", featureOpenedBy(16));
        DesktopWidgetHelper.handleToolClick(app, 4);
        // Code 4 starts no activity, so the queue is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The launcher's part: it takes pin requests, and draws each update of a provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * The list is static, so it outlives a single test; the pinning test clears it first.
         */
        static final List<String> pinRequests = new ArrayList<>();

        @Implementation
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            // ArrayList.add always returns true, so every request reports success; no widget is
            // placed until the test calls createWidget.
            return pinRequests.add(provider.getClassName());
        }

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The id-array overload stores the views per widget id, which is where getViewFor
            // reads them; without this forwarding, a provider-wide update would reach no placed
            // widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private int tapped(Launcher launcher, int widget, int tool) {
        // Clicking a view inflated from the widget's RemoteViews fires its click intent, and that
        // records the start read below.
        launcher.getViewFor(widget).findViewById(tool).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanerADStartActivity.class.getName(), started.getComponent().getClassName());
        // Every widget tap must carry 2 here; the default of 0 makes a missing extra fail.
        assertEquals(2, started.getIntExtra(CleanerADStartActivity.EXTRA_JUMP_FROM, 0));
        // Gives 0 when the extra is absent.
        return started.getIntExtra(CleanerADStartActivity.EXTRA_JUMP_TO, 0);
    }

    @Test
    @Config(shadows = Launcher.class)
    public void pinnedWidgetsAreDrawnByTheServiceAndTheirToolsOpenTheApp() {
        Launcher launcher = Shadow.extract(AppWidgetManager.getInstance(app));
        // The launcher reports pin support before the helper asks.
        launcher.setRequestPinAppWidgetSupported(true);
        Launcher.pinRequests.clear();
        DesktopWidgetHelper.requestPin4x1Widget(app);
        DesktopWidgetHelper.requestPin1x1Widget(app);
        // One request per call, in call order, recorded by provider class name.
        assertEquals(List.of(NewAppWidget.class.getName(), CleanWidget1x1Widget.class.getName()), Launcher.pinRequests);

        // the user places both; the 4x1 waits for the app's updater, which the service's refresh hands on
        ReflectionHelpers.setStaticField(WidgetManager.class, "updater", null);
        int wide = launcher.createWidget(NewAppWidget.class, R.layout.widget_clean_4x1);
        int small = launcher.createWidget(CleanWidget1x1Widget.class, R.layout.widget_clean_1x1);
        launcher.getViewFor(wide).findViewById(R.id.widget_boost).performClick();
        // Before the service runs, the boost button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // startCommand with flags 0 and start id 1 runs the refresh that draws the widgets.
        Robolectric.buildService(CleanerMainService.class).create().startCommand(0, 1);
        // Each button's jump code equals its handleToolClick code: clean 8, boost 32, battery 16,
        // and 64 for the small widget's clean.
        assertEquals(8, tapped(launcher, wide, R.id.widget_clean));
        assertEquals(32, tapped(launcher, wide, R.id.widget_boost));
        assertEquals(16, tapped(launcher, wide, R.id.widget_battery));
        assertEquals(64, tapped(launcher, small, R.id.widget_clean));
    }
}

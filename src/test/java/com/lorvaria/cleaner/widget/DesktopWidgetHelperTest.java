package com.lorvaria.cleaner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.utils.FeatureActivity;
import com.lorvaria.cleaner.utils.StatisticsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        assertFalse(boost.getBooleanExtra("need_permission", true));
        assertEquals("桌面小工具", StatisticsUtils.getOpenEntrance());

        assertEquals("垃圾清理", featureOpenedBy(8));
        assertEquals("垃圾清理", featureOpenedBy(64));
        assertEquals("强力省电", featureOpenedBy(16));
        DesktopWidgetHelper.handleToolClick(app, 4);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

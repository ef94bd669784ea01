/*
 * Checks, one step after another on a single ImageView, what each adapter in BindingAdapters sets
 * on it. It covers the lock icon chosen by style, an installed app's icon taken from the package
 * manager, the selected state taken from an item's check flag, the click that toggles the item and
 * posts it, and an image loaded from a resource. The test subscribes itself to the default
 * EventBus only around the click, and the posted field records what arrived.
 */
package com.lorvaria.cleaner.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.applocker.bean.AppLockerItem;
import com.lorvaria.cleaner.net.LoopbackServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingAdaptersTest {
    private AppLockerItem posted;

    @Subscribe
    public void onItem(AppLockerItem item) {
        posted = item;
    }

    @Test
    public void eachAdapterSetsWhatItSaysOnTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);

        BindingAdapters.setLockerStyle(view, 1);
        assertEquals(R.drawable.ic_locked, shadowOf(view.getDrawable()).getCreatedFromResId());
        BindingAdapters.setLockerStyle(view, 2);
        assertEquals(R.drawable.ic_unlock, shadowOf(view.getDrawable()).getCreatedFromResId());

        ColorDrawable bankIcon = new ColorDrawable(Color.GREEN);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.bank", bankIcon);
        AppLockerItem item = new AppLockerItem("com.example.bank", null, false);
        BindingAdapters.loadAppIcon(view, item);
        assertSame(bankIcon, view.getDrawable());

        // Selected is set to true first, so the assert shows that bindCheckStatus cleared it from
        // the item's false check flag rather than leaving the view's default.
        view.setSelected(true);
        BindingAdapters.bindCheckStatus(view, item);
        assertFalse(view.isSelected());
        EventBus.getDefault().register(this);
        BindingAdapters.bindCheckCallback(view, item);
        view.performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(item.isCheck());
        assertTrue(view.isSelected());
        assertSame(item, posted);

        // Clearing the drawable first stops the wait below from passing on the icon left by
        // loadAppIcon, because the resource load finishes later.
        view.setImageDrawable(null);
        BindingAdapters.loadUrl(view, R.drawable.ic_locked);
        LoopbackServer.await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}

/*
 * The "我的" tab draws its menu as a plain vertical list of rows. On first show it creates the view
 * model, observes its menu LiveData and asks it to load. Each delivery of that LiveData rebuilds
 * all rows. Later resumes ask for a reload, so rows the model now hides disappear. Each row's tap
 * hands the row's action to RouteNavigator.
 */
package com.lorvaria.cleaner.main.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.base.adapter.MultiTypeAsyncAdapter;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.main.data.MeListItem;
import com.lorvaria.cleaner.main.model.MeFragmentViewModel;
import com.lorvaria.cleaner.router.RouteNavigator;

import java.util.List;

/** The "我的" tab: the menu rows that MeFragmentViewModel gives; a tap opens the row's page. */
public class MeFramgentEx extends LazyAndroidXFragment {
    /**
     * Set in onCreateView; showMenu adds and clears rows here.
     */
    private LinearLayout menu;
    private MeFragmentViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        return menu;
    }

    @Override
    public void onLazyLoad() {
        // Created only on the first lazy load, so it stays null until the tab is first shown.
        viewModel = new MeFragmentViewModel(CleanerApplication.getInstance());
        // Observing with the fragment as owner means LiveData delivers only while the fragment is
        // started and stops when it is destroyed.
        viewModel.getMenuItemsLiveData().observe(this, this::showMenu);
        viewModel.loadMenuItems();
    }

    /** Shown again (back from a row's page), the menu is read again: a row whose work is done drops. */
    @Override
    public void onResume() {
        super.onResume();
        // Skips resumes that come before the first lazy load, when there is nothing to reload yet.
        if (viewModel != null) {
            viewModel.loadMenuItems();
        }
    }

    /**
     * Clears the menu and builds it again from scratch. Every item is cast to MeListItem, so an
     * item of another AdapterItem type would throw ClassCastException.
     */
    private void showMenu(List<MultiTypeAsyncAdapter.AdapterItem> items) {
        menu.removeAllViews();
        for (MultiTypeAsyncAdapter.AdapterItem adapterItem : items) {
            MeListItem item = (MeListItem) adapterItem;
            if (!item.show) {
                continue;
            }
            TextView row = new TextView(getContext());
            // With title "设置" and titleTag "新", the row reads "设置    新"; with a null titleTag it
            // reads "设置".
            row.setText(item.titleTag == null ? item.title : item.title + "    " + item.titleTag);
            // img is a drawable resource drawn to the left of the text; a value of 0 draws no
            // icon.
            row.setCompoundDrawablesWithIntrinsicBounds(item.img, 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 32, 32, 32);
            // Each listener captures its own row's item, so a tap opens that row's action with the
            // hosting activity.
            row.setOnClickListener(v -> RouteNavigator.openUri(item.action, getActivity()));
            menu.addView(row);
        }
    }
}

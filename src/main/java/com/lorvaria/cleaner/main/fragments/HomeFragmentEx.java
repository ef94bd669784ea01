package com.lorvaria.cleaner.main.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The home tab: the tab's params name its style ("style2", or the default one). Until the two
 * styles' pages are in the app, it shows the style it stands for.
 */
public class HomeFragmentEx extends LazyAndroidXFragment {
    public static Fragment newInstance(String params) {
        HomeFragmentEx fragment = new HomeFragmentEx();
        Bundle arguments = new Bundle();
        arguments.putString("params", params);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        String style = requireArguments().getString("params");
        text.setText("清理首页 " + (style == null || style.isEmpty() ? "default" : style));
        return text;
    }
}

package com.lorvaria.cleaner.base.fragment;

import androidx.fragment.app.Fragment;

/** A page of the home screen. */
public class BaseFragment extends Fragment {
    /** The home screen shows this page as its first one. */
    public void onShow() {
    }
}

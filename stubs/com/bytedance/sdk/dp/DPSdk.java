package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for ByteDance's content SDK entry (com.bytedance.sdk.dp, not served): its news feed
 * can't be had, so the news widget is an empty list whose every refresh finishes with no items.
 */
public final class DPSdk {

    public static IDPWidgetFactory factory() {
        return params -> {
            NewsFragment fragment = new NewsFragment();
            fragment.listener = params.listener;
            return () -> fragment;
        };
    }

    public static class NewsFragment extends Fragment {
        IDPNewsListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (listener != null) {
                listener.onDPRefreshFinish();
            }
        }
    }
}

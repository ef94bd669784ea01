/*
 * A placeholder feed tab that keeps its type in the fragment's arguments and shows a label for
 * that type. Any value other than 2 is treated as news.
 */
package com.lorvaria.cleaner.main.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A tab of the content SDK's feed: 2 its videos, 3 its news. The feed SDK is not in the app: the tab shows its kind. */
public class AdPageFragment extends Fragment {
    /**
     * Storing the type in the arguments lets it survive recreation of the fragment. Creating the
     * fragment any other way makes requireArguments throw in onCreateView.
     */
    public static AdPageFragment newInstance(int type) {
        AdPageFragment fragment = new AdPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // Type 2 gives "视频"; type 3, or any other value, gives "头条".
        text.setText(requireArguments().getInt("type") == 2 ? "视频" : "头条");
        return text;
    }
}

package com.clean.calendar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.util.Date;

/** Stand-in for the calendar page com.clean.calendar.CalendarFragment (not served): today's date. */
public class CalendarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView today = new TextView(inflater.getContext());
        today.setGravity(Gravity.CENTER);
        today.setTextSize(20);
        today.setText(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()));
        return today;
    }
}

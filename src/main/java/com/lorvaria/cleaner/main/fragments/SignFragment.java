/*
 * A single-label tab whose doSign asks the main service for the newbie reward and writes the
 * outcome into that label. Success and failure arrive as two callbacks from ServiceRouter's main
 * service.
 */
package com.lorvaria.cleaner.main.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvaria.cleaner.router.ServiceRouter;

import org.json.JSONObject;

/** The "赚现金" tab: signing in takes the new user's reward from the server and shows the cash beans. */
public class SignFragment extends Fragment {
    /**
     * Null until onCreateView runs, so both callbacks check it before writing.
     */
    private TextView text;

    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("赚现金");
        return text;
    }

    public void doSign() {
        ServiceRouter.getInstance().getMainService().receiveNewbieReward(response -> {
            // optJSONObject gives null when "data" is missing or is not an object, and then the
            // label stays as it was.
            JSONObject data = response.optJSONObject("data");
            if (text != null && data != null) {
                // optInt gives 0 for a missing key. For example, {"reward":100,"cashBean":500}
                // reads "签到成功 +100" on the first line and "现金豆 500" on the second.
                text.setText("签到成功 +" + data.optInt("reward") + "\n现金豆 " + data.optInt("cashBean"));
            }
        }, error -> {
            if (text != null) {
                text.setText("签到失败，请稍后再试");
            }
        });
    }
}

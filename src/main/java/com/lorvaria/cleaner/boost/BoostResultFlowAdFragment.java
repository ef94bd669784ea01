/*
 * Builds the result-page fragment from fragment_boost_result_flow_ad and, in the same
 * onCreateView, starts an ad load whose listener shows the ad in the fl_flow_ad container once it
 * arrives. The phone speed task line is filled from AppConfig only when the arguments carry the
 * flag as true; a missing Bundle counts as false. The AdWorker lives as long as the fragment's
 * view: it is made in onCreateView and destroyed in onDestroyView, so each new view gets its own
 * worker.
 */
package com.lorvaria.cleaner.boost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.utils.AppConfig;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.core.AdWorker;
import com.xmiles.sceneadsdk.core.AdWorkerParams;

/**
 * The boost result page under the result view: the maker's flow ad and, when the boost screen
 * asks for it ("showPhoneSpeedTask"), the phone speed task the server gave.
 */
@Route(path = "/boost/BoostResultFlowAdFragment")
public class BoostResultFlowAdFragment extends Fragment {
    /**
     * The placement string this fragment passes to AdWorker for its flow ad.
     */
    public static final String AD_POSITION = "boost_result_flow";

    private AdWorker adWorker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_result_flow_ad, container, false);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("showPhoneSpeedTask")) {
            TextView task = view.findViewById(R.id.tv_phone_speed_task);
            task.setText(AppConfig.getInstance().getPhoneSpeedTask().getTitle());
            task.setVisibility(View.VISIBLE);
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(view.findViewById(R.id.fl_flow_ad));
        // show is called from the load callback, so the ad is put into the container only after
        // load has finished.
        adWorker = new AdWorker(getActivity(), AD_POSITION, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adWorker.show();
            }
        });
        adWorker.load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adWorker.destroy();
    }
}

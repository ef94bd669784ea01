/*
 * A shared instance that opens FeatureActivity with a fixed title from the application context.
 * The new-task flag is needed because an application context has no task to start an activity
 * into.
 */
package com.lorvaria.cleaner.recommend;

import android.content.Intent;

import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.FeatureActivity;

/** The recommendation that the home screen may show when it opens. */
public class RecommendManager {
    private static final RecommendManager INSTANCE = new RecommendManager();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    /** Opens the recommendation's screen (id -1: the current one). */
    public void showRecommend(int id, boolean fromUser) {
        AppContextHolder.getContext().startActivity(new Intent(AppContextHolder.getContext(), FeatureActivity.class)
                .putExtra(FeatureActivity.EXTRA_TITLE, "推荐").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

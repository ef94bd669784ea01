/*
 * Sets what a LottieAnimationView shows from an icon value that is either a resource id or an
 * animation URL.
 */
package com.lorvaria.cleaner.utils;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/** Shows an icon: a drawable of the app (an Integer id) or a Lottie animation at a URL. */
public class LottieLoader {
    public static void load(Context context, LottieAnimationView view, Object icon) {
        if (icon instanceof Integer) {
            view.setImageResource((Integer) icon);
        } else if (icon instanceof String && !((String) icon).isEmpty()) {
            view.setAnimationFromUrl((String) icon);
            view.playAnimation();
        }
    }
}

/*
 * Gives TransitionEndListener, which fills four TransitionListener callbacks with empty bodies.
 * The class stays abstract because onTransitionEnd is left for the subclass, which needs to write
 * only that one method.
 */
package com.lorvaria.cleaner.utils;

import android.transition.Transition;

/** Transition helpers. */
public class TransitionUtil {
    /** A transition listener for its end only. */
    public abstract static class TransitionEndListener implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}

package com.xmiles.sceneadsdk.widget;

/**
 * Stand-in for the maker's ad SDK widget content hook (com.xmiles.sceneadsdk, not served): the app's
 * updater that redraws the SDK's 4x1 widget.
 */
public interface WidgetUpdater {
    void refresh();
}

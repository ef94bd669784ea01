/*
 * Declares the resume, pause and destroy calls that a screen passes on to its ad.
 */
package unnamed;

/** A screen's ad that follows the screen's lifecycle. */
public interface AdLifecycle {
    void onResume();

    void onPause();

    void onDestroy();
}

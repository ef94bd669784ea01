/*
 * The static entry points work out which storage permissions are missing. If none are, the
 * callback gets 1 at once; otherwise a fragment with no view is added to the activity. The
 * fragment asks for the missing permissions in onCreate and turns Android's answer into 1 or 0. It
 * then removes itself and calls back.
 */
package com.lorvaria.cleaner.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvaria.cleaner.utils.AppContextHolder;
import com.lorvaria.cleaner.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the runtime permissions of the given types (1: storage) and reports the state:
 * 1 when all are granted, 0 when not. A screen-less fragment receives Android's answer.
 */
public class PermissionRequester extends Fragment {
    public static final int TYPE_STORAGE = 1;

    public interface Callback {
        void onResult(int state);
    }

    private Callback callback;
    private String[] permissions;

    /** The permissions the app asks for at its start (storage). */
    public static void request(FragmentActivity activity, Callback callback) {
        request(activity, callback, new int[]{TYPE_STORAGE});
    }

    /** Whether the start's permissions are all granted. */
    public static boolean isAllGranted() {
        // Uses the application context, so it can be called without an activity.
        return missing(AppContextHolder.getContext(), new int[]{TYPE_STORAGE}).isEmpty();
    }

    /**
     * Each type expands to its permissions, and unknown types add nothing, so an array holding
     * only unknown types counts as all granted.
     */
    private static List<String> missing(Context context, int[] types) {
        List<String> missing = new ArrayList<>();
        for (int type : types) {
            if (type == TYPE_STORAGE) {
                // Read and write are checked separately, and only the ones not held are asked for.
                for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
                    if (!DeviceUtils.hasPermission(context, permission)) {
                        missing.add(permission);
                    }
                }
            }
        }
        return missing;
    }

    public static void request(FragmentActivity activity, Callback callback, int[] types) {
        List<String> missing = missing(activity, types);
        if (missing.isEmpty()) {
            // Shows no dialog and adds no fragment when everything is already held.
            callback.onResult(1);
            return;
        }
        PermissionRequester requester = new PermissionRequester();
        requester.callback = callback;
        // The callback and the list are set before the fragment is added, because onCreate reads
        // them.
        requester.permissions = missing.toArray(new String[0]);
        // Allowing state loss lets a request start after the activity has saved its state, where a
        // plain commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(requester, "permission_requester").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kept across configuration changes, so the answer reaches the callback
        setRetainInstance(true);
        // Request code 1 is fixed, and the result handler does not check it.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which Android delivers when the request is interrupted, counts as
        // denied; otherwise a single denial gives 0. For example, granted plus denied gives 0.
        int state = grantResults.length > 0 ? 1 : 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                state = 0;
            }
        }
        // Removes itself before calling back, so a callback that asks again adds a fresh fragment.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        callback.onResult(state);
    }
}

/*
 * Lets a caller start an activity and get its result through a listener. with() finds or adds one
 * headless ResultFragment per activity, and every helper made for that activity shares it. start
 * gives each call its own request code, and onActivityResult hands the result to the listener
 * stored under that code.
 */
package com.quavotia.guigui.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a listener, so the caller needs no
 * onActivityResult of its own. A headless fragment added to the activity receives the results.
 */
public class ActivityResultHelper {

    public interface ActivityResultListener {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    private static final String TAG = "ActivityResultHelper";

    private final ResultFragment fragment;

    private ActivityResultHelper(ResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The activity must be a FragmentActivity.
     */
    public static ActivityResultHelper with(Activity activity) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow attaches the fragment before returning, so startActivityForResult can be
            // called on it right away.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return new ActivityResultHelper(fragment);
    }

    public void startForResult(Intent intent, ActivityResultListener listener) {
        fragment.start(intent, listener);
    }

    public static class ResultFragment extends Fragment {
        private final SparseArray<ActivityResultListener> listeners = new SparseArray<>();
        /**
         * Request codes count up from 1, one per start, so two pending starts never share a
         * listener.
         */
        private int nextRequestCode = 1;

        void start(Intent intent, ActivityResultListener listener) {
            int requestCode = nextRequestCode++;
            listeners.put(requestCode, listener);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultListener listener = listeners.get(requestCode);
            // Each listener is removed after its single result; a code with no listener, such as
            // one already answered, is ignored.
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(resultCode, data);
            }
        }
    }
}

package com.lanviza.session;

import android.app.Activity;

/**
 * Handed in by the app: answers the Activity in the foreground, or null when none is.
 */
public interface ActivityProvider {
    Activity getActivity();
}

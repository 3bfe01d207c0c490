/*
 * Stand-in for JD's Kepler union SDK (not served here): the answer to the SDK's start.
 */
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}

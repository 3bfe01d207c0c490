/*
 * Stand-in for JD's Kepler union SDK (not served here): the status of opening a link in JD's app.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}

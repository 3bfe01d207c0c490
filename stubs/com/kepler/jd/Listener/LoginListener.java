/*
 * Stand-in for JD's Kepler union SDK (not served here): the answer to a JD sign-in.
 */
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess(Object result);

    void authFailed(int errCode);
}

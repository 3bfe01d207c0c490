/*
 * Stand-in for the uni-app runtime (the host): a plugin's hook that the host calls when the app
 * is created.
 */
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}

/*
 * Stand-in for the Weex engine of the uni-app runtime (the host): only the module base class that
 * the plugins extend. The host creates a module and sets its mWXSDKInstance to the page.
 */
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}

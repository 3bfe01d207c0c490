/*
 * Stand-in for the Weex engine of the uni-app runtime (the host): the page's JavaScript callback
 * that the host hands to a module method.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers the page once; the callback is released after it. */
    void invoke(Object data);

    /** Answers the page and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}

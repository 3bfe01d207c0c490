/*
 * Stand-in for the Weex engine of the uni-app runtime (the host): marks a module method that the
 * page's JavaScript may call; uiThread says the host calls it on the main thread.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Unlike Weex's own JSMethod, this stub declares no alias member.
     */
    boolean uiThread() default true;
}

/*
 * Stand-in for JD's Kepler union SDK (not served here): extra parameters of an opened link.
 */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}

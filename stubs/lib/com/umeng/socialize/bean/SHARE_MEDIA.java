/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): the platforms. Written from the app's
 * callers, not from the SDK's code.
 */
package com.umeng.socialize.bean;

/**
 * The platforms the app signs in with or shares to.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}

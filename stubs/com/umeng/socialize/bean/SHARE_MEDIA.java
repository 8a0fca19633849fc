// Stand-in for the social share SDK's SHARE_MEDIA: the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}

// Stand-in for the messaging app SDK's WXWebpageObject: a shared link.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}

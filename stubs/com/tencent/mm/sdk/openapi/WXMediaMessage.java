// Stand-in for the messaging app SDK's WXMediaMessage: title and description of a shared object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

// Stand-in for the messaging app SDK's IWXAPI: the calls the app makes on it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}

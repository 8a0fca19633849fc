// Stand-in for the social share SDK's SocializeListeners: holds the share result callback.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told when a share starts and when it ends, with a status code (200 is success). */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}

/*
 * Handler for the studio teacher screen that reloads its data when message 919 arrives; other
 * message codes are ignored.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

class StudioTeacherHandler extends Handler{
    final Studio_Teacher studioTeacher;
    StudioTeacherHandler(Studio_Teacher teacher) {
        this.studioTeacher = teacher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 919:
                studioTeacher.loadData();
                break;
        }
    }
}

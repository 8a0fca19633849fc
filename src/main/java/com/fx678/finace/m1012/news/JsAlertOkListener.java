/*
 * Answers the OK button of the native dialog shown for a page's JavaScript alert by confirming its
 * JsResult, which lets the waiting script go on.
 */
package com.fx678.finace.m1012.news;

import android.content.DialogInterface;
import android.webkit.JsResult;

    class JsAlertOkListener implements DialogInterface.OnClickListener {
        final NewsDetailFragment.JsChromeClient owner;
        final JsResult result;
        JsAlertOkListener(NewsDetailFragment.JsChromeClient jsChromeClient,JsResult result) {
            owner= jsChromeClient;
            this.result=result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }



    }

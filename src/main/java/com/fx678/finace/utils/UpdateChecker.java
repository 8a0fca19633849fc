package com.fx678.finace.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fx678.finace.AppConfig;

/**
 * Asks the upgrade page whether a newer version exists. Its answer is the download address of
 * the newer version, or empty when this one is the newest.
 */
public class UpdateChecker {

    /**
     * The version name is fixed into the URL when the class loads.
     */
    static final String UPGRADE_URL = "http://m.bluesea-news.example/Upgrade.aspx?ver=XIBUSHIYOU_ANDROID_V" + AppConfig.VERSION_NAME;

    /** showLatest: also say so when there is nothing newer. */
    public void checkUpdate(final Context context, final boolean showLatest) {
        // The dialog needs a live window, so context should be an Activity still showing when the
        // answer arrives.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Trim matters: httpGet ends every line with '\n', so an empty answer would
                // otherwise look non-empty.
                return new NetworkUtils().httpGet(UPGRADE_URL).trim();
            }

            @Override
            protected void onPostExecute(final String url) {
                // Any non-empty answer, a failed request's "" aside, is taken as the download
                // address.
                if (url.length() > 0) {
                    new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载新版本？")
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the address in whichever app handles it;
                                    // ActivityNotFoundException is thrown if none does.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }).setNegativeButton("取消", null).show();
                } else if (showLatest) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}

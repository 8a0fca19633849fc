/*
 * Runs a two-step share upload. UploadTask posts the image in the background, and when the reply
 * code is "0", its UI-thread callback starts ShareCreateTask, which asks the server for a share
 * link. Before each step, prepareRequest refreshes the shared timestamp, user ID, token and
 * signature fields, which are then passed to the task as arguments. A successful second step sends
 * message 888 with the link to the Handler given at construction. A reply code other than "0" in
 * either step ends the chain without a message.
 */
package com.fx678.finace.share.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.share.model.ShareUrlResponse;
import com.fx678.finace.share.model.UploadResponse;
import com.fx678.finace.share.network.ShareApi;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;

    /**
     * 分享上传工具类
     *
     * 用于处理分享功能的网络请求，包括图片上传和生成分享链接
     */
    public class ShareUploader {

        private Context context;
        private Handler handler;
        private String fileKind;
        private String fileCode;
        private String signature;
        /**
         * Stays empty for user ID "0", so the signature then hashes only the formatted time and
         * the key.
         */
        private String userToken = "";
        private String text;
        private String userId;
        private String filePath;
        private String timestamp;

        /**
         * 构造函数
         *
         * @param context Android Context
         * @param handler Handler 用于传递结果
         * @param fileKind 文件类型
         * @param fileCode 文件代码
         * @param text 分享文本
         * @param filePath 图片路径
         */
        public ShareUploader(Context context, Handler handler, String fileKind,
                            String fileCode, String text, String filePath) {
            this.context = context;
            this.handler = handler;
            this.fileKind = fileKind;
            this.fileCode = fileCode;
            this.text = text;
            this.filePath = filePath;
        }

        /**
         * 准备请求参数
         *
         * @param requestName 方法名（用于确定签名密钥）
         */
        private void prepareRequest(String requestName) {
            // Seconds since the epoch plus the server offset stored under unixtimedif (0 if
            // absent), narrowed to int. Example: an offset of -5 makes the timestamp 5 seconds
            // behind the device clock.
            this.timestamp = String.valueOf((int) ((System.currentTimeMillis() / 1000) +
                    context.getSharedPreferences(
                            "htsetting", Context.MODE_MULTI_PROCESS
                    ).getInt("unixtimedif", 0)));
            String keyTime = TimeUtils.formatKeyTime(timestamp);
            this.userId = AppSettings.getUserId(context);
            // userId must be non-null here. The token is read only when the user ID is not "0";
            // otherwise the value from an earlier call, initially empty, is kept.
            if (!userId.equals("0")) {
                userToken = AppSettings.getUserToken(context);
            }
            String keyString;
            String signKey;
            // Both request names hash the same pattern, token + formatted time + key, and differ
            // only in the key. Any other name leaves signature as it was after the previous call.
            if ("upload".equals(requestName)) {
                signKey = "YOUR_UPLOAD_SIGN_KEY";
                keyString = userToken + keyTime + signKey;
                this.signature = HashUtils.hash(keyString);
            } else if ("gkline_create".equals(requestName)) {
                signKey = "YOUR_SOCIETY_SIGN_KEY";
                keyString = userToken + keyTime + signKey;
                this.signature = HashUtils.hash(keyString);
            }
        }

        /**
         * 上传图片
         */
        @SuppressLint("NewApi")
        public void upload() {
            prepareRequest("upload");
            UploadTask task = new UploadTask();
            // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor.
            // The thread pool lets this upload run beside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The argument order must match uploadFile's parameters, because request reads
                // them by position 0 to 5.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        timestamp, userId, fileKind, fileCode, signature, filePath);
            } else {
                task.execute(timestamp, userId, fileKind, fileCode, signature, filePath);
            }
        }

        /**
         * 生成分享链接
         *
         * @param fileRelativePath 文件相对路径（从上传结果获取）
         */
        @SuppressLint("NewApi")
        private void createGkline(String fileRelativePath) {
            // Called from UploadTask's onPostExecute on the UI thread. prepareRequest runs again,
            // so the link request gets a fresh timestamp and a signature made with the second key.
            prepareRequest("gkline_create");
            ShareCreateTask task = new ShareCreateTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Eight arguments in postGklineCreate's parameter order, which request reads by
                // position 0 to 7.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        timestamp, userId, text, fileKind, fileCode, fileRelativePath, signature, userToken);
            } else {
                task.execute(timestamp, userId, text, fileKind, fileCode, fileRelativePath, signature, userToken);
            }
        }

        /**
         * 上传任务
         */
        class UploadTask extends AsyncTask<Object, String, Object> {

            private ShareApi api;

            @Override
            protected Object doInBackground(Object[] params) {
                // Every argument passed by upload is a String. Any other type would throw
                // ClassCastException here.
                String[] stringParams = new String[params.length];
                for (int i = 0; i < params.length; i++) {
                    stringParams[i] = (String) params[i];
                }
                return request(stringParams);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the UI thread. The cast succeeds because request always returns an
                // UploadResponse, which the parse method creates even when parsing fails.
                UploadResponse res = (UploadResponse) result;
                onUploadResult(res);
            }

            protected UploadResponse request(String... params) {
                String responseStr = api.uploadFile(
                        params[0], params[1], params[2],
                        params[3], params[4], params[5]
                );
                return api.parseUploadResponse(responseStr);
            }

            @Override
            protected void onPreExecute() {
                // api is created here, on the UI thread before doInBackground, so request can use
                // it. Calling request outside the task lifecycle would hit a null api.
                api = new ShareApi();
            }

            protected void onUploadResult(UploadResponse res) {
                // Only code "0" continues to the link step. Any other code, including null from a
                // failed parse, stops the chain without notice.
                if ("0".equals(res.getCode())) {
                    ShareUploader.this.createGkline(res.getFileRelativePath());
                }
            }
        }

        /**
         * 生成分享链接任务
         */
        class ShareCreateTask extends AsyncTask<Object, String, Object> {

            private ShareApi api;

            @Override
            protected Object doInBackground(Object[] params) {
                String[] stringParams = new String[params.length];
                for (int i = 0; i < params.length; i++) {
                    stringParams[i] = (String) params[i];
                }
                return request(stringParams);
            }

            @Override
            protected void onPostExecute(Object result) {
                ShareUrlResponse res = (ShareUrlResponse) result;
                onResult(res);
            }

            protected ShareUrlResponse request(String... params) {
                String str = api.postGklineCreate(
                        params[0], params[1], params[2], params[3],
                        params[4], params[5], params[6], params[7]
                );
                return api.parseShareUrlResponse(str);
            }

            @Override
            protected void onPreExecute() {
                api = new ShareApi();
            }

            protected void onResult(ShareUrlResponse res) {
                // On success, the message has what = 888 and the share URL as obj, and it is
                // delivered on the Handler's thread. On failure nothing is sent, so the caller
                // cannot wait for a failure message.
                if ("0".equals(res.getCode())) {
                    Message m = ShareUploader.this.handler.obtainMessage();
                    m.what = 888;
                    m.obj = res.getShareUrl();
                    ShareUploader.this.handler.sendMessage(m);
                }
            }
        }
    }

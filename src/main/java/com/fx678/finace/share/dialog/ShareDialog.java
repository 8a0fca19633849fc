/*
 * Builds a share popup with buttons for WeChat chat, WeChat timeline, Weibo, QQ and QQ Zone, and
 * sends a tap to the matching SDK call or system share intent. The constructor creates the WeChat
 * and Tencent API objects and checks once which clients are installed or usable, storing the
 * answers in boolean flags. showDialog reads those flags to show or hide each button. Each button
 * gets a listener that calls a package-private dispatch method with the shareType given at
 * construction. That method picks a private action by comparing shareType with the ACTION_*
 * constants. The actions read title, targetUrl and imagePath from shared fields, so the setters
 * must run before a button is tapped.
 */
package com.fx678.finace.share.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xibushiyou.finace.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

    /**
     * 分享对话框
     */
    public class ShareDialog {
        private Context context;
        private String title;
        /**
         * Created only in showDialog and used by the click listeners to dismiss the popup, so it
         * is null until the dialog has been shown. Each showDialog call replaces it, so listeners
         * dismiss the most recent popup.
         */
        Dialog dialog;
        /**
         * Fixed at construction and passed unchanged by every listener to its dispatch method.
         * Each dispatch method reads the same number its own way: 10003 selects the text branch
         * for WeChat chat, WeChat timeline, Weibo, QQ and QQ Zone alike.
         */
        int shareType;
        private String targetUrl, imagePath;

        private IWXAPI wxApi;
        private Tencent tencent;

        public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
        private static final String WEIBO_PACKAGE = "com.sina.weibo";

        /**
         * Action codes overlap between targets: every group uses 10000 for DEFAULT and 10001 for
         * IMAGE, so one shareType value means a different action in each dispatch method.
         */
        public static final int ACTION_WEIBO_DEFAULT = 10000;
        public static final int ACTION_WEIBO_IMAGE = 10001;
        public static final int ACTION_WEIBO_MIXED = 10002;
        public static final int WEIBO_MEDIA_TEXT = 23;
        public static final int WEIBO_MEDIA_IMAGE = 24;
        public static final int WEIBO_MEDIA_VIDEO = 25;
        public static final int WEIBO_MEDIA_WEBPAGE = 26;

        /**
         * These share values with the Weibo codes above: ACTION_WEIBO_TEXT equals
         * ACTION_WEIBO_DEFAULT and ACTION_WEIBO_WEBPAGE equals ACTION_WEIBO_IMAGE.
         */
        public static final int ACTION_WEIBO_TEXT = 10000;
        public static final int ACTION_WEIBO_WEBPAGE = 10001;
        public static final int MEDIA_TYPE_MUSIC = 3;
        public static final int MEDIA_TYPE_VIDEO = 4;
        public static final int MEDIA_TYPE_WEBPAGE = 5;
        public static final int MEDIA_TYPE_APP = 6;

        public static final int ACTION_TIMELINE_DEFAULT = 10000;
        public static final int ACTION_TIMELINE_IMAGE = 10001;
        public static final int ACTION_TIMELINE_TEXT = 10003;
        /**
         * Lowest getWXAppSupportAPI result at which checkWxTimeline reports timeline sharing as
         * available.
         */
        private static final int WECHAT_TIMELINE_MIN_SUPPORT = 553779201;

        public static final int ACTION_SESSION_DEFAULT = 10000;
        public static final int ACTION_SESSION_IMAGE = 10001;
        public static final int ACTION_SESSION_MIXED = 10002;
        public static final int ACTION_SESSION_TEXT = 10003;

        public static final int ACTION_QQ_DEFAULT = 10000;
        public static final int ACTION_QQ_IMAGE = 10001;

        public static final int ACTION_QZONE_DEFAULT = 10000;
        public static final int ACTION_QZONE_IMAGE = 10001;
        public static final int ACTION_QZONE_MIXED = 10002;

        public static final int RESULT_CODE_QQ = 43;
        public static final int RESULT_CODE_WEIBO = 44;
        public static final int RESULT_CODE_WECHAT =45;

        /**
         * While this stays true, showDialog never dismisses the popup for lack of channels, even
         * when every flag below is false.
         */
        private boolean showFallback = true;    // 显示后备方案
        private boolean wxTimelineSupported;   // support for wx timeline share
        private boolean weiboInstalled;        // 微博客户端, 经系统分享发送
        private boolean qqSessionValid;        // QQ
        private boolean wxInstalled;
        /**
         * Starts false and no code in this class sets it, so showDialog always hides the QQ Zone
         * button.
         */
        private boolean qzoneEnabled = false;   // QQ空间未开启

        /**
         * 构造方法
         *
         * @param context   Android Context
         * @param shareType 分享类型
         * @param title     分享标题
         */
        public ShareDialog(Context context, int shareType, String title) {
            this.context = context;
            this.title = title;
            this.shareType = shareType;
            // Both SDK objects are created before the availability checks below, because those
            // checks query them.
            this.wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);     // 微信类
            this.tencent = Tencent.createInstance(QQ_APP_ID, context);         // 为腾讯接口准备

            this.initDefaults();

            // The checks run only once, here. A client installed, or a QQ session started, after
            // construction shows up only in a new ShareDialog.
            this.checkWxInstalled();
            this.checkWxTimeline();
            this.checkWeiboInstalled();

            this.checkQqSession();

            if (this.weiboInstalled) {
            }

            // registerApp is attempted only when WeChat is present. sendWxWebpage later sends its
            // requests through this same wxApi.
            if (this.wxInstalled) {
                this.wxApi.registerApp(WECHAT_APP_ID);
            }
        }

        /**
         * 设置分享链接
         *
         * @param link 分享链接
         */
        public void setTargetUrl(String link) {
            try {
                this.targetUrl = link;
            } catch (Exception ex) {
            }
        }

        /**
         * 获取图片路径
         *
         * @return 图片路径
         */
        public String getImagePath() {
            return imagePath;
        }

        /**
         * 设置图片路径
         *
         * @param imagePath 图片路径
         */
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        private void initDefaults() {
        }

        private void checkWxInstalled() {
            wxInstalled = wxApi.isWXAppInstalled();
        }

        /**
         * 判断QQ是否支持
         */
        private void checkQqSession() {
            // The QQ button depends on this Tencent session check, not on a package lookup like
            // the one used for Weibo.
            qqSessionValid = tencent.isSessionValid();
        }

        /**
         * 判断是否安装了微博
         */
        private void checkWeiboInstalled() {
            // getPackageInfo throws when the package is absent, so reaching the next line means
            // the Weibo client is installed. Any exception counts as not installed.
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                weiboInstalled = true;
            } catch (Exception e) {
                weiboInstalled = false;
            }
        }

        /**
         * 判断微信朋友圈是否支持
         */
        private void checkWxTimeline() {
            // 判断是否安装了微信
            wxTimelineSupported = wxApi.isWXAppInstalled();
            // 微信支持的 API 版本达到要求时, 支持分享到朋友圈
            if (wxApi.getWXAppSupportAPI() >= WECHAT_TIMELINE_MIN_SUPPORT) {
                // The flag is set by the API-level comparison alone; the isWXAppInstalled result
                // assigned just above is overwritten in both branches.
                wxTimelineSupported = true;
            } else {
                wxTimelineSupported = false;
            }
        }

        /**
         * GONE is used instead of INVISIBLE, so hidden buttons take no space and the remaining
         * ones close up in the layout.
         */
        private void setVisible(View target, boolean visible) {
            if (visible) {
                target.setVisibility(View.VISIBLE);
            } else {
                target.setVisibility(View.GONE);
            }
        }

        /**
         * 显示对话框
         */
        public void showDialog() {

            //初始化ShareDialog视图
            View shareDialogView = LayoutInflater.from(context).inflate(R.layout.a1002_shatedialog, null);
            // The popup is shown before the buttons are set up. The visibility and listener
            // changes below still take effect because they act on the same inflated view.
            dialog = new AlertDialog.Builder(context).setView(shareDialogView).create();
            dialog.show();

            //初始化各个按钮控件
            LinearLayout wechatButton = (LinearLayout) shareDialogView.findViewById(R.id.btn_wx);
            LinearLayout timelineButton = (LinearLayout) shareDialogView.findViewById(R.id.btn_pyq);
            LinearLayout weiboButton = (LinearLayout) shareDialogView.findViewById(R.id.btn_xlwb);
            LinearLayout qqButton = (LinearLayout) shareDialogView.findViewById(R.id.btn_qq);
            LinearLayout qzoneButton =  (LinearLayout)shareDialogView.findViewById(R.id.btn_qqzone);
            // 是否包含微博
            this.setVisible(weiboButton, this.weiboInstalled);
            // 是否包含微信
            this.setVisible(wechatButton, this.wxInstalled);
            // The timeline button follows the API-level flag, which checkWxTimeline sets without
            // regard to wxInstalled.
            this.setVisible(timelineButton, this.wxTimelineSupported);
            // 是否包含QQ
            this.setVisible(qqButton, this.qqSessionValid);
            // QQ空间
            this.setVisible(qzoneButton, this.qzoneEnabled);

            // 弹出一个toast
            if (!(this.wxInstalled || this.wxTimelineSupported || this.weiboInstalled || this.qqSessionValid || this.qzoneEnabled) && !showFallback) {
                // Reached only when every channel flag is false and showFallback is false. With
                // showFallback at its initial true, an empty popup stays open.
                dialog.dismiss();
                Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
            }

            // Listeners are attached to hidden buttons too. Each one holds this instance and reads
            // shareType and dialog when clicked.
            wechatButton.setOnClickListener(new WxClickListener(this));

            timelineButton.setOnClickListener(new WechatTimelineClickListener(this));

            weiboButton.setOnClickListener(new WeiboClickListener(this));

            qqButton.setOnClickListener(new QqClickListener(this));

            qzoneButton.setOnClickListener(new QzoneClickListener(this));
        }

        /**
         * 发送分享Intent
         */
        private void sendShareIntent() {
            Intent intent;
            // Only two values build an intent: 10001 sends the image at imagePath, and 10003 sends
            // title as the subject and targetUrl as the text. Any other value does nothing.
            switch (this.shareType) {
                case ACTION_TIMELINE_IMAGE:
                    intent = new Intent(Intent.ACTION_SEND);
                    // new File throws NullPointerException when imagePath is null, so setImagePath
                    // must run before the image path is used, here and in the image checks below.
                    Uri imageUri = Uri.fromFile(new File(getImagePath()));
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.setType("image/jpeg"); // 分享的是图片
                    context.startActivity(Intent.createChooser(intent, "选择分享应用"));
                    break;
                case ACTION_TIMELINE_TEXT:
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain"); //纯文本
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, targetUrl);
                    context.startActivity(Intent.createChooser(intent, "选择分享应用"));
                    break;
                default:
                    break;
            }
        }

        /**
         * 分发微博请求
         */
        void dispatchWeibo(int shareAction) {
            // Example: shareType 10003 matches ACTION_SESSION_TEXT, so weiboTextAction calls
            // sendShareIntent, which opens a plain-text chooser. Values 10001 and 10002 go to
            // checkWeiboImage, which shows a toast when the image file is missing.
            switch (shareAction) {
                case ACTION_SESSION_TEXT:
                    this.weiboTextAction();
                    break;
                case ACTION_WEIBO_IMAGE:
                    this.checkWeiboImage();
                    break;
                case ACTION_WEIBO_DEFAULT:
                    this.weiboAppAction();
                    break;
                case ACTION_WEIBO_MIXED:
                    this.checkWeiboImage();
                    break;
                default:
                    break;
            }
        }

        private void weiboTextAction() {
            this.sendShareIntent();
        }

        private void weiboAppAction() {
        }

        /**
         * The toast adds the path that was checked, so the missing location is visible to the
         * user.
         */
        private void checkWeiboImage() {
            File imageFile = new File(getImagePath());
            if (!imageFile.exists()) {
                String errormessage = context.getString(R.string.send_img_file_not_exist);
                Toast.makeText(context, errormessage + " path = " + getImagePath(), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Example: 10003 sends title and targetUrl as a webpage message to a chat. 10001 and 10002
         * share one branch through the fall-through case.
         */
        void dispatchWechatSession(int shareActionId) {
            // 微信朋友发送请求
            switch (shareActionId) {
                case ACTION_SESSION_TEXT:
                    this.wxSessionTextAction();
                    break;
                case ACTION_SESSION_IMAGE:
                case ACTION_SESSION_MIXED:
                    this.wxSessionImageAction();
                    break;
                case ACTION_SESSION_DEFAULT:
                    this.wxSessionAppAction();
                    break;
                default:
                    break;
            }
        }

        /**
         * Only 10001 (local image) and 10003 (title and link) are handled. For any other value
         * nothing happens, after QqClickListener has already closed the popup.
         */
        final void shareToQq(int shareActionId) {
            switch (shareActionId) {
                case ACTION_QQ_IMAGE:
                    this.shareQqImage();
                    break;
            case ACTION_SESSION_TEXT:
                this.shareQqText();
                break;
                default:
                    break;
            }
        }

        /**
         * 10001 posts the image with fixed text, and 10003 posts title and targetUrl. Other values
         * are ignored.
         */
        final void shareToQzone(int shareActionId) {
            switch (shareActionId) {
                case ACTION_QZONE_IMAGE:
                    this.shareQzoneImage();
                    break;

            case  ACTION_SESSION_TEXT:
                this.shareQzoneText();
                break;
                default:
                break;
            }
        }

        private void wxSessionTextAction() {
            this.sendWxWebpage(SendMessageToWX.Req.WXSceneSession);
        }

        /**
         * 以网页形式发送链接和标题到微信
         */
        private void sendWxWebpage(int scene) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = targetUrl;
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            // The description repeats the title because the class holds no other text.
            message.description = title;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" followed by the current millisecond count, so
            // requests made in different milliseconds get different tags.
            req.transaction = appendTimestamp("webpage");
            req.message = message;
            // Callers pass WXSceneSession for a chat or WXSceneTimeline for the timeline; the rest
            // of the message is the same for both.
            req.scene = scene;
            wxApi.sendReq(req);
        }

        private void wxSessionImageAction() {
        }

        private void wxSessionAppAction() {
        }

        /**
         * Example: 10002 has no timeline constant of its own and matches ACTION_TIMELINE_IMAGE +
         * 1, which only checks that the image file exists. 10003 sends a webpage message to the
         * timeline scene.
         */
        void dispatchWechatTimeline(int shareActionId) {
            switch (shareActionId) {
                case ACTION_TIMELINE_TEXT:
                    this.wxTimelineTextAction();
                    break;
                case ACTION_TIMELINE_IMAGE:
                    this.wxTimelineImageAction();
                    break;
                case ACTION_TIMELINE_DEFAULT:
                    this.wxTimelineAppAction();
                    break;
                case ACTION_TIMELINE_IMAGE + 1:
                    this.checkWxTimelineImage();
                    break;
                default:
                    break;
            }
        }

        private void wxTimelineTextAction() {
            this.sendWxWebpage(SendMessageToWX.Req.WXSceneTimeline);
        }

        private void wxTimelineImageAction() {
        }

        private void wxTimelineAppAction() {
        }

        /**
         * Same existence check and toast as checkWeiboImage, reached through timeline code 10002.
         */
        private void checkWxTimelineImage() {
            File imageFile = new File(getImagePath());
            if (!imageFile.exists()) {
                String errormessage = context.getString(R.string.send_img_file_not_exist);
                Toast.makeText(context,errormessage + " path = " + getImagePath(),Toast.LENGTH_LONG).show();
            }
        }

        /**
         * The summary repeats the title, and the link is whatever setTargetUrl stored, including
         * null.
         */
        private void shareQqText() {
            Bundle qqArgs = new Bundle();
            qqArgs.putInt("req_type", 1);
            qqArgs.putString("title", title);
            qqArgs.putString("summary", title);
            qqArgs.putString("targetUrl", targetUrl);
            // The (Activity) cast requires the constructor's Context to be an Activity. Any other
            // Context throws ClassCastException here, as in every Tencent call in this class.
            tencent.shareToQQ((Activity) context, qqArgs, new ShareQqListener());
        }

        private void shareQzoneText() {
            Bundle qzoneArgs = new Bundle();
            qzoneArgs.putInt("req_type", 1);
            qzoneArgs.putString("title", title);
            qzoneArgs.putString("summary", title);
            qzoneArgs.putString("targetUrl", targetUrl);
            tencent.shareToQzone((Activity) context, qzoneArgs, new ShareQqListener());
        }

        /**
         * Unlike shareQzoneText, this sends fixed title, summary and link strings. Only the image
         * comes from imagePath, wrapped in a one-element list because the bundle key holds a
         * string list.
         */
        private void shareQzoneImage() {
            Bundle qzoneArgs = new Bundle();
            qzoneArgs.putInt("req_type", 0);
            qzoneArgs.putString("title", "标题");
            qzoneArgs.putString("summary", "摘要");
            qzoneArgs.putString("targetUrl", "http://www.quotes.example");

            ArrayList<String> imagePaths = new ArrayList<String>();
            imagePaths.add(this.getImagePath());
            qzoneArgs.putStringArrayList("imageUrl", imagePaths);

            tencent.shareToQzone((Activity) context, qzoneArgs, new ShareQqListener());
        }

        /**
         * Sends the local file at imagePath, with the app name read from resources. Like the other
         * Tencent calls, it needs an Activity context.
         */
        private void shareQqImage() {
            final Bundle params = new Bundle();
            params.putString("imageLocalUrl", this.getImagePath());
            params.putString("appName", context.getResources().getString(R.string.app_name));
            params.putInt("req_type", 5);
            params.putInt("cflag", 1);

            tencent.shareToQQ((Activity) context, params, new ShareQqListener());
        }

        /**
         * A null base gives just the millisecond count. Otherwise the count is appended with no
         * separator.
         */
        private String appendTimestamp(String base) {
            if (base == null)
                return String.valueOf(System.currentTimeMillis());

            return base + System.currentTimeMillis();
        }

        /**
         * Encodes at JPEG quality 100, the highest setting, so the array can be large. When
         * autoRecyle is true, the bitmap is recycled after encoding and must not be used again.
         */
        public static byte[] compressBitmap(Bitmap bitmap, boolean autoRecyle) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            if (autoRecyle)
                bitmap.recycle();

            byte[] imageData = baos.toByteArray();
            try {
                // Closing a ByteArrayOutputStream does not affect its data, so the bytes taken
                // just before remain valid.
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageData;
        }

        /**
         * Passed to every Tencent share call. Its three callbacks have empty bodies, so
         * completion, errors and cancellation are not acted on.
         */
        private class ShareQqListener implements IUiListener {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        }
    }

/*
 * Performs the two blocking HTTP calls of the share flow and turns their JSON replies into model
 * objects. uploadFile sends the image and signing fields as a multipart POST, and
 * parseUploadResponse extracts the stored relative path. postGklineCreate then sends that path
 * with the share text as a form POST, and parseShareUrlResponse turns its reply into a share link.
 * buildNewsShareUrl makes no request: it signs a news ID and time locally and fills a URL
 * template. Each request method builds its own HttpClient, and all of them must run off Android's
 * main thread because execute blocks.
 */
package com.fx678.finace.share.network;

import com.fx678.finace.share.model.ShareConstants;
import com.fx678.finace.share.model.ShareUrlResponse;
import com.fx678.finace.share.model.UploadResponse;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

    /**
     * 分享功能 HTTP 工具类
     *
     * 提供图片上传和生成分享链接等网络请求功能
     */
    public class ShareApi {

        /**
         * 上传文件到服务器
         *
         * @param time 时间戳
         * @param userId 用户ID
         * @param fileKind 文件类型码
         * @param fileCode 文件代码
         * @param signature 签名
         * @param filePath 文件路径
         * @return 服务器响应字符串，文件类型不支持时为 null
         */
        public String uploadFile(String time, String userId, String fileKind,
                                 String fileCode, String signature, String filePath) {
            // There are three outcomes: null for an unsupported extension, an empty string for a
            // non-200 status or any exception, and otherwise the response body.
            String result = null;
            // 参数说明
            // time      请求时间戳
            // file_kind 文件类型
            // user_id   用户ID
            // file_code 文件代码
            // key       签名
            // upload_file 图片文件

            /* 建立HTTPost对象 */
            HttpClient client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);// 设置请求的版本
            HttpPost request = new HttpPost(ShareConstants.UPLOAD_URL);
            File file = new File(filePath);// 文件路径
            String contentType = "";
            String fileName = file.getName();// 文件名字
            // 根据不同的文件类型，设置不同的标记
            String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1);
            if ("png".equalsIgnoreCase(fileEnd)) {
                contentType = "image/png";
            } else if ("jpg".equalsIgnoreCase(fileEnd)) {
                // A ".jpeg" name does not match here, so it falls to the else branch and returns
                // null.
                contentType = "image/jpg";
            } else {
                return result;
            }

            // 把文件转换成流对象FileBody
            FileBody fileBody = new FileBody(file, contentType);
            // 服务器的文件上传参数名为 upload_file
            MultipartEntity reqEntity = new MultipartEntity();
            // The file goes under the part name upload_file. The signing fields are added to the
            // same entity below.
            reqEntity.addPart("upload_file", fileBody);

            request.addHeader("Context-Type", "multipart/form-data");// 设置请求头

            try {
                // 设置请求参数
                reqEntity.addPart(ShareConstants.TIME_PARAM, new StringBody(time));
                reqEntity.addPart(ShareConstants.USER_ID_PARAM, new StringBody(userId));
                reqEntity.addPart(ShareConstants.FILE_KIND_PARAM, new StringBody(fileKind));
                reqEntity.addPart(ShareConstants.FILE_CODE_PARAM, new StringBody(fileCode));
                reqEntity.addPart(ShareConstants.KEY_PARAM, new StringBody(signature));
            } catch (UnsupportedEncodingException e) {
                // If a StringBody cannot be built, the error is only printed, and the request
                // still goes out with the parts added so far.
                e.printStackTrace();
            }
            request.setEntity(reqEntity);

            try {
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader =
                            new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    // Lines are joined without their line breaks, so a multi-line body comes back
                    // as one line. JSON parsing is unaffected.
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    result = sb.toString();
                } else {
                    // An empty string marks a non-200 reply. parseUploadResponse cannot parse it
                    // and returns an object with every field null.
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            // Shutdown runs after both success and failure, because every exception from the
            // request and read is caught above.
            client.getConnectionManager().shutdown();
            return result;
        }

        /**
         * 解析上传文件响应
         *
         * @param jsonString JSON 响应字符串
         * @return UploadResponse 对象
         */
        public UploadResponse parseUploadResponse(String jsonString) {
            // Fields are set in order, so a missing key stops parsing there. For example, a reply
            // without file_name keeps code and msg but leaves fileName and fileRelativePath null.
            // Null or non-JSON input leaves every field null. Android's getString converts numbers
            // to text, so a numeric code 0 becomes "0".
            UploadResponse res = new UploadResponse();
            try {
                // 解析json数据
                JSONObject obj = new JSONObject(jsonString);
                res.setCode(obj.getString(ShareConstants.CODE_FIELD));
                res.setMsg(obj.getString(ShareConstants.MSG_FIELD));
                res.setFileName(obj.getString(ShareConstants.FILE_NAME_FIELD));
                res.setFileRelativePath(obj.getString(ShareConstants.FILE_RELATIVE_PATH_FIELD));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * 生成分享链接请求
         *
         * @param time 时间戳
         * @param userId 用户ID
         * @param text 分享文本
         * @param fileKind 文件类型
         * @param fileCode 文件代码
         * @param fileRelativePath 文件相对路径
         * @param signature 签名
         * @param userToken 用户令牌
         * @return 服务器响应字符串
         */
        public String postGklineCreate(String time, String userId, String text,
                                       String fileKind, String fileCode, String fileRelativePath,
                                       String signature, String userToken) {
            // Returns an empty string when the status is not 200 or the request fails, and
            // otherwise the body with its line breaks removed.
            HttpPost request = new HttpPost(ShareConstants.GKLINE_CREATE_URL);
            String result = "";
            HttpClient client = new DefaultHttpClient();
            // Connecting and each wait for data are limited to 30 seconds, so a stalled server
            // ends in the catch below with an empty result.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);

            // 设置请求的内容
            try {
                // Eight fields are added. The 3 is only the starting capacity, and the list grows
                // as needed.
                List<NameValuePair> list = new ArrayList<>(3);
                list.add(new BasicNameValuePair(ShareConstants.TIME_PARAM, time));
                list.add(new BasicNameValuePair(ShareConstants.USER_ID_PARAM, userId));
                list.add(new BasicNameValuePair(ShareConstants.TEXT_PARAM, text));
                list.add(new BasicNameValuePair(ShareConstants.FILE_KIND_PARAM, fileKind));  // 文件类型
                list.add(new BasicNameValuePair(ShareConstants.FILE_CODE_PARAM, fileCode));    // 分享文件标识码
                // The key comes from the response-field constant, which holds the same text,
                // file_relative_path, as FILE_RELATIVE_PATH_PARAM.
                list.add(new BasicNameValuePair(ShareConstants.FILE_RELATIVE_PATH_FIELD, fileRelativePath));  // 文件相对路径
                list.add(new BasicNameValuePair(ShareConstants.KEY_PARAM, signature));
                list.add(new BasicNameValuePair(ShareConstants.TOKEN_PARAM, userToken));
                request.addHeader("Context-Type", "text/html");
                request.addHeader("charset", "UTF-8");
                // Values are URL-encoded as UTF-8, so Chinese share text keeps its characters in
                // the form body.
                request.setEntity(new UrlEncodedFormEntity(list, "utf-8"));  // 使用UTF-8
            } catch (Exception e) {
                // If building the entity fails, the request below is still executed, with no body.
                e.printStackTrace();
            }

            // 发送请求
            try {
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader =
                            new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    result = sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 解析分享链接响应
         *
         * @param jsonString JSON 响应字符串
         * @return ShareUrlResponse 对象
         */
        public ShareUrlResponse parseShareUrlResponse(String jsonString) {
            // As with uploads, a missing key leaves the later fields null. ShareUploader uses the
            // link only when the code is "0".
            ShareUrlResponse res = new ShareUrlResponse();
            try {
                // 解析json数据
                JSONObject obj = new JSONObject(jsonString);
                res.setCode(obj.getString(ShareConstants.CODE_FIELD));
                res.setMsg(obj.getString(ShareConstants.MSG_FIELD));
                res.setShareUrl(obj.getString(ShareConstants.SHARE_URL_FIELD));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * 构建新闻分享链接
         *
         * @param newsId 新闻ID
         * @param time 时间戳
         * @return 分享链接
         */
        public String buildNewsShareUrl(String newsId, String time) {
            // The signature input is newsId, then the time reformatted by TimeUtils, then a fixed
            // key, hashed by HashUtils. The raw time, not the reformatted one, goes into the URL.
            String keyString = newsId + TimeUtils.formatKeyTime(time) +
                    "YOUR_NEWS_SIGN_KEY";
            String key = HashUtils.hash(keyString);
            // replaceFirst reads its first argument as a regex and its second as a replacement
            // pattern. A dollar sign or backslash in newsId, time or key is interpreted rather
            // than copied. Example: newsId 42 turns news_id=P_NEWSID into news_id=42.
            return (ShareConstants.NEWS_SHARE_URL_TEMPLATE)
                    .replaceFirst(ShareConstants.NEWS_ID_PLACEHOLDER, newsId)
                    .replaceFirst(ShareConstants.TIME_PLACEHOLDER, time)
                    .replaceFirst(ShareConstants.KEY_PLACEHOLDER, key);
        }

    }

/*
 * Sends requests to a trading service over HTTP and returns the replies as text or as lists of
 * lines. The constructor reads a stored host for a market code and builds every endpoint URL from
 * it, except the two fixed-host signed calls and placeOrderDirect, which reads its own host. Most
 * write calls join their fields with SEPARATOR, pass the result through encodeParam (Base64, case
 * swap, reversal) and POST it as one form field on a client built for that call. The read calls
 * issue GETs through the one shared client and store the reply in lastResponse. All calls block
 * until the server answers, and a non-200 status or a caught exception leaves the empty default
 * result, except that activate returns the text Exception when sending fails.
 */
package com.fx678.finace.trading.network;

import android.content.Context;
import android.util.Base64;

import com.fx678.finace.AppConfig;
import com.fx678.finace.trading.storage.TradingPrefs;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TradingApiClient {

    /**
     * Scheme prefix put in front of the stored host in the constructor and in placeOrderDirect;
     * the host value itself must not carry a scheme.
     */
    private String protocol = "http://";
    private String tjBaseUrl = "http://trade.example:";
    /**
     * GET endpoint on port 8086 read by getPriceLines; built once, so a later change to the stored
     * host needs a new instance.
     */
    private String priceUrl;
    /**
     * Ends in "userid=", so getUserData appends the raw id straight after it with no URL encoding.
     */
    private String userDataUrl;
    /**
     * Base for getOrderLines, which appends the id and then "&type=" and "&from=1" to this prefix.
     */
    private String orderDataUrl;
    /**
     * POST target on port 8078 for login, every placeOrder overload, placeOrderAlt, activate and
     * logout; it is public, so a caller can repoint these calls before making them.
     */
    public String indexUrl;
    /**
     * Built to the same address as indexUrl, but read only by loginEncoded and changePassword, so
     * repointing one field leaves the calls of the other untouched.
     */
    public String altIndexUrl;
    /**
     * Same path as orderDataUrl, ending in "?" with no query; getOrderList sends its parameters in
     * a form body instead.
     */
    public String orderUrl;
    /**
     * Shared by the GET methods only; the POST methods each create a local DefaultHttpClient that
     * hides this field. Its default connection manager hands out one connection at a time, so
     * these GETs should not overlap across threads.
     */
    private HttpClient httpClient;
    /**
     * Joins request fields with no escaping, so a value that itself contains "|" can't be told
     * apart from a field boundary in the joined string.
     */
    public final static String SEPARATOR = "|";
    /**
     * Set by each GET method to the response of its latest request; the POST methods never change
     * it.
     */
    private HttpResponse lastResponse;

    public TradingApiClient(Context context, String marketCode) {
        priceUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8086/getnewpriceall.aspx";
        userDataUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8086/getuserdata.aspx?userid=";
        orderDataUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8086/getorderdata.aspx?userid=";
        indexUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8078/index.aspx?";
        altIndexUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8078/index.aspx?";
        orderUrl = protocol + TradingPrefs.getSimuIp(context, marketCode) + ":8086/getorderdata.aspx?";
        httpClient = new DefaultHttpClient();
    }

    /**
     * Inverts the case of each letter and copies other characters as they are; for example "aB3+"
     * becomes "Ab3+".
     */
    public String swapCase(String base) {
        String up = base.toUpperCase();
        String down = base.toLowerCase();
        StringBuffer newStr = new StringBuffer(base.length());

        for (int i = 0; i < base.length(); i++) {
            // A character equal to its upper-case form, such as a capital, a digit or a symbol,
            // takes the lower-case form, which leaves non-letters unchanged. Reading up and down
            // at index i requires both to keep the length of base, which holds for the ASCII
            // Base64 text encodeParam passes in.
            if (base.charAt(i) == up.charAt(i))
                newStr.append(down.charAt(i));
            else
                newStr.append(up.charAt(i));
        }
        return newStr.toString();
    }

    /**
     * Sends the credentials unencoded to indexUrl; loginEncoded is the variant that encodes them.
     */
    public String login(String user, String password) {
        return postLogin(indexUrl, user, password);
    }

    /**
     * Same credentials as login, but encoded by encodeParam and posted to altIndexUrl.
     */
    public String loginEncoded(String user, String password) {
        return postLoginEncoded(altIndexUrl, user, password);
    }

    /**
     * Returns the reply body with its lines joined and not trimmed, or "" when the status is not
     * 200 or sending fails. The HttpPost is built outside any try, so a malformed url throws
     * IllegalArgumentException to the caller and does not give "".
     */
    public String postLogin(String url, String user, String password) {
        HttpPost request = new HttpPost(url);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            // For example, user "u1" and password "pw" give the form value "u1|pw".
            String loginString = user + SEPARATOR + password;
            params.add(new BasicNameValuePair("login", loginString));
            // These two header names go out as written; the charset of the form body comes from
            // the "utf-8" argument to UrlEncodedFormEntity.
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            // If building the entity throws, the empty catch lets the request below go out with no
            // body.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            // A new client per call, so this POST does not wait on the shared client and leaves
            // lastResponse unchanged.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                // readLine strips line terminators, so a body "OK\n5" comes back as "OK5".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
            // After the stack trace, response keeps whatever it held, "" unless it was already set
            // before the failure.
            ex.printStackTrace();
        }
        return response;
    }

    // Base64-encodes the value, swaps the letter case and reverses the result
    private String encodeParam(String value) {
        // getBytes uses the platform default charset. Base64.DEFAULT breaks the output into lines
        // of 76 characters and ends it with a newline, so after the reversal below the result
        // starts with that newline.
        String encoded = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        // For example, "ab" encodes to "YWI=" plus a newline, and the case swap gives "ywi=" plus
        // a newline.
        encoded = swapCase(encoded);
        StringBuffer sb = new StringBuffer(encoded);
        // Reversing that gives a newline followed by "=iwy". To read a value back, reverse it,
        // swap case again and Base64-decode.
        encoded = sb.reverse().toString();
        return encoded;
    }

    /**
     * Same flow and failure results as postLogin, except the joined "user|password" goes through
     * encodeParam before it becomes the login form field.
     */
    public String postLoginEncoded(String url, String user, String password) {
        HttpPost request = new HttpPost(url);
        String loginString = user + SEPARATOR + password;
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("login", encodeParam(loginString)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * GETs any URL through the shared client and records the reply in lastResponse. A malformed
     * url makes HttpGet throw inside the try, which gives "".
     */
    public String fetchText(String url) {
        String response = "";
        try {
            HttpGet request = new HttpGet(url);
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // Only whitespace at the two ends of the joined body is removed; line breaks
                // inside are already gone because readLine strips them.
                response = sb.toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    // 提交交易
    public String placeOrderDirect(String guid, String userid, String symbol, String direct, String volume, String pprice) {
        // The host comes from AppConfig.SERVER_IP and the port is 8058, not the per-market host
        // from the constructor, so this call can reach a different server than placeOrder.
        String ip = AppConfig.SERVER_IP;
        String url = protocol + ip + ":8058/index.aspx?placeorder=";

        StringBuilder sb = new StringBuilder();
        // Six fields in fixed order: guid, userid, symbol, direct, volume, pprice.
        sb.append(guid)
                .append(SEPARATOR).append(userid)
                .append(SEPARATOR).append(symbol)
                .append(SEPARATOR).append(direct)
                .append(SEPARATOR).append(volume)
                .append(SEPARATOR).append(pprice);
        String response = "";
        try {
            // The joined value is URL-encoded into the query and is not passed through
            // encodeParam; for example "g|u 1" becomes "g%7Cu+1".
            HttpGet request = new HttpGet(url + URLEncoder.encode(sb.toString(), "UTF-8"));
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder msg = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    msg.append(line);
                }
                response = msg.toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts seven fields (guid, userid, symbol, direct, volume, pprice, time) as the encoded form
     * field placeorder to indexUrl. It returns the raw joined body, or "" on a non-200 status or
     * any failure, which is caught with no log.
     */
    public String placeOrder(String guid, String userid, String symbol, String direct, String volume, String pprice, String time) {
        String order = guid + SEPARATOR
                + userid + SEPARATOR
                + symbol + SEPARATOR
                + direct + SEPARATOR
                + volume + SEPARATOR
                + pprice + SEPARATOR
                + time;

        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            // The server receives only this single encoded field, so field order is carried by
            // position in the joined string.
            params.add(new BasicNameValuePair("placeorder", encodeParam(order)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            // Exceptions from sending or reading land in the empty catch below, so a network error
            // and a non-200 reply both return "".
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Same as the seven-field overload with ordertype appended as an eighth field.
     */
    public String placeOrder(String guid, String userid, String symbol,
                             String direct, String volume, String pprice,
                             String time, String ordertype) {
        // For example, "g|u|EURUSD|1|2|1.1|t|0" for ordertype "0", before encoding.
        String order = guid + SEPARATOR
                + userid + SEPARATOR
                + symbol + SEPARATOR
                + direct + SEPARATOR
                + volume + SEPARATOR
                + pprice + SEPARATOR
                + time + SEPARATOR
                + ordertype;

        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("placeorder", encodeParam(order)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Appends spread as a ninth field after ordertype; encoding, target and failure handling match
     * the other overloads.
     */
    public String placeOrder(String guid, String userid, String symbol,
                             String direct, String volume, String pprice,
                             String time, String ordertype, String spread) {
        String order = guid + SEPARATOR
                + userid + SEPARATOR
                + symbol + SEPARATOR
                + direct + SEPARATOR
                + volume + SEPARATOR
                + pprice + SEPARATOR
                + time + SEPARATOR
                + ordertype + SEPARATOR
                + spread;

        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("placeorder", encodeParam(order)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Ten fields ending in gprice; the caller must give the earlier nine in the same positions as
     * the shorter overloads, because the server reads them by position.
     */
    public String placeOrder(String guid, String userid, String symbol,
                             String direct, String volume, String pprice,
                             String time, String ordertype, String spread,
                             String gprice) {
        String order = guid + SEPARATOR
                + userid + SEPARATOR
                + symbol + SEPARATOR
                + direct + SEPARATOR
                + volume + SEPARATOR
                + pprice + SEPARATOR
                + time + SEPARATOR
                + ordertype + SEPARATOR
                + spread + SEPARATOR
                + gprice;
        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("placeorder", encodeParam(order)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Builds the same eight-field payload as the eight-argument placeOrder and posts it under the
     * same field name to the same indexUrl.
     */
    public String placeOrderAlt(String guid, String userid, String symbol,
                                String direct, String volume, String pprice,
                                String time, String ordertype) {
        String order = guid + SEPARATOR
                + userid + SEPARATOR
                + symbol + SEPARATOR
                + direct + SEPARATOR
                + volume + SEPARATOR
                + pprice + SEPARATOR
                + time + SEPARATOR
                + ordertype;
        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("placeorder", encodeParam(order)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Sends "userid|token", encoded, as the form field active to indexUrl. A non-200 reply gives
     * "", while an exception during sending gives the literal "Exception", so callers can tell the
     * two apart.
     */
    public String activate(String userid, String token) {
        String param = userid + SEPARATOR + token;
        HttpPost request = new HttpPost(indexUrl);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("active", encodeParam(param)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
            // Only this method turns a failure into a marker string; the other methods keep their
            // empty default.
            response = "Exception";
        }
        return response;
    }

    /**
     * Posts the plain, unencoded fields userid, type and from=1 to orderUrl and returns one list
     * entry per reply line. The list is empty on a non-200 status or any caught failure.
     */
    public List<String> getOrderList(String userid, String type) {
        ArrayList<String> list = new ArrayList<String>();
        HttpPost request = new HttpPost(orderUrl);
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
            params.add(new BasicNameValuePair("userid", userid));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("from", "1"));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    // Each line is stored without its terminator, and blank lines become empty
                    // entries, so callers should skip or check them.
                    list.add(line);
                }
                sb.toString();
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * GET form of the order query: the same userid, type and from=1 go in the query string
     * unencoded, through the shared client. A userid with a space makes the URL invalid, and the
     * caught exception then yields an empty list.
     */
    public ArrayList<String> getOrderLines(String userid, String type) {
        StringBuilder sb = new StringBuilder();
        String url = orderDataUrl + userid + "&type=" + type + "&from=1";
        ArrayList<String> list = new ArrayList<String>();
        try {
            HttpGet request = new HttpGet(url);
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    list.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * One list entry per line of the price reply from priceUrl; if the call fails after some lines
     * were read, those lines are still returned.
     */
    public ArrayList<String> getPriceLines() {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> list = new ArrayList<String>();
        try {
            HttpGet request = new HttpGet(priceUrl);
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    list.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Appends the id to userDataUrl and returns the joined body trimmed. An empty body never
     * enters the loop, so the result stays "".
     */
    public String getUserData(String userid) {
        String url = userDataUrl + userid;
        StringBuilder sb = new StringBuilder();
        String response = "";
        try {
            HttpGet request = new HttpGet(url);
            lastResponse = httpClient.execute(request);
            if (lastResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(lastResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    // Rebuilding the trimmed string after every line means the final value is the
                    // trimmed join of all lines read.
                    response = sb.toString().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts "userid|oldPwd|newPwd", encoded, as the form field chpass to altIndexUrl rather than
     * indexUrl; the failure results match postLogin.
     */
    public String changePassword(String userid, String oldPwd, String newPwd) {
        HttpPost request = new HttpPost(altIndexUrl);

        String param = userid + SEPARATOR + oldPwd + SEPARATOR + newPwd;
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("chpass", encodeParam(param)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Posts the plain fields user_id, token, excode, time and a derived key to a fixed host that
     * does not depend on the market code. It returns the joined body, or "" on a non-200 status or
     * any caught failure.
     */
    public String registerSimulatedTrade(String userid, String token, String excode, String time) {
        // The key is the hash of token, then time as reformatted by formatKeyTime, then a fixed
        // suffix. The raw time is also sent below, so both come from the same argument and must
        // agree for the server to rebuild the key.
        String key = HashUtils.hash(token + TimeUtils.formatKeyTime(time) + "SIGNING_SALT_PLACEHOLDER");
        // Fixed address; it is not built from protocol or the stored host, so changing those does
        // not move this call.
        String url = "http://data.example/society/simulated_trade/" + "/register.php?";
        HttpPost request = new HttpPost(url);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("user_id", userid));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("excode", excode));
            params.add(new BasicNameValuePair("time", time));
            params.add(new BasicNameValuePair("key", key));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }

    /**
     * Same fields, key derivation and failure handling as registerSimulatedTrade, posted to the
     * find_password script instead of register.
     */
    public String findPassword(String userid, String token, String excode, String time) {
        // Built exactly as in registerSimulatedTrade; the two must stay in step if either changes.
        String key = HashUtils.hash(token + TimeUtils.formatKeyTime(time) + "SIGNING_SALT_PLACEHOLDER");
        String url = "http://data.example/society/simulated_trade/" + "/find_password.php?";
        HttpPost request = new HttpPost(url);
        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("user_id", userid));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("excode", excode));
            params.add(new BasicNameValuePair("time", time));
            params.add(new BasicNameValuePair("key", key));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }


    // 登出
    public String logout(String user) {
        // Sends only the encoded user as the form field logout to indexUrl; unlike login, no
        // password goes with it.
        HttpPost request = new HttpPost(indexUrl);

        String response = "";
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
            params.add(new BasicNameValuePair("logout", encodeParam(user)));
            request.addHeader("Context-Type", "text/html");
            request.addHeader("charset", "UTF-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            request.setEntity(entity);
        } catch (Exception e) {
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // Any failure here or while reading falls into the empty catch, so logout returns ""
            // for a network error and for a non-200 reply alike.
            HttpResponse postResponse = httpClient.execute(request);
            if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception ex) {
        }
        return response;
    }
}

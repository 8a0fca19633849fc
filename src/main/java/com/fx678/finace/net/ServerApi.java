/*
 * Wraps the account, signal and adviser HTTP endpoints behind blocking calls that each open their
 * own connection, so the class holds no state and its methods can be called in any order. Calls to
 * the configured server use HttpURLConnection or Apache HttpClient GETs with query parameters, and
 * several of those replies are cut down to an inner JSON object before parsing. Calls to the
 * separate API host POST form fields plus a "key" field hashed from a token or mobile number, the
 * formatted time and a salt. Every failure is caught and printed, so callers get an empty or
 * partly filled result instead of an exception.
 */
package com.fx678.finace.net;

import android.util.Log;

import com.fx678.finace.AppConfig;
import com.fx678.finace.MyApplication;
import com.fx678.finace.mxxxx.account.AdviserInfo;
import com.fx678.finace.mxxxx.account.ApiConstants;
import com.fx678.finace.mxxxx.account.LoginData;
import com.fx678.finace.mxxxx.account.MxxxxUser;
import com.fx678.finace.mxxxx.account.UserInfo;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerApi
{
	public ServerApi()
	{
	}

	/**
	 * Sends a login GET and builds a LoginData with code, msg and a MxxxxUser from the reply; a
	 * non-200 status leaves every field of the returned LoginData unset.
	 */
	public LoginData login(String mobile, String pwd) throws UnsupportedEncodingException
	{
		LoginData result = new LoginData();
		HttpURLConnection httpConn = null;
		// Username and password are URL-encoded twice, so "@" becomes "%40" and then "%2540"; the
		// server has to decode twice to get the original text back.
		String url = "http://" + AppConfig.SERVER_IP + ":8080/XDSY/HTUser?type=login&username="
				+ URLEncoder.encode(URLEncoder.encode(mobile, "utf-8"), "utf-8") + "&pwd="
				+ URLEncoder.encode(URLEncoder.encode(pwd, "utf-8"), "utf-8");
		try
		{
			httpConn = (HttpURLConnection) new URL(url).openConnection();
			httpConn.setRequestMethod("GET");
			// The connect timeout is 5 s and the read timeout is 20 s; the HttpClient calls below
			// use 30 s for both.
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(20000);

			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}

				String jsonstring = sb.toString().trim();
				// Drops the first five characters and the last one before parsing, so the object
				// must sit inside that wrapper; for a 20-character body, substring(5, 19) keeps
				// indices 5 to 18. A body shorter than 6 characters throws
				// StringIndexOutOfBoundsException, which the catch below absorbs.
				jsonstring=jsonstring.substring(5,jsonstring.length()-1);
				JSONObject jsonParser = (JSONObject) new JSONTokener(jsonstring).nextValue();
				result.setCode(jsonParser.getString("code"));//返回码
				result.setMsg(jsonParser.getString("msg"));//返回消息
				MxxxxUser user = new MxxxxUser();
				user.setId(jsonParser.getString("id"));
				user.setSex(jsonParser.getString("sex"));
				user.setPwd(jsonParser.getString("pwd"));
				user.setMobile(jsonParser.getString("mobile"));
				user.setUserName(jsonParser.getString("userName"));
				user.setNickName(jsonParser.getString("nickName"));
				user.setVideoTime(jsonParser.getString("videoTime"));
				user.setUsedVideoTime(jsonParser.getString("usedVideoTime"));
				user.setIsChat(jsonParser.getString("isChat"));
				user.setChatTime(jsonParser.getString("chatTime"));
				user.setUserId(jsonParser.getString("userId"));
				user.setFaceImg(jsonParser.getString("faceImg"));
				user.setTypeId(jsonParser.getString("type_id"));
				user.setStatus(jsonParser.getString("status"));
				// The faceURL value is stored through setRemark, while faceImg has its own setter
				// above.
				user.setRemark(jsonParser.getString("faceURL"));
				result.setUser(user);
			}
		}catch (Exception e)
		{
			// A missing key makes getString throw JSONException and lands here after code and msg
			// are already set, so result can carry a code without a user.
			e.printStackTrace();
		}finally
		{
			httpConn.disconnect();
		}
		return result;
	}

	/**
	 * POSTs a signed logout form and returns the raw reply body, or "" when the status is not 200
	 * or the request fails.
	 */
	public String logout(String userId, String token, String currentTimeStr)
	{
		String contentStr = "";
		HttpPost post = new HttpPost("http://api.example/society/user/logout.php");
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		try
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
			nameValuePair.add(new BasicNameValuePair("user_id", userId));
			nameValuePair.add(new BasicNameValuePair("token", token));
			nameValuePair.add(new BasicNameValuePair("time", currentTimeStr));
			// The signature input is the token, then the formatted time, then the salt, hashed by
			// HashUtils; changing this order changes the key the server checks.
			String readyStr = token + TimeUtils.formatKeyTime(currentTimeStr) + "YOUR_API_SALT";
			String key = HashUtils.hash(readyStr);
			nameValuePair.add(new BasicNameValuePair("key", key));
			nameValuePair.add(new BasicNameValuePair("platform", "android"));
			post.addHeader("Context-Type", "text/html");
			post.addHeader("charset", HTTP.UTF_8);
			// A failure while building the form is only printed, and the second try still executes
			// the POST with whatever entity was set.
			post.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				// Lines are joined with no separator because readLine strips line endings, so a
				// multi-line body arrives as one line.
				contentStr = sb.toString();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return contentStr;
	}

	/**
	 * 定单
	 */
	public List<UserInfo> fetchSignals()
	{
		// Fetches the first page of order signals and turns each element of the "data" array into
		// a UserInfo; any failure yields the list as filled so far, often empty.
		List<UserInfo> signals = new ArrayList<UserInfo>();

		// indexPage is fixed to 1, so only the first page is ever requested.
		HttpGet get = new HttpGet("http://" + AppConfig.SERVER_IP + ":8080/XDSY/ZhuBan?type=.lybzhibo&defference=handan&indexPage="
				+ "1");

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);

		String contentStr = null;
		HttpResponse response;
		try
		{
			response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				contentStr = sb.toString().trim();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// If the request failed or the status was not 200, contentStr is still null and this
			// call throws NullPointerException, which the catch below turns into an empty list.
			String jsonstring = contentStr.toString();
			JSONObject jsonParser = (JSONObject) new JSONTokener(jsonstring).nextValue();
			JSONArray jsonData = new JSONArray(jsonParser.getString("data"));
			int len = jsonData.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject item = jsonData.getJSONObject(i);
				UserInfo signal = new UserInfo();
				// Each JSON key is stored through the setter written beside it, not a like-named
				// one; for example StopLossPrice goes to setId and Id goes to setCreatedTime, so
				// edits must keep this pairing.
				signal.setId(item.getString("StopLossPrice"));
				signal.setName(item.getString("StopGainPrice"));
				signal.setMobile(item.getString("ClosingTime"));
				signal.setMail(item.getString("ClosingPrice"));
				signal.setLine(item.getString("GainPercent"));
				signal.setAvatarSmall(item.getString("TeacherName"));
				signal.setAvatarOriginal(item.getString("OpenTime"));
				signal.setUpdateTime(item.getString("OpenPrice"));
				signal.setCreatedTime(item.getString("Id"));
				signal.setToken(item.getString("Type"));
				signal.setKey(item.getString("Position"));

				signals.add(signal);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return signals;
	}

	/**
	 * 获取验证码
	 */
	public LoginData getVerifyCode(String mobile, String currentTimeStr)
	{
		// Asks the server to send a verification code to the mobile number and returns its code
		// and msg as a LoginData.
		LoginData result = new LoginData();
		HttpGet get = new HttpGet("http://" + AppConfig.SERVER_IP + ":8080/XDSY/HTGetCode?mob="+mobile);

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);

		String contentStr = null;
		HttpResponse response;
		try
		{
			response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				contentStr = sb.toString().trim();
				MyApplication.logger.log("getnet->" + result);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try {
			
			// With a null contentStr the substring below throws, the catch prints it and result
			// comes back with no code or msg.
			String jsonstring = contentStr;
			// Same five-character prefix and one-character suffix stripping as in login.
			jsonstring=jsonstring.substring(5,contentStr.length()-1);
			JSONObject jsonParser = new JSONObject(jsonstring);
			result.setCode(jsonParser.getString("code"));//返回码
			result.setMsg(jsonParser.getString("msg"));//返回消息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 用户注册
	 */
	public LoginData register(String username,String nickname, String password,String mob,String code,String id,String pid) throws UnsupportedEncodingException
	{
		// Registers a user with one GET and returns the server's code and msg; every failure is
		// printed and logged, leaving result unset.
		LoginData result = new LoginData();
		String url="http://" + AppConfig.SERVER_IP + ":8080/XDSY/HTUser?type=reg&username="
				+ URLEncoder.encode(URLEncoder.encode(username, "utf-8"), "utf-8");
				url=url+"&nickname="+ URLEncoder.encode(URLEncoder.encode(nickname, "utf-8"), "utf-8");
				// Username and nickname are encoded twice, the password once, and mob, code, id
				// and pid are appended as given; id travels as "source" and pid as "id".
				url=url+"&pwd="+URLEncoder.encode(password, "utf-8")+"&mobile="+mob+"&code="+code+"&source="+id+"&id="+pid;
				// the url carries the password, so it is not logged
				Log.d("yy", "提交url-----1------");
		HttpGet get = new HttpGet(url);

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		HttpResponse response;
		try
		{
			response = httpClient.execute(get);
			// Logs only the status code, before it is checked against 200.
			Log.d("yy", "response.getStatusLine().getStatusCode()===="+response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}	
				Log.d("yy", "s----<"+sb.toString());
				
				String jsonstring = sb.toString();
				// Unlike login, the body is not trimmed before the wrapper is cut, so the indices
				// count from the first character read.
				jsonstring=jsonstring.substring(5,sb.length()-1);
				JSONObject jsonParser = (JSONObject) new JSONTokener(jsonstring).nextValue();
				result.setCode(jsonParser.getString("code"));//返回码
				result.setMsg(jsonParser.getString("msg"));//返回消息
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.d("yy", "错误-----------"+e);
		}
		Log.d("yy", "提交url-----17------");
		return result;
	}

	/**
	 * 修改密码
	 */
	public LoginData changePassword(String mobile, String oldpass, String newpass)
	{
		// Changes the password with one GET carrying the username, old password and new password,
		// and returns code and msg.
		LoginData dataResp = new LoginData();
		HttpURLConnection httpConn = null;
		try
		{
			// The username is encoded twice and both passwords once, matching how register encodes
			// them.
			String url = "http://" + AppConfig.SERVER_IP + ":8080/XDSY/HTUser?type=pwd&username="
					+ URLEncoder.encode(URLEncoder.encode(mobile, "utf-8"), "utf-8") + "&pwd=" + URLEncoder.encode(oldpass, "utf-8")
					+ "&newpwd=" + URLEncoder.encode(newpass, "utf-8");
			httpConn = (HttpURLConnection) new URL(url).openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(20000);
			httpConn.setRequestMethod("GET");
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				String jsonstring = sb.toString().trim();
				jsonstring=jsonstring.substring(5,jsonstring.length()-1);
				JSONObject jsonParser = (JSONObject) new JSONTokener(jsonstring).nextValue();
				dataResp.setCode(jsonParser.getString("code"));//返回码
				dataResp.setMsg(jsonParser.getString("msg"));//返回消息
			}
		}catch (UnsupportedEncodingException e)
		{
			// Only these five exception types are caught; any other runtime exception goes to the
			// caller once the finally block has run.
			e.printStackTrace();
		}catch (MalformedURLException e)
		{
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
		}catch (JSONException e)
		{
			e.printStackTrace();
		}catch (StringIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpConn.disconnect();
		}
		return dataResp;
	}

	/**
	 * 老师
	 */
	public List<AdviserInfo> fetchTeams()
	{
		// Loads the adviser list from the Team endpoint and maps each element of "data" to an
		// AdviserInfo; on failure the list holds whatever was added before the error.
		List<AdviserInfo> teams = new ArrayList<AdviserInfo>();
		HttpURLConnection httpConn = null;
		try
		{
			httpConn = (HttpURLConnection) new URL("http://" + AppConfig.SERVER_IP + ":8080/XDSY/Team?type=list&name=none").openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(20000);
			httpConn.setRequestMethod("GET");
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				// This endpoint's body is parsed as it stands, with no wrapper characters removed.
				String jsonstring = sb.toString();
				JSONObject jsonParser = (JSONObject) new JSONTokener(jsonstring).nextValue();
				// The "data" value is read as a string and then parsed into a JSONArray.
				JSONArray jsonData = new JSONArray(jsonParser.getString("data"));
				int len = jsonData.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject item = jsonData.getJSONObject(i);
					AdviserInfo info = new AdviserInfo();
					info.setId(item.getString("id"));
					// Keys are stored through the setters written beside them, e.g. image goes to
					// setType and jianjie to setAvatar; readers of AdviserInfo depend on this
					// pairing.
					info.setType(item.getString("image"));
					info.setName(item.getString("name"));
					info.setLine(item.getString("touxian"));
					info.setMobile(item.getString("time"));
					info.setMail(item.getString("shanchang"));
					info.setAvatar(item.getString("jianjie"));
					teams.add(info);
				}
			}
		} catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}catch (MalformedURLException e)
		{
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpConn.disconnect();
		}
		return teams;
	}

	/**
	 * 找回密码验证
	 */
	public LoginData checkMobileVerify(String mobile, String currentTimeStr)
	{
		// POSTs the mobile number to the find-password verification endpoint and returns code and
		// msg.
		LoginData result = new LoginData();
		HttpPost post = new HttpPost("http://api.example/society/user/find_mobile_password_verify.php");
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		try
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("mobile", mobile));
			nameValuePair.add(new BasicNameValuePair("time", currentTimeStr));

			// The key here is built from the mobile number instead of a token, in the order
			// mobile, formatted time, salt.
			String readyStr = mobile + TimeUtils.formatKeyTime(currentTimeStr) + "YOUR_API_SALT";
			String key = HashUtils.hash(readyStr);

			nameValuePair.add(new BasicNameValuePair("key", key));
			nameValuePair.add(new BasicNameValuePair("platform", "android"));

			post.addHeader("Context-Type", "text/html");
			post.addHeader("charset", HTTP.UTF_8);
			post.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				StringBuilder sb = new StringBuilder();
				BufferedReader bf = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = bf.readLine();
				while (line != null)
				{
					sb.append(line);
					line = bf.readLine();
				}
				// This reply is plain JSON, so it is parsed without stripping any characters.
				JSONObject jsonParser = (JSONObject) new JSONTokener(sb.toString()).nextValue();
				result.setCode(jsonParser.getString("code"));//返回码
				result.setMsg(jsonParser.getString("msg"));//返回消息
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 找回密码：验证码正确则设为新密码
	 */
	public LoginData findPassword(String mobile, String password, String verifyCode, String currentTimeStr)
	{
		// Builds the find-password form with the mobile, new password, verification code and time,
		// and hands it to postForResult.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		nameValuePair.add(new BasicNameValuePair("password", password));
		nameValuePair.add(new BasicNameValuePair("verify_code", verifyCode));
		nameValuePair.add(new BasicNameValuePair("time", currentTimeStr));
		// The signature uses the mobile number, formatted time and salt, the same layout as
		// checkMobileVerify.
		nameValuePair.add(new BasicNameValuePair("key", HashUtils.hash(mobile + TimeUtils.formatKeyTime(currentTimeStr) + "YOUR_API_SALT")));
		return postForResult(ApiConstants.FIND_PASSWORD_URL, nameValuePair);
	}

	/**
	 * 修改昵称
	 */
	public LoginData modifyName(String userId, String token, String name, String currentTimeStr)
	{
		// Builds the rename form for the user and token, signed with the token like logout, and
		// posts it through postForResult.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("user_id", userId));
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("name", name));
		nameValuePair.add(new BasicNameValuePair("time", currentTimeStr));
		nameValuePair.add(new BasicNameValuePair("key", HashUtils.hash(token + TimeUtils.formatKeyTime(currentTimeStr) + "YOUR_API_SALT")));
		return postForResult(ApiConstants.MODIFY_NAME_URL, nameValuePair);
	}

	/** POSTs the form (platform=android) and reads the plain {code, msg} answer. */
	private LoginData postForResult(String url, List<NameValuePair> nameValuePair)
	{
		// Shared POST helper that returns a LoginData with code and msg from a plain JSON reply; a
		// non-200 status or any exception leaves both unset.
		LoginData result = new LoginData();
		HttpPost post = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
		try
		{
			// Appends platform to the caller's list, so the list must be modifiable and platform
			// always ends up as the last field.
			nameValuePair.add(new BasicNameValuePair("platform", "android"));
			post.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				// EntityUtils reads the whole body, using UTF-8 when the response names no
				// charset.
				JSONObject jsonParser = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
				result.setCode(jsonParser.getString("code"));//返回码
				result.setMsg(jsonParser.getString("msg"));//返回消息
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}

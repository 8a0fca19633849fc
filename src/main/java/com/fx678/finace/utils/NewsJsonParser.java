package com.fx678.finace.utils;

import android.content.Context;

import com.fx678.finace.data.FreshNew;
import com.fx678.finace.m1005.model.LiveConstants;
import com.fx678.finace.model.SynthesisResponse;
import com.fx678.finace.trading.storage.ServerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads news texts: a flash-news item is one JSON object with the LiveConstants keys; a list of
 * them is a JSON array, oldest first (FreshNewsf shows it reversed).
 */
public class NewsJsonParser {

    public List<FreshNew> parseNewsList(Context context, String json) throws JSONException {
        // Throws JSONException when the text is not an array, e.g. the "" of a failed httpGet.
        JSONArray array = new JSONArray(json);
        List<FreshNew> list = new ArrayList<FreshNew>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toFreshNew(array.getJSONObject(i)));
        }
        return list;
    }

    public FreshNew parseFreshNew(String json) throws JSONException {
        return toFreshNew(new JSONObject(json));
    }

    /**
     * optString gives "" for a missing key, so absent fields become empty strings, never null.
     */
    private FreshNew toFreshNew(JSONObject o) {
        FreshNew n = new FreshNew();
        n.setNewsid(o.optString(LiveConstants.newsIdField));
        n.setNewstitle(o.optString(LiveConstants.newsTitleField));
        n.setPublishtime(o.optString(LiveConstants.publishTimeField));
        n.setNewstype(o.optString(LiveConstants.newsTypeField));
        n.setContent(o.optString(LiveConstants.contentField));
        n.setImportantlevel(o.optString(LiveConstants.importantLevelField));
        n.setCountry(o.optString(LiveConstants.countryField));
        n.setPreviousvalue(o.optString(LiveConstants.previousValueField));
        n.setForecasevalue(o.optString(LiveConstants.forecastValueField));
        n.setCurrentvalue(o.optString(LiveConstants.currentValueField));
        n.setNewsanal(o.optString(LiveConstants.newsAnalysisKey));
        return n;
    }

    /** The home page's answer: code, message, notices, topNews and newsItems. */
    public SynthesisResponse parseSynthesis(String json) {
        // Gson returns null for empty text and throws JsonSyntaxException for malformed text;
        // callers must handle both.
        return new Gson().fromJson(json, SynthesisResponse.class);
    }

    /** The simulated-trading servers: [{code, name, ip, items: [{key, value}]}]. */
    public List<ServerInfo> parseServers(String json) {
        // Null for empty text, as in parseSynthesis; a malformed answer throws.
        return new Gson().fromJson(json, new TypeToken<List<ServerInfo>>() {}.getType());
    }
}

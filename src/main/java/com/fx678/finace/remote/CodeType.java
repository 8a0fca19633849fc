/*
 * Gives Gson the raw TempMap type for reading a reply's code and message.
 */
package com.fx678.finace.remote;

import com.fx678.finace.m2002.data.TempMap;
import com.google.gson.reflect.TypeToken;

class CodeType extends TypeToken<TempMap> {
    final ApiClient client;

    CodeType(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}

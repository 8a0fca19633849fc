/*
 * Captures TempMap<USDToday> as a runtime Type so Gson fills a reply's usd entry as a USDToday.
 */
package com.fx678.finace.remote;

import com.fx678.finace.m2002.data.TempMap;
import com.fx678.finace.m2002.data.USDToday;
import com.google.gson.reflect.TypeToken;

class TodayType extends TypeToken<TempMap<USDToday>> {
    final ApiClient client;

    TodayType(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}

/*
 * Captures the generic type TempMap<USDComment> so Gson fills a reply's comments as USDComment
 * objects.
 */
package com.fx678.finace.remote;

import com.fx678.finace.m2002.data.TempMap;
import com.fx678.finace.m2002.data.USDComment;
import com.google.gson.reflect.TypeToken;

class CommentListType extends TypeToken<TempMap<USDComment>> {
    final ApiClient client;

    CommentListType(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}

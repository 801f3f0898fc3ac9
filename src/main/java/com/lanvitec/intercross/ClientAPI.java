/*
 * Routes GET and POST requests through one static AsyncHttpClient shared by every caller, so each
 * result reaches the given handler asynchronously.
 */
package com.lanvitec.intercross;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ClientAPI {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams requestParams, AsyncHttpResponseHandler jsonHttpResponseHandler) {
        client.get(url,requestParams,jsonHttpResponseHandler);
    }

    public static void post(String url,RequestParams requestParams,AsyncHttpResponseHandler jsonHttpResponseHandler) {
        client.post(url,requestParams,jsonHttpResponseHandler);
    }
}

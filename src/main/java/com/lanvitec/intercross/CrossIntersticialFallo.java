/*
 * Fetches one promoted-app record as JSON at construction and launches
 * IntersticialActivityCuartared once it has arrived and showIntersticial has been called. Its
 * static app and appEnable belong to this class alone, so its load and on/off state are separate
 * from the other interstitial classes. loadAd fills app from the response's data object;
 * showIntersticial checks it each second on the Handler and, on the first hit, cancels the pending
 * tick and starts the activity. Failures and JSON errors drop the pending tick, and since only
 * showIntersticial schedules ticks, that ends the wait.
 */
package com.lanvitec.intercross;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossIntersticialFallo extends LinearLayout {

    /**
     * Shared across instances; cleared by an ads_active of "false" and not set back anywhere in
     * this class.
     */
    public static boolean appEnable = true;
    /**
     * Stays null until a response parses fully; being static, a later instance starts with the
     * last record loaded and launches on its first check.
     */
    public static HashMap<String, String> app;
    /**
     * Created on the constructing thread's looper, where every poll then runs.
     */
    private Handler handler = new Handler();
    private String language;
    private Context context;

    /**
     * Only checks; showIntersticial re-posts it while app is null, one tick a second.
     */
    private Runnable pollRunnable = new Runnable() {
        public void run() {
            showIntersticial();
        }
    };

    public CrossIntersticialFallo(Context context, String url) {
        super(context);
        // Read once at construction, so all localized keys use the locale in force then.
        this.language = Locale.getDefault().getLanguage();
        this.context = context;
        loadAd(url);
    }

    public void showIntersticial() {
        if (app != null) {
            showIntersticialActivity();
        } else {
            // No data and ads off: cancel the pending tick rather than post a new one.
            if (appEnable == false) {
                handler.removeCallbacks(pollRunnable);
            } else {
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    }

    private void showIntersticialActivity() {
        // Dropping the pending tick first keeps a queued poll from launching a second copy.
        handler.removeCallbacks(pollRunnable);
        // The unguarded cast below requires context to be an AppCompatActivity; the result comes
        // back under request code 1.
        if (appEnable) {
            Intent in = new Intent(context, IntersticialActivityCuartared.class);
            ((AppCompatActivity) context).startActivityForResult(in, 1);
        }
    }

    private void loadAd(String url) {
        ClientAPI.get(url, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.removeCallbacks(pollRunnable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        handler.removeCallbacks(pollRunnable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        handler.removeCallbacks(pollRunnable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // A "false" flag stops polling but not parsing; app is still set and
                            // showIntersticialActivity then skips the launch.
                            if (response.getString("ads_active").equals("false")) {
                                handler.removeCallbacks(pollRunnable);
                                appEnable = false;
                            }
                            // Any absent key makes getJSONObject or getString throw, jumping to
                            // the catch and leaving app as it was.
                            JSONObject data = response.getJSONObject("data");
                            String img = data.getString("img_url");
                            HashMap<String, String> mObj = new HashMap<String, String>();
                            mObj.put("fuenteColorTitulo", data.getString("fuenteColorTitulo"));
                            mObj.put("fuenteColorBody", data.getString("fuenteColorBody"));
                            mObj.put("fondoColor", data.getString("fondoColor"));
                            mObj.put("botonColor", data.getString("botonColor"));
                            mObj.put("letrasBotonColor", data.getString("letrasBotonColor"));
                            mObj.put("titulo", getLocalizedString(data,"titulo"));
                            mObj.put("body", getLocalizedString(data,"body"));
                            mObj.put("botonText", getLocalizedString(data,"botonText"));
                            mObj.put("bundle_id", data.getString("bundle_id"));
                            mObj.put("policy_url", data.getString("policy_url"));
                            mObj.put("img_url", img);
                            Log.i("data", mObj.toString());
                            // Warms Picasso's cache with the image so the activity can show it
                            // without waiting.
                            Picasso.with(CrossIntersticialFallo.this.context).load(img).fetch();
                            // Set last so a poll never sees a half-filled map.
                            CrossIntersticialFallo.app = mObj;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.removeCallbacks(pollRunnable);
                        }
                    }
                }
        );

    }
    /**
     * Looks up param with "_" and the device language appended, e.g. "body_fr" for French, and
     * uses the plain param when that key is missing or null; returns "" if reading fails.
     */
    private String getLocalizedString(JSONObject obj,String param) {
        String result = "";
        if (!obj.isNull(param+"_"+this.language)) {
            try {
                result = obj.getString(param+"_"+this.language);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                result = obj.getString(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}

/*
 * Loads one promoted-app record as JSON when constructed and, once showIntersticial is called,
 * waits for it before starting IntersticialActivity from the hosting activity. loadAd stores the
 * parsed fields in the static app map, which showIntersticial checks once a second on the Handler;
 * the first check that finds it cancels polling and launches the activity. Failure callbacks and
 * parse errors remove the pending tick, which ends the wait because only showIntersticial posts
 * the next one. The static appEnable, cleared when the server reports ads_active as "false",
 * blocks both polling and launch.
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

public class CrossIntersticial extends LinearLayout {

    /**
     * Static and shared by every instance; no code here resets it to true.
     */
    public static boolean appEnable = true;
    /**
     * Null until a load succeeds; holds colors, localized texts, bundle_id, policy_url and img_url
     * from the response's data object. Being static, it outlives this view, so a later instance
     * finds the last loaded record.
     */
    public static HashMap<String, String> app;
    /**
     * Uses the looper of the constructing thread, so ticks and the launch run there.
     */
    private Handler handler = new Handler();
    private String language;
    private Context context;

    /**
     * Does not post itself: showIntersticial posts the next tick while app is null, so one tick a
     * second is pending while it waits.
     */
    private Runnable pollRunnable = new Runnable() {
        public void run() {
            showIntersticial();
        }
    };

    public CrossIntersticial(Context context, String url) {
        super(context);
        // Captured once; getLocalizedString builds its keys from this value.
        this.language = Locale.getDefault().getLanguage();
        this.context = context;
        loadAd(url);
    }

    public void showIntersticial() {
        if (app != null) {
            showIntersticialActivity();
        } else {
            // Nothing loaded and ads turned off: clear any pending tick instead of scheduling
            // another.
            if (appEnable == false) {
                handler.removeCallbacks(pollRunnable);
            } else {
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    }

    private void showIntersticialActivity() {
        // Removes a pending tick so a queued poll cannot launch the activity again.
        handler.removeCallbacks(pollRunnable);
        if (appEnable) {
            // Requires context to be an AppCompatActivity, since the cast on the next line is not
            // guarded; the activity starts with request code 1.
            Intent in = new Intent(context, IntersticialActivity.class);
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
                            // The flag is checked first but parsing goes on, so app is still
                            // filled; showIntersticialActivity then declines to launch.
                            if (response.getString("ads_active").equals("false")) {
                                handler.removeCallbacks(pollRunnable);
                                appEnable = false;
                            }
                            // getJSONObject and each getString throw if their key is missing,
                            // sending control to the catch with app left unchanged.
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
                            // Pre-downloads the image into Picasso's cache ahead of the activity
                            // showing it.
                            Picasso.with(CrossIntersticial.this.context).load(img).fetch();
                            // Assigned last, so showIntersticial only ever sees a complete map.
                            CrossIntersticial.app = mObj;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.removeCallbacks(pollRunnable);
                        }
                    }
                }
        );

    }
    /**
     * Tries param plus "_" plus the language, e.g. "titulo_en" for English, then the bare param if
     * that key is missing or JSON null; gives "" when the chosen key cannot be read.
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

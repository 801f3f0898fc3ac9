/*
 * Downloads a JSON list of apps when constructed and, once showDialog is called, waits for that
 * list before opening OtherAppsFragment in the hosting activity. loadApps fills the static
 * listApps asynchronously, while showDialog checks it once a second on the Handler; the first
 * check that finds entries cancels polling and shows the fragment. A network or parse failure
 * removes the pending tick, and because only showDialog posts ticks, that ends the wait. The
 * static listEnable, cleared when the server reports ads_active as "false", blocks both polling
 * and display.
 */
package com.lanvitec.intercross;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossDialog extends LinearLayout {

    /**
     * Static, so shared by all instances; no code here sets it back to true once the server turns
     * it off.
     */
    public static boolean listEnable = true;
    /**
     * Bound to the looper of the thread that builds this view, so every poll runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Each entry maps id, nombre, bundle_id and img_url to strings; the list is replaced whole,
     * never appended to.
     */
    public static ArrayList<HashMap<String, String>> listApps = new ArrayList<>();
    private String language;
    private Context context;

    /**
     * Does not post itself: showDialog posts the next tick while nothing is loaded, so one tick a
     * second is pending while it waits.
     */
    private Runnable pollRunnable = new Runnable() {
        public void run() {
            showDialog();
        }
    };

    public CrossDialog(Context context, String url) {
        super(context);
        // Read once; a later locale change does not affect the keys getLocalizedString looks up.
        this.language = Locale.getDefault().getLanguage();
        this.context = context;
        loadApps(url);
    }

    public void showDialog() {
        if (listApps.size() != 0) {
            showOtherAppsDialog();
        } else {
            // Nothing loaded and the list turned off: clear any pending tick so the wait stops.
            if (listEnable == false) {
                handler.removeCallbacks(pollRunnable);
            } else {
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    }

    private void showOtherAppsDialog() {
        // Cancels a pending tick so a later poll cannot show the fragment a second time.
        handler.removeCallbacks(pollRunnable);
        if (listEnable) {
            try {
                // Needs context to be an AppCompatActivity; otherwise the cast throws and the
                // catch below only logs it.
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                OtherAppsFragment otherAppsFragment = new OtherAppsFragment();
                otherAppsFragment.show(fm, "OtherAppsFragment");
            } catch (Exception e) {

                Log.i("Exception", e.getMessage());
            }

        }
    }

    private void loadApps(String url) {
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
                        ArrayList<HashMap<String, String>> mObjList = new ArrayList<>();
                        try {
                            // A "false" flag stops polling but not the parse: the list is still
                            // stored, and showOtherAppsDialog then declines to show it. A missing
                            // ads_active key throws and skips to the catch.
                            if (response.getString("ads_active").equals("false")) {
                                handler.removeCallbacks(pollRunnable);
                                listEnable = false;
                            }
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                String img = o.getString("img_url");
                                HashMap<String, String> mObj = new HashMap<String, String>();
                                mObj.put("id", o.getString("id"));
                                mObj.put("nombre", getLocalizedString(o,"nombre"));
                                mObj.put("bundle_id", o.getString("bundle_id"));
                                mObj.put("img_url", img);
                                // Fetches each icon into Picasso's cache so the fragment can show
                                // it without waiting on the network.
                                Picasso.with(CrossDialog.this.context).load(img).fetch();
                                mObjList.add(mObj);
                            }
                            // Assigned only after every entry parses; an exception partway through
                            // leaves the previous list in place.
                            CrossDialog.listApps = mObjList;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.removeCallbacks(pollRunnable);
                        }
                    }
                }
        );

    }
    /**
     * Prefers param plus "_" plus the device language, e.g. "nombre_es" for Spanish, and falls
     * back to the bare param when that key is missing or JSON null; returns "" if the chosen key
     * cannot be read.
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

package com.dorbeto.controller;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: holds the one Volley request queue of the app and the server's address.
 */
public class AppController extends Application {

    /**
     * Root of the server; the system property "server.url" points the app at another server.
     */
    public static final String SERVER_URL = System.getProperty("server.url", "http://203.0.113.10:4000");

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    /**
     * Posts the stored user name ("userNameKey" in "MyPrefs") and one form field to
     * SERVER_URL/api/path; onStatus gets true when the answer's status is "true". A connection
     * error shows a toast and calls onError.
     */
    public void post(String path, String field, String value,
                     final Response.Listener<Boolean> onStatus, final Runnable onError) {
        final Map<String, String> fields = new HashMap<>();
        fields.put("userName", getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("userNameKey", "Unknown"));
        fields.put(field, value);
        StringRequest request = new StringRequest(Request.Method.POST, SERVER_URL + "/api/" + path,
                response -> {
                    boolean status;
                    try {
                        status = new JSONObject(response).getString("status").equals("true");
                    } catch (JSONException e) {
                        status = false;
                    }
                    onStatus.onResponse(status);
                }, error -> {
                    Toast.makeText(this, "Connection Error!!! \nPlease check your internet connection", Toast.LENGTH_SHORT).show();
                    onError.run();
                }) {
            @Override
            protected Map<String, String> getParams() {
                return fields;
            }
        };
        addToRequestQueue(request);
    }
}

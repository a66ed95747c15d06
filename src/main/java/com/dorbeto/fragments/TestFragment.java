/*
 * Loads category names from the server and shows them in a tag cloud. onCreateView inflates the
 * layout, finds the cloud view, then starts a GET request behind a progress dialog that cannot be
 * cancelled. On success the response callback fills the cloud through a TextTagsAdapter. The
 * request and the dialog are kept in fields so onDestroyView can cancel and close them, which
 * relies on onCreateView having already called makeJsonObjectRequest.
 */
package com.dorbeto.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorbeto.R;
import com.dorbeto.adapter.TextTagsAdapter;
import com.dorbeto.controller.AppController;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the categories in a tag cloud
 */
public class TestFragment extends Fragment {

    /**
     * Log tag shared by the response dump and the Volley error log.
     */
    private final String TAG = " Server Not Responding";

    /**
     * Set by instantiationViews and given an adapter only when a reply with status "true" arrives.
     */
    private TagCloudView fragmentTagcloud;
    String dataL;
    ArrayList<String> mylist;
    private View rootView;
    private ProgressDialog progress;
    private JsonObjectRequest jsonObjReq;

    /**
     * Create an instance of the Fragment.
     *
     * @return A new instance of fragment TestFragment.
     */
    public static TestFragment newInstance() {
        return new TestFragment();
    }

    public TestFragment() {
        // Empty and public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView has to be assigned before instantiationViews, which looks up the cloud inside
        // it.
        rootView = inflater.inflate(R.layout.fragment_test,
                container, false);
        instantiationViews();

        mylist = new ArrayList<>();
        makeJsonObjectRequest();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps Volley from delivering a callback after the view is gone, and the
        // dialog is closed in case no reply has arrived yet.
        jsonObjReq.cancel();
        progress.dismiss();
    }


    private void instantiationViews() {
        
        fragmentTagcloud = rootView.findViewById(R.id.fragment_tagcloud);
    }


    /**
     * Fetches the category names and fills the tag cloud. A dialog that cannot be cancelled stays
     * up until the success or error callback runs, or the view is destroyed.
     */
    private void makeJsonObjectRequest() {
        String baseURL = AppController.SERVER_URL + "/api/categoriesMobile";


        progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                baseURL, (String) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // Any status other than "true" leaves the cloud unchanged, but the dialog is
                    // still closed below.
                    if (Objects.equals(response.getString("status"), "true")) {
                        JSONArray arr_data = response.getJSONArray("data");

                        // Each entry of the data array is cast to String, so the array has to hold
                        // plain strings; e.g. ["Art","News"] gives two tags.
                        String[] tags = new String[arr_data.length()];
                        for (int i = 0; i < arr_data.length(); i++) {
                            tags[i] = (String) arr_data.get(i);



                        }
                        // creating adapter.
                        TextTagsAdapter adapter = new TextTagsAdapter(tags);
                        fragmentTagcloud.setAdapter(adapter);



                    }
                    progress.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }
                // Runs after the try as well, so the dialog also closes when parsing throws and
                // the error toast is shown.
                progress.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getContext(), "Connection Error!!! \n Please check your internet connection", Toast.LENGTH_SHORT).show();
                // The user cannot dismiss the dialog, so it is closed here on a network failure or
                // a timeout.
                progress.dismiss();
            }
        });
        // For Time out, without retries
        int socketTimeout = 30000; //30 seconds
        // A 30000 ms timeout with zero retries, so one slow attempt goes to the error listener
        // after 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

}

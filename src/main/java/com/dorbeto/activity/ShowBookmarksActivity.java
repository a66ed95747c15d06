/*
 * Shows the user's bookmarks in a staggered grid or a list and lets the user switch between the
 * two. The bookmarks are fetched as a string from the server's bookmarks endpoint. onCreate wires
 * up the views, the navigation drawer and gesture handling, builds the request URL from the stored
 * user name and sends the first request. Each response goes to changeView, which flips the static
 * list_visibile flag and calls setAdapters to fill whichever view the flag now selects. Tapping an
 * item opens TopicDetailsActivity and closes this screen, and the drawer menu leads to other
 * screens, logout, feedback and the privacy policy.
 */
package com.dorbeto.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.etsy.android.grid.StaggeredGridView;
import com.dorbeto.R;
import com.dorbeto.adapter.BookmarkDataAdapter;
import com.dorbeto.controller.AppController;
import com.dorbeto.controller.OnSwipeTouchListener;
import com.dorbeto.controller.SendFeedbackController;
import com.dorbeto.controller.SimpleGestureFilter;
import com.dorbeto.controller.SimpleGestureListener;
import com.dorbeto.data.AppSingleton;
import com.dorbeto.data.SampleData;
import com.dorbeto.utils.OpenWebView;

public class ShowBookmarksActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener, SimpleGestureListener {

    private static final String TAG = "MainActivity";
    private StaggeredGridView mGridView;
    private ListView list;
    private DrawerLayout drawer;
    RelativeLayout relativeL;
    private ViewStub listview;
    private ViewStub gridview;
    /**
     * Static, so its value is shared across instances of this activity. True means the list is
     * shown, or, before the first response, that the next response switches to the grid. onCreate
     * resets it to true and changeView inverts it on every response.
     */
    public static boolean list_visibile = true;
    private String jsonData;
    private String topic_name;
    /**
     * progress and strReq are replaced on each call to volleyStringRequst, so onDestroy only
     * reaches the most recent dialog and request.
     */
    private ProgressDialog progress;
    private StringRequest strReq;
    private RelativeLayout rl_overlay;
    private Button btn_hideOverlay;
    /**
     * Receives every touch event from dispatchTouchEvent and reports swipes back through onSwipe.
     */
    private SimpleGestureFilter detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidemenu2);

        drawer = findViewById(R.id.drawer_layout);
        // Add custom code to prevent side menu opening by swipe right from left edge
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        Bundle bundle = getIntent().getExtras();
        topic_name = bundle.getString("Topic_Name");

        // A missing Topic_Name extra stops the activity here with an AssertionError; the raw value
        // is later passed on to TopicDetailsActivity.
        if (topic_name == null) {
            throw new AssertionError();
        }
        String topic_name_to_set;
        // Only the exact value "Bookmarks" is relabelled, and only for display; topic_name keeps
        // the raw value.
        if (topic_name.equals("Bookmarks")) {
            topic_name_to_set = "My Bookmarks";
        } else {
            topic_name_to_set = topic_name;
        }
        TextView tv_topicName = findViewById(R.id.tv_topic_name);
        tv_topicName.setText(topic_name_to_set);

        ImageButton ib_hamburger = findViewById(R.id.hamburger);
        // Because edge swipes are locked out above, this button opens the drawer in code.
        ib_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        detector = new SimpleGestureFilter(this, this);
        relativeL = findViewById(R.id.relativeL);
        // Swipes on this layout only show a toast naming the direction; swipe navigation comes
        // from detector through onSwipe.
        relativeL.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeTop() {
                Log.i("onSwipeTop", "onSwipeTop");
                Toast.makeText(ShowBookmarksActivity.this, "top", Toast.LENGTH_SHORT).show();
            }

            public void onSwipeRight() {
                Toast.makeText(ShowBookmarksActivity.this, "right", Toast.LENGTH_SHORT).show();
            }

            public void onSwipeLeft() {
                Toast.makeText(ShowBookmarksActivity.this, "left", Toast.LENGTH_SHORT).show();
            }

            public void onSwipeBottom() {
                Toast.makeText(ShowBookmarksActivity.this, "bottom", Toast.LENGTH_SHORT).show();
            }

        });

        listview = findViewById(R.id.list);
        gridview = findViewById(R.id.grid);
        // Both stubs are inflated up front so list_view and grid_view_new can be found below.
        // changeView then toggles the stubs' visibility, which after inflation applies to the
        // inflated views.
        listview.inflate();
        gridview.inflate();

        // Reset on every creation because the static field may still hold the value left by an
        // earlier instance; with true, the first response shows the grid.
        list_visibile = true;


        String baseURLGridBookmark = AppController.SERVER_URL + "/api/bookmarks?user=";

        final SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With the "Unknown" default, the request is still sent when no user is stored, using
        // "Unknown" as the user parameter.
        String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
        String empFullNameFromSharedPref = sharedpreferences.getString("empFullNameKey", "Unknown");
        String str_GridViewOverlayFlag = sharedpreferences.getString("GridViewOverlayFlag", "False");
        Log.i("str_LandingScreenOver", str_GridViewOverlayFlag);
        // The user name is URL-encoded before it is appended, e.g. a stored "a b" gives
        // /api/bookmarks?user=a%20b.
        final String finalRequestURL = baseURLGridBookmark.concat(Uri.encode(userNameFromSharedPref));
        list = findViewById(R.id.list_view);
        list.setClickable(true);
        list.setItemsCanFocus(true);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        TextView userName = header.findViewById(R.id.user_name);
        userName.setText(empFullNameFromSharedPref);
        rl_overlay = findViewById(R.id.overlay_layout);
        // The help overlay keeps showing until its button is pressed once; that button stores
        // "True", so later launches hide the overlay here.
        if (str_GridViewOverlayFlag.equals("True")) {
            rl_overlay.setVisibility(View.GONE);
        }
        btn_hideOverlay = findViewById(R.id.button_gotItOverlay);
        btn_hideOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_overlay.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("GridViewOverlayFlag", "True");
                editor.apply();


            }
        });

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @SuppressWarnings("SameParameterValue")
            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                // The topic id is read from the tapped row's topic_id TextView, so the item layout
                // used by the adapter must contain that view.
                TextView c = container.findViewById(R.id.topic_id);
                String selected_topic_id = c.getText().toString();

                Intent topics_intent = new Intent(ShowBookmarksActivity.this, TopicDetailsActivity.class);
                topics_intent.putExtra("topics_id", selected_topic_id);
                topics_intent.putExtra("Topic_Name", topic_name);
                topics_intent.putExtra("SourceFlag", "grid");
                topics_intent.putExtra("published_at", "");
                startActivity(topics_intent);

                ShowBookmarksActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // This screen is finished, so leaving the details screen does not return here.
                finish();
            }
        };
        list.setOnItemClickListener(itemClickListener);
        mGridView = findViewById(R.id.grid_view_new);
        // One listener serves both views, since both are filled with the same item layout.
        mGridView.setOnItemClickListener(itemClickListener);


        final ImageButton btn_changeToList = findViewById(R.id.changetolist);

        btn_changeToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send the request; only the icon differs. The view actually
                // switches in changeView when the response arrives. For example, with the grid
                // showing, list_visibile is false, the icon becomes gridview, and the response
                // makes the list visible and sets the flag to true. On a failed request the flag
                // and the view stay as they were, although the icon has already changed.
                if (list_visibile) {
                    btn_changeToList.setImageResource(R.drawable.listview);
                    volleyStringRequst(finalRequestURL);
                } else {
                    btn_changeToList.setImageResource(R.drawable.gridview);
                    volleyStringRequst(finalRequestURL);

                }
            }
        });

        // Initial load; because list_visibile was set to true above, this first response displays
        // the grid.
        volleyStringRequst(finalRequestURL);
    }

    /**
     * Shows a progress dialog the user cannot dismiss, then queues a GET string request with
     * REQUEST_TAG on the shared queue from AppSingleton. Both listeners dismiss the dialog; the
     * error path only shows a toast and leaves the views unchanged.
     */
    private void volleyStringRequst(String url) {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        String REQUEST_TAG = "ShowBookmarksActivity";
        // Creating a new string request
        strReq = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        jsonData = response;
                        changeView(response);

                        progress.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(ShowBookmarksActivity.this, "Connection Error!!! \nPlease check your internet connection", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });

        // Adding the StringRequest to the queue
        AppSingleton.getInstance(getApplicationContext()).
                addToRequestQueue(strReq, REQUEST_TAG);
    }


    /**
     * Swaps the visible stub and inverts the flag together, then rebuilds the adapter for the
     * newly visible view, so every successful response switches the display mode.
     */
    private void changeView(String response) {
        if (list_visibile) {
            listview.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
            list_visibile = false;
            setAdapters(response);
        } else {
            gridview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            list_visibile = true;
            setAdapters(response);
        }
    }

    /**
     * Parses the response with SampleData.generateSampleData into a new BookmarkDataAdapter and
     * attaches it to the view chosen by list_visibile, which changeView has already inverted. The
     * old adapter is detached first, and a SampleData instance is built with this activity before
     * the static parse call.
     */
    private void setAdapters(String response) {
        new SampleData(ShowBookmarksActivity.this);
        if (list_visibile) {
            list.setAdapter(null);
            BookmarkDataAdapter mAdapter = new BookmarkDataAdapter(ShowBookmarksActivity.this,
                    R.layout.list_item_sample, SampleData.generateSampleData(response));
            list.setAdapter(mAdapter);

        } else {
            mGridView.setAdapter(null);
            BookmarkDataAdapter mAdapter = new BookmarkDataAdapter(ShowBookmarksActivity.this,
                    R.layout.list_item_sample, SampleData.generateSampleData(response));
            mGridView.setAdapter(mAdapter);

        }
    }

    /**
     * The request started in onCreate has set strReq and progress, so both exist here; cancelling
     * keeps Volley from delivering a response to views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        strReq.cancel();
        progress.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Back closes an open drawer first; otherwise it finishes with the reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The landing, bookmarks and logout branches finish this activity after starting their
        // target, while feedback and the privacy policy leave it underneath.
        if (id == R.id.nav_camera) {
            // Go to the landing screen
            Intent landing_screen_menu = new Intent(ShowBookmarksActivity.this, LandingscreenActivity.class);
            startActivity(landing_screen_menu);
            finish();
        } else if (id == R.id.nav_gallery) {
            //Go to Saved Bookmarks Activity
            Intent in = new Intent(ShowBookmarksActivity.this, ShowBookmarksActivity.class);
            // Restarting with "Bookmarks" gives a fresh instance, which resets list_visibile and
            // reloads the data.
            in.putExtra("Topic_Name", "Bookmarks");
            startActivity(in);

            finish();
        } else if (id == R.id.nav_slideshow) {
            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Logging out stores "Unknown" as the user name, the same value SplashActivity treats
            // as no user signed in.
            editor.putString("userNameKey", "Unknown");
            editor.apply();
            Toast.makeText(ShowBookmarksActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(ShowBookmarksActivity.this, LoginActivity.class);
            loginIntent.putExtra("Class_NamE", "Splash");
            startActivity(loginIntent);
            finish();
        } else if (id == R.id.nav_feedback) {
            //Take user to send feedback screen
            final Dialog feedBackDialog = new Dialog(ShowBookmarksActivity.this);
            feedBackDialog.setContentView(R.layout.dialog_feedbackform);
            feedBackDialog.show();
            Window window = feedBackDialog.getWindow();
            assert window != null : "window is null";
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final EditText feedBackText = feedBackDialog.findViewById(R.id.et_feedbackText);
            final Button sendFeedBack = feedBackDialog.findViewById(R.id.btn_sendFeedBack);
            sendFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String userFeedBackInput = feedBackText.getText().toString();

                    // Only a completely empty string is rejected; text made only of spaces is
                    // still sent.
                    if (userFeedBackInput.equals("")) {
                        Toast.makeText(ShowBookmarksActivity.this, "You must enter feedback before sending", Toast.LENGTH_LONG).show();
                    } else {
                        SendFeedbackController.sendFeedback(ShowBookmarksActivity.this, userFeedBackInput);
                        feedBackDialog.dismiss();
                    }
                }
            });
        } else if (id == R.id.nav_privacyPolicy) {
            //Display Privacy Policy in a webview
            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
            String privacyPolicyURL = "http://intranet.example/group/guest/k-bytes_privacy-policy?";
            // The stored user name becomes the local part of the emailId query parameter.
            privacyPolicyURL = privacyPolicyURL.concat("emailId=" + userNameFromSharedPref + "@mail.example&applicationName=KBytes");

            //Take user to WebView Class
            Intent webViewIntent = new Intent(ShowBookmarksActivity.this, OpenWebView.class);
            webViewIntent.putExtra("webViewString", privacyPolicyURL);
            startActivity(webViewIntent);
        }


        // Every item closes the drawer and returns true, so each selection is reported as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //detect swipe left or right
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        // The event always goes on to normal dispatch after the detector sees it, so taps and
        // scrolling keep working alongside swipe detection.
        return super.dispatchTouchEvent(me);
    }


    @Override
    public void onSwipe(int direction) {
        // A left swipe closes an open drawer or finishes this screen with the forward slide; a
        // right swipe behaves like back, and other directions are ignored.
        switch (direction) {

            case SimpleGestureFilter.SWIPE_LEFT:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }
                break;
            case SimpleGestureFilter.SWIPE_RIGHT:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onDoubleTap() {

    }
}

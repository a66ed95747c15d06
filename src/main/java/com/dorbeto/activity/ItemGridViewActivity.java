/*
 * Shows the articles of one category, named by the "Topic_Name" extra and fetched from the server
 * with Volley, in either a list or a staggered grid. Each fetch shows a blocking progress dialog,
 * and its response handler flips the static list_visibile flag, swaps which view is visible and
 * builds a DataAdapter from the response, so every successful load switches the layout. Tapping an
 * item opens the article details screen. A navigation drawer, opened only by the hamburger button,
 * leads to the landing screen, bookmarks, sign-out, feedback and the privacy policy, and swipes
 * reported by SimpleGestureFilter close the drawer or leave the screen.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.etsy.android.grid.StaggeredGridView;
import com.dorbeto.R;
import com.dorbeto.adapter.DataAdapter;
import com.dorbeto.controller.AppController;
import com.dorbeto.controller.SendFeedbackController;
import com.dorbeto.controller.SimpleGestureFilter;
import com.dorbeto.controller.SimpleGestureListener;
import com.dorbeto.data.AppSingleton;
import com.dorbeto.data.SampleData;
import com.dorbeto.utils.OpenWebView;

public class ItemGridViewActivity extends
        AppCompatActivity
        implements
        AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener,
        SimpleGestureListener {

    private static final String TAG = "MainActivity";

    /**
     * True while the list is the view shown. It is static, so it outlives this screen and is reset
     * in onCreate.
     */
    public static boolean list_visibile = true;
    private ListView list;
    private StaggeredGridView mGridView;
    private ViewStub listview;
    private ViewStub gridview;
    private ProgressDialog progress;
    /**
     * The latest request and dialog; onDestroy cancels and dismisses them.
     */
    private StringRequest strReq;
    private String topic_name;

    private RelativeLayout rl_overlay;
    private Button btn_hideOverlay;

    SampleData sampleData;
    RelativeLayout relativeL;

    private SimpleGestureFilter detector;

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidemenu2);

        drawer = findViewById(R.id.drawer_layout);
        sampleData = new SampleData(ItemGridViewActivity.this);

        Bundle bundle = getIntent().getExtras();
        // The category name is required; "All" is shown to the user as "All Topics".
        topic_name = bundle.getString("Topic_Name");


        TextView tv_topicName = findViewById(R.id.tv_topic_name);

        if(topic_name.equals("All")){

            tv_topicName.setText("All Topics");

        }else {

            tv_topicName.setText(topic_name);
        }


        ImageButton ib_hamburger = findViewById(R.id.hamburger);
        // Locking the drawer closed stops the edge-swipe from opening it, while openDrawer from
        // the hamburger button still works.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ib_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        detector = new SimpleGestureFilter(this, this);

        relativeL = findViewById(R.id.relativeL);
        listview = findViewById(R.id.list);
        gridview = findViewById(R.id.grid);

        // Both stubs must be inflated before their inner views are looked up. After inflation,
        // setVisibility on a stub is forwarded to the view it inflated, which is what changeView
        // relies on.
        listview.inflate();
        gridview.inflate();
        // Reset because the static value may still hold the state of an earlier instance.
        list_visibile = true;

        //Request the Topic_details according to the Topic_name
        String baseURLGrid = AppController.SERVER_URL + "/api/articles?category=";

        // Uri.encode escapes spaces and reserved characters. With category "All" and user "jdoe"
        // the final URL is SERVER_URL + "/api/articles?category=All&userName=jdoe".
        String intermediateRequestURL = baseURLGrid.concat(Uri.encode(topic_name));

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
        final String empFullNameFromSharedPref = sharedpreferences.getString("empFullNameKey", "Unknown");
        // Preference flags are stored as the strings "True" and "False", not as booleans.
        final String str_GridViewOverlayFlag = sharedpreferences.getString("GridViewOverlayFlag", "False");

        Log.i("str_LandingScreenOver",str_GridViewOverlayFlag);


        final String finalRequestURL = intermediateRequestURL.concat("&userName=" + Uri.encode(userNameFromSharedPref));


        list = findViewById(R.id.list_view);

        list.setClickable(true);
        list.setItemsCanFocus(true);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        TextView userName = header.findViewById(R.id.user_name);

        userName.setText(empFullNameFromSharedPref);


        //Overlay Hide Button
        rl_overlay = findViewById(R.id.overlay_layout);
        if (str_GridViewOverlayFlag.equals("True")){
            rl_overlay.setVisibility(View.GONE);
        }

        btn_hideOverlay = findViewById(R.id.button_gotItOverlay);

        // Hiding the overlay also records the flag, so later starts hide it at once.
        btn_hideOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_overlay.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("GridViewOverlayFlag", "True");
                editor.apply();
            }
        });

        // One listener serves both list and grid. It reads the article id from the row's topic_id
        // text and finishes this screen after opening the details.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {

                TextView c = container.findViewById(R.id.topic_id);
                String selected_topic_id = c.getText().toString();

                Intent topics_intent = new Intent(ItemGridViewActivity.this,TopicDetailsActivity.class);
                topics_intent.putExtra("topics_id",selected_topic_id);
                topics_intent.putExtra("Topic_Name",topic_name);
                topics_intent.putExtra("SourceFlag","grid");
                topics_intent.putExtra("published_at","");
                startActivity(topics_intent);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                finish();
            }
        };

        list.setOnItemClickListener(itemClickListener);

        //setOnItemClickListener
        mGridView = findViewById(R.id.grid_view_new);
        mGridView.setOnItemClickListener(itemClickListener);

        ImageButton btn_changeToList = findViewById(R.id.changetolist);
        btn_changeToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both branches send the same request; only the icon differs. The actual layout
                // switch happens in changeView once the response arrives.
                if(list_visibile){

                    volleyStringRequst(finalRequestURL);
                    btn_changeToList.setImageResource(R.drawable.listview);


                }
                else{

                    volleyStringRequst(finalRequestURL);
                    btn_changeToList.setImageResource(R.drawable.gridview);
                }

            }
        });

        // Initial load; since list_visibile is true here, the first response shows the grid.
        volleyStringRequst(finalRequestURL);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request stops its callbacks from running after destruction, and
        // dismissing the dialog keeps its window from outliving the activity.
        strReq.cancel();
        progress.dismiss();
    }


    private void volleyStringRequst(String finalRequestURL) {


        // A new non-cancelable dialog is created each time. It is dismissed by the response or
        // error callback, or when the screen is destroyed.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false);
        progress.show();

        // The tag is handed to the shared request queue along with the request.
        String REQUEST_TAG = "K-Bytes";

        strReq = new StringRequest(finalRequestURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        changeView(response);

                        progress.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(ItemGridViewActivity.this,"Connection Error!!! \n Please check your internet connection",Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });

        //set Time out
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);


        // Adding request to volley request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, REQUEST_TAG);

    }

    private void changeView(String response_result) {

        // The flag is flipped before setAdapters runs, so setAdapters reads the new value and
        // fills the view that was just made visible.
        if(list_visibile){

            listview.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
            list_visibile = false;

            setAdapters(response_result);


        }else{


            gridview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            list_visibile = true;

            setAdapters(response_result);


        }

    }

    private void setAdapters(String response_result) {

        if(list_visibile){

            // The old adapter is detached before the new one, built from the parsed response, is
            // set. Both views use the same row layout.
            list.setAdapter(null);
            DataAdapter mAdapter = new DataAdapter(this, R.layout.list_item_sample,  SampleData.generateSampleData(response_result));
            list.setAdapter(mAdapter);

        }else{
            mGridView.setAdapter(null);
            DataAdapter mAdapter = new DataAdapter(this, R.layout.list_item_sample,  SampleData.generateSampleData(response_result));
            mGridView.setAdapter(mAdapter);

        }


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it finishes with the reverse slide
        // animation.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            finish();
            overridePendingTransition(R.anim.left_in,R.anim.right_out);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item starts its screen; the landing, bookmarks and sign-out items also
        // finish this one.
        if (id == R.id.nav_camera) {

            Intent landing_screen = new Intent(ItemGridViewActivity.this,LandingscreenActivity.class);
            startActivity(landing_screen);
            finish();

        } else if (id == R.id.nav_gallery) {

            Intent in = new Intent(ItemGridViewActivity.this,ShowBookmarksActivity.class);
            in.putExtra("Topic_Name","Bookmarks");
            startActivity(in);
            finish();


        } else if (id == R.id.nav_slideshow) {

            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


            //Sign out:

            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Writing "Unknown" restores the value that marks no logged-in user, which other
            // screens check.
            editor.putString("userNameKey", "Unknown");
            editor.apply();

            Toast.makeText(ItemGridViewActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();

            Intent loginIntent = new Intent(ItemGridViewActivity.this, LoginActivity.class);
            loginIntent.putExtra("Class_NamE","Splash");
            // CLEAR_TOP clears activities above an existing login screen in the back stack.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(loginIntent);
            finish();

        } else if (id == R.id.nav_feedback) {

            final Dialog feedBackDialog = new Dialog(ItemGridViewActivity.this);
            feedBackDialog.setContentView(R.layout.dialog_feedbackform);
            feedBackDialog.show();

            Window window = feedBackDialog.getWindow();
            assert window != null : "window is null";
            // Full width and content height make the dialog span the screen width.
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


            final EditText feedBackText = feedBackDialog.findViewById(R.id.et_feedbackText);
            Button sendFeedBack = feedBackDialog.findViewById(R.id.btn_sendFeedBack);


            sendFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String userFeedBackInput = feedBackText.getText().toString();

                    // Only a completely empty entry is rejected; whitespace-only text is sent.
                    if (userFeedBackInput.equals("")){

                        Toast.makeText(ItemGridViewActivity.this,"You must enter feedback before sending",Toast.LENGTH_LONG).show();

                    }else{


                        // The dialog closes only after the text is handed to the feedback sender.
                        SendFeedbackController.sendFeedback(ItemGridViewActivity.this,userFeedBackInput);
                        feedBackDialog.dismiss();


                    }

                }
            });

        } else if (id == R.id.nav_privacyPolicy) {

            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");

            String privacyPolicyURL = "http://intranet.example/group/guest/k-bytes_privacy-policy?";

            // The stored user name is appended as the local part of the emailId parameter,
            // followed by the application name.
            privacyPolicyURL = privacyPolicyURL.concat("emailId=" + userNameFromSharedPref + "@company.example&applicationName=KBytes") ;
            Intent webViewIntent = new Intent(ItemGridViewActivity.this,OpenWebView.class);
            webViewIntent.putExtra("webViewString",privacyPolicyURL);

            startActivity(webViewIntent);

        }

        // Every branch closes the drawer and returns true, so the tapped item is treated as
        // handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {

        switch (direction) {

            // A left swipe closes an open drawer; with no drawer open, it finishes the screen with
            // the forward slide animation.
            case SimpleGestureFilter.SWIPE_LEFT: {

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                    break;
                }
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                break;
            }

            case SimpleGestureFilter.SWIPE_RIGHT: {

                // A right swipe behaves like the back button, including closing the drawer first.
                onBackPressed();
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onDoubleTap() {
    }

}

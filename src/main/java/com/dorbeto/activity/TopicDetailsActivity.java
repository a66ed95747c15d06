/*
 * Shows one article fetched from the server and lets the user favourite it, bookmark it, expand
 * it, open its web page, and step to neighbouring articles by swiping. onCreate reads four intent
 * extras, starts makeJsonObjectRequest, and then wires the views. The Volley response listener
 * later fills the views and stores the shown article's id, publish time, long description and URL
 * in fields that the swipe, back and link handlers reuse. Swiping up or down starts a fresh
 * instance of this activity with SourceFlag "topic_up" or "topic_down", so the server returns the
 * adjacent article. Favourite and bookmark state live in static fields and static views so that
 * the static change…Button methods can update whichever screen was created last.
 */
package com.dorbeto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorbeto.R;
import com.dorbeto.controller.AppController;
import com.dorbeto.controller.BookmarkController;
import com.dorbeto.controller.FavouriteController;
import com.dorbeto.controller.SimpleGestureFilter;
import com.dorbeto.controller.SimpleGestureListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailsActivity extends AppCompatActivity implements SimpleGestureListener {

    /**
     * The article_url from the response, or the text "null" when the response has none; read by
     * the link row's click handler and passed to startWebView.
     */
    private String webBrowserURL;
    /**
     * Once the user taps the link row this becomes false, and onSwipe then ignores every swipe so
     * the expanded text or web page is not swiped away.
     */
    private Boolean scrollToNextStory = true;

    private ImageView iV_topicDetails_image;
    private TextView tV_topicDetails_heading;
    private TextView tV_topicDetails_description;
    private TextView tV_topicDetails_owner;
    private TextView tV_topicDetails_timeStamp;
    /**
     * These three are static so the static change…Button methods can reach them without an
     * instance; each onCreate overwrites them with the newest screen's views.
     */
    private static TextView tV_topicDetails_favouriteCount;
    private static ImageButton iB_topicDetails_favouriteButton;
    private static ImageButton iB_topicDetails_bookmarkButton;
    private TextView tV_topicDetails_linkHeading;
    private WebView myWebView;
    private RelativeLayout rl_overlay;
    private LinearLayout ll_topicDetails_openInWebBrowser;
    private Button btn_hideOverlay;

    /**
     * Used only as the tag for the Volley error log.
     */
    private final String TAG = " Error Loading Data  ";
    private ProgressDialog progress;
    private JsonObjectRequest jsonObjReq;
    // Held here because Picasso keeps its target only weakly; nothing else reads it.
    private Target imageTarget;
    /**
     * 0 while the short summary is shown, and 1 after the link row has been tapped; onBackPressed
     * treats 1 as "reload this article" instead of leaving the screen.
     */
    private int trackPage = 0;

    /**
     * Mirror the shown article's favourite and bookmark state. The response listener and the
     * change…Button methods set them, and the click handlers read them to choose between add and
     * remove.
     */
    private static boolean favouriteButton_status = false;
    private static boolean bookmarkButton_status = false;
    /**
     * Boxed values read from the response's "bookmarked" and "favorite" keys.
     */
    private Boolean bookmarked, favorite;
    /**
     * Starts as the intent extra and is replaced by the loaded article's _id, so favourite,
     * bookmark, swipe and back all act on the article actually shown.
     */
    private String topics_id;
    private String topic_name_selected;
    /**
     * SourceFlag extra: "grid" or "deeplink" loads one article by id, while "topic_up" and
     * "topic_down" ask for the next or previous article relative to publishTime.
     */
    private String sourceStatus;
    /**
     * The published_at extra from the caller. It is sent as the date parameter and handed back
     * unchanged when onBackPressed reloads this screen; published_at below is the loaded article's
     * own value.
     */
    private String publishTime;
    /**
     * The article's long text, or "null" when the response lacks it. The link row shows it on its
     * first tap.
     */
    private String long_description;
    private String published_at;
    private String userNameFromSharedPref;

    /**
     * Receives every touch from dispatchTouchEvent and reports swipes back through onSwipe.
     */
    private SimpleGestureFilter detector;

    ScrollView myScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //getting value passed by previous activity
        Bundle bundle = getIntent().getExtras();
        // All four extras are read here, and topic_name_selected and sourceStatus are later
        // compared with equals, so callers are expected to supply each of them.
        topics_id = bundle.getString("topics_id");
        topic_name_selected = bundle.getString("Topic_Name");
        sourceStatus = bundle.getString("SourceFlag");
        publishTime = bundle.getString("published_at");
        // The request starts before the layout is set. Volley posts its response to the main
        // thread, which is busy running onCreate, so the listener runs only after the views below
        // have been assigned.
        makeJsonObjectRequest(topics_id);
        setContentView(R.layout.activity_topics_details_new);

        detector = new SimpleGestureFilter(this, this);

        iV_topicDetails_image = findViewById(R.id.topicDetails_image);
        tV_topicDetails_heading = findViewById(R.id.topicDetails_heading);
        tV_topicDetails_description = findViewById(R.id.topicDetails_description);
        tV_topicDetails_owner = findViewById(R.id.topicDetails_owner);
        tV_topicDetails_timeStamp = findViewById(R.id.topicDetails_timeStamp);
        tV_topicDetails_favouriteCount = findViewById(R.id.topicDetails_favouriteCount);
        iB_topicDetails_favouriteButton = findViewById(R.id.topicDetails_favouriteButton);
        iB_topicDetails_bookmarkButton = findViewById(R.id.topicDetails_bookmarkButton);
        tV_topicDetails_linkHeading = findViewById(R.id.topicDetails_linkHeading);
        myWebView = findViewById(R.id.webview);
        rl_overlay = findViewById(R.id.hide_rl2);
        btn_hideOverlay = findViewById(R.id.hideOverlayBtn2);
        ll_topicDetails_openInWebBrowser = findViewById(R.id.topicDetails_openInWebBrowser);

        // Shows the favourite icon as inactive until the response supplies the real state.
        iB_topicDetails_favouriteButton.setBackgroundResource(R.drawable.favorateinactive);
        // Lets the description scroll inside its own TextView once the long text replaces the
        // summary.
        tV_topicDetails_description.setMovementMethod(new ScrollingMovementMethod());

        myScrollView = findViewById(R.id.scrollableView);

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
        // Hiding the overlay stores "True" under TopicDetailsOverlayFlag, so every later screen
        // skips it.
        btn_hideOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_overlay.setVisibility(View.GONE);

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("TopicDetailsOverlayFlag", "True");
                editor.apply();
            }
        });

        // The flag is stored as text and defaults to "False", so the overlay and its button stay
        // visible until they have been dismissed once.
        String str_TopicDetailsOverlayFlag = sharedpreferences.getString("TopicDetailsOverlayFlag", "False");

        Log.i("str_TopicDetailsOver", str_TopicDetailsOverlayFlag);

        if (str_TopicDetailsOverlayFlag.equals("True")){
            rl_overlay.setVisibility(View.GONE);
            btn_hideOverlay.setVisibility(View.GONE);
        }

        // Disables the button until a controller re-enables it through a change…Button method. The
        // static status, not the icon, decides whether this tap adds or removes the favourite.
        iB_topicDetails_favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!favouriteButton_status) {

                    iB_topicDetails_favouriteButton.setEnabled(false);
                    Log.i("id  =", "id  ==" + topics_id);
                    FavouriteController.addTofavourite(getApplicationContext(), topics_id);
                } else if (favouriteButton_status) {

                    iB_topicDetails_favouriteButton.setEnabled(false);
                    FavouriteController.removeFromFavourite(getApplicationContext(), topics_id);
                }
            }
        });

        // Works like the favourite handler: the button stays disabled until changeBookmarkButton…
        // runs, and bookmarkButton_status picks add or remove.
        iB_topicDetails_bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bookmarkButton_status) {

                    iB_topicDetails_bookmarkButton.setEnabled(false);
                    BookmarkController.addToBookmark(getApplicationContext(), topics_id);
                } else if (bookmarkButton_status) {

                    iB_topicDetails_bookmarkButton.setEnabled(false);
                    BookmarkController.removeFromBookmark(getApplicationContext(), topics_id);
                }
            }
        });

        // The row's current label picks the action. With the literal in-app-browser label it opens
        // webBrowserURL in the WebView. With any other label it swaps in the long description,
        // then either collapses the row to zero size when there is no URL or relabels it with
        // Open_In_WebBrowser. Both paths set trackPage to 1 and turn off swiping.
        ll_topicDetails_openInWebBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(tV_topicDetails_linkHeading.getText().toString().equals("Read more on in-app browser")){
                    startWebView(webBrowserURL);
                    trackPage  = 1;
                    scrollToNextStory = false;
                }
                else {
                    tV_topicDetails_description.setText(long_description);
                    scrollToNextStory = false;
                    trackPage  = 1;

                    // The text "null" is the marker the response listener stores when article_url
                    // is absent.
                    if(webBrowserURL.equals("null"))
                    {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_topicDetails_openInWebBrowser.getLayoutParams();
                        params.height = 0;
                        params.width = 0;
                        ll_topicDetails_openInWebBrowser.setLayoutParams(params);
                    }
                    else
                    tV_topicDetails_linkHeading.setText(R.string.Open_In_WebBrowser);
                }

            }
        });
    }

    /**
     * A true status switches to the active icon and records the bookmark. A false status only
     * re-enables the button that the click handler disabled, leaving the icon and status
     * unchanged.
     */
    public static void changeBookmarkButtonToActive(boolean status) {

        if (status) {
            iB_topicDetails_bookmarkButton.setBackgroundResource(R.drawable.bookmarkactive);
            bookmarkButton_status = true;
            iB_topicDetails_bookmarkButton.setEnabled(true);
        } else iB_topicDetails_bookmarkButton.setEnabled(true);

    }

    /**
     * The mirror of changeBookmarkButtonToActive: true shows the inactive icon and clears the
     * status, and both outcomes re-enable the button.
     */
    public static void changeBookmarkButtonToInactive(boolean status) {

        if (status) {
            iB_topicDetails_bookmarkButton.setBackgroundResource(R.drawable.bookmarkinactive);
            bookmarkButton_status = false;
            iB_topicDetails_bookmarkButton.setEnabled(true);
        } else iB_topicDetails_bookmarkButton.setEnabled(true);

    }

    /**
     * Re-enables the bookmark button without touching its icon or status.
     */
    public static void changeBookmarkButtonToEnable() {
        iB_topicDetails_bookmarkButton.setEnabled(true);
    }


    /**
     * On true it also raises the displayed count by one, for example "12" becomes "13". If the
     * label does not parse as an int, the exception is logged and the count is left as it was.
     */
    public static void changeFavouriteButtonToActive(boolean status) {

        if (status) {
            iB_topicDetails_favouriteButton.setEnabled(true);
            iB_topicDetails_favouriteButton.setBackgroundResource(R.drawable.favorateactive);
            favouriteButton_status = true;

            try{
                int input = Integer.parseInt(tV_topicDetails_favouriteCount.getText().toString());
                input = input + 1;
                tV_topicDetails_favouriteCount.setText(input + "");
            }
            catch(Exception e){
                Log.v("Exception", String.valueOf(e));
            }
        } else iB_topicDetails_favouriteButton.setEnabled(true);
    }

    /**
     * On true it lowers the displayed count by one, for example "13" becomes "12", and marks the
     * article as not favourited. A false status only re-enables the button.
     */
    public static void changeFavouriteButtonToInactive(boolean status) {

        if (status) {
            iB_topicDetails_favouriteButton.setEnabled(true);
            iB_topicDetails_favouriteButton.setBackgroundResource(R.drawable.favorateinactive);
            favouriteButton_status = false;
            int input = Integer.parseInt(tV_topicDetails_favouriteCount.getText().toString());
            input = input - 1;
            tV_topicDetails_favouriteCount.setText(input + "");
        } else iB_topicDetails_favouriteButton.setEnabled(true);
    }

    /**
     * Re-enables the favourite button without touching its icon or status.
     */
    public static void changeFavouriteButtonToEnable() {
        iB_topicDetails_favouriteButton.setEnabled(true);
    }

    /**
     * Builds the request URL from sourceStatus, then shows a blocking progress dialog and queues a
     * GET whose listener fills the screen. Example: a "grid" source with id "42" and user name "a
     * b" gives SERVER_URL + "/api/article?id=42&userName=a%20b".
     */
    private void makeJsonObjectRequest(final String topics_ID) {

        final SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The user name is URL-encoded and falls back to "Unknown" when MyPrefs has none.
        final String userName = Uri.encode(sharedpreferences.getString("userNameKey", "Unknown"));

        // If sourceStatus matches none of the branches below, this stays empty and the request is
        // sent with an empty URL.
        String requestURL = "";
        String rootUrl = AppController.SERVER_URL + "/api/";

        if (sourceStatus.equals("grid") || sourceStatus.equals("deeplink")) {//get one article from the article grid or a deep link
            String baseURL = rootUrl.concat("article?id=");
            String intermediateRequestURL = baseURL.concat(topics_ID);
            requestURL = intermediateRequestURL.concat("&userName=" + userName);
        } //get next article from given article  up screen swipe
        else if (sourceStatus.equals("topic_up")) {
            //If from Bookmarks
            if (topic_name_selected.equals("Bookmarks")) {
                // Yields "…/api/nextBookmark?&userName=<user>&date=<publishTime>". The bookmark
                // endpoints take no category, and publishTime is appended without encoding.
                String baseURL = rootUrl.concat("nextBookmark?");
                String intermediateRequestURL = baseURL.concat("&userName=" + userName);
                requestURL = intermediateRequestURL.concat("&date="+publishTime);
            }
            //If not from bookmarks
            else {
                // The topic name is encoded, so topic "All" with user "u" gives
                // "…/api/nextArticle?category=All&userName=u&date=<publishTime>".
                String baseURL = rootUrl.concat("nextArticle?category=");
                String intermediateRequestURL1 = baseURL.concat(Uri.encode(topic_name_selected));
                String intermediateRequestURL = intermediateRequestURL1.concat("&userName=" + userName);
                requestURL = intermediateRequestURL.concat("&date="+publishTime);
            }
        } //get previous article from given article  down screen swipe
        else if (sourceStatus.equals("topic_down")) {
            //If from Bookmarks
            if (topic_name_selected.equals("Bookmarks")) {
                // Same shape as the next-bookmark URL, aimed at prevBookmark.
                String baseURL = rootUrl.concat("prevBookmark?");
                String intermediateRequestURL = baseURL.concat("&userName=" + userName);
                requestURL = intermediateRequestURL.concat("&date="+publishTime);
            }
            //If not from bookmarks
            else {
                // Same shape as the next-article URL, aimed at prevArticle.
                String baseURL = rootUrl.concat("prevArticle?category=");
                String intermediateRequestURL1 = baseURL.concat(Uri.encode(topic_name_selected));
                String intermediateRequestURL = intermediateRequestURL1.concat("&userName=" + userName);
                requestURL = intermediateRequestURL.concat("&date="+publishTime);
            }
        }

        Log.v("requestURL", requestURL);

        // The dialog cannot be cancelled by the user, so the screen stays blocked until a listener
        // or onDestroy dismisses it.
        progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog

        progress.show();

        // A final copy is needed because the anonymous listener below can only capture effectively
        // final locals.
        final String finalRequestURL = requestURL;

        jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                requestURL, (String) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("URL Path =", "==== " + finalRequestURL);
                        Log.d("JSON Data =", "====  " + response.toString());
                        //extract the first article of the "data" array and show it
                        try {
                            // Status is compared as text. A status other than "true" leaves every
                            // view unchanged, and only the dismiss after the try block runs.
                            String status = response.getString("status");

                            if (Objects.equals(status, "true")) {

                                JSONArray arr_data = response.getJSONArray("data");

                                // An empty "data" array means there is no article in that
                                // direction. The user gets a toast, and onBackPressed routes away
                                // and finishes this screen.
                                if (arr_data != null && arr_data.length() > 0) {

                                    JSONObject obj_data = (JSONObject) arr_data.get(0);
                                    String _id = obj_data.getString("_id");
                                    Log.i("id  =", "id  ==" + _id);
                                    // Replaces the id from the intent with the loaded one, so a
                                    // "topic_up" screen then favourites and bookmarks the article
                                    // it actually shows.
                                    topics_id = _id;
                                    String author = obj_data.getString("author");
                                    String title = obj_data.getString("title");
                                    String description = obj_data.getString("description");

                                    JSONArray catagoryArray = obj_data.getJSONArray("category");
                                    String catagoryArrayFirstObject = "";

                                    // An empty category array leaves this as "", so the owner line
                                    // then reads "author | ".
                                    try{
                                        catagoryArrayFirstObject = (String) catagoryArray.get(0);
                                    }
                                    catch(Exception e){
                                        Log.v("Exception", String.valueOf(e));
                                    }

                                    // Missing keys become the text "null", the same marker later
                                    // checked here and in the link row's handler.
                                    if(obj_data.has("long_description")) {
                                        long_description = obj_data.getString("long_description");}
                                    else {
                                        long_description = "null";
                                    }

                                    if(obj_data.has("article_url")) {
                                        webBrowserURL = obj_data.getString("article_url");}
                                    else {
                                        webBrowserURL = "null";
                                    }

                                    String article_image_url = obj_data.getString("article_image_full_article");
                                    int favorites_count = obj_data.getInt("favorites");
                                    published_at = obj_data.getString("published_at");

                                    Log.v("published_at", published_at);

                                    Log.i("bookmarked", "bookmarked =  | " + obj_data);
                                    bookmarked = obj_data.getBoolean("bookmarked");

                                    favorite = obj_data.getBoolean("favorite");

                                    String imagebaseUrl = AppController.SERVER_URL;
                                    // The image field is appended to SERVER_URL, so it is treated
                                    // as a path on the same server.
                                    String imageRequestUrl = imagebaseUrl.concat(article_image_url);

                                    Picasso.with(getApplicationContext()).load(imageRequestUrl)
                                            .into(imageTarget = new Target() {
                                                @Override
                                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                                    assert iV_topicDetails_image != null;
                                                    iV_topicDetails_image.setImageBitmap(bitmap);

                                                    // The palette is computed off the main thread. Its
                                                    // dark vibrant colour tints the link row, and when
                                                    // the image has no such swatch the row keeps its
                                                    // existing background.
                                                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                                        @Override
                                                        public void onGenerated(Palette palette) {
                                                            Palette.Swatch backGroundSwatch =
                                                                    palette.getDarkVibrantSwatch(); // extracts dark vibrant swatch from palette

                                                            if (backGroundSwatch != null) {
                                                                ll_topicDetails_openInWebBrowser.setBackgroundColor(backGroundSwatch.getRgb());

                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onBitmapFailed(Drawable errorDrawable) {
                                                    // A failed image load only shows a toast; the text
                                                    // fields below are still filled.
                                                    Toast.makeText(getApplicationContext(),
                                                            "Connection Error!!! \nUnable to load image", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                }
                                            });

                                    tV_topicDetails_heading.setText(title);
                                    tV_topicDetails_description.setText(description);
                                    tV_topicDetails_description.setEllipsize(TextUtils.TruncateAt.END);

                                    // For the "Bookmarks" and "All" lists the owner line shows the
                                    // article's first category; for any other list it shows the
                                    // selected topic name.
                                    if (topic_name_selected.equals("Bookmarks") || topic_name_selected.equals("All")) {
                                        tV_topicDetails_owner.setText(author + " | " + catagoryArrayFirstObject);
                                    } else {
                                        tV_topicDetails_owner.setText(author + " | " + topic_name_selected);
                                        Log.v("print", author+" | " + topic_name_selected);
                                    }

                                    // The server's count replaces whatever the label held, and the
                                    // change…Button methods later adjust it by one per toggle.
                                    tV_topicDetails_favouriteCount.setText(String.valueOf(favorites_count));
                                    tV_topicDetails_timeStamp.setText(published_at);

                                    Log.i("bookmarked", "bookmarked =  | " + String.valueOf(bookmarked));

                                    // Sets both the icon and the static status that the click
                                    // handlers read, so the next tap sends the opposite request.
                                    if (!bookmarked) {
                                        iB_topicDetails_bookmarkButton.setBackgroundResource(R.drawable.bookmarkinactive);
                                        bookmarkButton_status = false;
                                    } else if (bookmarked) {
                                        iB_topicDetails_bookmarkButton.setBackgroundResource(R.drawable.bookmarkactive);
                                        bookmarkButton_status = true;
                                    }

                                    if (!favorite) {
                                        iB_topicDetails_favouriteButton.setBackgroundResource(R.drawable.favorateinactive);
                                        favouriteButton_status = false;
                                    } else if (favorite) {
                                        iB_topicDetails_favouriteButton.setBackgroundResource(R.drawable.favorateactive);
                                        favouriteButton_status = true;
                                    }

                                    Log.v("long_description", long_description);
                                    Log.v("webBrowserURL", webBrowserURL);

                                    // no long description: offer the web page, or hide the link if there is none
                                    if(long_description.equals("null") || long_description.equals(""))
                                    {
                                        // Both "null" and an empty string count as no URL. The row
                                        // is collapsed to 0×0 through its RelativeLayout params
                                        // rather than hidden by visibility.
                                        if(webBrowserURL.equals("null") || webBrowserURL.equals("")){
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_topicDetails_openInWebBrowser.getLayoutParams();
                                            params.height = 0;
                                            params.width = 0;
                                            ll_topicDetails_openInWebBrowser.setLayoutParams(params);
                                        }
                                        else{
                                            tV_topicDetails_linkHeading.setText(R.string.Open_In_WebBrowser);
                                        }

                                    }

                                }
                                else {
                                    Toast.makeText(TopicDetailsActivity.this, "You've reached the end of this category", Toast.LENGTH_LONG).show();
                                    onBackPressed();
                                }

                                // Dismisses for the successful path. The dismiss after the catch
                                // also covers the JSONException path and a status other than
                                // "true".
                                progress.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        progress.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        "Connection Error!!! \nPlease check your internet connection", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });

        // Adding JsonObject request to request queue
        int socketTimeout = 30000;//30 seconds
        // A 30-second socket timeout with 0 retries means one attempt; a slow or failed call goes
        // straight to the error listener's toast.
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        // The shared queue in AppController sends the request; jsonObjReq is kept so onDestroy can
        // cancel it.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Cancelling on the main thread stops Volley from delivering a response to this finished
     * screen, and the loading dialog is dismissed with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        jsonObjReq.cancel();
        progress.dismiss();
    }

    /**
     * Every touch reaches the gesture filter before normal dispatch, so swipes are seen even when
     * they start over the scroll view or other children; the return value comes from the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {

        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Does nothing once scrollToNextStory is false. Otherwise: right goes back, left opens the
     * landing screen, and up or down open the next or previous article, except for deep-linked
     * articles, which go to the landing screen.
     */
    @Override
    public void onSwipe(int direction) {

        if(scrollToNextStory){

            switch (direction) {
                case SimpleGestureFilter.SWIPE_RIGHT:{

                    onBackPressed();

                    break;
                }
                case SimpleGestureFilter.SWIPE_LEFT: {
                    // A left swipe does not finish this screen, so it stays on the back stack
                    // beneath the landing screen.
                    Intent landingPageIntent = new Intent(this, LandingscreenActivity.class);
                    startActivity(landingPageIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    break;
                }

                case SimpleGestureFilter.SWIPE_DOWN: {

                    if (sourceStatus.equals("deeplink")){
                        Intent bookmarkTopicsIntent = new Intent(this, LandingscreenActivity.class);
                        startActivity(bookmarkTopicsIntent);
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                    else {
                        // The loaded article's published_at, not the extra, is passed on, so the
                        // server steps from the article on screen. This screen finishes so only
                        // one article screen stays on the stack.
                        Intent topics_intent_down = new Intent(this, TopicDetailsActivity.class);
                        topics_intent_down.putExtra("topics_id", topics_id);
                        topics_intent_down.putExtra("Topic_Name", topic_name_selected);
                        topics_intent_down.putExtra("SourceFlag", "topic_down");
                        topics_intent_down.putExtra("published_at", published_at);
                        startActivity(topics_intent_down);

                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                        finish();
                    }

                    break;
                }

                case SimpleGestureFilter.SWIPE_UP: {
                    if (sourceStatus.equals("deeplink")){
                        Intent bookmarkTopicsIntent = new Intent(this, LandingscreenActivity.class);
                        startActivity(bookmarkTopicsIntent);
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                    else {
                        // Mirrors the down case with "topic_up" and the bottom slide animations.
                        Intent topics_intent_up = new Intent(this, TopicDetailsActivity.class);
                        topics_intent_up.putExtra("topics_id", topics_id);
                        topics_intent_up.putExtra("Topic_Name", topic_name_selected);
                        topics_intent_up.putExtra("SourceFlag", "topic_up");
                        topics_intent_up.putExtra("published_at", published_at);
                        startActivity(topics_intent_up);

                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

                        finish();
                    }
                }
            }

        }
    }

    /**
     * Double taps are reported by the gesture filter but have no effect here.
     */
    @Override
    public void onDoubleTap() {
    }

    /**
     * Every path ends in finish(). After a link-row tap (trackPage 1), it restarts this screen
     * with the original extras, which repeats the request that loaded it and restores the short
     * view. Otherwise Bookmarks goes to the bookmark list, a deep link goes to the landing screen,
     * and any other topic goes to that topic's grid.
     */
    @Override
    public void onBackPressed() {

        Log.v("Topic_Name", topic_name_selected);

        // Bookmarks is checked first so its trackPage 0 case reaches the bookmark list rather than
        // the topic grid.
        if(topic_name_selected.equals("Bookmarks")){

            if(trackPage == 1){
                Intent topics_intent = new Intent(this, TopicDetailsActivity.class);
                topics_intent.putExtra("topics_id", topics_id);
                topics_intent.putExtra("Topic_Name", topic_name_selected);
                topics_intent.putExtra("SourceFlag", sourceStatus);
                topics_intent.putExtra("published_at", publishTime);
                startActivity(topics_intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                trackPage = 0;
            }
            else{
                Intent bookmarkTopicsIntent = new Intent(this, ShowBookmarksActivity.class);
                bookmarkTopicsIntent.putExtra("Topic_Name", "Bookmarks");
                startActivity(bookmarkTopicsIntent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        }
        else if(trackPage == 1){
            Intent topics_intent = new Intent(this, TopicDetailsActivity.class);
            topics_intent.putExtra("topics_id", topics_id);
            topics_intent.putExtra("Topic_Name", topic_name_selected);
            topics_intent.putExtra("SourceFlag", sourceStatus);
            topics_intent.putExtra("published_at", publishTime);
            startActivity(topics_intent);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            trackPage = 0;
        }
        else if(sourceStatus.equals("deeplink")){

            if(trackPage == 1){
                Intent topics_intent = new Intent(this, TopicDetailsActivity.class);
                topics_intent.putExtra("topics_id", topics_id);
                topics_intent.putExtra("Topic_Name", topic_name_selected);
                topics_intent.putExtra("SourceFlag", sourceStatus);
                topics_intent.putExtra("published_at", publishTime);
                startActivity(topics_intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                trackPage = 0;
            }

            else{
                Intent bookmarkTopicsIntent = new Intent(this, LandingscreenActivity.class);
                startActivity(bookmarkTopicsIntent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        }
        else{
            // The default route reopens the grid for the topic this article came from.
            Intent allTopicsIntent = new Intent(this, ItemGridViewActivity.class);
            allTopicsIntent.putExtra("Topic_Name", topic_name_selected);
            startActivity(allTopicsIntent);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }

        // Runs after every branch, so back always replaces this screen instead of returning to it.
        finish();
    }

    /**
     * JavaScript is off unless the URL starts with the prefix checked below. Matching URLs get the
     * user name added as an email query parameter along with an application name, and only they
     * run scripts. The parameters begin with "&", so such URLs are expected to already carry a
     * query.
     */
    private void startWebView(String url) {

        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(false);

        final SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");

        boolean isPresent = url.startsWith("https://intranet.company.example/");
        if(isPresent){
            url = url.concat("&emailId="+userNameFromSharedPref+"@company.example&applicationName=KBytes");
            myWebView.getSettings().setJavaScriptEnabled(true);
            Log.i("url for intranet:", "===  " +url);
        }

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link inside this WebView instead of handing it to another
                // app.
                view.loadUrl(url);
                return true;
            }

            // One dialog per client instance, created on the first resource load of a page.
            ProgressDialog progressDialog;
            @Override
            public void onLoadResource(WebView view, String url)
            {
                // The null check keeps the many resource loads of one page from stacking dialogs.
                // Once onPageFinished clears the field, the next page's first resource creates a
                // new dialog.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(TopicDetailsActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // Dismisses the dialog after 5 seconds even if the page has not finished
                    // loading.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                            }
                        }
                    }, 5000);  //(5000 = 5 seconds)
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // If a page finishes before any resource load, the dialog field is still null; the
                // catch logs that exception instead of letting it escape.
                try{
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Plugins and file-system access are turned off before the URL loads.
        myWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        myWebView.getSettings().setAllowFileAccess (false);
        myWebView.loadUrl(url);
    }
}

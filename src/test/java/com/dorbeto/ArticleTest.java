/*
 * Checks the article screen against the stub server: the fields it shows, the read-more link that
 * first reveals the long description and then the in-app page, swipes that move through a topic or
 * leave it, and an answer that arrives after the screen is gone. open starts the screen with the
 * extras the topic list sends, and shown waits until the heading is filled, which marks the answer
 * as applied.
 */
package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorbeto.activity.ItemGridViewActivity;
import com.dorbeto.activity.LandingscreenActivity;
import com.dorbeto.activity.TopicDetailsActivity;
import com.dorbeto.controller.AppController;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTest {

    @Before
    public void logIn() {
        // Stores a user before each test, as a login would.
        storeUser("alice", "Alice Adams");
    }

    /** Opens the article as the topic list does, and waits for it to show. */
    static TopicDetailsActivity open(String id, String topic) {
        return shown(start(TopicDetailsActivity.class, intent(id, topic)));
    }

    static Intent intent(String id, String topic) {
        return new Intent().putExtra("topics_id", id).putExtra("Topic_Name", topic)
                .putExtra("SourceFlag", "grid").putExtra("published_at", "");
    }

    static TopicDetailsActivity shown(TopicDetailsActivity article) {
        // An empty heading means the server's answer has not been applied yet.
        waitFor(() -> !text(article, R.id.topicDetails_heading).isEmpty());
        return article;
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        // Robolectric's shadow records which drawable resource built the background, so the tests
        // compare resource ids rather than drawables.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void articleShowsItsOwnFields() {
        TopicDetailsActivity article = open("a1", "Java");
        assertEquals("Streams in Java", text(article, R.id.topicDetails_heading));
        assertEquals("How to filter and map collections with streams.", text(article, R.id.topicDetails_description));
        assertEquals("Ada Author | Java", text(article, R.id.topicDetails_owner));
        assertEquals("2024-05-01T09:00:00.000Z", text(article, R.id.topicDetails_timeStamp));
        assertEquals("2", text(article, R.id.topicDetails_favouriteCount));
        assertEquals(R.drawable.bookmarkactive, background(article.findViewById(R.id.topicDetails_bookmarkButton)));
        assertEquals(R.drawable.favorateactive, background(article.findViewById(R.id.topicDetails_favouriteButton)));

        // the image arrives even when memory is collected while it loads
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(AppController.SERVER_URL + "/images/cloud.png");
        ImageView image = open("a3", "Java").findViewById(R.id.topicDetails_image);
        // The drawable shown now is the placeholder; only a different one proves that the fetched
        // image was set.
        Drawable placeholder = image.getDrawable();
        System.gc();
        waitFor(() -> image.getDrawable() != placeholder);

        // under "All" the article's own first category is shown
        assertEquals("Ada Author | Java", text(open("a3", "All"), R.id.topicDetails_owner));
    }

    @Test
    public void readMoreShowsLongDescriptionThenInAppBrowser() {
        TopicDetailsActivity article = open("a1", "Java");
        View link = article.findViewById(R.id.topicDetails_openInWebBrowser);
        // The first click swaps in the long description and relabels the link; the second loads
        // the article's page in the screen's WebView, with the id, the user's email and the
        // application name in its query.
        link.performClick();
        assertEquals("Streams are lazy: nothing runs until a terminal operation such as collect asks for the result.",
                text(article, R.id.topicDetails_description));
        assertEquals("Read more on in-app browser", text(article, R.id.topicDetails_linkHeading));

        link.performClick();
        WebView webView = article.findViewById(R.id.webview);
        assertEquals("https://intranet.company.example/articles?id=a1&emailId=alice@company.example&applicationName=KBytes",
                shadowOf(webView).getLastLoadedUrl());

        // neither a long description nor a page: no link
        assertEquals(0, open("a2", "Java").findViewById(R.id.topicDetails_openInWebBrowser).getLayoutParams().width);
    }

    @Test
    public void swipesMoveThroughTheTopicUntilItsEnd() {
        // Vertical swipes follow the topic's order: upward (900 to 200) opens the next article,
        // downward the one before it.
        TopicDetailsActivity article = open("a2", "Java");
        swipe(article, 300, 900, 300, 200);
        TopicDetailsActivity older = shown(follow(article, TopicDetailsActivity.class));
        assertEquals("Java on the cloud", text(older, R.id.topicDetails_heading));

        swipe(older, 300, 200, 300, 900);
        assertEquals("Records in Java", text(shown(follow(older, TopicDetailsActivity.class)), R.id.topicDetails_heading));

        // Swiping up past the topic's last article starts one more article screen, which finishes
        // itself, toasts and sends the user back to the topic's grid.
        swipe(older, 300, 900, 300, 200);
        TopicDetailsActivity end = follow(older, TopicDetailsActivity.class);
        waitFor(end::isFinishing);
        assertEquals("You've reached the end of this category", ShadowToast.getTextOfLatestToast());
        assertEquals("Java", follow(end, ItemGridViewActivity.class).getIntent().getStringExtra("Topic_Name"));

        // Horizontal swipes leave the topic: left (600 to 50) goes to the landing screen, right
        // goes to the topic's grid.
        swipe(article, 600, 500, 50, 500);
        follow(article, LandingscreenActivity.class);
        swipe(article, 50, 500, 600, 500);
        follow(article, ItemGridViewActivity.class);
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        // Opening the same article again gives the held answer time to be sent; the destroyed
        // screen's heading must stay empty, so that answer was dropped.
        TopicDetailsActivity left = leaveWhileLoading(TopicDetailsActivity.class, intent("a1", "Java"));
        open("a1", "Java");
        assertEquals("", text(left, R.id.topicDetails_heading));
    }
}

/*
 * Checks the favourite and bookmark buttons of the article screen. Each tap disables its button
 * until the answer arrives. An accepted change updates the count and the button's background, a
 * bookmark added here shows on the bookmarks screen, and a refused change leaves everything as
 * fetched.
 */
package com.dorbeto;

import static com.dorbeto.ArticleTest.background;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.dorbeto.activity.ShowBookmarksActivity;
import com.dorbeto.activity.TopicDetailsActivity;

import org.junit.Test;

public class FavouriteBookmarkTest extends AppTest {

    /** Taps the button and waits for the server's answer to enable it again. */
    static void tap(View button) {
        button.performClick();
        // The button must be disabled right after the click, before any answer arrives; the wait
        // ends when the answer enables it again.
        assertEquals(false, button.isEnabled());
        waitFor(button::isEnabled);
    }

    @Test
    public void favouriteCountsAndBookmarkShowsOnBookmarks() {
        storeUser("carol", "Carol Clark");
        TopicDetailsActivity article = ArticleTest.open("a5", "Android");
        View favourite = article.findViewById(R.id.topicDetails_favouriteButton);
        View bookmark = article.findViewById(R.id.topicDetails_bookmarkButton);
        assertEquals("0", text(article, R.id.topicDetails_favouriteCount));

        // Taps toggle: the first favourites the article and raises the count to 1, the second
        // takes it back to 0.
        tap(favourite);
        assertEquals("1", text(article, R.id.topicDetails_favouriteCount));
        assertEquals(R.drawable.favorateactive, background(favourite));
        tap(favourite);
        assertEquals("0", text(article, R.id.topicDetails_favouriteCount));
        assertEquals(R.drawable.favorateinactive, background(favourite));

        tap(bookmark);
        assertEquals(R.drawable.bookmarkactive, background(bookmark));
        ShowBookmarksActivity bookmarks = start(ShowBookmarksActivity.class, new Intent().putExtra("Topic_Name", "Bookmarks"));
        AbsListView grid = bookmarks.findViewById(R.id.grid_view_new);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("a5", TopicListTest.ids(grid));

        // a new fetch of the article shows the bookmark; taking it back there
        View fetched = ArticleTest.open("a5", "Android").findViewById(R.id.topicDetails_bookmarkButton);
        // A fresh fetch shows the bookmark as active, so it was stored on the server and not only
        // on the earlier screen.
        assertEquals(R.drawable.bookmarkactive, background(fetched));
        tap(fetched);
        assertEquals(R.drawable.bookmarkinactive, background(fetched));
    }

    @Test
    public void refusedChangeKeepsTheState() {
        // The server does not know this user, so it refuses every change; the buttons are enabled
        // again, but the count and backgrounds keep their fetched values.
        storeUser("ghost", "Nobody Known");
        TopicDetailsActivity article = ArticleTest.open("a4", "Android");
        View favourite = article.findViewById(R.id.topicDetails_favouriteButton);
        View bookmark = article.findViewById(R.id.topicDetails_bookmarkButton);

        tap(favourite);
        assertEquals("1", text(article, R.id.topicDetails_favouriteCount));
        assertEquals(R.drawable.favorateinactive, background(favourite));
        tap(bookmark);
        assertEquals(R.drawable.bookmarkinactive, background(bookmark));
    }
}

/*
 * Checks the bookmarks screen: it lists the stored user's bookmarked articles, opens one on tap,
 * lets swipes move through the bookmarks rather than through a topic, returns to the list on back,
 * and toasts when the user has none. An answer that arrives after the screen is gone must not fill
 * its grid.
 */
package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.dorbeto.activity.ShowBookmarksActivity;
import com.dorbeto.activity.TopicDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookmarksTest extends AppTest {

    static ShowBookmarksActivity open() {
        return start(ShowBookmarksActivity.class, new Intent().putExtra("Topic_Name", "Bookmarks"));
    }

    @Test
    public void bookmarksListOpenAndMoveThroughThem() {
        storeUser("alice", "Alice Adams");
        ShowBookmarksActivity bookmarks = open();
        AbsListView grid = bookmarks.findViewById(R.id.grid_view_new);
        // The grid gets its adapter only once the answer is in, so a non-null adapter marks the
        // load as done.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("My Bookmarks", text(bookmarks, R.id.tv_topic_name));
        assertEquals("a1,a4,a6", TopicListTest.ids(grid));

        // The row view is built from the adapter because the click needs a view, as the grid
        // itself would pass one.
        View row = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(row, 0, 0);
        TopicDetailsActivity article = ArticleTest.shown(follow(bookmarks, TopicDetailsActivity.class));
        assertEquals("Streams in Java", text(article, R.id.topicDetails_heading));

        swipe(article, 300, 900, 300, 200);
        TopicDetailsActivity next = ArticleTest.shown(follow(article, TopicDetailsActivity.class));
        // Swiping on from the first bookmark opens the next bookmark, so the order follows the
        // list, not the topic.
        assertEquals("Android layouts", text(next, R.id.topicDetails_heading));
        assertEquals("Cy Coder | Android", text(next, R.id.topicDetails_owner));

        next.onBackPressed();
        assertEquals("Bookmarks", follow(next, ShowBookmarksActivity.class).getIntent().getStringExtra("Topic_Name"));

        // A user without bookmarks still gets an adapter; the toast tells them the list is empty.
        storeUser("bob", "Bob Brown");
        AbsListView none = open().findViewById(R.id.grid_view_new);
        waitFor(() -> none.getAdapter() != null);
        assertEquals("   No Articles Added!!!   ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        storeUser("alice", "Alice Adams");
        AbsListView left = leaveWhileLoading(ShowBookmarksActivity.class, new Intent().putExtra("Topic_Name", "Bookmarks"))
                .findViewById(R.id.grid_view_new);
        AbsListView grid = open().findViewById(R.id.grid_view_new);
        waitFor(() -> grid.getAdapter() != null);
        assertNull(left.getAdapter());
    }
}

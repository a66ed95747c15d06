package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.dorbeto.activity.ItemGridViewActivity;
import com.dorbeto.activity.TopicDetailsActivity;
import com.dorbeto.data.Data;

import org.junit.Test;

public class TopicListTest extends AppTest {

    static ItemGridViewActivity open(String topic) {
        return start(ItemGridViewActivity.class, new Intent().putExtra("Topic_Name", topic));
    }

    /** The ids of the articles the view shows, in order. */
    static String ids(AbsListView view) {
        ListAdapter adapter = view.getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.append(ids.length() == 0 ? "" : ",").append(((Data) adapter.getItem(i)).id);
        }
        return ids.toString();
    }

    @Test
    public void topicShowsItsArticlesInGridAndOpensOne() {
        storeUser("alice", "Alice Adams");
        ItemGridViewActivity all = open("All");
        AbsListView allGrid = all.findViewById(R.id.grid_view_new);
        waitFor(() -> allGrid.getAdapter() != null);
        assertEquals("All Topics", text(all, R.id.tv_topic_name));
        assertEquals("a1,a4,a2,a3,a5,a6", ids(allGrid));

        ItemGridViewActivity java = open("Java");
        AbsListView grid = java.findViewById(R.id.grid_view_new);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("Java", text(java, R.id.tv_topic_name));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, java.findViewById(R.id.list_view).getVisibility());
        assertEquals("a1,a2,a3", ids(grid));

        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Records in Java", text(row, R.id.title));
        assertEquals("Ben Writer", text(row, R.id.description));
        grid.performItemClick(row, 1, 1);
        Intent next = follow(java, TopicDetailsActivity.class).getIntent();
        assertEquals("a2", next.getStringExtra("topics_id"));
        assertEquals("Java", next.getStringExtra("Topic_Name"));
    }

    @Test
    public void buttonSwitchesToListAndBackAndGotItHidesOverlay() {
        storeUser("alice", "Alice Adams");
        ItemGridViewActivity java = open("Java");
        AbsListView grid = java.findViewById(R.id.grid_view_new);
        AbsListView list = java.findViewById(R.id.list_view);
        waitFor(() -> grid.getAdapter() != null);

        java.findViewById(R.id.changetolist).performClick();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("a1,a2,a3", ids(list));

        java.findViewById(R.id.changetolist).performClick();
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        java.findViewById(R.id.button_gotItOverlay).performClick();
        assertEquals(View.GONE, java.findViewById(R.id.overlay_layout).getVisibility());
        assertEquals(View.GONE, open("Java").findViewById(R.id.overlay_layout).getVisibility());
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        storeUser("alice", "Alice Adams");
        AbsListView left = leaveWhileLoading(ItemGridViewActivity.class, new Intent().putExtra("Topic_Name", "Java"))
                .findViewById(R.id.grid_view_new);
        AbsListView grid = open("Java").findViewById(R.id.grid_view_new);
        waitFor(() -> grid.getAdapter() != null);
        assertNull(left.getAdapter());
    }
}

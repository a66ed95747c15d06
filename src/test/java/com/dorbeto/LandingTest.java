package com.dorbeto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorbeto.activity.ItemGridViewActivity;
import com.dorbeto.activity.LandingscreenActivity;
import com.moxun.tagcloudlib.view.TagCloudView;

import org.junit.Test;

public class LandingTest extends AppTest {

    @Test
    public void tagsListTheCategoriesAndOpenOne() {
        storeUser("alice", "Alice Adams");
        LandingscreenActivity landing = start(LandingscreenActivity.class, new Intent());
        TagCloudView cloud = landing.findViewById(R.id.fragment_tagcloud);
        waitFor(() -> cloud.getChildCount() > 0);

        String[] expected = {"All", "Java", "Android", "Cloud"};
        assertEquals(expected.length, cloud.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) cloud.getChildAt(i)).getText().toString());
        }
        cloud.getChildAt(2).performClick();
        assertEquals("Android", follow(landing, ItemGridViewActivity.class).getIntent().getStringExtra("Topic_Name"));
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        storeUser("alice", "Alice Adams");
        TagCloudView left = leaveWhileLoading(LandingscreenActivity.class, new Intent()).findViewById(R.id.fragment_tagcloud);
        TagCloudView cloud = start(LandingscreenActivity.class, new Intent()).findViewById(R.id.fragment_tagcloud);
        waitFor(() -> cloud.getChildCount() > 0);
        assertEquals(0, left.getChildCount());
    }
}

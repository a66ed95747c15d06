/*
 * Builds one centred, clickable TextView per string for the tag cloud library, which asks getCount
 * and then getView for each position.
 */
package com.dorbeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbeto.activity.ItemGridViewActivity;
import com.moxun.tagcloudlib.view.TagsAdapter;

/**
 * One tag per topic name; tapping a tag opens that topic's articles.
 */
public class TextTagsAdapter extends TagsAdapter {

    private final String[] tags;

    public TextTagsAdapter(String[] tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    @Override
    public View getView(final Context context, final int position, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(tags[position]);
        tv.setGravity(Gravity.CENTER);
        // setTextSize with a bare number uses sp; the padding is in pixels.
        tv.setTextSize(20);
        tv.setPadding(0, 16, 0, 16);
        // The tapped tag's text becomes the "Topic_Name" extra of the grid it opens, so the shown
        // text and the requested topic are the same string.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemGridViewActivity.class);
                intent.putExtra("Topic_Name", tags[position]);
                context.startActivity(intent);
            }
        });
        return tv;
    }
}

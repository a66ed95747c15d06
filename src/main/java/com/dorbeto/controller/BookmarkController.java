package com.dorbeto.controller;

import android.content.Context;

import com.dorbeto.activity.TopicDetailsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an article to the user's bookmarks on the server, or removes it, and tells the article
 * screen the outcome.
 */
public class BookmarkController {

    public static void addToBookmark(Context context, String id) {
        AppController.getInstance().post("addBookmark", fields(context, id),
                TopicDetailsActivity::changeStatus, TopicDetailsActivity::changeBookmarkButtonToEnable);
    }

    public static void removeFromBookmark(Context context, String id) {
        AppController.getInstance().post("removeBookmark", fields(context, id),
                TopicDetailsActivity::changeStatus2, TopicDetailsActivity::changeBookmarkButtonToEnable);
    }

    /**
     * The stored user and the article id, as the server's form fields.
     */
    static Map<String, String> fields(Context context, String id) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userName", AppController.userName(context));
        fields.put("id", id);
        return fields;
    }
}

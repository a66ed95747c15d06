package com.dorbeto.controller;

import android.content.Context;

import com.dorbeto.activity.TopicDetailsActivity;

/**
 * Adds an article to the user's bookmarks on the server, or removes it, and tells the article
 * screen the outcome.
 */
public class BookmarkController {

    public static void addToBookmark(Context context, String id) {
        AppController.getInstance().post("addBookmark", "id", id,
                TopicDetailsActivity::changeBookmarkButtonToActive, TopicDetailsActivity::changeBookmarkButtonToEnable);
    }

    public static void removeFromBookmark(Context context, String id) {
        AppController.getInstance().post("removeBookmark", "id", id,
                TopicDetailsActivity::changeBookmarkButtonToInactive, TopicDetailsActivity::changeBookmarkButtonToEnable);
    }
}

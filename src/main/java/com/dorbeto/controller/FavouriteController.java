package com.dorbeto.controller;

import android.content.Context;

import com.dorbeto.activity.TopicDetailsActivity;

/**
 * Adds an article to the user's favourites on the server, or removes it, and tells the article
 * screen the outcome.
 */
public class FavouriteController {

    public static void addTofavourite(Context context, String id) {
        AppController.getInstance().post("addFavourite", "id", id,
                TopicDetailsActivity::changeFavouriteButtonToActive, TopicDetailsActivity::changeFavouriteButtonToEnable);
    }

    public static void removeFromFavourite(Context context, String id) {
        AppController.getInstance().post("removeFavourite", "id", id,
                TopicDetailsActivity::changeFavouriteButtonToInactive, TopicDetailsActivity::changeFavouriteButtonToEnable);
    }
}

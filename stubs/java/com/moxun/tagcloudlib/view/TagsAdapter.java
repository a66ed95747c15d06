// Stand-in for the tag cloud library's adapter (not served by any registry): only what the app calls.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a TagCloudView its tags, one view each.
 */
public abstract class TagsAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);
}

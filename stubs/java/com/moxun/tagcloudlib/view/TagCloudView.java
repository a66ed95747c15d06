// Stand-in for the tag cloud library's view (not served by any registry): a plain column of the
// adapter's views instead of a turning 3D cloud.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TagCloudView extends LinearLayout {

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(TagsAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), i, this));
        }
    }
}

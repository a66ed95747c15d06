package com.dorbeto.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorbeto.R;
import com.dorbeto.controller.AppController;
import com.dorbeto.activity.ItemGridViewActivity;
import com.dorbeto.data.Data;
import com.dorbeto.utils.ResizableImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

/**
 * Same row binding as the bookmark adapter, but the list/image switch follows
 * ItemGridViewActivity.list_visibile.
 */
public class DataAdapter extends ArrayAdapter<Data> {
	private final Activity activity;

	private final List<Data> datas;

	private final int resource;

    /**
     * datas is the list given to super, so datas.get(position) matches getItem(position) while the
     * list is not replaced.
     */
    public DataAdapter(Activity activity, int resource, List<Data> objects) {

        super(activity, resource, objects);

        this.activity = activity;
        this.resource = resource;
        this.datas = objects;
    }

    /* static to save the reference to the outer class and to avoid access to
     * any members of the containing class
	  */
	private static class DealHolder {

		TextView title;
		TextView description;
		TextView id;
		TextView favCount;
		ImageButton bookmarked;
		ImageButton favouriteStatus;
		ResizableImageView image;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		// A new row is inflated for every position

		LayoutInflater inflater = activity.getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);

		// Hold pattern
		DealHolder holder = new DealHolder();

		holder.image = row.findViewById(R.id.image);
		holder.title = row.findViewById(R.id.title);
		holder.description = row.findViewById(R.id.description);
		holder.id = row.findViewById(R.id.topic_id);
		holder.favCount = row.findViewById(R.id.favCount);
		holder.bookmarked = row.findViewById(R.id.bookmarkStatus);
		holder.favouriteStatus = row.findViewById(R.id.favouriteStatus);
		row.setTag(holder);

		// The static flag is read per row built, so a change shows only in rows created after it.
		if (ItemGridViewActivity.list_visibile) {
			// for makeing the image invisible
			holder.image.setVisibility(View.GONE);
			holder.favCount.setPadding(0,10,0,0);


		} else {

			// Pixel padding (left, top, right, bottom). The extra right gap of 20 is kept only
			// while the image is visible.
			holder.favCount.setPadding(0,10,20,0);
			holder.image.setVisibility(View.VISIBLE);
		}


		// Get the current dataInfo
		Data data = datas.get(position);

		//________________________________________________________________________________________
		// for bookmark
		if(Objects.equals(data.bookmarked, "true")){

			holder.bookmarked.setImageResource(R.drawable.bookmarkactive);
			holder.bookmarked.setTag("true");
		}else if(Objects.equals(data.bookmarked, "false")){
			holder.bookmarked.setImageResource(R.drawable.bookmarkinactive);
			holder.bookmarked.setTag("false");
		}
		//________________________________________________________________________________________
		//for favorite
		// Same exact matching as the bookmark state.
		if(Objects.equals(data.favourite, "true")){

			holder.favouriteStatus.setImageResource(R.drawable.favorateactive);

		}else if(Objects.equals(data.favourite, "false")){
			holder.favouriteStatus.setImageResource(R.drawable.favorateinactive);

		}

		//________________________________________________________________________________________
		// Bind the data with the holder
		holder.title.setText(data.title);
		holder.description.setText(data.author);
		holder.id.setText(data.id);
		holder.favCount.setText(data.favCount);
		String website = AppController.SERVER_URL;

		// Concatinate the image url to the server url
		String img_location = data.imageUrl;

		// imageUrl is appended unchanged and must be a root-relative path, e.g. "/a.png" gives
		// website + "/a.png". A null imageUrl throws NullPointerException.
		String url = website.concat(img_location);

		// To place the placeholder image. Call this method before calling .into()
        Picasso.with(getContext())
				.load(url)
				.placeholder(activity.getDrawable(R.drawable.placeholder))
				.into(holder.image);

        // Return the completed view to render on screen
		return row;
	}


}

/*
 * Feeds a grid from the static GalleryFragment.list, which supplies the count, the items and the
 * image URLs, so the grid shows whatever that list holds when it asks. Each cell is an ImageView
 * 300 pixels tall, cropped to fill, into which Picasso loads the URL over a placeholder.
 */
package com.calvenix.screen.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvenix.screen.R;
import com.calvenix.screen.fragements.GalleryFragment;
import com.squareup.picasso.Picasso;

/**
 * Grid cells for GalleryFragment.list, one image per URL.
 */
public class ImageAdapter extends BaseAdapter {
	Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		// Read at every call, so changes to the list appear once the grid redraws.
		return GalleryFragment.list.size();
	}

	public Object getItem(int position) {
		return GalleryFragment.list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a new view gets layout params and scale type; a recycled one keeps them and is just
		// reloaded.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Picasso.with(context).load(GalleryFragment.list.get(position)).placeholder(R.drawable.gallery).into(imageView);
		return imageView;
	}

}

/*
 * Builds the home screen: a toolbar whose title view gets the Lato font, and a list of four
 * sections. Clicking one of the first three replaces the content frame with a new instance of that
 * section's fragment. The fourth launches the system image picker. onActivityResult then turns the
 * picked content URI into a file path through a MediaStore query and starts UploadActivity with it
 * under "KEY". The first section is shown only on a fresh start, so a recreated activity keeps the
 * fragment the fragment manager restored.
 */
package com.calvenix.screen;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenix.screen.fragements.GalleryFragment;
import com.calvenix.screen.fragements.NataCenterFragment;
import com.calvenix.screen.fragements.UploadActivity;
import com.calvenix.screen.test.TakeTestFragment;

import java.lang.reflect.Field;

/**
 * Home screen. A list of the sections: the first three show their fragment below the list, the
 * last one picks an image and opens UploadActivity with its file path.
 */
public class MainActivity extends ActionBarActivity {
	/**
	 * Request code that ties the picker launched in selectItem to the check in onActivityResult.
	 */
	static final int PICK_IMAGE = 1;
	/**
	 * selectItem switches on positions in this array, so reordering it changes which fragment each
	 * label opens, and any position past 2 goes to the picker.
	 */
	String[] sections = {"Take test", "NATA centers", "Sketches", "Upload a sketch"};
	Toolbar toolbar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be assigned before getActionBarTextView, which reads a private field of this
		// object.
		toolbar = (Toolbar) findViewById(R.id.my_aweseome_toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);
		// Loads Lato-Regular.ttf from the assets and applies it to the title TextView that
		// getActionBarTextView pulls out of the toolbar.
		getActionBarTextView().setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));

		ListView list = (ListView) findViewById(R.id.sections);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sections));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// The state is null only on a first start; calling selectItem(0) after a restore would
		// replace the section the user had open.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	/**
	 * Positions 0 to 2 each create a new fragment that replaces whatever the content frame holds.
	 * Any other position, for example 3, starts the picker and returns before the transaction, so
	 * the shown fragment stays.
	 */
	void selectItem(int position) {
		Fragment fragment;
		if (position == 0) {
			fragment = new TakeTestFragment();
		} else if (position == 1) {
			fragment = new NataCenterFragment();
		} else if (position == 2) {
			fragment = new GalleryFragment();
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a result with no intent.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			String[] column = {MediaStore.Images.Media.DATA};
			// Asks the content resolver for the DATA column of the picked URI, which holds the
			// image's file path; only the first row is read.
			Cursor cursor = getContentResolver().query(data.getData(), column, null, null, null);
			cursor.moveToFirst();
			String imagePath = cursor.getString(cursor.getColumnIndex(column[0]));
			cursor.close();
			Intent intent = new Intent(this, UploadActivity.class);
			// UploadActivity reads the path back under this key.
			intent.putExtra("KEY", imagePath);
			startActivity(intent);
		}
	}

	/**
	 * Reads the private field mTitleTextView declared on the toolbar's class; returns null when
	 * the field is not there or cannot be read.
	 */
	public TextView getActionBarTextView() {
		TextView titleTextView = null;
		try {
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			titleTextView = (TextView) f.get(toolbar);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		return titleTextView;
	}

}

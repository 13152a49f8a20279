/*
 * Shows a swipeable pager of images whose URLs come from GalleryFragment.list, opening at the
 * index passed in the launching intent, and lets the user save the visible image as a JPEG on
 * external storage. NavigationPagerAdapter builds one NaviagtionFragment per URL, handing it the
 * whole list plus its index. Each fragment loads its image with Picasso and writes the list, index
 * and URL into the activity's static fields. Both save actions look up the URL by the pager's
 * current item in that shared list, download the bitmap through a Picasso Target and write it to
 * the first free pic-N.jpg name in a folder on external storage. Saving therefore needs at least
 * one page view to have been created, so that imageUrls is set.
 */
package com.calvenix.screen.gallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvenix.screen.R;
import com.calvenix.screen.fragements.GalleryFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivty  extends ActionBarActivity {

	private String[] mPlanetTitles;

	Toolbar toolbar;

	private CharSequence mTitle;
	private CharSequence mDrawerTitle;

	String[] title;
	int[] icon;
	/**
	 * Static and reassigned on every onCreate; both save handlers read its current item to choose
	 * which URL to save.
	 */
	static ViewPager mViewPager;
	NavigationPagerAdapter navigationPagerAdapter;

	/**
	 * Written by every NaviagtionFragment.onCreateView, so it holds the value of whichever page
	 * was created last, which need not be the visible one; the save code overwrites currentUrl
	 * from the pager position before using it.
	 */
	static String currentUrl;
	static int currentIndex;
	static int pageIndex;
	
	/**
	 * Set from fragment arguments, so it stays null until the first page view has been created;
	 * the save handlers index into it with the pager's current item.
	 */
	static ArrayList<String> imageUrls;
	int  position;
	/**
	 * Picasso holds a target only weakly, so the save in progress keeps its target here.
	 */
	Target saveTarget;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		Intent intent=getIntent();
		// Pager start page from GalleryFragment.KEY_POSTION. Defaults to 0 when the extra is absent.
		int position=intent.getIntExtra(GalleryFragment.KEY_POSTION, 0);
		

		
		// The title is set and the toolbar installed as the action bar before getActionBarTextView
		// reads the toolbar's inner title view to change its font.
		toolbar = (Toolbar) findViewById(R.id.my_aweseome_toolbar);
		toolbar.setTitle(R.string.sketches);
		
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		setSupportActionBar(toolbar);
		
		Typeface custom_font = Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf");

		getActionBarTextView().setTypeface(custom_font);
		

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		
		// Handles toolbar menu clicks; it always returns false, reporting the click as unhandled
		// even after a save has started.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case android.R.id.home:
					finish();
					// falls through into save
				case R.id.save:
					{
						// Picks the URL for the page on screen, e.g. current item 2 reads
						// imageUrls.get(2).
						currentUrl = imageUrls.get(mViewPager.getCurrentItem());
						
    				 	final String state = Environment.getExternalStorageState();
  
            		    // The save only goes ahead when external storage is mounted read-write;
            		    // otherwise a toast reports that no card was found.
            		    if (Environment.MEDIA_MOUNTED.equals(state)) {
						 	
						 
Picasso.with(getApplicationContext()).load(currentUrl).into(saveTarget = new Target() {
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    	
    	
    	{
    		 String extr = Environment.getExternalStorageDirectory().toString();
  			 File mFolder = new File(extr + "/Nata");
  			
  			 // mkdirs leaves an existing folder alone, and its result is not checked, so a failure
  			 // surfaces only when the FileOutputStream is opened.
  			 mFolder.mkdirs();
  			 File f;
  			 int i = 1;
  			 // Probes pic-1.jpg, pic-2.jpg and so on, and stops at the first name that does not
  			 // exist: with pic-1 and pic-2 present, f ends as pic-3.jpg and i is 4. Existing files
  			 // are never overwritten, and a gap such as a missing pic-1 is filled first.
  			 while (true) {
  				 f = new File(extr + "/Nata", "pic-"+i+".jpg");
  				 i++;
  				 if (!f.exists()) {
  					 break;
  				 }
  			 }
  			 try {
  				 FileOutputStream out = new FileOutputStream(f);
  				 // Quality 100 is the highest JPEG setting; the whole bitmap is written before the
  				 // stream is flushed and closed.
  				 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
  				 out.flush();
  				 out.close();
  				 Toast.makeText(getApplicationContext(), "Image is saved to Nata Folder", Toast.LENGTH_SHORT).show();
  			 } catch (Exception e) {
  				 e.printStackTrace();
  			 }
      	}	
    	}

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    	
    	
		// Runs when Picasso cannot load the URL; nothing is written to storage.
		Toast.makeText(getApplicationContext(), "The Image is not loaded ,pls swipe next page " , Toast.LENGTH_SHORT).show();
    	
    	
    	
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    	

// Picasso calls this before it fetches the image, so this toast comes before the saved toast.
Toast.makeText(getApplicationContext(), "Image is loading ....please wait few seconds" , Toast.LENGTH_SHORT).show();
    	
    }
});

		
		}
		else
		{
 
		 Toast.makeText(getApplicationContext(), "Memory card not found" , Toast.LENGTH_SHORT).show();  
		}
		break;
					
					}
				}

				return false;
			}
		});
		
		
		

		// The adapter gets GalleryFragment.list by reference, so that list must be filled before
		// this activity opens and must be an ArrayList for the cast in getItem.
		navigationPagerAdapter = new NavigationPagerAdapter(getFragmentManager(),GalleryFragment.list);
		mViewPager = (ViewPager) findViewById(R.id.gallerypager);
		mViewPager.setAdapter(navigationPagerAdapter);
		// Opens at the intent's position; ViewPager clamps an index outside the adapter's range.
		mViewPager.setCurrentItem(position);
		
		
		mTitle = mDrawerTitle = getTitle();

		
	}
	
	
	
	
	
	/**
	 * One pager page: it reads its index and the full URL list from the arguments set in
	 * NavigationPagerAdapter.getItem and loads that image into the page's ImageView.
	 */
	public static class NaviagtionFragment extends Fragment {
		public static final String ARG_OBJECT = "object";
		int mNum;

		/**
		 * Groups the page's two views so that the Picasso callback can reach the spinner; each
		 * onCreateView creates a new holder.
		 */
		public class ViewHolder {
			ImageView imageView;
			ProgressBar progressBar;
		}

		/**
		 * The empty public constructor lets the framework recreate the fragment, along with its
		 * saved arguments, when restoring state.
		 */
		public NaviagtionFragment() {
		}

		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.item_pager, container,
					false);
			Context c = getActivity().getBaseContext();
			Picasso pi = Picasso.with(c);

			Bundle args = getArguments();
			// The keys "position" and "key" must match those used in getItem; these lines also
			// overwrite the activity's shared static fields.
			currentIndex = args.getInt("position");
			imageUrls = args.getStringArrayList("key");
			currentUrl = imageUrls.get(currentIndex);
			final ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) rootView
					.findViewById(R.id.imageView1);
			holder.progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar1);
			// Tints the indeterminate spinner blue by multiplying its colours.
			holder.progressBar.getIndeterminateDrawable().setColorFilter(
					Color.BLUE, PorterDuff.Mode.MULTIPLY);
			// The callback hides the spinner on both success and error, so a failed load leaves an
			// empty image with no spinner.
			pi.load(currentUrl).into(holder.imageView, new Callback() {

				@Override
				public void onSuccess() {
					holder.progressBar.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onError() {
					holder.progressBar.setVisibility(View.INVISIBLE);
				}
			});

			return rootView;

		}
	};

	/**
	 * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves state for the
	 * rest, so each page is rebuilt from the list and its index when needed.
	 */
	public static class NavigationPagerAdapter extends
			FragmentStatePagerAdapter {
		List<String> urls;

		public NavigationPagerAdapter(FragmentManager fm, List<String> urls) {
			super(fm);
			this.urls = urls;

		}

		// Creates the page fragment for the given position
		@Override
		public Fragment getItem(int i) {

			Fragment fragment = new NaviagtionFragment();
			Bundle args = new Bundle();
			
			// The cast needs urls to be an ArrayList at runtime, otherwise getItem throws
			// ClassCastException; each page receives the whole list, not just its own URL.
			args.putStringArrayList("key", (ArrayList<String>) urls);
			args.putInt("position",i);
			
			
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the list size at call time; after changing the list, the
			// adapter needs notifyDataSetChanged.
			return urls.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// One-based label, e.g. position 0 gives "OBJECT 1".
			return ("OBJECT " + (position + 1));
		}

	}

	

/**
 * Options-menu version of the save: it follows the same steps as the toolbar handler but writes
 * into the WFA folder with a shorter saved message, and every item, save included, is then passed
 * to the superclass.
 */
public boolean onOptionsItemSelected(MenuItem item) {
	
	Context c = getApplicationContext();
	switch (item.getItemId()) {
	case R.id.save:
		{
			currentUrl = imageUrls.get(mViewPager.getCurrentItem());
			
				String state = Environment.getExternalStorageState();
   
				
				
    		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		 	
				 Picasso.with(c).load(currentUrl).into(saveTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        	
        	
        	{
        		 String extr = Environment.getExternalStorageDirectory().toString();
      			 File mFolder = new File(extr + "/WFA");
      			
      			 mFolder.mkdirs();
      			 File f;
      			 int i = 1;
      			 while (true) {
      				 // Same first-free-name search as the toolbar path but inside the WFA folder,
      				 // so numbering there runs independently of the Nata folder.
      				 f = new File(extr + "/WFA", "pic-"+i+".jpg");
      				 i++;
      				 if (!f.exists()) {
      					 break;
      				 }
      			 }
      			 try {
      				 FileOutputStream out = new FileOutputStream(f);
      				 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      				 out.flush();
      				 out.close();
      				 Toast.makeText(GalleryActivty.this.getApplicationContext(), "Image is saved", Toast.LENGTH_SHORT).show();
      			 } catch (Exception e) {
      				 e.printStackTrace();
      			 }
          	}	
        	}

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        	
        	
    		Toast.makeText(GalleryActivty.this.getApplicationContext(), "The Image is not loaded ,pls swipe next page " , Toast.LENGTH_SHORT).show();
        	
        	
        	
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        	

		Toast.makeText(GalleryActivty.this.getApplicationContext(), "Image is loading ....please wait few seconds" , Toast.LENGTH_SHORT).show();
        	
        }
    });

			
			}
			else
			{
     
			 Toast.makeText(getApplicationContext(), "Memory card not found" , Toast.LENGTH_SHORT).show();  
			}
			break;
		
		}
	}


	return super.onOptionsItemSelected(item);

}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reads the toolbar's private mTitleTextView field by reflection; getDeclaredField looks only
	 * in the toolbar's exact runtime class, and a missing field or denied access is swallowed,
	 * leaving the result null.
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

/*
 * Lists every file in the app's save folder and shows each as a thumbnail in a grid, with a native
 * banner and an interstitial requested on creation. The path list is rebuilt in onCreate and again
 * in each onResume, and the inner adapter reads the current list on every call, so files added or
 * removed while the screen was away show up on return. Tapping a cell sends its path to the
 * single-photo viewer through openPhoto.
 */
package com.galtedor.billboardframes1.photoviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.loader.ImageLoader;
import com.galtedor.billboardframes1.c.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//This activity shows the saved result images in a grid.
public class PhotoGridScreen extends Activity {

	private GridView photoGrid;
	private PhotoGridAdapter gridAdapter;
	
	private List<String> photoPaths;
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_grid_screen);
		
		photoGrid = (GridView) findViewById(R.id.gridview_image);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.layout_native_banner_ads);
		AdManager.getInstance(this).showNativeBanner(this, adContainer);
		AdManager.getInstance(this).showInterstitial(this);
		
		inflater = getLayoutInflater();
		imageLoader = new ImageLoader(this, 250, 250);
		photoPaths = new ArrayList<String>();
		photoPaths = loadPhotoPaths();
		
		gridAdapter = new PhotoGridAdapter();
		photoGrid.setAdapter(gridAdapter);
	}
	
	
	@Override
	protected void onResume() {
		// Reloaded before super.onResume so the grid matches the folder each time the screen comes
		// back.
		photoPaths = loadPhotoPaths();
		gridAdapter.notifyDataSetChanged();		
		super.onResume();
	}
	
	/**
	 * Returns an empty list, never null, when the folder is missing, is not a directory or cannot
	 * be listed. Otherwise it returns one path per entry, in the order listFiles gives, with no
	 * filtering by file type.
	 */
	private List<String> loadPhotoPaths(){
		List<String> paths = new ArrayList<String>();
		File directory = ImageSaver.getAppFolder();
		if(directory != null  && directory.isDirectory()){
			File[] files = directory.listFiles();						
			if(files != null){
				if(files.length <= 0){					
				}else{					
					for(int loop = 0; loop < files.length; loop++){						
						paths.add(files[loop].getPath());
					}					
				}				
			}				
		}
		return paths;
	}
	
	class PhotoGridAdapter extends BaseAdapter{
		/**
		 * Reference to the outer activity, used by PhotoClickListener to reach openPhoto.
		 */
		final PhotoGridScreen screen = PhotoGridScreen.this;

		private PhotoGridAdapter() {
		}

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a fresh click listener is set on every bind so that its captured
			// position matches the row now shown.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_item_photo_viewer, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_grid_item);
			imageLoader.displayImage(photoPaths.get(position), imageView);	
			imageView.setClickable(true);
			imageView.setOnClickListener(new PhotoClickListener(this, position));			
			return convertView;
		}		
	}
	
	final void openPhoto(int position){
		Intent intent = new Intent(this, SinglePhotoViewerScreen.class);
		// The viewer receives the file path under the "image_path" extra.
		intent.putExtra("image_path", photoPaths.get(position));		
		startActivity(intent);
	}
}

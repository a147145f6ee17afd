/*
 * Lets the user pick remote stickers and returns their URLs. If the network is up, onCreate starts
 * LoadStickersTask in the background. That task downloads a JSON list, parses it into
 * RemoteSticker objects and splits it into runs that share an image type. Back on the main thread,
 * these groups feed a ViewPager that holds one StickerFragment per group. Tapping a sticker in a
 * fragment calls addSticker, which puts it at the top of the selected list, and long-pressing a
 * selected sticker removes it. onDone returns the selected URLs, while a failed or empty load
 * finishes the activity without setting a result.
 */
package com.galtedor.remotegallery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteStickers extends FragmentActivity implements StickerSelectListener {

	private ViewPager pager;

	private StickerAdapter adapter;

	/**
	 * This list is the same one StickerAdapter holds, so removals by StickerLongClickListener
	 * through the adapter also change what onDone returns.
	 */
	private List<RemoteSticker> selectedStickers = new ArrayList<RemoteSticker>();

	private ListView listView;

	private String admobInterstitial;

	private String admobNativeBanner;

	private String admobBanner;

	/**
	 * Set only in onLoadFinished, just before setupPager. StickerPagerAdapter reads it for both
	 * the fragment count and each fragment's group.
	 */
	private List<List<RemoteSticker>> stickerGroups;

	/**
	 * Holds one name per group, in group order. groupStickers fills it from the first sticker of
	 * each group.
	 */
	private List<String> categories;

	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remote_sticker);

		setDfpAdmobIDs();

		listView = (ListView) findViewById(R.id.listview_selected);

		categories = new ArrayList<String>();

		// Must be set before StickerAdapter.getView runs, because that method inflates rows with
		// it.
		inflater = getLayoutInflater();

		// Without a connection the activity shows a toast and closes at once, so no task, loader
		// or adapter is set up.
		if (ConnectivityChecker.isNetworkAvailable(this)) {
			showNativeAd();

			new LoadStickersTask().execute();

			imageLoader = ImageLoader.getInstance();

			adapter = new StickerAdapter(selectedStickers);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "Check network connection!", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before super closes the activity.
		AdManager.getInstance(this).showInterstitial(this);
		super.onBackPressed();
	}

	/**
	 * Each of these fields is null when the starting intent lacks that extra.
	 */
	private void setDfpAdmobIDs() {
		admobBanner = getIntent().getStringExtra("admob_banner");
		admobInterstitial = getIntent().getStringExtra("admob_interestial");
		admobNativeBanner = getIntent().getStringExtra("admob_native_banner");
	}

	/**
	 * Joins all lines of the response with no separators, so the JSON still parses but any line
	 * breaks are lost. Any exception, such as a bad URL or a read error, gives null, while an
	 * empty body gives "". The reader is closed by the try-with-resources block.
	 */
	private String downloadJson() {
		String jsonString = null;

		String url = getString(R.string.sticker_url);

		try {
			URL updateURL = new URL(url);
			URLConnection conn = updateURL.openConnection();
			InputStream is = conn.getInputStream();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
				jsonString = "";
				String line;
				while ((line = reader.readLine()) != null) {
					jsonString += line;
				}
			}
		} catch (Exception e) {
			jsonString = null;
		}

		return jsonString;
	}

	/**
	 * Expects an object with a "remote_stickers" array whose items each have "url" and
	 * "image_type". A JSONException stops parsing but keeps what was already built. For example,
	 * if the third item lacks "url", the first two are returned. A missing array gives an empty
	 * list.
	 */
	private List<RemoteSticker> parseStickers(String jsonString) {
		List<RemoteSticker> stickers = new ArrayList<RemoteSticker>();

		JSONObject json;
		try {
			json = new JSONObject(jsonString);

			JSONArray stickersArray = json.getJSONArray("remote_stickers");

			if (stickersArray != null && stickersArray.length() > 0) {
				for (int i = 0; i < stickersArray.length(); i++) {
					JSONObject stickerJson = stickersArray.getJSONObject(i);

					RemoteSticker sticker = new RemoteSticker();

					String url = stickerJson.getString("url");
					sticker.setUrl(url);

					String imgType = stickerJson.getString("image_type");
					sticker.setImageType(imgType);

					stickers.add(sticker);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return stickers;
	}

	/**
	 * Splits the list into consecutive runs of the same type, so runs of one type are not merged
	 * when they come apart. Types A,A,B,A give the groups [A,A],[B],[A] and the categories A,B,A.
	 * An empty input gives no groups, and onLoadFinished then finishes the activity.
	 */
	private List<List<RemoteSticker>> groupStickers(List<RemoteSticker> remoteStickers) {
		List<List<RemoteSticker>> groups = new ArrayList<List<RemoteSticker>>();

		List<RemoteSticker> group = new ArrayList<RemoteSticker>();

		String imgType = "";

		for (int i = 0; i < remoteStickers.size(); i++) {
			// The types are compared ignoring case, so "png" and "PNG" fall into one run.
			if (imgType == "" || remoteStickers.get(i).getImageType().equalsIgnoreCase(imgType)) {
				group.add(remoteStickers.get(i));
				imgType = remoteStickers.get(i).getImageType();
			} else {
				// the first group is only added here, once the type changes
				if (groups.isEmpty()) {
					groups.add(group);
				}
				group = new ArrayList<RemoteSticker>();
				group.add(remoteStickers.get(i));

				groups.add(group);
				imgType = remoteStickers.get(i).getImageType();
			}
		}

		// After the first type change, each new run is added to groups as soon as it starts. This
		// check stops that run being added twice, while still adding the only run when every
		// sticker has one type.
		if (group != null && group.size() > 0 && !groups.contains(group)) {

			groups.add(group);
		}

		for (int i = 0; i < groups.size(); i++) {
			String name = groups.get(i).get(0).getImageType();
			categories.add(name);
		}
		return groups;
	}

	LayoutInflater inflater;

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	public class StickerPagerAdapter extends FragmentPagerAdapter {

		List<StickerFragment> fragments = new ArrayList<StickerFragment>();

		/**
		 * One fragment is built and given its group for each group. getItem later hands out these
		 * same instances by position.
		 */
		public StickerPagerAdapter(FragmentManager fm) {
			super(fm);

			for (int i = 0; i < stickerGroups.size(); i++) {
				fragments.add(new StickerFragment());
			}

			for (int i = 0; i < stickerGroups.size() && i < fragments.size(); i++) {
				fragments.get(i).updateStickers(stickerGroups.get(i), RemoteStickers.this);
			}

			notifyDataSetChanged();
		}

		/**
		 * Fragments that the fragment manager restored (after a rotation) are handed back here in
		 * place of the new ones, so they get their group and the listener too.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			StickerFragment fragment = (StickerFragment) super.instantiateItem(container, position);
			fragment.updateStickers(stickerGroups.get(position), RemoteStickers.this);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {

			// Positions past the prebuilt fragments give null.
			if (fragments != null && fragments.size() > position) {
				return fragments.get(position);
			} else
				return null;
		}

		@Override
		public int getCount() {
			return stickerGroups.size();
		}

	}

	public class StickerAdapter extends BaseAdapter {

		List<RemoteSticker> stickers;

		public StickerAdapter(List<RemoteSticker> stickers) {
			this.stickers = stickers;
		}

		@Override
		public int getCount() {
			return stickers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row view is reused, and only a new row is inflated.
			if (v == null)
				v = inflater.inflate(R.layout.remote_sticker_item, null);

			ImageView imgView = (ImageView) v
					.findViewById(R.id.imageview_remote_gallery_item);
			imageLoader.displayImage(stickers.get(position).getUrl(), imgView);

			// A fresh listener is set on every bind. Removals shift positions, and the
			// notifyDataSetChanged after each removal rebinds the rows with their current indexes.
			imgView.setOnLongClickListener(new StickerLongClickListener(this, position));

			return v;
		}

	}

	@Override
	public void addSticker(RemoteSticker sticker) {
		// Inserting at index 0 shows the newest pick first, and onDone returns the URLs in that
		// order too.
		selectedStickers.add(0, sticker);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the URLs of the selected stickers, in list order, into the "selected_stickers" extra,
	 * then finishes with RESULT_OK.
	 */
	public void onDone(View v) {
		ArrayList<String> stickerUrls = new ArrayList<String>();
		for (RemoteSticker sticker : selectedStickers) {
			stickerUrls.add(sticker.getUrl());
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra("selected_stickers", stickerUrls);
		setResult(RESULT_OK, intent);

		finish();
	}

	private void showNativeAd() {
		AdManager.getInstance(this).showNativeBanner(this, (LinearLayout) findViewById(R.id.layoutAdtop));
	}

	private class LoadStickersTask extends AsyncTask<Object, Object, List<List<RemoteSticker>>> {

		@Override
		protected void onPostExecute(List<List<RemoteSticker>> result) {
			onLoadFinished(result);
			super.onPostExecute(result);
		}

		@Override
		protected List<List<RemoteSticker>> doInBackground(Object... params) {
			return loadStickers();
		}

		protected List<List<RemoteSticker>> loadStickers(String... params) {
			// Runs off the main thread and checks the network again. No connection, or a failed
			// download, gives null.
			if (ConnectivityChecker.isNetworkAvailable(RemoteStickers.this)) {
				String json = downloadJson();
				if (json != null) {
					List<RemoteSticker> remoteStickers = parseStickers(json);

					// List will be sorted out in groups of similar
					// categorized stickers.

					return groupStickers(remoteStickers);
				}
			}
			return null;
		}

		protected void onLoadFinished(List<List<RemoteSticker>> result) {
			// Both null and an empty group list close the activity, so setupPager only ever runs
			// with at least one group.
			if (result != null &&  result.size() > 0) {
				stickerGroups = result;
				setupPager();
			} else {
				finish();
			}
		}
	}

}

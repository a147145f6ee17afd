/*
 * Downloads a JSON list of remote images on a background task and turns it into albums. The albums
 * appear as a row of previews in albumContainer, and the first album's thumbnails fill the grid.
 * Loading starts only when ConnectivityChecker reports a network; without one, or when loading
 * yields no albums, the activity finishes. Thumbnail clicks go to ItemClickListener and album
 * preview clicks go to SelectAllClickListener.
 */
package com.galtedor.remotegallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGallery extends Activity implements StickerSelectListener {


    private String nativeAdId;

    private LayoutInflater inflater;

    private String bannerAdId, interstitialAdId;

    private GridView gridView;


    ImageLoader imageLoader;

    /**
     * Albums in server order, each a non-empty run of entries that share one image_type tag; set
     * only by showAlbums and null until then.
     */
    private List<List<ImageEntry>> albums;

    private LinearLayout albumContainer;

    /**
     * Adapter for the grid, created in showAlbums over a copy of the first album.
     */
    GalleryAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remote_gallery);


        bannerAdId = getIntent().getStringExtra("admob_banner");
        interstitialAdId = getIntent().getStringExtra("admob_interestial");
        nativeAdId = getIntent().getStringExtra("admob_native_banner");

        gridView = (GridView) findViewById(R.id.gridview_remote_gallery);
        imageLoader = ImageLoader.getInstance();
        albumContainer = (LinearLayout) findViewById(R.id.album_container);
        inflater = getLayoutInflater();

        // Both the native ad and the album load need the network, so without one the user gets a
        // toast and the activity closes at once.
        if (ConnectivityChecker.isNetworkAvailable(RemoteGallery.this)) {

            AdManager.getInstance(this).showNativeBanner(this, (LinearLayout) findViewById(R.id.layoutAdtop));

            AlbumLoadTask task = new AlbumLoadTask();
            task.execute(new String[0]);
        } else {
            Toast.makeText(RemoteGallery.this, "Check network connection!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling finishes the activity.
        AdManager.getInstance(this).showInterstitial(this);
        super.onBackPressed();
    }

    /**
     * Reads the body at the gallery_url string resource line by line and joins the lines without
     * separators, which JSON tolerates. Returns null on any exception so loadAlbums skips parsing.
     * An empty body instead gives an empty string, which parseGalleryItems turns into an empty
     * list.
     */
    private String downloadJson() {
        String result = null;
        BufferedReader in = null;
        try {
            URL url = new URL(getString(R.string.gallery_url));
            in = new BufferedReader(new InputStreamReader(url.openStream()));

            result = "";
            String line = "";
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Expects an object whose remote_gallery array holds objects with url, thumbnail and
     * image_type strings, stored as imagePath, name and tag. Any JSONException, such as a missing
     * key, stops parsing but keeps the entries read before it.
     */
    private List<ImageEntry> parseGalleryItems(String json) {
        List<ImageEntry> imageEntries = new ArrayList<ImageEntry>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray remoteGallery = jsonObject.getJSONArray("remote_gallery");
            if (remoteGallery != null && remoteGallery.length() > 0) {
                for (int i = 0; i < remoteGallery.length(); i++) {
                    JSONObject child = remoteGallery.getJSONObject(i);
                    ImageEntry entry = new ImageEntry();
                    entry.setImagePath(child.getString("url"));
                    entry.setName(child.getString("thumbnail"));
                    entry.setTag(child.getString("image_type"));
                    imageEntries.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageEntries;
    }

    /**
     * Splits entries into runs of consecutive equal tags, keeping order, so equal tags that are
     * not adjacent form separate groups. Example: tags A, A, B, A give [[A, A], [B], [A]]. Empty
     * input gives an empty list.
     */
    private List<List<ImageEntry>> groupByType(List<ImageEntry> imageEntries) {
        List<List<ImageEntry>> groupedList = new ArrayList<List<ImageEntry>>();
        String lastType = null;
        List<ImageEntry> entries = new ArrayList<ImageEntry>();
        for (int i = 0; i < imageEntries.size(); i++) {
            if (lastType == null) {
                lastType = imageEntries.get(i).getTag();
                entries = new ArrayList<ImageEntry>();
                entries.add(imageEntries.get(i));
            } else if (!lastType.equals(imageEntries.get(i).getTag())) {
                if (entries != null && entries.size() > 0)
                    groupedList.add(entries);

                lastType = imageEntries.get(i).getTag();
                entries = new ArrayList<ImageEntry>();
                entries.add(imageEntries.get(i));
            } else {
                entries.add(imageEntries.get(i));
            }
        }

        // The last run is never closed inside the loop, so it is appended here.
        if (entries != null && entries.size() > 0 && (!groupedList.contains(entries))) {
            groupedList.add(entries);
        }
        return groupedList;
    }

    /**
     * Loads the full image at the entry's imagePath, handing ProgressImageListener a new
     * ProgressDialog and the entry; without a network it only shows a toast.
     */
    public void downloadItem(final ImageEntry entry) {

        if (ConnectivityChecker.isNetworkAvailable(RemoteGallery.this)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            final ProgressDialog dialog = new ProgressDialog(RemoteGallery.this);
            imageLoader.loadImage(entry.getImagePath(), new ProgressImageListener(RemoteGallery.this, dialog, entry));

        } else {
            Toast.makeText(RemoteGallery.this, "Please check network connection.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void addSticker(RemoteSticker sticker) {
    }


    /*
    * Adapter class for remote gallery
    * */
    class GalleryAdapter extends BaseAdapter {

        final RemoteGallery gallery = RemoteGallery.this;

        /**
         * A private copy of one album's entries, so clearItems and addItems change only this copy
         * and never the lists in albums.
         */
        List<ImageEntry> items = new ArrayList<ImageEntry>();


        public GalleryAdapter(List<ImageEntry> items) {
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void clearItems() {
            this.items.clear();
        }

        public void addItems(List<ImageEntry> items) {
            this.items.addAll(items);
        }

        /**
         * Reuses the recycled row when one is given and shows the thumbnail url stored in name. It
         * rebinds the click listener each time because a recycled row may now stand for another
         * position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null)
                view = inflater.inflate(R.layout.remote_gallery_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_remote_gallery_item);
            imageLoader.displayImage(items.get(position).getName(), imageView);
            imageView.setOnClickListener(new ItemClickListener(this, position));

            return view;
        }
    }


    /**
     * Runs the album load: a non-cancelable progress dialog covers the screen in onPreExecute,
     * loadAlbums runs in the background, and showAlbums handles the result on the UI thread.
     */
    private class AlbumLoadTask extends AsyncTask<Object, Object, Object> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RemoteGallery.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            super.onPreExecute();
        }


        /*
        * Task for loading albums
        * */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadAlbums((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showAlbums((List<List<ImageEntry>>) o);
        }

        /*
       * Fetches albums
       * */
        protected List<List<ImageEntry>> loadAlbums(String... params) {
            // Stays null when the network is gone by now or the download fails, and showAlbums
            // then finishes the activity.
            List<List<ImageEntry>> albums = null;
            // fetch json
            if (ConnectivityChecker.isNetworkAvailable(RemoteGallery.this)) {
                String json = downloadJson();
                if (json != null) {
                    albums = groupByType(parseGalleryItems(json));
                }
            }

            return albums;
        }

        /**
         * The dialog is dismissed first so it closes on both paths. A null or empty album list
         * closes the activity instead of showing an empty grid.
         */
        protected void showAlbums(List<List<ImageEntry>> albumsList) {
            // populate albums and show default list
            progressDialog.dismiss();
            if (albumsList != null && albumsList.size() > 0) {
                albums = albumsList;
                populateAlbums();
                adapter = new GalleryAdapter(albums.get(0));
                gridView.setAdapter(adapter);
            } else
                finish();
            super.onPostExecute(albumsList);
        }


    }

    /*
    * Populate albums
    * */
    public void populateAlbums() {
        // populate albums
        if (albums != null && albums.size() > 0) {

            // Builds one preview per album from its first entry, which groupByType guarantees to
            // exist: the tag is the label, the thumbnail is the picture, and the full image path
            // is the preview view's tag.
            for (int i = 0; i < albums.size(); i++) {
                View albumPreview = LayoutInflater.from(this).inflate(R.layout.album_remote_gallery, null);
                ImageView previewImageView = (ImageView) albumPreview.findViewById(R.id.selected_photo);
                TextView name = (TextView) albumPreview.findViewById(R.id.textview_album_name);
                name.setText(albums.get(i).get(0).getTag());
                albumPreview.setTag(albums.get(i).get(0).getImagePath());
                imageLoader.displayImage(albums.get(i).get(0).getName(), previewImageView);
                albumContainer.addView(albumPreview);

                // 80 dp is converted to pixels for the current screen, e.g. 160 px at density 2;
                // the margins below are raw pixels.
                int previewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(previewSize, previewSize);

                params.leftMargin = 2;
                params.rightMargin = 2;
                params.weight = 1;
                previewImageView.setLayoutParams(params);
                // The preview image carries its whole album as its tag, separate from the first
                // image path stored on albumPreview.
                previewImageView.setTag(albums.get(i));
                name.setLayoutParams(new LinearLayout.LayoutParams(previewSize, ViewGroup.LayoutParams.WRAP_CONTENT));
                previewImageView.setOnClickListener(new SelectAllClickListener(this));
            }
        }
    }


}

// Stand-in for the polypicker image picker library: a grid of the jpg/png files under Pictures and DCIM.
package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final String EXTRA_IMAGE_URIS = "nl.changer.polypicker.extra.selected_image_uris";

    private final List<File> images = new ArrayList<>();
    private final List<File> picks = new ArrayList<>();
    private int min;
    private int max;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        min = getIntent().getIntExtra("min", 1);
        max = getIntent().getIntExtra("max", 1);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(ImagePickerActivity.this) : (ImageView) convertView;
                view.setMinimumHeight(200);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                view.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath(), options));
                view.setPadding(8, 8, 8, 8);
                view.setBackgroundColor(picks.contains(images.get(position)) ? Color.BLUE : Color.TRANSPARENT);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    private void toggle(File image) {
        if (picks.contains(image)) {
            picks.remove(image);
        } else if (picks.size() < max) {
            picks.add(image);
        } else {
            Toast.makeText(this, "You can pick at most " + max, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void done() {
        if (picks.size() < min) {
            Toast.makeText(this, "Pick at least " + min, Toast.LENGTH_SHORT).show();
            return;
        }
        Parcelable[] uris = new Parcelable[picks.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = Uri.fromFile(picks.get(i));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_URIS, uris));
        finish();
    }
}

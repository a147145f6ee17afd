/*
 * Shows a list of drawable resource ids as texture rows in a RecyclerView, one layout for every
 * row. Each bind sets the row image straight from the resource and attaches a TextureClickListener
 * that reports the row's id to the adapter's listener. Nothing loads in the background;
 * setImageResource decodes on the UI thread.
 */
package com.galtedor.billboardframes1.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;

import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> textures;
    private final Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read by TextureClickListener when a row is tapped.
     */
    TextureSelectionListener listener;

    public TextureAdapter(Context context, List<Integer> textures, TextureSelectionListener listener) {
        // The entries are drawable resource ids.
        this.textures = textures;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflate the UI for each row (ViewHodler)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.layout_recyleview_item_texture,
                parent, false);

        // Return a new holder instance
        return new TextureViewHolder(this, itemView);
    }

    /**
     * initialize the view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("lp", "onBindViewHolder");
        final Integer textureId = textures.get(position);
        View itemView = viewHolder.itemView;
        // The same view id the frame rows use, looked up on each bind.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_frame);
        imageView.setImageResource(textureId);
        // A new listener per bind replaces the one from the row's previous position, so a recycled
        // row reports its current texture.
        itemView.setOnClickListener(new TextureClickListener(this, textureId));
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every row.
        return 0;
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }
}

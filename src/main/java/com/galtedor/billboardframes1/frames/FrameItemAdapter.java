/*
 * Binds a list of frames to RecyclerView rows, each showing one frame image and reporting taps to
 * the adapter's listener. Preloaded frames show their stored bitmap directly and get a
 * FrameItemClickListener. Other frames show a bitmap already held by the frame, or start a
 * BitmapLoadTask that loads it in the background and paints the row later; these get a
 * FrameItemTapListener. The ImageView's tag records which frame a row currently shows, and the
 * load task checks it before painting. The context field is the one that task loads with.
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
import com.galtedor.billboardframes1.objects.FrameObject;

import java.util.List;

public class FrameItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FrameObject> items;
    /**
     * The constructor's context, used by BitmapLoadTask; rows are inflated with their parent's
     * context instead.
     */
    final Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read by the click listeners when a row is tapped, not when it is bound.
     */
    FrameSelectListener listener;

    public FrameItemAdapter(Context context, List<FrameObject> items, FrameSelectListener listener) {
        this.items = items;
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
        View itemView = inflater.inflate(R.layout.layout_recyclerview_frame_object_list_item,
                parent, false);

        // Return a new holder instance
        return new FrameViewHolder(this, itemView);
    }

    /**
     * initialize the view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.e("lp", "onBindViewHolder");
        // position comes from RecyclerView and stays below getItemCount, which is the list size.
        final FrameObject frameObject = items.get(position);
        if (frameObject.isPreloaded()) {
            View itemView = viewHolder.itemView;
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_frame);
            // The row now shows this frame, so a load still running for its former frame keeps off.
            imageView.setTag(frameObject);
            // Shown as is, with no load started, whatever bitmap the preloaded frame holds.
            imageView.setImageBitmap(frameObject.getBitmap());

            itemView.setOnClickListener(new FrameItemClickListener(this, frameObject));
        } else {
            View itemView = viewHolder.itemView;
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_frame);
            imageView.setTag(frameObject);
            if (frameObject.getBitmap() == null) {
                // The load writes into this recycled ImageView only while it still shows this
                // frame.
                new BitmapLoadTask(this, frameObject, imageView).execute();
            } else {
                imageView.setImageBitmap(frameObject.getBitmap());
            }
            itemView.setOnClickListener(new FrameItemTapListener(this, frameObject));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // One view type, so every row reuses the same layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

// Stand-in for the support library's RecyclerView (not served): a small working list that creates,
// binds and shows a view per item, laid out and scrolled by its LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class RecyclerView extends FrameLayout {

    private LayoutManager layoutManager;
    private Adapter adapter;
    private LinearLayout items;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        removeAllViews();
        items = new LinearLayout(getContext());
        items.setOrientation(layoutManager.orientation);
        FrameLayout scroller = layoutManager.createScroller(getContext());
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindAll();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void bindAll() {
        if (items == null) {
            return;
        }
        items.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Creates and binds a new holder for every item on each bind, with no recycling and
            // whatever is on screen, unlike the library's RecyclerView, which reuses holders and
            // binds only the items it lays out.
            ViewHolder holder = adapter.onCreateViewHolder(items, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            if (layoutManager.reverseLayout) {
                items.addView(holder.itemView, 0);
            } else {
                items.addView(holder.itemView);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null itemView is accepted here, unlike the library, which throws
            // IllegalArgumentException.
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation;
        boolean reverseLayout;

        abstract FrameLayout createScroller(Context context);
    }
}

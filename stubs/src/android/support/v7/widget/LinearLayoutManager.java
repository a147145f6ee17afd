// Stand-in for the support library's LinearLayoutManager (not served): lays the list out in one
// row (HORIZONTAL) or one column (VERTICAL) inside a scroller of that direction.
package android.support.v7.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    FrameLayout createScroller(Context context) {
        // Other orientations scroll vertically here; the library throws.
        return orientation == HORIZONTAL ? new HorizontalScrollView(context) : new ScrollView(context);
    }
}

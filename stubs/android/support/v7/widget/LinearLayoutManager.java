// Stand-in for android.support.v7.widget.LinearLayoutManager: tells the stand-in RecyclerView
// whether to lay its items out in a row or a column.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        if (orientation == this.orientation) {
            return;
        }
        this.orientation = orientation;
        // Here a change rebuilds every item view, while the library only requests a new layout.
        if (recyclerView != null) {
            recyclerView.rebuildContainer();
        }
    }

    @Override
    int orientation() {
        return orientation;
    }
}

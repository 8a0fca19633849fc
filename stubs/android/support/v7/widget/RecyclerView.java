// Stand-in for android.support.v7.widget.RecyclerView: binds every adapter item at once into a
// LinearLayout inside a ScrollView or HorizontalScrollView, as the layout manager orients it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private LinearLayout itemContainer;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        rebuildContainer();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        bindItems();
    }

    /** Replaces the scrolling container to match the layout manager's orientation. */
    void rebuildContainer() {
        removeAllViews();
        itemContainer = null;
        if (layoutManager == null) {
            return;
        }
        Context context = getContext();
        itemContainer = new LinearLayout(context);
        FrameLayout scroller;
        if (layoutManager.orientation() == LinearLayout.HORIZONTAL) {
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            scroller = new HorizontalScrollView(context);
            scroller.addView(itemContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            scroller = new ScrollView(context);
            scroller.addView(itemContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindItems();
    }

    /** Creates and binds a holder for every adapter position. */
    void bindItems() {
        if (itemContainer == null) {
            return;
        }
        itemContainer.removeAllViews();
        if (adapter != null) {
            addItems(adapter);
        }
    }

    private <VH extends ViewHolder> void addItems(Adapter<VH> items) {
        int count = items.getItemCount();
        for (int position = 0; position < count; position++) {
            // Every position gets a new holder with view type 0. The library creates holders only
            // for rows on screen, reuses them, and asks getItemViewType for the type.
            VH holder = items.onCreateViewHolder(itemContainer, 0);
            items.onBindViewHolder(holder, position);
            itemContainer.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds all items in every RecyclerView showing this adapter. */
        public final void notifyDataSetChanged() {
            // Recreates every item view at once, while the library rebinds its existing holders on
            // the next layout pass.
            for (RecyclerView recyclerView : new ArrayList<RecyclerView>(recyclerViews)) {
                recyclerView.bindItems();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        /** The direction items are laid out in: LinearLayout.HORIZONTAL or VERTICAL. */
        int orientation() {
            return LinearLayout.VERTICAL;
        }
    }
}

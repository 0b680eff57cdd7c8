package app.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link BaseItemAdapter}: looks up child views by id once and offers chained setters.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views are cached by id. An id with no matching view is cached as null and looked up again on
     * each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Set by BaseItemAdapter when it creates the holder; child clicks are dropped while it is
     * null.
     */
    BaseItemAdapter adapter;

    public ItemViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view class throws ClassCastException where
        // the result is assigned, and an unknown id returns null.
        return (V) view;
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ItemViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ItemViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /** Shows the view, or hides it without keeping its space. */
    public ItemViewHolder setGone(int viewId, boolean visible) {
        // Despite the method name, true means visible.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the view, or hides it while keeping its space. */
    public ItemViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Taps on this child go to the adapter's OnItemChildClickListener. */
    public ItemViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.dispatchChildClick(ItemViewHolder.this, v);
                }
            }
        });
        return this;
    }
}

/*
 * Lays rows out as an optional single header row at position 0, then one row per data item, then
 * an optional load-more footer, and maps between adapter positions and data indexes. getItemCount
 * and getItemViewType derive that layout from the header layout's child count, the data size and
 * the load-more flags. onBindViewHolder leaves the header as it is, binds the footer from
 * loadMoreStatus, and passes each data row to convert. The footer's bind sends the load-more
 * request. loadMoreComplete, loadMoreEnd and loadMoreFail then move the status and refresh the
 * footer. Click listeners always receive data indexes, with the header row subtracted.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsatec.ui.customviews.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that inflates one layout per row and binds it in {@link #convert}, with an
 * optional header and a load-more footer.
 */
public abstract class BaseItemAdapter<T, K extends ItemViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types. They must differ from each other so that getItemViewType, onBindViewHolder and
     * the grid span lookup can tell header, row and footer apart.
     */
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int LOAD_MORE_VIEW = 0x222;

    /**
     * Footer states. DEFAULT means the next bind sends a request. LOADING holds until complete,
     * end or fail is reported. FAIL shows the fail view and waits for a tap. END shows the end
     * view and sends no more requests.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created;
     * convert implementations rely on it.
     */
    protected Context mContext;

    private final int layoutResId;
    /**
     * Never null, because the constructor and setNewData replace null with an empty list. The list
     * is held by reference, so a caller's own changes appear after a notify.
     */
    private List<T> data;
    /**
     * Created on the first addHeaderView. It takes position 0 only while it has at least one child
     * view.
     */
    private LinearLayout headerLayout;
    /**
     * Target for posting load-more requests and for disableLoadMoreIfNotFullPage. It comes from
     * setOnLoadMoreListener, or otherwise from the first attach.
     */
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = STATUS_DEFAULT;

    public BaseItemAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /**
     * With a listener set, this turns load-more back on and resets the status to DEFAULT, so a
     * footer left at END or FAIL will request again.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void addHeaderView(View header) {
        // Read before the view is added, because getHeaderCount becomes 1 as soon as headerLayout
        // has a child. Only the first header inserts a row; later ones grow the same LinearLayout.
        boolean inserted = getHeaderCount() == 0;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (inserted) {
            notifyItemInserted(0);
        }
    }

    public void setLoadMoreView(CustomLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** The listener runs, posted to recyclerView, whenever the footer is bound while more can load. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        // Counts are compared before and after, so a notify is sent only when the footer really
        // appears or disappears. With empty data both counts are 0 and nothing is sent. Header
        // count plus data size is the footer's position in both cases.
        int oldCount = getLoadMoreCount();
        loadMoreEnabled = enable;
        int newCount = getLoadMoreCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A newly shown footer starts at DEFAULT so that its first bind sends a request.
            loadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /**
     * If the footer is still on screen, its rebind at DEFAULT sends the next request at once.
     */
    public void loadMoreComplete() {
        updateLoadMoreStatus(STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        updateLoadMoreStatus(STATUS_END);
    }

    public void loadMoreFail() {
        updateLoadMoreStatus(STATUS_FAIL);
    }

    /** Turns load-more off, and back on after the next layout only if the rows overflow the list. */
    public void disableLoadMoreIfNotFullPage() {
        // Removing the footer first lets the next layout show whether the rows fill the list.
        // Example: 10 rows with rows 0 to 9 fully visible gives first 0 and 9 + 1 = 10, not below
        // 10, so load-more stays off. GridLayoutManager extends LinearLayoutManager, so grids pass
        // this check too.
        setEnableLoadMore(false);
        final RecyclerView view = recyclerView;
        if (view == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (manager.findFirstCompletelyVisibleItemPosition() > 0
                        || manager.findLastCompletelyVisibleItemPosition() + 1 < getItemCount()) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: a header with two views, 20 rows and the footer on gives 1 + 20 + 1 = 22.
        return getHeaderCount() + data.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        // With a header and 20 rows, position 0 is the header, 1 to 20 are rows (data 0 to 19) and
        // 21 is the footer.
        return position - getHeaderCount() < data.size() ? ITEM_VIEW : LOAD_MORE_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = headerLayout;
        } else {
            // The header reuses the one headerLayout instead of inflating a view, so only one
            // header holder can hold it at a time.
            int layout = viewType == LOAD_MORE_VIEW ? loadMoreView.getLayoutId() : layoutResId;
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        // K is erased, so this is always a plain ItemViewHolder. K must therefore be
        // ItemViewHolder itself.
        final K holder = (K) new ItemViewHolder(view);
        // Lets the holder's addOnClickListener route child taps to dispatchChildClick.
        holder.adapter = this;
        if (viewType == LOAD_MORE_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed footer reacts to a tap. Going back to DEFAULT refreshes the
                    // footer, and its rebind retries the request.
                    if (loadMoreStatus == STATUS_FAIL) {
                        updateLoadMoreStatus(STATUS_DEFAULT);
                    }
                }
            });
        } else if (viewType == ITEM_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time because holders are reused. It is NO_POSITION while an
                    // update is pending, and such taps are dropped.
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(BaseItemAdapter.this, v, position - getHeaderCount());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOAD_MORE_VIEW:
                bindLoadMoreView(holder);
                break;
            default:
                // Converts the adapter position to a data index, for example position 3 with a
                // header gives data index 2.
                convert(holder, data.get(position - getHeaderCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A RecyclerView given with the load-more listener is kept; the attached one only fills an
        // empty slot.
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer span the whole grid row; each data row takes one span.
                    return getItemViewType(position) == ITEM_VIEW ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    void dispatchChildClick(ItemViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position - getHeaderCount());
        }
    }

    private int getHeaderCount() {
        // All added header views share one row, so this is 0 or 1.
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreCount() {
        // The footer exists only with a listener, load-more enabled and non-empty data, so an
        // empty list never asks for more.
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    private int getLoadMorePosition() {
        return getHeaderCount() + data.size();
    }

    private void updateLoadMoreStatus(int status) {
        loadMoreStatus = status;
        // Without a footer there is no row to refresh; the new status still shows once the footer
        // is added.
        if (getLoadMoreCount() == 1) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    private void bindLoadMoreView(K holder) {
        // The loading view shows for both DEFAULT and LOADING, so there is no flicker between
        // showing the footer and the request going out.
        holder.setGone(loadMoreView.getLoadingViewId(), loadMoreStatus == STATUS_DEFAULT || loadMoreStatus == STATUS_LOADING)
                .setGone(loadMoreView.getLoadFailViewId(), loadMoreStatus == STATUS_FAIL)
                .setGone(loadMoreView.getLoadEndViewId(), loadMoreStatus == STATUS_END);
        if (loadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        // Set before the request, so rebinds during the wait, such as scrolling, do not send
        // duplicate requests.
        loadMoreStatus = STATUS_LOADING;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // Checked again when the runnable runs.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        };
        // Posting moves the listener out of the bind pass, so a listener that changes data and
        // notifies the adapter does not run while RecyclerView is laying out.
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseItemAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}

package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.utils.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Rows of a paged list. A null entry is the loading footer row. The load-more listener fires once
 * when the list is scrolled to its last row, and again only after setLoaded().
 */
abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    protected final Context mContext;
    private final ArrayList<T> mList;
    private final int mItemLayout;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;

    LoadMoreAdapter(Context context, RecyclerView recyclerView, ArrayList<T> list, int itemLayout) {
        mContext = context;
        mList = list;
        mItemLayout = itemLayout;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A screen may swap in a new adapter; only the one shown asks for more.
                if (view.getAdapter() != LoadMoreAdapter.this || isLoading || mOnLoadMoreListener == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    isLoading = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Shows one item in a row of the item layout.
     */
    abstract void bind(View row, T item);

    /**
     * An API timestamp (UTC) in the pattern its detail screen shows it in; the raw string when it
     * does not parse.
     */
    static String formatDate(String date, String pattern) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat(pattern).format(input.parse(date));
        } catch (Exception ex) {
            return date;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_LOADING ? R.layout.list_loading_item : mItemLayout;
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = mList.get(position);
        if (item != null) {
            bind(holder.itemView, item);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

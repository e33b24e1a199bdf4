package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import in.talroria.leicestershirecccccricket.model.News;

import java.util.ArrayList;

/**
 * The blog list: BlogListFragment gives it no items, so it shows news rows over an empty list.
 */
public class BlogsListAdapter extends NewsListAdapter {

    public BlogsListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, new ArrayList<News>());
    }
}

package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import in.talroria.leicestershirecccccricket.model.News;

import java.util.ArrayList;

/**
 * The blog list, shown as news rows: empty until BlogListFragment hands it a first page.
 */
public class BlogsListAdapter extends NewsListAdapter {

    public BlogsListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, new ArrayList<News>());
    }

    public BlogsListAdapter(Context context, RecyclerView recyclerView, ArrayList<News> blogs) {
        super(context, recyclerView, blogs);
    }
}

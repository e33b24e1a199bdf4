/*
 * Fills news_list_item rows with each item's title, its category and its date as day, short month
 * and year, falling back to the raw date text if it does not parse. Paging, the null loading
 * footer and row creation come from LoadMoreAdapter.
 */
package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.talroria.leicestershirecccccricket.NewsDetailActivity;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.model.News;

import java.util.ArrayList;

/**
 * News rows; a tap opens the item's details.
 */
public class NewsListAdapter extends LoadMoreAdapter<News> {

    public NewsListAdapter(Context context, RecyclerView recyclerView, ArrayList<News> newsList) {
        super(context, recyclerView, newsList, R.layout.news_list_item);
    }

    @Override
    void bind(View row, final News news) {
        ((TextView) row.findViewById(R.id.txtTitle_NewsItem)).setText(news.getTitle());
        ((TextView) row.findViewById(R.id.txtCategory_NewsItem)).setText(news.getCategory());
        ((TextView) row.findViewById(R.id.txtDate_NewsItem)).setText(formatDate(news.getNewsDate(), "dd MMM yyyy"));
        // Rebound on each bind, since a recycled row would otherwise keep the previous item's
        // listener.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // News is Serializable, so the whole item travels in the "NewsDetail" extra.
                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("NewsDetail", news));
            }
        });
    }
}

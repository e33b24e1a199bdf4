/*
 * Fills match_list_item rows from the fixture list, while LoadMoreAdapter supplies row creation,
 * the null loading footer and the load-more trigger. Each row shows the match, both sides joined
 * by " vs ", the fixture date as day/month/year (or the raw text if it does not parse) and the
 * venue.
 */
package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.talroria.leicestershirecccccricket.MatchDetailActivity;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.model.MatchList;

import java.util.ArrayList;

/**
 * Fixture rows; a tap opens the fixture's details.
 */
public class MatchListAdapter extends LoadMoreAdapter<MatchList> {

    public MatchListAdapter(Context context, RecyclerView recyclerView, ArrayList<MatchList> matchList) {
        // LoadMoreAdapter keeps this very list rather than a copy, so fixtures the caller appends
        // later show once it notifies the adapter.
        super(context, recyclerView, matchList, R.layout.match_list_item);
    }

    @Override
    void bind(View row, final MatchList match) {
        ((TextView) row.findViewById(R.id.txtMatch_MatchItem)).setText(match.getMatch());
        ((TextView) row.findViewById(R.id.txtTeams_MatchItem)).setText(match.getOpposition1() + " vs " + match.getOpposition2());
        ((TextView) row.findViewById(R.id.txtDate_MatchItem)).setText(formatDate(match.getFixtureDate(), "dd/MM/yyyy"));
        ((TextView) row.findViewById(R.id.txtVenue_MatchItem)).setText(match.getVenue());
        // Set on every bind because rows are recycled; the listener captures this row's fixture,
        // so a listener left from an earlier bind would open the wrong fixture.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MatchDetailActivity.class).putExtra("matchDetail", match));
            }
        });
    }
}

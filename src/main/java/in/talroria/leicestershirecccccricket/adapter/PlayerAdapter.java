/*
 * Supplies the player picker's cover flow with one player_item card per player. Each card shows
 * the name from getTitle and a picture that Picasso loads from the short image in the player's
 * statistics. The list is kept as passed, not copied, so changes its owner makes show once the
 * adapter is told of them.
 */
package in.talroria.leicestershirecccccricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.model.TeamPlayer;

import java.util.ArrayList;

/**
 * One card per player for the player picker's cover flow: the player's picture and name.
 */
public class PlayerAdapter extends BaseAdapter {
    private ArrayList<TeamPlayer> mPlayers;
    private Context mContext;

    public PlayerAdapter(ArrayList<TeamPlayer> players, Context context) {
        mPlayers = players;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.player_item, parent, false);
        TeamPlayer player = mPlayers.get(position);
        ((TextView) card.findViewById(R.id.txtPlayerName_PlayerItem)).setText(player.getTitle());
        // The batsman drawable shows while the picture loads and stays if the load fails; a player
        // whose getPlayerStatistics is null throws here.
        Picasso.with(mContext).load(player.getPlayerStatistics().getShortImage()).placeholder(R.drawable.batsman_white_right).error(R.drawable.batsman_white_right).into((ImageView) card.findViewById(R.id.imgPlayer_PlayerItem));
        return card;
    }
}

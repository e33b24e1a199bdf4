package in.talroria.leicestershirecccccricket.model;

import java.util.ArrayList;

/**
 * One team of the club for a match type ("Test", "T20" or "One Day") with its players.
 */
public class TeamInfo {

    private String matchType;
    private String matchTypeCaption;
    private ArrayList<TeamPlayer> players;

    public String getMatchType() {
        return matchType;
    }

    public String getMatchTypeCaption() {
        return matchTypeCaption;
    }

    public ArrayList<TeamPlayer> getPlayers() {
        return players;
    }
}

/*
 * Holds one player's name (title), role, batting and bowling styles, and statistics. It is
 * Serializable so it can travel in an intent extra, which also needs any PlayerStatistics it holds
 * to be serializable.
 */
package in.talroria.leicestershirecccccricket.model;

import java.io.Serializable;

/**
 * One player of a team; title is the player's name.
 */
public class TeamPlayer implements Serializable {

    private String title;
    private String playerRole;
    private String battingStyle;
    private String bowlingStyle;
    private PlayerStatistics playerStatistics;

    public String getTitle() {
        return title;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public String getBattingStyle() {
        return battingStyle;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }
}

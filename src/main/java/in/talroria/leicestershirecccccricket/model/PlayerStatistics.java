/*
 * Serializable record of one player's figures for one match type, along with profile text and
 * image references. Counts and averages are stored as strings and passed through unchanged, and
 * nothing here computes with them. The fields are package-private, so other classes in the model
 * package can read and write them without the accessors.
 */
package in.talroria.leicestershirecccccricket.model;

import java.io.Serializable;

public class PlayerStatistics implements Serializable {

    /**
     * The int ids are 0 until set, which cannot be told apart from a real id of 0.
     */
    int id;
    /**
     * Together with matchTypeId, this links the record to a player and a match type.
     */
    int playerId;
    int matchTypeId;

    /**
     * Because these are strings, a non-numeric value is kept as given. Callers must parse a value
     * before doing arithmetic with it.
     */
    String runs;
    String highest;
    String matches;
    String innings;
    String century;
    String catches;
    String wickets;
    String wickets_5;
    /**
     * Fields with underscores keep the same spelling in their accessors, for example getWickets_5.
     */
    String stumping;

    /**
     * Averages are strings too, so they are never rounded or formatted here.
     */
    String batting_average;
    String bowling_average;
    String best_wicket;
    String bowlingStyle;
    String battingStyle;
    String description;
    String playerRole;
    /**
     * Image fields hold references as strings and are not loaded or checked here.
     */
    String fullImage;
    String shortImage;
    /**
     * There is only a getter for this field. It can be assigned only directly, from code in the
     * same package.
     */
    String sponsorImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getHighest() {
        return highest;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getCentury() {
        return century;
    }

    public void setCentury(String century) {
        this.century = century;
    }

    public String getCatches() {
        return catches;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    /**
     * The name mirrors the field wickets_5 exactly.
     */
    public String getWickets_5() {
        return wickets_5;
    }

    public void setWickets_5(String wickets_5) {
        this.wickets_5 = wickets_5;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getMatchTypeId() {
        return matchTypeId;
    }

    public void setMatchTypeId(int matchTypeId) {
        this.matchTypeId = matchTypeId;
    }

    /**
     * Returns the stored string unchanged, which may be null if it was never set.
     */
    public String getBatting_average() {
        return batting_average;
    }

    public void setBatting_average(String batting_average) {
        this.batting_average = batting_average;
    }

    public String getBowling_average() {
        return bowling_average;
    }

    public void setBowling_average(String bowling_average) {
        this.bowling_average = bowling_average;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getBattingStyle() {
        return battingStyle;
    }

    public void setBattingStyle(String battingStyle) {
        this.battingStyle = battingStyle;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    /**
     * Stored as given, with no parsing into separate numbers.
     */
    public String getBest_wicket() {
        return best_wicket;
    }

    public void setBest_wicket(String best_wicket) {
        this.best_wicket = best_wicket;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public String getShortImage() {
        return shortImage;
    }

    public void setShortImage(String shortImage) {
        this.shortImage = shortImage;
    }

    public String getStumping() {
        return stumping;
    }

    public void setStumping(String stumping) {
        this.stumping = stumping;
    }

    /**
     * Returns null until the package-private field has been assigned.
     */
    public String getSponsorImage() {
        return sponsorImage;
    }
}

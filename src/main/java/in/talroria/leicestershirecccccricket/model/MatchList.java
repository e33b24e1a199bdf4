/*
 * Plain serializable holder for one fixture: its date, two sides with their logos, a match
 * description, a venue and a home-ground flag. Because it is Serializable, an instance can be put
 * into a Bundle or Intent extra.
 */
package in.talroria.leicestershirecccccricket.model;

import java.io.Serializable;

public class MatchList implements Serializable {

    /**
     * Kept as a string; this class does no date parsing or checking of its format.
     */
    private String fixtureDate;
    private String opposition1;
    /**
     * Logo values are stored exactly as set; nothing here loads or checks them.
     */
    private String opposition1Logo;
    private String opposition2;
    private String opposition2Logo;
    private String match;
    private String venue;
    /**
     * This is a primitive field, so it is false until setHomeGround is called.
     */
    private boolean isHomeGround;

    public String getFixtureDate() {
        return fixtureDate;
    }

    public void setFixtureDate(String fixtureDate) {
        this.fixtureDate = fixtureDate;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getOpposition1() {
        return opposition1;
    }

    public void setOpposition1(String opposition1) {
        this.opposition1 = opposition1;
    }

    public String getOpposition1Logo() {
        return opposition1Logo;
    }

    public void setOpposition1Logo(String opposition1Logo) {
        this.opposition1Logo = opposition1Logo;
    }

    public String getOpposition2() {
        return opposition2;
    }

    public void setOpposition2(String opposition2) {
        this.opposition2 = opposition2;
    }

    public String getOpposition2Logo() {
        return opposition2Logo;
    }

    public void setOpposition2Logo(String opposition2Logo) {
        this.opposition2Logo = opposition2Logo;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * The getter and setter drop the "is" prefix differently, so bean-style tools see a property
     * called "homeGround".
     */
    public boolean isHomeGround() {
        return isHomeGround;
    }

    public void setHomeGround(boolean homeGround) {
        isHomeGround = homeGround;
    }
}

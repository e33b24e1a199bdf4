package in.talroria.leicestershirecccccricket.model;

import java.io.Serializable;

/**
 * One news item of the news list; Serializable so that it can ride in the "NewsDetail" extra.
 */
public class News implements Serializable {

    private String title;
    private String category;
    private String description;
    private String mediaURL;
    private String newsDate;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    /**
     * HTML text.
     */
    public String getDescription() {
        return description;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getNewsDate() {
        return newsDate;
    }
}

/*
 * Shared constants that implementing classes use unqualified: the API root (ending in a slash),
 * the shop, ticket and fixtures pages, a retry request code, the page size and debug flags.
 */
package in.talroria.leicestershirecccccricket;

public interface AppConstants {
    String ROOT_DOMAIN = "https://api.sportadmin.example/";
    String T_Shirt_Url = "http://www.clubsite.example/shop/index.html";
    String Ticket_Url = "https://tickets.clubsite.example";
    String Fixtures_Url = "http://www.clubsite.example/cricket/first-xi-fixtures.html";
    public static final int SNACKBAR_RETRY = 101;
    public static final int PageSize = 10;

    public static final boolean IS_DEBUG = true;
    public static final boolean IS_ERROR_LOG_SAVE = true;


}

/*
 * Turns a Volley error into a message string to show the user. Timeouts are checked first, then
 * server or auth failures, then connectivity failures, and anything else gets the generic "try
 * later" resource. For 401, 404 and 422 responses it prefers an "error" value taken from the JSON
 * body.
 */
package in.talroria.leicestershirecccccricket.api_handler;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talroria.leicestershirecccccricket.R;

import java.util.Map;

public class ApiErrorHelper {

    /**
     * Each branch reads a string resource and falls back to a hard-coded literal if the lookup
     * throws. The final fallback reads the resource directly, with no fallback literal.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            try {
                return context.getResources().getString(R.string.Error_Msg_Server_Down);
            } catch (Exception e) {
                return "Please try later server not responding.";
            }
        } else if (isServerProblem(error)) {
            try {
                // Exceptions from handleServerError, such as a failed resource lookup, also end in
                // the "server not responding" literal.
                return handleServerError(error, context);
            } catch (Exception e) {
                return "Please try later server not responding.";
            }

        } else if (isNetworkProblem(error)) {
            try {
                return context.getResources().getString(R.string.Error_Msg_Network_Connection);
            } catch (Exception e) {
                return "No Internet Connection Found!! Please Try Later on with Internet Connection.";
            }
        }
        return context.getResources().getString(R.string.Error_Msg_Try_Later);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * A null networkResponse gives "try later". A code other than 401, 404 or 422 gives "server
     * down". For example, a 401 with body {"error":"Invalid token"} returns "Invalid token".
     */
    private static String handleServerError(Object error, Context context) {
        VolleyError volleyError = (VolleyError) error;

        NetworkResponse response = volleyError.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {

                        Gson gson = new Gson();
                        // The body is decoded with the platform default charset. A body that is
                        // not a string-to-string JSON map throws, and the exception is caught
                        // below.
                        Map<String, String> result = gson.fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());

                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the body has no "error" key or failed to parse, so the result
                    // may be null.
                    return volleyError.getMessage();
                default:
                    return context.getResources().getString(R.string.Error_Msg_Server_Down);
            }
        }
        return context.getResources().getString(R.string.Error_Msg_Try_Later);
    }

}

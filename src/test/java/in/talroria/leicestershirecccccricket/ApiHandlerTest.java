/*
 * Robolectric tests for two API helpers. For ApiParserHelper.parseJsonObject, each listener call
 * is logged in heard and any snackbar is read from a fresh sign-in screen.
 * ApiErrorHelper.getMessage turns each Volley failure into the text the member reads. The expected
 * strings pin the mapping from error codes and HTTP statuses to messages.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import in.talroria.leicestershirecccccricket.api_handler.ApiErrorHelper;
import in.talroria.leicestershirecccccricket.api_handler.ApiParserHelper;

import static in.talroria.leicestershirecccccricket.TestSupport.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How API answers and failures become what the listener hears and the member reads. */
@RunWith(RobolectricTestRunner.class)
public class ApiHandlerTest {
    private static final String TRY_LATER = "Something went wrong. Please try later.";
    private static final String SERVER_DOWN = "Please try later server not responding.";
    private static final String NO_NETWORK = "No Internet Connection Found!! Please Try Later on with Internet Connection.";

    /**
     * Each listener call is logged as "success <tag>" or "<type> <message>".
     */
    private final List<String> heard = new ArrayList<>();
    private Activity screen;

    private void parse(String answer, Context context) throws Exception {
        new ApiParserHelper(new ApiParserHelper.ApiParseListener() {
            @Override
            public void onSuccess(JSONObject obj, String tag) {
                heard.add("success " + tag);
            }

            @Override
            public void onParseError(int errorType, String errorMessage) {
                heard.add(errorType + " " + errorMessage);
            }
        }).parseJsonObject(new JSONObject(answer), "news", context);
    }

    /** Parses on a new screen and gives what the listener heard and the snackbar shown, if any. */
    private String parse(String answer) throws Exception {
        heard.clear();
        // A fresh screen for each answer, so a snackbar left by an earlier answer cannot be read.
        screen = Robolectric.setupActivity(LoginScreenActivity.class);
        parse(answer, screen);
        TestSupport.waitFor(() -> true);
        // For example "[success news] null": the heard list, then the snackbar text, or null when
        // no snackbar shows.
        return heard + " " + snackbar(screen);
    }

    @Test
    public void parserRoutesEachErrorCode() throws Exception {
        assertEquals("[success news] null", parse("{\"error\":0}"));
        // Code 1 passes the server's text to the listener but shows the generic try-later
        // snackbar.
        assertEquals("[1 Server busy] " + TRY_LATER, parse("{\"error\":1,\"message\":\"Server busy\"}"));
        // Code 2 shows the server's own message in the snackbar.
        assertEquals("[2 Name taken] Name taken", parse("{\"error\":2,\"message\":\"Name taken\"}"));
        // Code 4 reaches the listener and shows no snackbar.
        assertEquals("[4 No items] null", parse("{\"error\":4,\"message\":\"No items\"}"));
        // An unknown code such as 9 becomes type -2 with a fixed message.
        assertEquals("[-2 Please try later] " + TRY_LATER, parse("{\"error\":9}"));
        // With no error key the listener hears type 1 and no snackbar appears, unlike an explicit
        // code 1.
        assertEquals("[1 Please try later] null", parse("{\"data\":[]}"));
    }

    @Test
    public void parserFallsBackToAToastWithoutAScreen() throws Exception {
        // Given the application context instead of a screen, the code-2 message is shown as a
        // toast.
        parse("{\"error\":2,\"message\":\"Name taken\"}", RuntimeEnvironment.getApplication());
        assertEquals(Collections.singletonList("2 Name taken"), heard);
        assertEquals("Name taken", TestSupport.latestToast());
    }

    private static String message(VolleyError error) {
        return ApiErrorHelper.getMessage(error, RuntimeEnvironment.getApplication());
    }

    /**
     * A response with the given status, a UTF-8 body and no headers.
     */
    private static NetworkResponse response(int status, String body) {
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, null);
    }

    @Test
    public void errorHelperGivesTheMessageOfEachFailure() {
        assertEquals(SERVER_DOWN, message(new TimeoutError()));
        for (int status : new int[]{401, 404, 422}) {
            // For 401, 404 and 422 the message is the body's "error" field; a body without that
            // field gives null.
            assertEquals("Invalid token", message(new ServerError(response(status, "{\"error\":\"Invalid token\"}"))));
            assertNull(message(new ServerError(response(status, "{\"message\":\"Invalid token\"}"))));
        }
        assertEquals("Invalid token", message(new AuthFailureError(response(401, "{\"error\":\"Invalid token\"}"))));
        // A 500 gives the server-down text whatever the body says.
        assertEquals(SERVER_DOWN, message(new ServerError(response(500, "{\"error\":\"Crash\"}"))));
        // A ServerError with no response falls back to the try-later text.
        assertEquals(TRY_LATER, message(new ServerError()));
        assertEquals(NO_NETWORK, message(new NoConnectionError()));
        assertEquals(TRY_LATER, message(new VolleyError("parse")));
    }
}

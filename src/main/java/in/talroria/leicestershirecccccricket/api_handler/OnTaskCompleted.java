/*
 * Connects request callbacks to a screen's CallBackListener. A JSON reply with a tag is routed
 * through ApiParserHelper, using the context given at construction. The other callbacks go
 * straight to the listener.
 */
package in.talroria.leicestershirecccccricket.api_handler;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class OnTaskCompleted implements ApiParserHelper.ApiParseListener {

    CallBackListener listener;
    private Context context;

    public interface CallBackListener {

        void onTaskCompleted(JSONObject responseBodyString);

        void onTaskCompleted(JSONObject responseBodyString, String tag);

        void onTaskCompleted(String responseBodyString, String tag);

        void onError(VolleyError errorObject, String tag);

        void onParseError(int ErrorType, String ErrorMessage);

    }

    public OnTaskCompleted(CallBackListener listener, Context mContext) {
        this.listener = listener;
        this.context = mContext;

    }

    public void onTaskCompleted(JSONObject responseBodyString) {
        listener.onTaskCompleted(responseBodyString);
    }

    /**
     * A new parser is made on each call with this object as its listener. Success therefore comes
     * back through onSuccess, and error codes through onParseError.
     */
    public void onTaskCompleted(JSONObject responseBodyString, String tag) {
        ApiParserHelper apiParserHelper = new ApiParserHelper(this);
        apiParserHelper.parseJsonObject(responseBodyString, tag, context);
    }

    public void onTaskCompleted(String responseBodyString, String tag) {
        listener.onTaskCompleted(responseBodyString, tag);
    }

    public void onError(VolleyError errorObject, String tag) {
        listener.onError(errorObject, tag);
    }

    /**
     * Forwards to the listener's JSON-and-tag overload; it does not run the parse again.
     */
    @Override
    public void onSuccess(JSONObject obj, String tag) {
        listener.onTaskCompleted(obj, tag);
    }

    @Override
    public void onParseError(int ErrorType, String ErrorMessage) {
        listener.onParseError(ErrorType, ErrorMessage);
    }
}

/*
 * Checks the integer "error" field of a server JSON reply and hands the result to an
 * ApiParseListener. Code 0 goes to onSuccess. Codes 1, 2 and any unknown code show a snackbar on
 * the Activity's content view, or a toast if that fails, and then report onParseError. Code 4 is
 * reported without any UI.
 */
package in.talroria.leicestershirecccccricket.api_handler;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.utils.AppUtil;

import org.json.JSONObject;

public class ApiParserHelper implements ErrorCode {


    /**
     * Receives every outcome of parseJsonObject.
     */
    ApiParseListener listener;

    public interface ApiParseListener {
        void onSuccess(JSONObject obj, String tag);

        void onParseError(int ErrorType, String ErrorMessage);
    }

    public ApiParserHelper(ApiParseListener listener) {
        this.listener = listener;
    }

    public void onSuccess(JSONObject obj, String tag) {
        listener.onSuccess(obj, tag);
    }

    public void onParseError(int ErrorType, String ErrorMessage) {
        listener.onParseError(ErrorType, ErrorMessage);
    }

    /**
     * If "error" is missing or not an int, getInt throws and the outer catch reports
     * ErrorGeneralize with "Please try later". An exception thrown from the listener's onSuccess
     * ends up there too.
     */
    public void parseJsonObject(JSONObject responseBodyString, String tag, Context context) {

        AppUtil appUtil = new AppUtil(context);
        try {
            int errorCode = responseBodyString.getInt("error");

            // This default is used when the reply has no "message" key.
            String errorMessage = "Please try later";
            if (responseBodyString.has("message")) {
                errorMessage = responseBodyString.getString("message");
            }
            switch (errorCode) {
                case ErrorSuccess:
                    onSuccess(responseBodyString, tag);
                    break;

                // The user sees the generic resource text, but the listener still gets the
                // server's message.
                case ErrorGeneralize:
                    try {
                        // If the context is not an Activity the cast throws, and the catch shows a
                        // toast instead. The finally block reports to the listener whether or not
                        // showing the message worked.
                        AppUtil.displaySnackBarWithMessage(((Activity) context).findViewById(android.R.id.content), context.getResources().getString(R.string.Error_Msg_Try_Later));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.Error_Msg_Try_Later), Toast.LENGTH_SHORT).show();
                    } finally {
                        onParseError(ErrorGeneralize, errorMessage);
                    }
                    break;

                // Unlike code 1, this shows the server's own message to the user.
                case ErrorHandle:
                    try {
                        AppUtil.displaySnackBarWithMessage(((Activity) context).findViewById(android.R.id.content), errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } finally {
                        onParseError(ErrorHandle, errorMessage);
                    }
                    break;

                // No snackbar or toast is shown here; only the listener is told.
                case ErrorEmptyList:
                    onParseError(errorCode, errorMessage);
                    break;
                // An unlisted code, such as 3, is reported as ErrorDefault (-2), and the original
                // code is not passed on.
                default:
                    try {
                        AppUtil.displaySnackBarWithMessage(((Activity) context).findViewById(android.R.id.content), context.getResources().getString(R.string.Error_Msg_Try_Later));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.Error_Msg_Try_Later), Toast.LENGTH_SHORT).show();
                    } finally {
                        onParseError(ErrorDefault, errorMessage);
                    }


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onParseError(ErrorGeneralize, "Please try later");
        }

    }

}

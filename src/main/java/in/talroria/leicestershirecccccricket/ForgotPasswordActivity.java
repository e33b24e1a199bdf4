/*
 * Requests a password reset for an email address. The submit button or the Done key on the email
 * field runs doForgotPassword, which hides the keyboard, validates the address, checks
 * connectivity and shows a progress dialog before posting the email as JSON to the
 * resetPasswordRequest path. The POST is a StringRequest whose body is the JSON text and whose
 * parsed result is only the status code, so success needs nothing from the reply body. Success
 * clears the field and shows a fixed confirmation toast; failure toasts a message chosen by status
 * code.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import in.talroria.leicestershirecccccricket.base.BaseActivity;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, AppConstants {
    private EditText mEdtEmail;
    private LinearLayout mRootView;
    private AppUtil mAppUtils;
    private ApiCall mApiCall;
    /**
     * Trimmed email set by checkValidation and read by doForgotPassword right after.
     */
    private String strEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText("FORGOT PASSWORD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDeclarations();
    }

    private void mDeclarations() {
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(this);
        mRootView = (LinearLayout) findViewById(R.id.llRootView);
        mEdtEmail = (EditText) findViewById(R.id.edtEmailForgotPassword);

        Button btnSubmit = (Button) findViewById(R.id.btnSubmitForgotPassword);
        btnSubmit.setOnClickListener(this);

        mEdtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doForgotPassword();
                }
                // Returning false leaves the Done event unconsumed, so default editor handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmitForgotPassword:
                doForgotPassword();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void doForgotPassword() {
        hideSoftKeyboard();
        if (checkValidation()) {
            // When offline, only a toast is shown and nothing retries; the user must submit again.
            if (!mAppUtils.getConnectionState()) {
                Toast.makeText(this, getString(R.string.Error_Msg_Network_Connection), Toast.LENGTH_SHORT).show();
                return;
            }
            showDailog(false);
            doForgotPasswordApiCall(strEmail, "resetPasswordRequest");
        }
    }

    /**
     * Builds the endpoint by appending service to the AppConstants root domain, which ends with a
     * slash. Any exception while building the JSON is printed, and no request is sent.
     */
    public void doForgotPasswordApiCall(String email, String service) {
        try {
            JSONObject params = new JSONObject();
            params.put("email", email);
            sendRequestWithPostData(ROOT_DOMAIN + service, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty address gets the required-field error. Only a non-empty address is checked with
     * StringUtils.isEmailValid, and a failed check gets the invalid-email error.
     */
    private boolean checkValidation() {
        boolean valid = true;
        strEmail = mEdtEmail.getText().toString().trim();
        mEdtEmail.setError(null);

        if (TextUtils.isEmpty(strEmail)) {
            mEdtEmail.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        } else if (!StringUtils.isEmailValid(strEmail)) {
            mEdtEmail.setError(getResources().getString(R.string.error_invalid_email));
            valid = false;
        }
        return valid;
    }

    private void sendRequestWithPostData(String url, final JSONObject jsonParams) {
        // The body text is captured once here, so later changes to jsonParams do not alter what
        // getBody sends.
        final String requestBody = jsonParams.toString();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response string is only the status code produced by
                        // parseNetworkResponse, so it is not read.
                        hideDailog();
                        mEdtEmail.setText("");
                        Toast.makeText(ForgotPasswordActivity.this, "New password send to your email.", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDailog();

                NetworkResponse response = error.networkResponse;
                // Default used when there is no network response, such as a timeout, or when the
                // status is not 400, 401, 404 or 422. For those four, the body's JSON message
                // field replaces it when the body can be parsed.
                String message = getResources().getString(R.string.Error_Msg_Server_Down);
                if (response != null) {
                    switch (response.statusCode) {
                        case 400:
                        case 401:
                        case 404:
                        case 422:
                            try {
                                String json = new String(response.data, "UTF-8");
                                JSONObject jObj = new JSONObject(json);
                                message = (jObj != null && jObj.has("message")) ? jObj.getString("message") : message;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // StringRequest sends no body unless parameters are supplied, so this override sends
            // the JSON text as UTF-8 bytes. If UTF-8 were unsupported, it logs through VolleyLog
            // and sends no body.
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonParams, "utf-8");
                    return null;
                }
            }

            // Discards the reply body and gives the listener the status code as text, for example
            // "200"; cache headers are still parsed from the response. Volley calls this only for
            // successful replies, so error statuses still reach the error listener.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                    // can get more details such as response.headers
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Each attempt times out after 3000 ms, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Closes this screen; an exception while finishing shows a try-later snackbar on the root
     * layout.
     */
    private void parseResponseForForgotPassword(JSONObject response) {
        try {
            finish();
        } catch (Exception e) {
            AppUtil.displaySnackBarWithMessage(mRootView, getString(R.string.Error_Msg_Try_Later));
        }
    }
}

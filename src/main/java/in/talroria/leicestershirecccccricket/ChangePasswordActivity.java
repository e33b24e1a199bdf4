/*
 * Lets a logged-in user change their password. The submit button, the Done key on the confirm
 * field and a snackbar retry callback all lead into doChangePassword. That method hides the
 * keyboard, validates the three fields, checks connectivity, shows a progress dialog and posts the
 * old and new passwords plus the stored login token as JSON. The request's own listeners hide the
 * dialog. On success they toast the server's message and clear the fields; on failure they toast a
 * message chosen by status code.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import com.android.volley.toolbox.JsonObjectRequest;

import in.talroria.leicestershirecccccricket.api_handler.ApiErrorHelper;
import in.talroria.leicestershirecccccricket.api_handler.OnTaskCompleted;
import in.talroria.leicestershirecccccricket.base.BaseActivity;
import in.talroria.leicestershirecccccricket.utils.AppCallbackListener;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, AppCallbackListener.CallBackListener, OnTaskCompleted.CallBackListener, AppConstants {
    private EditText mEdtOldPassword, mEdtNewPassword, mEdtConfirmPassword;

    private SharedPreference mSharedPref;
    private LinearLayout mRootView;
    private AppUtil mAppUtils;
    private ApiCall mApiCall;
    /**
     * Trimmed field values captured by checkValidation; doChangePassword reads them right after,
     * so they reflect the latest submit attempt.
     */
    private String strOldPass, strNewPass, strConfirmPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText("CHANGE PASSWORD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDeclarations();
    }

    private void mDeclarations() {
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(this);
        mSharedPref = new SharedPreference(this);
        mRootView = (LinearLayout) findViewById(R.id.llRootView);

        mEdtOldPassword = (EditText) findViewById(R.id.edtOldPassword_ChangePassword);
        mEdtNewPassword = (EditText) findViewById(R.id.edtNewPassword_ChangePassword);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmNewPassword_ChangePassword);


        Button btnSubmit = (Button) findViewById(R.id.btnSubmit_ChangePassword);
        btnSubmit.setOnClickListener(this);

        mEdtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doChangePassword();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default Done
                // handling still runs after the submit attempt.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit_ChangePassword:
                doChangePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAppCallback(int requestCode) {
        switch (requestCode) {
            // A retry reruns the whole submit path, so validation and the connectivity check run
            // again with whatever the fields now hold.
            case SNACKBAR_RETRY:
                doChangePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseError(int requestCode, String message) {

    }


    @Override
    public void onTaskCompleted(JSONObject response) {

    }

    @Override
    public void onTaskCompleted(JSONObject response, String methodName) {

    }

    @Override
    public void onTaskCompleted(String response, String methodName) {

    }

    @Override
    public void onError(VolleyError error, String methodName) {
        // Shows ApiErrorHelper's message for the error in a snackbar on the root layout.
        AppUtil.displaySnackBarWithMessage(mRootView, ApiErrorHelper.getMessage(error, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void doChangePassword() {
        // Runs on every attempt, including ones that then fail validation.
        hideSoftKeyboard();
        if (checkValidation()) {
            // When offline, it shows the no-internet snackbar with an AppCallbackListener wrapping
            // this activity and returns before the progress dialog appears.
            if (!mAppUtils.getConnectionState()) {
                mAppUtils.displayNoInternetSnackBar(mRootView, new AppCallbackListener(this));
                return;
            }
            showDailog(false);
            JSONObject params = new JSONObject();
            // A JSONException here is only printed; the request is still sent with whatever keys
            // were added before it.
            try {
                params.put("oldPassword", strOldPass);
                params.put("newPassword", strNewPass);
                params.put("token", mSharedPref.getLoginUser().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // ROOT_DOMAIN here is the AppConstants value, which ends with a slash, not ApiCall's
            // field of the same name.
            sendRequestWithPostData(ROOT_DOMAIN + "changepassword", params);
        }
    }

    /**
     * All three checks run without stopping at the first failure, so every bad field shows its
     * error at once. Example: old empty, new "abc", confirm "abd" marks the old field as required
     * and the confirm field as mismatched, and returns false. Values are trimmed first, so " abc "
     * and "abc" count as equal.
     */
    private boolean checkValidation() {
        boolean valid = true;
        // Clears errors from the previous attempt so only current problems are shown.
        mEdtOldPassword.setError(null);
        mEdtNewPassword.setError(null);
        mEdtConfirmPassword.setError(null);
        strOldPass = mEdtOldPassword.getText().toString().trim();
        strNewPass = mEdtNewPassword.getText().toString().trim();
        strConfirmPass = mEdtConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(strOldPass)) {
            mEdtOldPassword.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }

        if (TextUtils.isEmpty(strNewPass)) {
            mEdtNewPassword.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }

        if (TextUtils.isEmpty(strConfirmPass)) {
            mEdtConfirmPassword.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        } else if (!strConfirmPass.equals(strNewPass)) {
            mEdtConfirmPassword.setError(getResources().getString(R.string.error_incorrect_password));
            valid = false;
        }

        return valid;
    }

    private void sendRequestWithPostData(String url, final JSONObject jsonParams) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is hidden first in both listeners, so it never stays up after
                        // a reply or a failure.
                        hideDailog();
                        parseResponseForChangePassword(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDailog();
                Log.v("login", "sendRequestWithPostData = " + error.toString());
                NetworkResponse response = error.networkResponse;
                // Default shown when there is no network response at all, such as a timeout, or
                // when the status is not one of the four handled below.
                String message = getResources().getString(R.string.Error_Msg_Server_Down);
                if (response != null) {
                    switch (response.statusCode) {
                        case 400:
                        case 401:
                        case 404:
                        case 422:
                            // For these statuses the body is read as UTF-8 JSON and its message
                            // field replaces the default. Example: a 422 whose body is
                            // {"message":"Wrong password"} shows Wrong password. A body that is
                            // not JSON, or lacks the field, keeps the default.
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
                Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }) {
            // No extra headers are added beyond those Volley sets.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                return headers;


            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Each attempt times out after 3000 ms; Volley's default retry count and backoff decide
        // any further attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Toasts the server's message when present, then clears all three fields. If reading the
     * message throws, the clearing is skipped and a try-later snackbar is shown instead.
     */
    private void parseResponseForChangePassword(JSONObject response) {
        try {
            if (response != null && response.has("message")) {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }

            mEdtOldPassword.setText("");
            mEdtNewPassword.setText("");
            mEdtConfirmPassword.setText("");
        } catch (Exception e) {
            AppUtil.displaySnackBarWithMessage(mRootView, getString(R.string.Error_Msg_Try_Later));
        }
    }
}

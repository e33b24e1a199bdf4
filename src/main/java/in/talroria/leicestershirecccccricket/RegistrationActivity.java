/*
 * Creates a new account from a full-screen sign-up form. Signing up is triggered by the button or
 * by the keyboard's Done action on the confirm-password field. The flow is doRegistration, then
 * checkValidation, which captures the trimmed inputs into the str fields, then doSingupApiCall,
 * which turns those fields into a JSON body, then sendRequestWithPostData. On success,
 * parseResponseForSingup stores the returned JSON as the "User" preference and moves to the main
 * navigation screen, finishing this one. The screen also links to the login screen and to the
 * bundled terms and privacy pages.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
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

import in.talroria.leicestershirecccccricket.base.BaseActivity;
import in.talroria.leicestershirecccccricket.utils.AnimUtils;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;
import in.talroria.leicestershirecccccricket.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener, AppConstants {
    /**
     * Trimmed inputs captured by checkValidation and read by doSingupApiCall; the confirm value is
     * used only for the match check.
     */
    private String strFirstName;
    private String strLastName;
    private String strEmail;
    private String strPassword;
    private String strConfirmPassword;
    private String strPhoneNo;
    private LinearLayout llRootView;
    private TextView txtSignInRegisterScreen;
    private EditText mEdtFirstName;
    private EditText mEdtLastName;
    private EditText mEdtEmail;
    private EditText mEdtPhoneNo;
    private EditText mEdtPassword;
    private EditText mEdtConfirmPassword;
    private AppUtil mAppUtils;
    private ApiCall mApiCall;
    private SharedPreference mSharedPref;
    private TextView txt_TermsConditions, txtprivacypolicy;
    private CheckBox chkTermsConditions;
    private TextView txtViewCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.register_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        mDeclarations();
        // Tints the back arrow white. Any failure is printed and the toolbar keeps its default
        // indicator.
        try {
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mDeclarations() {
        mAppUtils = new AppUtil(this);
        mApiCall = new ApiCall(this);
        mSharedPref = new SharedPreference(this);

        llRootView = (LinearLayout) findViewById(R.id.llRootView);
        mEdtFirstName = (EditText) findViewById(R.id.edtFirstNameRegisterScreen);
        mEdtLastName = (EditText) findViewById(R.id.edtLastNameRegisterScreen);
        mEdtEmail = (EditText) findViewById(R.id.edtEmailRegisterScreen);
        mEdtPhoneNo = (EditText) findViewById(R.id.edtPhoneRegisterScreen);
        mEdtPassword = (EditText) findViewById(R.id.edtPasswordRegisterScreen);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPasswordRegisterScreen);

        Button btnSingup = (Button) findViewById(R.id.btnSignUpRegisterScreen);
        btnSingup.setOnClickListener(this);

        txtSignInRegisterScreen = (TextView) findViewById(R.id.txtSignInRegisterScreen);
        txtSignInRegisterScreen.setOnClickListener(this);

        txt_TermsConditions = (TextView) findViewById(R.id.txttermsConditions);
        txt_TermsConditions.setOnClickListener(this);

        txtprivacypolicy = (TextView) findViewById(R.id.txtprivacypolicy);
        txtprivacypolicy.setOnClickListener(this);

        chkTermsConditions = (CheckBox) findViewById(R.id.chkTermsConditions);
        // The checkbox gets the click listener but has no case in onClick; its checked state is
        // read only during validation.
        chkTermsConditions.setOnClickListener(this);

        // Done on the last field submits the form. Returning false leaves the action unconsumed
        // for the framework's default handling.
        mEdtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        doRegistration();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignUpRegisterScreen:
                doRegistration();
                break;
            case R.id.txtSignInRegisterScreen:
                // Opens the login screen and finishes this one, so Back from login does not return
                // to the sign-up form.
                Intent intent = new Intent(this, LoginScreenActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.txttermsConditions:
                // Both legal links open the same dialog activity, which gets a title and an asset
                // page URL through the "Title" and "Url" extras.
                startActivity(new Intent(this, AboutUsDialogActivity.class).putExtra("Title", "TERMS AND CONDITIONS").putExtra("Url", "file:///android_asset/tc.html"));
                break;
            case R.id.txtprivacypolicy:
                startActivity(new Intent(this, AboutUsDialogActivity.class).putExtra("Title", "PRIVACY POLICY").putExtra("Url", "file:///android_asset/Policy.html"));
                break;


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                // Up behaves like Back, and the event still reaches the superclass.
                onBackPressed();

                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The keyboard is hidden before validation so error popups stay visible. Without a connection
     * only a toast is shown and nothing is retried.
     */
    private void doRegistration() {
        hideSoftKeyboard();
        if (checkValidation()) {
            if (!mAppUtils.getConnectionState()) {
                Toast.makeText(this, "" + getString(R.string.Error_Msg_Network_Connection), Toast.LENGTH_SHORT).show();
            } else {
                // The dialog opened here is closed by hideDailog in both Volley listeners. The
                // service name "register" is appended to the base address to form the endpoint.
                showDailog(false);
                doSingupApiCall("register");
            }
        }
    }

    /**
     * Builds the sign-up body from the fields captured by checkValidation, so it must run after a
     * successful validation. The email is sent under the "username" key. Any exception while
     * building or queueing is caught and printed.
     */
    public void doSingupApiCall(String serviceName) {
        try {
            JSONObject params = new JSONObject();
            params.put("username", strEmail);
            params.put("firstName", strFirstName);
            params.put("lastName", strLastName);
            params.put("mobile", strPhoneNo);
            params.put("password", strPassword);

            sendRequestWithPostData("https://api.clubadmin.example/" + serviceName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Validation runs in three passes, and each pass reports all its failures at once. The first
     * pass checks required fields and the accepted terms. The second checks the name rule, email
     * format and minimum lengths, and only runs when the first pass succeeded. The third checks
     * that the passwords match and the phone pattern, and only runs when the second pass
     * succeeded. Confirm password is not in the required list, but when it is empty the match
     * check fails.
     */
    private boolean checkValidation() {
        // Each field is captured before the old errors are cleared. Trimming also applies to the
        // passwords, so " abc1234 " is checked for length and sent as "abc1234".
        boolean valid = true;
        // Store values at the time of the registration attempt.
        strFirstName = mEdtFirstName.getText().toString().trim();
        strLastName = mEdtLastName.getText().toString().trim();
        strEmail = mEdtEmail.getText().toString().trim();
        strPassword = mEdtPassword.getText().toString().trim();
        strConfirmPassword = mEdtConfirmPassword.getText().toString().trim();
        strPhoneNo = mEdtPhoneNo.getText().toString().trim();

        mEdtFirstName.setError(null);
        mEdtLastName.setError(null);
        mEdtEmail.setError(null);
        mEdtPassword.setError(null);
        mEdtConfirmPassword.setError(null);
        mEdtPhoneNo.setError(null);
        // The terms error is set on the checkbox itself, so it is shown next to the box rather
        // than on a text field.
        chkTermsConditions.setError(null);

        // check for empty field
        if (TextUtils.isEmpty(strFirstName)) {
            mEdtFirstName.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (TextUtils.isEmpty(strLastName)) {
            mEdtLastName.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (TextUtils.isEmpty(strEmail)) {
            mEdtEmail.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (TextUtils.isEmpty(strPassword)) {
            mEdtPassword.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (TextUtils.isEmpty(strPhoneNo)) {
            mEdtPhoneNo.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (!chkTermsConditions.isChecked()) {
            chkTermsConditions.setError(getResources().getString(R.string.error_accept_terms));
            valid = false;
        }

        if (valid) {
            //Check for Validation
            if (!StringUtils.isValidateUserName(strFirstName)) {
                mEdtFirstName.setError(getResources().getString(R.string.error_invalid_name));
                valid = false;
            }
            if (!StringUtils.isValidateUserName(strLastName)) {
                mEdtLastName.setError(getResources().getString(R.string.error_invalid_name));
                valid = false;
            }
            if (!StringUtils.isEmailValid(strEmail)) {
                mEdtEmail.setError(getResources().getString(R.string.error_invalid_email));
                valid = false;
            }
            // The minimum lengths come from integer resources, so changing them needs no code
            // change.
            if (strPassword.length() < getResources().getInteger(R.integer.min_length_password)) {
                mEdtPassword.setError(getResources().getString(R.string.error_invalid_password));
                valid = false;
            }
            if (strPhoneNo.length() < getResources().getInteger(R.integer.min_length_phone)) {
                mEdtPhoneNo.setError(getResources().getString(R.string.error_invalid_phone));
                valid = false;
            }
        }
        if (valid) {
            // With password "secret1" and an empty confirm field, this check fails and the error
            // is shown on the confirm field.
            if (!strPassword.equals(strConfirmPassword)) {
                mEdtConfirmPassword.setError(getResources().getString(R.string.error_incorrect_password));
                valid = false;
            }
            // Patterns.PHONE must match the whole trimmed number; a number that passed the length
            // check can still fail here.
            if (!Patterns.PHONE.matcher(strPhoneNo).matches()) {
                mEdtPhoneNo.setError(getResources().getString(R.string.error_invalid_phone));
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Posts the sign-up JSON. On an error, the generic server-down text is replaced by the
     * server's "message" field for status 400, 401, 404 and 422 when the body is JSON with that
     * field. A 403 and all other codes keep the generic text, as does a failure with no network
     * response.
     */
    private void sendRequestWithPostData(String url, final JSONObject params) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideDailog();

                Log.v("singup", "sendRequestWithPostData response received");

                parseResponseForSingup(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) {
                hideDailog();
                // The full VolleyError text goes to the verbose log, while the user sees only the
                // toast message.
                Log.v("signup", "sendRequestWithPostData = " + err.toString());
                NetworkResponse response = err.networkResponse;
                String strErrorMsg = getResources().getString(R.string.Error_Msg_Server_Down);
                if (response != null) {
                    switch (response.statusCode) {
                        case 400:
                        case 401:
                        case 404:
                        case 422:
                            try {
                                String res = new String(response.data, "UTF-8");
                                JSONObject obj = new JSONObject(res);
                                if (obj != null && obj.has("message")) {
                                    strErrorMsg = obj.getString("message");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                Toast.makeText(RegistrationActivity.this, strErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // Sends no extra headers, unlike the profile update, which adds a login token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final HashMap<String, String> map = new HashMap<>();
                return map;
            }

        };

        // Uses a 3000 ms initial timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Any successful response is taken as the logged-in user: its JSON is stored under the same
     * "User" key the profile screen writes. The navigation screen opens with the enter animation,
     * and this screen finishes so Back cannot return to it. An exception shows a try-later
     * snackbar and keeps the user here.
     */
    private void parseResponseForSingup(JSONObject response) {
        try {
            mSharedPref.setPreferences("User", response.toString());
            startActivity(new Intent(this, NavigationActivity.class));
            AnimUtils.activityenterAnim(this);
            finish();
        } catch (Exception e) {
            AppUtil.displaySnackBarWithMessage(llRootView, getString(R.string.Error_Msg_Try_Later));
        }

    }


}

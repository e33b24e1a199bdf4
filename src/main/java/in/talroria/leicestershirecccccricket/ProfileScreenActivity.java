/*
 * Lets a signed-in user edit their first name, last name and mobile number and post them to the
 * server. On creation, setData fills the fields from the stored login user and draws a round
 * initials badge. The Submit button, the keyboard's Done action on the mobile field, and the
 * no-internet retry callback all lead to doProfileUpdate. doProfileUpdate runs checkValidation,
 * which trims the inputs and keeps them in the str fields. It then builds the JSON body from those
 * fields and hands it to sendRequestWithPostData, whose listeners close the dialog and show the
 * outcome.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.talroria.leicestershirecccccricket.base.BaseActivity;
import in.talroria.leicestershirecccccricket.model.LoginUser;
import in.talroria.leicestershirecccccricket.utils.AppCallbackListener;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.DebugLog;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileScreenActivity extends BaseActivity implements View.OnClickListener, AppCallbackListener.CallBackListener, AppConstants {
    /**
     * Trimmed inputs captured by checkValidation; doProfileUpdate reads them to build the request
     * body, so validation must run first.
     */
    private String strFirstName;
    private String strLastName;
    private String strMobile;
    private ImageView imgUserPic;
    private LinearLayout mRootView;
    private EditText mEdtFirstName, mEdtLastName, mEdtMobile;
    private AppUtil mAppUtils;
    private SharedPreference mSharedPref;
    private TextDrawable.IBuilder mDrawableBuilder;
    /**
     * Colors are keyed by the first name, so the same first name always gets the same badge color.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private ApiCall mApiCall;
    /**
     * Set by setData from shared preferences; may be null when no login user is stored.
     */
    private LoginUser mLoginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar must be installed as the action bar before getSupportActionBar() is used two
        // lines below, or that call returns null.
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText("MY PROFILE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDeclarations();
    }

    private void mDeclarations() {
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(this);
        mSharedPref = new SharedPreference(this);
        mDrawableBuilder = TextDrawable.builder().round();

        mRootView = (LinearLayout) findViewById(R.id.llRootView);
        mEdtFirstName = (EditText) findViewById(R.id.edtFirstName_MyProfile);
        mEdtLastName = (EditText) findViewById(R.id.edtLastName_MyProfile);
        mEdtMobile = (EditText) findViewById(R.id.edtMobile_MyProfile);
        imgUserPic = (ImageView) findViewById(R.id.imgUserPic);

        Button btnSubmit = (Button) findViewById(R.id.btnSubmit_MyProfile);
        btnSubmit.setOnClickListener(this);

        // Pressing Done on the mobile field submits, just like the button. Returning false leaves
        // the action unconsumed, so the framework's default handling still runs.
        mEdtMobile.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        doProfileUpdate();
                        break;
                }
                return false;
            }
        });
        setData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit_MyProfile:
                doProfileUpdate();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) arrow behaves like Back, and the event still goes on to the
                // superclass.
                onBackPressed();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the form from the stored login user and builds the initials badge; with no stored user
     * the fields stay as the layout left them.
     */
    private void setData() {
        mLoginUser = mSharedPref.getLoginUser();
        if (mLoginUser != null) {
            mEdtFirstName.setText(mLoginUser.getFirstName());
            mEdtLastName.setText(mLoginUser.getLastName());
            mEdtMobile.setText(mLoginUser.getMobile());
            // The badge is drawn only when a first name exists. The last initial is added only
            // when a last name is present, so first "ab" and last "cd" give "AC", and an empty
            // last name gives "A".
            if (!TextUtils.isEmpty(mLoginUser.getFirstName())) {
                TextDrawable mTextDrawable = mDrawableBuilder.build(String.valueOf(mLoginUser.getFirstName().toUpperCase().charAt(0)) +
                        (TextUtils.isEmpty(mLoginUser.getLastName()) ? "" : String.valueOf(mLoginUser.getLastName().toUpperCase().charAt(0))), mColorGenerator.getColor(mLoginUser.getFirstName()));
                imgUserPic.setImageDrawable(mTextDrawable);
            }
        }
    }

    private void doProfileUpdate() {
        // The keyboard is hidden before validation, so field error popups are not covered by it.
        hideSoftKeyboard();
        if (checkValidation()) {
            if (!mAppUtils.getConnectionState()) {
                // The snackbar's retry goes through onAppCallback, which calls this method again
                // and repeats validation and the connectivity check.
                mAppUtils.displayNoInternetSnackBar(mRootView, new AppCallbackListener(this));
            } else {

                // Each dialog opened here is closed by hideDailog in both the success and the
                // error listener, so it closes however the request ends.
                showDailog(false);

                JSONObject params = new JSONObject();
                try {
                    params.put("firstName", strFirstName);
                    params.put("lastName", strLastName);
                    params.put("mobile", strMobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The endpoint path ends with the stored user's id, which is read from shared
                // preferences at send time rather than from mLoginUser.
                String URL = "https://api.clubadmin.example/api/user/" + mSharedPref.getLoginUser().getId();
                DebugLog.v("URL", "URL == " + URL);

                sendRequestWithPostData("https://api.clubadmin.example/api/user/" + mSharedPref.getLoginUser().getId(), params);
            }
        }
    }

    /**
     * Clears old errors, captures the trimmed inputs, marks each empty field, and checks the phone
     * format only once all three fields are filled. For example, an empty first name plus a short
     * mobile shows only the required-field error, because the phone checks are skipped.
     */
    private boolean checkValidation() {
        // Reset errors.
        mEdtFirstName.setError(null);
        mEdtLastName.setError(null);
        mEdtMobile.setError(null);

        boolean valid = true;
        // Store values at the time of the update attempt.
        strFirstName = mEdtFirstName.getText().toString().trim();
        strLastName = mEdtLastName.getText().toString().trim();
        strMobile = mEdtMobile.getText().toString().trim();

        if (TextUtils.isEmpty(strFirstName)) {
            mEdtFirstName.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }
        if (TextUtils.isEmpty(strLastName)) {
            mEdtLastName.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }if (TextUtils.isEmpty(strMobile)) {
            mEdtMobile.setError(getResources().getString(R.string.error_field_required));
            valid = false;
        }

        if (valid) {
            // The length check comes before the pattern check, and both set the same message, so a
            // short number never reaches Patterns.PHONE, which must match the whole string.
            if (strMobile.length() < getResources().getInteger(R.integer.min_length_phone)) {
                mEdtMobile.setError(getResources().getString(R.string.error_invalid_phone));
                valid = false;
            } else if (!Patterns.PHONE.matcher(strMobile).matches()) {
                mEdtMobile.setError(getResources().getString(R.string.error_invalid_phone));
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onAppCallback(int callbackType) {
        // Every callback type is treated as a retry of the whole update.
        doProfileUpdate();
    }

    /**
     * Posts params as the JSON body, with the stored login token in a "token" header. For status
     * 400, 401, 403, 404 and 422, the server's "message" field replaces the generic server-down
     * text when the body is JSON that has one. When Volley has no network response, the generic
     * text is shown.
     */
    private void sendRequestWithPostData(String url, final JSONObject params) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideDailog();
                parseResponseForEditProfile(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) {
                hideDailog();
                NetworkResponse response = err.networkResponse;
                // The generic server-down text stays for any other status code, and also when the
                // body is not JSON, because the parse exception is caught and printed.
                String strErrorMsg = getResources().getString(R.string.Error_Msg_Server_Down);
                if (response != null) {
                    switch (response.statusCode) {
                        case 400:
                        case 401:
                        case 403:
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
                Toast.makeText(ProfileScreenActivity.this, strErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }) {
            // The body is declared as UTF-8 JSON to match the JSONObject that Volley serializes as
            // the POST body.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final HashMap<String, String> map = new HashMap<>();
                // The token is read from shared preferences each time Volley asks for headers, so
                // it reflects the stored user at send time.
                map.put("token", mSharedPref.getLoginUser().getToken());
                return map;
            }

        };

        // Uses a 30000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Stores the whole response JSON under the "User" preference key and confirms with a toast,
     * but only when the response has a "message" field. Otherwise nothing is saved or shown. Any
     * exception during saving or the toast shows a try-later snackbar instead.
     */
    private void parseResponseForEditProfile(JSONObject response) {
        try {
            if (response != null && response.has("message")) {

                //save data to session
                mSharedPref.setPreferences("User", response.toString());
                Toast.makeText(this, "Profile update successfully", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            AppUtil.displaySnackBarWithMessage(mRootView, getString(R.string.Error_Msg_Try_Later));
        }

    }

}

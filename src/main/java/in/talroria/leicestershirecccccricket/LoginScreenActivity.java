/*
 * Login screen: it reads an email and password, checks them locally, then posts them as JSON with
 * Volley and opens the main navigation screen on success. Both the login button and the keyboard's
 * Done action go to doLogin, which runs validation, a connectivity check, then shows the dialog
 * and sends the request. checkValidation fills strEmail and strPassword, which doLogin reads right
 * after, so validation must come first. On success the raw response is stored under "User" in
 * shared preferences and this activity finishes. On failure the dialog is hidden and a server
 * message or a fallback text is toasted.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class LoginScreenActivity extends BaseActivity implements View.OnClickListener, AppConstants {

   private EditText mEdtEmail, mEdtPassword;
   /**
    * Trimmed input cached by checkValidation; the values are current only right after a validation
    * pass.
    */
   private String strEmail, strPassword;
   private RelativeLayout mRoot;
   private SharedPreference mSharedPref;
   private AppUtil mAppUtils;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Android requires the window feature to be requested before content is added, so this runs
      // ahead of setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

      setContentView(R.layout.login_screen_activity);
      mDeclarations();
   }

   private void mDeclarations() {
      mAppUtils = new AppUtil(LoginScreenActivity.this);
      mSharedPref = new SharedPreference(LoginScreenActivity.this);
      mRoot = (RelativeLayout) findViewById(R.id.rlRootView);

      mEdtEmail = (EditText) findViewById(R.id.edtEmailLoginScreen);
      mEdtPassword = (EditText) findViewById(R.id.edtPasswordLoginScreen);

      findViewById(R.id.txtForgetPasswordLoginScreen).setOnClickListener(this);
      findViewById(R.id.btnLoginLoginScreen).setOnClickListener(this);
      findViewById(R.id.txtSignUpLoginScreen).setOnClickListener(this);
      findViewById(R.id.imgFacebookLoginScreen).setOnClickListener(this);
      findViewById(R.id.imgTwitterLoginScreen).setOnClickListener(this);
      findViewById(R.id.imgLinkedInLoginScreen).setOnClickListener(this);
      findViewById(R.id.imgPinterestLoginScreen).setOnClickListener(this);

      // Done on the password keyboard submits like the button. Returning false leaves the event
      // unconsumed, so the default editor handling still runs.
      mEdtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if (id == EditorInfo.IME_ACTION_DONE) {
               doLogin();
            }
            return false;
         }
      });

   }

   @Override
   public void onClick(View mView) {
      // Routes taps by view id. Registered views without a case here are ignored.
      switch (mView.getId()) {
         case R.id.txtForgetPasswordLoginScreen:
         case R.id.imgFacebookLoginScreen:
            startActivity(new Intent(LoginScreenActivity.this, ForgotPasswordActivity.class));
            break;
         case R.id.btnLoginLoginScreen:
            doLogin();
            break;
         case R.id.txtSignUpLoginScreen:
            startActivity(new Intent(LoginScreenActivity.this, RegistrationActivity.class));
            break;

      }
   }

   private void doLogin() {
      // Hides the keyboard first so that error hints and the progress dialog are not covered.
      hideSoftKeyboard();

      if (checkValidation()) {
         if (!mAppUtils.getConnectionState())
            Toast.makeText(LoginScreenActivity.this, "" + getString(R.string.Error_Msg_Network_Connection), Toast.LENGTH_SHORT).show();
         else {
            // The dialog opened here is closed in both the success and the error listener of the
            // request.
            showDailog(false);
            doLoginApiCall(strEmail, strPassword, "signin");
         }
      }

   }

   /**
    * Builds the body {"username": email, "password": password} and appends type to the base path;
    * doLogin passes "signin". A JSON exception is only printed, and no request is sent.
    */
   public void doLoginApiCall(String email, String password, String type) {
      try {
         JSONObject jsonObj = new JSONObject();
         jsonObj.put("username", email);
         jsonObj.put("password", password);
         sendRequestWithPostData("https://api.club.example/"+type, jsonObj);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Both emptiness checks always run, so both fields can show "required" at once. The format
    * check runs only when neither is empty; for example, email "a@b" with an empty password shows
    * only the password error. Old errors are cleared first so that stale hints disappear.
    */
   private boolean checkValidation() {
      strEmail = mEdtEmail.getText().toString().trim();
      strPassword = mEdtPassword.getText().toString().trim();

      boolean cancel = false;
      mEdtEmail.setError(null);
      mEdtPassword.setError(null);

      if (TextUtils.isEmpty(strEmail)) {
         mEdtEmail.setError(getResources().getString(R.string.error_field_required));
         cancel = true;
      }

      if (TextUtils.isEmpty(strPassword)) {
         mEdtPassword.setError(getResources().getString(R.string.error_field_required));
         cancel = true;
      }

      if (!cancel) {
         if (!StringUtils.isEmailValid(strEmail)) {
            mEdtEmail.setError(getResources().getString(R.string.error_invalid_email));
            cancel = true;
         }
      }

      return !cancel;
   }

   private void sendRequestWithPostData(String url, final JSONObject jsonObj) {

      // The body is sent as the JSON object, and a JSON response is delivered to the listener on
      // the main thread.
      JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
          new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject response) {
                Log.v("login", "sendRequestWithPostData decrpt = " + response.toString());
                parseResponseForLogin(response);
                // Closes the dialog after parsing, which has already started the next screen.
                hideDailog();
             }
          }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            hideDailog();
            Log.v("login", "sendRequestWithPostData = " + error.toString());

            // Fallback text, replaced only for statuses 400, 401, 404 and 422 whose body is JSON
            // with a "message" key. A 401 with {"message":"Invalid credentials"} shows that text;
            // a 500, or a timeout with no networkResponse, shows the server-down text.
            String message = getResources().getString(R.string.Error_Msg_Server_Down);
            NetworkResponse mNetworkResponse = error.networkResponse;
            if (mNetworkResponse != null) {
               switch (mNetworkResponse.statusCode) {
                  case 400:
                  case 401:
                  case 404:
                  case 422:
                     try {
                        String bodyData = new String(mNetworkResponse.data, "UTF-8");
                        JSONObject mObjError = new JSONObject(bodyData);
                        if (mObjError != null) {
                           if (mObjError.has("message")) {
                              message = mObjError.getString("message");
                           }
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     break;
               }
            }
            Toast.makeText(LoginScreenActivity.this, message, Toast.LENGTH_SHORT).show();
         }
      }) {

         // Sends no extra headers beyond those Volley adds itself.
         @Override
         public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<>();
            return headers;
         }

         @Override
         public String getBodyContentType() {
            return "application/json; charset=utf-8";
         }
      };

      // Starts with a 3000 ms timeout and uses Volley's default retry count and backoff
      // multiplier. With the usual 1 retry and a multiplier of 1, the retry waits 3000 + 3000 =
      // 6000 ms.
      jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // Adds the request to the app-wide queue owned by the application singleton.
      MyApplication.getInstance().addToRequestQueue(jsonObjReq);
   }

   /**
    * Stores the whole response text without inspecting it. The activity then finishes, so Back
    * from the next screen does not return to login.
    */
   private void parseResponseForLogin(JSONObject response) {
      try {
         mSharedPref.setPreferences("User", response.toString());
         startActivity(new Intent(LoginScreenActivity.this, NavigationActivity.class));
         AnimUtils.activityenterAnim(LoginScreenActivity.this);
         finish();
      } catch (Exception e) {
         // Shown on the root layout if storing or navigation throws.
         AppUtil.displaySnackBarWithMessage(mRoot, getString(R.string.Error_Msg_Try_Later));
      }
   }

}

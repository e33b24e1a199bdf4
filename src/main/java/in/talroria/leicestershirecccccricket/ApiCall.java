/*
 * Wraps Volley request building: each helper creates a GET or POST request, connects its success
 * and error callbacks to an OnTaskCompleted listener, and passes it to addToRequestQueue on the
 * MyApplication instance. The caller's MethodName travels with the request and comes back
 * unchanged in either callback, so one listener can tell which call finished. getDetail is the
 * public entry point. It posts to GetDetailURL and delivers the reply as a raw string. Results
 * arrive asynchronously, so none of these methods returns anything.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import in.talroria.leicestershirecccccricket.api_handler.OnTaskCompleted;
import in.talroria.leicestershirecccccricket.utils.ApplicationConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiCall {

    /**
     * Public and not final. URL and GetDetailURL copy its value when each ApiCall is constructed,
     * so changing it later only affects instances created afterwards. It has no trailing slash, so
     * each path appended to it starts with one.
     */
    public static String ROOT_DOMAIN = "http://api.sportadmin.example";
    private String URL = ROOT_DOMAIN + "/api/service";
    public String GetDetailURL = ROOT_DOMAIN + "/allteam";
    private JSONObject mParentData, mChildData;
    /**
     * Set only by the Context constructor; an ApiCall built with the no-argument constructor
     * leaves it null.
     */
    private ApplicationConfiguration mAppConfig;

    public ApiCall() {
    }

    public ApiCall(Context context) {
        mAppConfig = new ApplicationConfiguration(context);
    }

    // ================== Start Volley Handle Functions =================

    public void getDetail(OnTaskCompleted listener, String MethodName) {
        // Any exception thrown while building or queueing the request is printed and swallowed.
        // Network failures do not land here; they come back through listener.onError.
        try {
            sendRequestWithPostDataString(GetDetailURL, listener, MethodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with no body and expects a JSON object reply, which goes to the listener's
     * JSONObject callback together with MethodName.
     */
    private void sendRequestWithGetData(String url, final OnTaskCompleted listener, final String MethodName) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onTaskCompleted(response, MethodName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, MethodName);
            }
        });
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Same as the JSON GET, but the reply is delivered as a plain string, so a non-JSON body is
     * not parsed.
     */
    private void sendRequestWithGetDataString(String url, final OnTaskCompleted listener, final String MethodName) {
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onTaskCompleted(response, MethodName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, MethodName);
            }
        });
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Posts to url without overriding getParams or getBody, so the request carries no parameters.
     * The reply is delivered as a string.
     */
    private void sendRequestWithPostDataString(String url, final OnTaskCompleted listener, final String MethodName) {
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onTaskCompleted(response, MethodName);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, MethodName);
            }
        });
        // Each attempt times out after 3000 ms. Volley's default retry count and backoff
        // multiplier decide how many retries follow and how much each later timeout grows.
        req.setRetryPolicy(new DefaultRetryPolicy(
                3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Posts jsonParams as the JSON body and expects a JSON object back. Both the reply and any
     * error are logged verbosely before the listener is called.
     */
    private void sendRequestWithPostData(String url, final JSONObject jsonParams, final OnTaskCompleted listener, final String MethodName) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("", "sendRequestWithPostData decrpt = " + response.toString());
                        listener.onTaskCompleted(response, MethodName);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("", "sendRequestWithPostData = " + error.toString());
                listener.onError(error, MethodName);
            }
        }) {
            // Returns an empty map, so no headers are added beyond those Volley sets itself.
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
        req.setRetryPolicy(new DefaultRetryPolicy(
                3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(req);
    }


    /**
     * Unlike the three-argument overload, this one sets no retry policy, so Volley's default
     * timeout applies. It logs each string reply tagged with MethodName before passing it on.
     */
    private void sendRequestWithPostDataString(String url, final JSONObject jsonParams, final OnTaskCompleted listener, final String MethodName) {
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("", MethodName + " == " + response);
                        listener.onTaskCompleted(response, MethodName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, MethodName);
            }

        });

        MyApplication.getInstance().addToRequestQueue(req);
    }

}

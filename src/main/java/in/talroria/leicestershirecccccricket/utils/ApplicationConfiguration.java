/*
 * Holds app-wide settings: LinkedIn client credentials and the profile request URL as static
 * values, enums for content, device and team types, and a device-ID lookup that needs a Context.
 */
package in.talroria.leicestershirecccccricket.utils;

import android.content.Context;
import android.provider.Settings;

public class ApplicationConfiguration  {
    public static String LINKEDIN_CLIENT_ID="YOUR_LINKEDIN_CLIENT_ID";
    public static String LINKEDIN_CLIENT_SECRET="YOUR_LINKEDIN_CLIENT_SECRET";
    private Context mContext;

    public ApplicationConfiguration(Context mContext) {
        this.mContext = mContext;
    }

    public String getDeviceID(){
        // Reads the platform's ANDROID_ID secure setting through the Context's content resolver,
        // so the Context passed in must be non-null.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static final String host = "api.linkedin.com";
    public static final String url = "https://"+ host +"/v1/people/~:(id,email-address,formatted-name,phone-numbers,picture-url,public-profile-url,picture-urls::(original))";

    public enum Type{
        tag,
        people,
        publication,
        story_like,
        story_bookmark;
    }
    public enum DeviceType{
        Android,
        IOS
    }
    public enum TeamInfo{
        Test("Test"),
        T20("T20"),
        /**
         * getValue returns the display text, which differs from name() only here: OneDay gives
         * "One Day".
         */
        OneDay("One Day");
        private String value;

        public String getValue() {
            return value;
        }

        private TeamInfo(String value) {
            this.value = value;
        }
    }
}

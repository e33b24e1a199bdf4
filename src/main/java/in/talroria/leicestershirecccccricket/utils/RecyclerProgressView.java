package in.talroria.leicestershirecccccricket.utils;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.florent37.fiftyshadesof.FiftyShadesOf;

public class RecyclerProgressView {

    /**
     * Only the most recent start is kept, and stopProgress stops just that one.
     */
    private static FiftyShadesOf fiftyShadesOf;
    /*
    * linear layout where the shadow views are added
    * layout id for shadow view
    * */
    public static void startProgress(LinearLayout linearLayout/*layout to add progress to*/
    , int progResource/*progress resource to display*/, Context context) {
        try {
            // Converts 10dp to pixels, truncated to int. For example, density 2.0 gives 20px.
            int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, context.getResources().getDisplayMetrics());
            // Adds three copies of progResource, each wrapped in a RelativeLayout with a bottom
            // margin.
            for (int i =0;i<3;i++) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // KitKat and later get LinearLayout params to match the parent. Earlier versions
                // get RelativeLayout params with the same size and margin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layoutParams.setMargins(0, 0, 0, marginInDp);
                    relativeLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, marginInDp);
                    relativeLayout.setLayoutParams(params);
                }
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the layout params declared on progResource's
                // root view.
                View view = inflator.inflate(progResource, null);
                relativeLayout.addView(view);
                linearLayout.addView(relativeLayout);
            }
            // Starts the shimmer on the whole layout only after all three placeholders are added.
            fiftyShadesOf = FiftyShadesOf.with(context).on(linearLayout).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void stopProgress()
    {
        try {
            // Before any startProgress call, and after a stop, the field is null, and the
            // resulting exception is caught and printed.
            fiftyShadesOf.stop();
            // Dropped once stopped, so the static field does not keep the screen's layout alive.
            fiftyShadesOf = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

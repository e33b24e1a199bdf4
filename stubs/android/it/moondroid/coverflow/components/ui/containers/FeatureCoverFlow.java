/*
 * Stand-in for the FeatureCoverFlow view of the coverflow library, which no registry here serves:
 * only the members this app calls, carried by the framework's Gallery, a horizontal view of an
 * adapter's items. The scroll-position listener hears which item is centred each time that changes.
 */
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class FeatureCoverFlow extends Gallery {
    private OnScrollPositionListener mScrollPositionListener;

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        mScrollPositionListener = listener;
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mScrollPositionListener.onScrolledToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScrollPositionListener != null) {
            mScrollPositionListener.onScrolling();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}

/*
 * Stand-in for the DiscreteScrollView library, which no registry here serves. The app uses only its
 * nested listener interface, so that is all it holds.
 */
package com.yarolegovich.discretescrollview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public final class DiscreteScrollView {

    private DiscreteScrollView() {
    }

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, @NonNull T currentHolder, @NonNull T newCurrent);
    }
}

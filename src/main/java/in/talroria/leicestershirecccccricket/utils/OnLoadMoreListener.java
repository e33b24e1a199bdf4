/*
 * Single-method callback fired when more items should be loaded.
 */
package in.talroria.leicestershirecccccricket.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}

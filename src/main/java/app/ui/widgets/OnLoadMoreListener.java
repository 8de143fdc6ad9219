/*
 * LoadMoreScrollListener calls this when the list is scrolled to its end.
 */
package app.ui.widgets;

public interface OnLoadMoreListener {
	void onLoadMore();
}

package app.ui.widgets;

import android.widget.AbsListView;

/**
 * Requests more data whenever the last row is visible.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	public OnLoadMoreListener listener;
	// Set by a screen whose page failed: nothing is requested until the list leaves its end.
	public boolean pageFailed;

	public LoadMoreScrollListener(OnLoadMoreListener l) {
		listener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This holds on every scroll callback while at the end, including an empty list (0 + 0 >=
		// 0), so onLoadMore can fire repeatedly (not while pageFailed holds).
		boolean loadMore = 
			firstVisibleItem + 
			visibleItemCount >= totalItemCount;
		if(pageFailed) pageFailed = loadMore; else if(loadMore) listener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}

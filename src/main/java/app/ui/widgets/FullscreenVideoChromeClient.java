/*
 * WebChromeClient that swaps the page layout for a video container when the WebView shows a custom
 * full-screen view, and swaps it back when that view is hidden. onShowCustomView stores the view
 * and its callback. onHideCustomView uses them to detach the view, tell the WebView it is gone and
 * then clear them, so each hide pairs with the show before it. The optional listener hears every
 * switch, with true on show and false on hide.
 */
package app.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A chrome client that moves a web page's video into a full-screen layout while it plays full
 * screen, and back when it leaves full screen. The loading view shows until the video is ready.
 */
public class FullscreenVideoChromeClient extends WebChromeClient {

    /** Told when the video enters or leaves full screen. */
    public interface FullscreenListener {
        void onFullscreenToggled(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenListener fullscreenListener;
    /**
     * Non-null only between a show and its hide, so it marks whether a video is full screen.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public FullscreenVideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE, not GONE, keeps the page layout's size while the video covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video shown touches no layout and does not report false to the listener.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            // Tells the WebView the custom view has been dismissed, so the page can take the video
            // back.
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        // Without a loading view, the platform's default loading view is used.
        return super.getVideoLoadingProgressView();
    }
}

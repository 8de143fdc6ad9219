package app.core;

/**
 * Click listener for cleared button clicked.
 */
public interface OnClearListener {

    /**
     * Click listener for cleared button clicked.
     */
    void onClear();
}

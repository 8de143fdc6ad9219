package app.ui.widgets;

/**
 * Marker interface with no members.
 */
public interface RowItem {}

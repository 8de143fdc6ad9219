package app.ui.widgets;

/**
 * A row of a sectioned list: a section header or an entry.
 */
public interface RowItem {
    boolean isSection();
}

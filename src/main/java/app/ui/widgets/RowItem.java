package app.ui.widgets;

/**
 * A row of a sectioned list: a section header or an entry. Rows are entries unless they say
 * otherwise.
 */
public interface RowItem {
    default boolean isSection() {
        return false;
    }
}

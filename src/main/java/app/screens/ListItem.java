/*
 * Immutable value for one list row: three display strings plus the untyped object the row stands
 * for. Nothing here checks for null.
 */
package app.screens;

/** One row of a plain list: three lines of text and the object the row stands for. */
public final class ListItem {
    public final String title;
    public final String subtitle;
    public final String detail;
    public final Object data;

    public ListItem(String title, String subtitle, String detail, Object data) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.data = data;
    }
}

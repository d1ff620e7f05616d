/*
 * Holds the text of one suggestion, which the autocomplete watcher matches against the typed
 * query.
 */
package app.autocomplete;

public final class Suggestion {
    public String text;
}

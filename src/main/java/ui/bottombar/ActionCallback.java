/*
 * Declares one no-argument, no-result method for callers that only need to signal an action.
 */
package ui.bottombar;

public interface ActionCallback {

    void onAction();
    
}

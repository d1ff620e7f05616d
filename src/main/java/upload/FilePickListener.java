package upload;

/**
 * Marks a view that picks files for an upload (camera or file chooser). The screen it sits in
 * keeps it, so that the result of a permission request can reach it.
 */
public interface FilePickListener {
}

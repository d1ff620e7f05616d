/*
 * Callbacks an upload view fires to its owner once per picked file, reporting either success or
 * failure.
 */
package upload;

/**
 * Told by an upload view when a picked file has reached the server (its address and the id and
 * uuid the server gave it) or could not be uploaded.
 */
public interface FileUploadListener {

    void onSuccess(String presignedUrl, String resourceId, String resourceUuid);

    void onFailure(String message);
}

/*
 * PUT request that sends one local file as its raw body: getBody reads the file at filePath
 * through the activity's ContentResolver, getHeaders adds the controller's tagging as
 * x-amz-tagging plus an x-amz-acl header, and getParams returns the query map parsed by
 * UploadController. The content type is the mime type handed to BinaryRequest.
 */
package api;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UploadRequest extends BinaryRequest
{
	public final Map params;
	public final String filePath;
	public final UploadController uploader;

	public UploadRequest(final UploadController uploader, final String url, final String contentType, final com.android.volley.Response.Listener listener, final com.android.volley.Response.ErrorListener errorListener, final Map params, final String filePath) {
		super(url, contentType, listener, errorListener);
		this.uploader = uploader;
		this.params = params;
		this.filePath = filePath;
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Collections.emptyMap is immutable, so it is always swapped for a new HashMap before
		// headers are put into it.
		Map<String, String> map = Collections.emptyMap();
		if (map == null || map.equals(Collections.emptyMap())) {
			map = new HashMap<>();
		}
		map.put("x-amz-tagging", this.uploader.tagging);
		// The acl text itself is not sent: any non-empty value yields "public-read", and an empty
		// one leaves the header out.
		if (!this.uploader.acl.equals("")) {
			map.put("x-amz-acl", "public-read");
		}
		return map;
	}

	@Override
	public final Map<String, String> getParams() {
		return this.params;
	}

	/** Reads the whole local file as the request body. */
	@Override
	public final byte[] getBody() {
		// Any read failure is rethrown so the request fails instead of sending a null body.
		try {
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final UploadController controller = this.uploader;
			Objects.requireNonNull(controller);
			final InputStream inputStream = this.uploader.activity.getContentResolver().openInputStream(Uri.fromFile(new File(this.filePath)));
			// E.g. a 20000-byte file is read as 8192, 8192 and 3616 bytes before read returns -1.
			final byte[] buffer = new byte[8192];
			while (true) {
				final int read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				body.write(buffer, 0, read);
			}
			inputStream.close();
			return body.toByteArray();
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}

/*
 * Loads one screen's data through ApiService and keeps the last good response in the
 * "CONTINUOUSCARE" SharedPreferences file under cacheKey. fetch first rewrites cacheKey with the
 * sourceType and organisation suffix, may hand cached text to responseFromCache, and then, if
 * liveEnabled, starts requestLive; fetchCached skips the rewrite and uses auth level 1, while
 * fetchWithParams posts form data and caches nothing. Live replies are checked for a status flag
 * and their error text is shown through showMessage before the raw text goes to responseFromLive;
 * failures go to responseFromLiveError and then handleError. Each fetch call replaces the shared
 * callback field.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.AppCallback;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinuousCareController implements AppCallback
{
	/**
	 * Used as the context for toasts and network checks, and cast to BaseActivity when a sign-out
	 * is needed.
	 */
	public Activity activity;
	/**
	 * Also passed to ApiService, so the rewrite done in fetch reaches the live request as well as
	 * the cache key.
	 */
	public String cacheKey;
	public boolean cacheable;
	public ContinuousCareController.LiveResponseCallback callback;
	/**
	 * When true, the next live success skips status checks, messages and caching; each success
	 * resets it to false, failures do not.
	 */
	public boolean ignoreResponses;
	public View view;
	/**
	 * When false, fetch and fetchCached only deliver cached text and start no request.
	 */
	public boolean liveEnabled = true;
	/**
	 * When true, the controller shows none of its own messages (errors included); the caller
	 * handles the outcome itself.
	 */
	public boolean hideAllMessages;

	public ContinuousCareController(final Activity activity, final String cacheKey, final View view) {
		super();
		this.ignoreResponses = false;
		this.cacheKey = cacheKey;
		this.cacheable = false;
		this.activity = activity;
		this.view = view;
	}

	public final void showMessage(final String message) {
        if (message != null && message.length() != 0 && !hideAllMessages) {
            // messages ending in two spaces are not shown
            if (message.length() >= 2 && message.substring(message.length() - 2).equalsIgnoreCase("  ")) {
                message.substring(message.length() - 2).toString();
                return;
            }
            AppUtils.showToast(this.activity, message, Toast.LENGTH_SHORT);
        }
    }

	/**
	 * Returns "" when nothing is stored under the key, so the first responseFromCache for a new
	 * key gets an empty string.
	 */
	public final String readCache(final String key) {
		return AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(key, "");
	}

	public final void requestLive(final int authLevel) {
		new ApiService(this.cacheKey, this.cacheable, this.view).get(this.activity, authLevel, new ApiService.ResponseCallback() {
			@Override
			public final void responseSuccess(final String response) {
				if (!ContinuousCareController.this.ignoreResponses) {
					try {
						final JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.has("status")) {
							// With Android's org.json coercion, {"status":2} fails optBoolean and
							// has optInt 2, so its error text is shown; {"status":false} has
							// optInt 0 and falls to the showServerError branch; {"status":true} is
							// cached.
							if (!jsonObject.optBoolean("status") && jsonObject.optInt("status") != 0) {
								String errMsg;
								// "err" wins over "errMsg": a blank err shows nothing, and errMsg
								// is then not looked at.
								if (AppUtils.hasValue(jsonObject, "err")) {
									final String err = jsonObject.optString("err");
									if (err.trim().length() != 0) {
										ContinuousCareController.this.showMessage(err);
									}
								}
								else if (jsonObject.has("errMsg") && jsonObject.optString("errMsg").trim().length() != 0) {
									errMsg = jsonObject.optString("errMsg");
									ContinuousCareController.this.showMessage(errMsg);
								}
							}
							else if (jsonObject.getString("status").equals("false")) {
								AppUtils.showServerError(response, ContinuousCareController.this.activity);
							}
							else {
								// successful responses are cached under the request key
								final String key = ContinuousCareController.this.cacheKey;
								final String data = response;
								final SharedPreferences.Editor edit = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
								edit.putString(key, data);
								edit.apply();
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				// Reset even when the flag was set, so it suppresses handling for one response
				// only.
				ContinuousCareController.this.ignoreResponses = false;
				// The raw text is delivered whatever its status, and a body without "status" is
				// neither cached nor messaged, so callers must check status themselves.
				ContinuousCareController.this.callback.responseFromLive(response);
			}

			@Override
			public final void responseFailure(final com.android.volley.VolleyError volleyError) {
				ContinuousCareController.this.callback.responseFromLiveError(volleyError.getMessage());
				handleError(ContinuousCareController.this, volleyError);
			}
		});
	}

	/**
	 * Picks one reaction per failure: an offline device gets the check-internet toast; HTTP 401 or
	 * 403 signs out with that status code; otherwise, unless hideAllMessages is set, an
	 * AuthFailureError whose JSON body has code "403" signs out with 1899, any other
	 * AuthFailureError toasts auth_failure_error, and other errors toast getErrorMessage's text.
	 * Any exception is swallowed.
	 */
	public static void handleError(final ContinuousCareController controller, final com.android.volley.VolleyError volleyError) {
		Objects.requireNonNull(controller);
		try {
			if (!AppUtils.isNetworkAvailable(controller.activity)) {
				final Context context = controller.activity;
				if (context != null) {
					Toast.makeText(context, context.getResources().getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
				}
			}
			else {
				final int statusCode = volleyError.networkResponse.statusCode;
				if (statusCode != 401 && statusCode != 403) {
					// toString is seldom empty, so this branch nearly always runs.
					if (volleyError.toString().length() > 0 && !controller.hideAllMessages) {
						volleyError.getMessage();
						final com.android.volley.NetworkResponse networkResponse = volleyError.networkResponse;
						if (networkResponse != null) {
							final byte[] data = networkResponse.data;
							if (data != null) {
								new String(data);
							}
						}
						String message = "";
						if (volleyError instanceof com.android.volley.AuthFailureError) {
							try {
								final com.android.volley.NetworkResponse errorResponse = volleyError.networkResponse;
								if (errorResponse != null && errorResponse.data != null) {
									final JSONObject jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
									// Throwing here reuses the catch below, so an auth failure
									// body without code "403", e.g. {"code":"401"}, or non-JSON
									// text gets the auth_failure_error toast.
									if (!AppUtils.hasValue(jsonObject, "code") || !"403".equalsIgnoreCase(jsonObject.optString("code"))) {
										throw new JSONException("Error response doesn't have errCode or it doesn't equals to 403");
									}
									final Activity activity = controller.activity;
									if (activity != null && !activity.isDestroyed()) {
										((BaseActivity)controller.activity).signout(1899);
									}
									return;
								}
							}
							catch (JSONException ex) {
								message = controller.activity.getString(R.string.auth_failure_error);
							}
						}
						else {
							message = controller.getErrorMessage(volleyError);
						}
						AppUtils.showToast(controller.activity, message, Toast.LENGTH_SHORT);
					}
				}
				else {
					((BaseActivity)controller.activity).signout(statusCode);
				}
			}
		}
		catch (Exception ex) {}
	}

	/**
	 * Maps the Volley error class to a string resource, returning "" for other classes, a null
	 * activity or any exception. NoConnectionError is a NetworkError subclass in Volley, so it is
	 * tested first to get the internet message rather than network_error.
	 */
	public final String getErrorMessage(final com.android.volley.VolleyError volleyError) {
		try {
			volleyError.getMessage();
			final Context context = this.activity;
			if (context != null) {
				if (volleyError instanceof com.android.volley.TimeoutError || volleyError instanceof com.android.volley.NoConnectionError) {
					return context.getResources().getString(R.string.please_check_internet);
				}
				if (volleyError instanceof com.android.volley.AuthFailureError) {
					return context.getResources().getString(R.string.auth_failure_error);
				}
				if (volleyError instanceof com.android.volley.ServerError) {
					return context.getResources().getString(R.string.server_error);
				}
				if (volleyError instanceof com.android.volley.NetworkError) {
					return context.getResources().getString(R.string.network_error);
				}
				if (volleyError instanceof com.android.volley.ParseError) {
					return context.getResources().getString(R.string.parse_error);
				}
			}
		}
		catch (Exception ex) {}
		return "";
	}

	/**
	 * Serialises the model to JSON with Jackson under key; if serialisation fails, json stays
	 * null, and SharedPreferences treats putString with null as removing the key. Nothing is
	 * written when activity is null.
	 */
	public final void writeCache(final BaseModel model, final String key) {
		if (this.activity != null) {
			final SharedPreferences.Editor edit = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
			String json = null;
			final com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
			try {
				json = mapper.writeValueAsString(model);
			}
			catch (com.fasterxml.jackson.core.JsonProcessingException ex) {
				ex.printStackTrace();
			}
			edit.putString(key, json);
			edit.apply();
		}
	}

	public final void fetch(final boolean fromCache, final int authLevel, final LiveResponseCallback callback) {
		this.callback = callback;
		String key = this.cacheKey;
		if (this.cacheKey != null) {
			// E.g. base "list?page=1" with organisation id 7 becomes
			// "list?page=1&sourceType=4&authOrganizationId=7"; a later call cuts at that suffix
			// and appends the current id.
			final int suffixStart = this.cacheKey.indexOf("&sourceType=4&authOrganizationId=");
			final String baseKey = suffixStart >= 0 ? this.cacheKey.substring(0, suffixStart) : this.cacheKey;
			final StringBuilder sb = new StringBuilder();
			WindowDialogHelper.appendAll(sb, baseKey, "&", "sourceType", "=");
			WindowDialogHelper.appendAll(sb, "4", "&", "authOrganizationId", "=");
			key = sb.append(AppPrefs.getOrganisationId(this.activity)).toString();
		}
		// A suffix from an earlier call is replaced, so calling fetch again keeps the same key.
		this.cacheKey = key;
		if (fromCache) {
			// When fromCache is true, cached data is delivered before the live request starts.
			callback.responseFromCache(this.readCache(this.cacheKey));
		}
		if (this.liveEnabled) {
			requestLive(authLevel);
		}
	}

	/**
	 * Like fetch, but keeps cacheKey as it is and always requests at auth level 1.
	 */
	public final void fetchCached(final boolean fromCache, final LiveResponseCallback callback) {
		this.callback = callback;
		if (fromCache) {
			callback.responseFromCache(this.readCache(this.cacheKey));
		}
		if (this.liveEnabled) {
			this.requestLive(1);
		}
	}

	public final void fetchWithParams(final String[] keys, final String[] values, final int authLevel, final LiveResponseCallback callback) {
		this.callback = callback;
		// Posts parallel arrays of form keys and values; keys and values are used as given.
		new ApiService(this.cacheKey, this.cacheable, this.view).post(this.activity, keys, values, authLevel, new ApiService.ResponseCallback() {
			@Override
			public final void responseSuccess(final String response) {
				if (!ContinuousCareController.this.ignoreResponses) {
					try {
						final JSONObject jsonObject = new JSONObject(response);
						// Unlike requestLive, only optBoolean is checked, so a numeric status such
						// as 0 or 1 counts as failure here, as does false.
						if (jsonObject.has("status") && !jsonObject.optBoolean("status")) {
							if (jsonObject.has("errMsg")) {
								// errMsg must be an object holding an errors array; the first
								// entry's message is shown, while a string errMsg or an empty
								// array throws into the catch below.
								final JSONObject errMsg = jsonObject.getJSONObject("errMsg");
								if (AppUtils.hasValue(errMsg, "errors")) {
									final JSONArray errors = errMsg.getJSONArray("errors");
									if (AppUtils.hasValue(errors.getJSONObject(0), "message")) {
										final String message = errors.getJSONObject(0).getString("message");
										ContinuousCareController.this.showMessage(message);
									}
								}
							}
							else if (jsonObject.has("err")) {
								final JSONObject err = jsonObject.getJSONObject("err");
								if (!AppUtils.hasValue(err, "errors")) {
									final String message = jsonObject.getString("err");
									ContinuousCareController.this.showMessage(message);
								}
								else {
									final JSONArray errors = err.getJSONArray("errors");
									if (AppUtils.hasValue(errors.getJSONObject(0), "message")) {
										final String message = errors.getJSONObject(0).getString("message");
										ContinuousCareController.this.showMessage(message);
									}
								}
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						// "err" may be a plain string instead of an object
						try {
							final JSONObject retryObject = new JSONObject(response);
							if (retryObject.has("status") && retryObject.has("err")) {
								ContinuousCareController.this.showMessage(retryObject.getString("err"));
							}
						} catch (Exception ex2) {
							if (ContinuousCareController.this.activity != null) {
								AppUtils.showToast(ContinuousCareController.this.activity, ContinuousCareController.this.activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
							}
						}
					}
				}
				ContinuousCareController.this.ignoreResponses = false;
				ContinuousCareController.this.callback.responseFromLive(response);
			}

			@Override
			public final void responseFailure(final com.android.volley.VolleyError volleyError) {
				ContinuousCareController.this.callback.responseFromLiveError(volleyError.getMessage());
				handleError(ContinuousCareController.this, volleyError);
			}
		});
	}

	/**
	 * Receives the cached text ("" when none), the raw live text, and VolleyError.getMessage(),
	 * which can be null.
	 */
	public interface LiveResponseCallback {
		void responseFromCache(final String response);

		void responseFromLive(final String response);

		void responseFromLiveError(final String errorMessage);
	}
}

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

/**
 * Loads data from a cache in SharedPreferences and from the network, and saves successful live
 * responses under cacheKey.
 */
public class ContinuousCareController implements AppCallback
{
	public Activity activity;
	public String cacheKey;
	public boolean cacheable;
	public ContinuousCareController.LiveResponseCallback callback;
	public boolean ignoreResponses;
	public View view;
	/**
	 * When false, fetch only serves the cache and sends no request.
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

	/**
	 * A null or empty message is ignored.
	 */
	public final void showMessage(final String s) {
        if (s != null && s.length() != 0 && !hideAllMessages) {
            // messages ending in two spaces are not shown
            if (s.length() >= 2 && s.substring(s.length() - 2).equalsIgnoreCase("  ")) {
                s.substring(s.length() - 2).toString();
                return;
            }
            AppUtils.showToast(this.activity, s, Toast.LENGTH_SHORT);
        }
    }

	/**
	 * Returns "" when nothing is stored under the key.
	 */
	public final String readCache(final String s) {
		return AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(s, "");
	}

	public final void requestLive(final int n) {
		// A live response still reaches callback.responseFromLive even when ignoreResponses is set
		// or the JSON cannot be parsed.
		new ApiService(this.cacheKey, this.cacheable, this.view).get(this.activity, n, new ApiService.ResponseCallback() {
			@Override
			public final void responseSuccess(final String s) {
				if (!ContinuousCareController.this.ignoreResponses) {
					try {
						final JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.has("status")) {
							// A status that is false and not numeric 0 leads to showing an error
							// message.
							if (!jsonObject.optBoolean("status") && jsonObject.optInt("status") != 0) {
								String s3;
								if (AppUtils.hasValue(jsonObject, "err")) {
									final String optString = jsonObject.optString("err");
									if (optString.trim().length() != 0) {
										ContinuousCareController.this.showMessage(optString);
									}
								}
								else if (jsonObject.has("errMsg") && jsonObject.optString("errMsg").trim().length() != 0) {
									s3 = jsonObject.optString("errMsg");
									ContinuousCareController.this.showMessage(s3);
								}
							}
							else if (jsonObject.getString("status").equals("false")) {
								AppUtils.showServerError(s, ContinuousCareController.this.activity);
							}
							else {
								// successful responses are cached under the request key
								final String key = ContinuousCareController.this.cacheKey;
								final String data = s;
								final SharedPreferences.Editor edit = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
								edit.putString(key, data);
								edit.apply();
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				// Each response resets the flag, so setting it suppresses handling of only the
				// next response.
				ContinuousCareController.this.ignoreResponses = false;
				// callback must already be set by fetch or fetchWithParams, or this throws.
				ContinuousCareController.this.callback.responseFromLive(s);
			}

			@Override
			public final void responseFailure(final com.android.volley.VolleyError volleyError) {
				ContinuousCareController.this.callback.responseFromLiveError(volleyError.getMessage());
				handleError(ContinuousCareController.this, volleyError);
			}
		});
	}

	/**
	 * Sign-out codes such as 401 and 403 take priority over toasts; with no network only the
	 * connectivity message is shown.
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
				// Throws when the error has no network response; the outer catch then drops the
				// error without a message.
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
									if (!AppUtils.hasValue(jsonObject, "code") || !"403".equalsIgnoreCase(jsonObject.optString("code"))) {
										// Thrown on purpose so that an auth error without a 403
										// body shows the auth failure toast.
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
	 * Maps each error type to a localized message; returns "" when there is no activity or the
	 * type is unknown.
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

	public final void writeCache(final BaseModel o, final String s) {
		if (this.activity != null) {
			final SharedPreferences.Editor edit = AppController.appContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
			String json = null;
			// Failures while serializing store null under the key.
			final com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
			try {
				if (false) {
					throw (com.fasterxml.jackson.core.JsonProcessingException) null;
				}
				json = mapper.writeValueAsString(o);
			}
			catch (com.fasterxml.jackson.core.JsonProcessingException ex) {
				ex.printStackTrace();
			}
			edit.putString(s, json);
			edit.apply();
		}
	}

	/**
	 * Makes cacheKey unique per organisation by adding sourceType=4 and the organisation id. For
	 * "k", the key becomes "k&sourceType=4&authOrganizationId=<id>".
	 */
	public final void fetch(final boolean b, final int n, final LiveResponseCallback callback) {
		this.callback = callback;
		String s = this.cacheKey;
		if (this.cacheKey != null) {
			final int suffixStart = this.cacheKey.indexOf("&sourceType=4&authOrganizationId=");
			final String baseKey = suffixStart >= 0 ? this.cacheKey.substring(0, suffixStart) : this.cacheKey;
			final StringBuilder sb = new StringBuilder();
			WindowDialogHelper.appendAll(sb, baseKey, "&", "sourceType", "=");
			WindowDialogHelper.appendAll(sb, "4", "&", "authOrganizationId", "=");
			s = sb.append(AppPrefs.getOrganisationId(this.activity)).toString();
		}
		// A suffix from an earlier call is replaced, so calling fetch again keeps the same key.
		this.cacheKey = s;
		if (b) {
			// When b is true, cached data is delivered before the live request starts.
			callback.responseFromCache(this.readCache(this.cacheKey));
		}
		if (this.liveEnabled) {
			requestLive(n);
		}
	}

	/**
	 * Uses cacheKey unchanged and always issues the live request with type 1.
	 */
	public final void fetchCached(final boolean b, final LiveResponseCallback callback) {
		this.callback = callback;
		this.cacheKey = this.cacheKey;
		if (b) {
			callback.responseFromCache(this.readCache(this.cacheKey));
		}
		if (this.liveEnabled) {
			this.requestLive(1);
		}
	}

	public final void fetchWithParams(final String[] array, final String[] array2, final int n, final LiveResponseCallback callback) {
		this.callback = callback;
		// Posts parallel arrays of form keys and values; array and array2 are used as given.
		new ApiService(this.cacheKey, this.cacheable, this.view).post(this.activity, array, array2, n, new ApiService.ResponseCallback() {
			@Override
			public final void responseSuccess(final String s) {
				if (!ContinuousCareController.this.ignoreResponses) {
					try {
						final JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.has("status") && !jsonObject.optBoolean("status")) {
							if (jsonObject.has("errMsg")) {
								// Throws if errMsg is a string, and the outer catch then retries
								// with "err" as text.
								final JSONObject jsonObject2 = jsonObject.getJSONObject("errMsg");
								if (AppUtils.hasValue(jsonObject2, "errors")) {
									final JSONArray jsonArray = jsonObject2.getJSONArray("errors");
									// Only the first error in the list is shown.
									if (AppUtils.hasValue(jsonArray.getJSONObject(0), "message")) {
										final String string = jsonArray.getJSONObject(0).getString("message");
										ContinuousCareController.this.showMessage(string);
									}
								}
							}
							else if (jsonObject.has("err")) {
								final JSONObject jsonObject3 = jsonObject.getJSONObject("err");
								if (!AppUtils.hasValue(jsonObject3, "errors")) {
									final String string2 = jsonObject.getString("err");
									ContinuousCareController.this.showMessage(string2);
								}
								else {
									final JSONArray jsonArray2 = jsonObject3.getJSONArray("errors");
									if (AppUtils.hasValue(jsonArray2.getJSONObject(0), "message")) {
										final String string3 = jsonArray2.getJSONObject(0).getString("message");
										ContinuousCareController.this.showMessage(string3);
									}
								}
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						// "err" may be a plain string instead of an object
						try {
							final JSONObject jsonObject4 = new JSONObject(s);
							if (jsonObject4.has("status") && jsonObject4.has("err")) {
								ContinuousCareController.this.showMessage(jsonObject4.getString("err"));
							}
						} catch (Exception ex2) {
							if (ContinuousCareController.this.activity != null) {
								AppUtils.showToast(ContinuousCareController.this.activity, ContinuousCareController.this.activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
							}
						}
					}
				}
				ContinuousCareController.this.ignoreResponses = false;
				ContinuousCareController.this.callback.responseFromLive(s);
			}

			@Override
			public final void responseFailure(final com.android.volley.VolleyError volleyError) {
				ContinuousCareController.this.callback.responseFromLiveError(volleyError.getMessage());
				handleError(ContinuousCareController.this, volleyError);
			}
		});
	}

	public interface LiveResponseCallback {
		void responseFromCache(final String s);

		void responseFromLive(final String s);

		void responseFromLiveError(final String s);
	}
}

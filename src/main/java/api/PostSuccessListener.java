/*
 * JSON success listener used by ApiService.delete: hides progress, then passes the response's JSON
 * text to the callback the ApiService instance holds at delivery time.
 */
package api;

import com.android.volley.Response;

import org.json.JSONObject;

public final class PostSuccessListener implements Response.Listener<JSONObject> {
    public final ApiService apiService;

    public PostSuccessListener(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void onResponse(JSONObject response) {
        apiService.hideProgress();
        apiService.callback.responseSuccess(response.toString());
    }

}

/*
 * Success listener for string replies: hides the ApiService progress indicators, then passes the
 * body to the callback the instance holds when the response arrives.
 */
package api;

import com.android.volley.Response;

public final class GetSuccessListener implements Response.Listener<String> {
    public final ApiService apiService;

    public GetSuccessListener(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void onResponse(String response) {
        apiService.hideProgress();
        // toString on a String returns that same string.
        apiService.callback.responseSuccess(response.toString());
    }

}

/*
 * JSON success listener used by ApiService.put; Lombok's constructor takes the ApiService whose
 * progress it hides and whose current callback receives the response text.
 */
package api;

import com.android.volley.Response;

import lombok.RequiredArgsConstructor;

import org.json.JSONObject;

@RequiredArgsConstructor public final class SuccessListener implements Response.Listener<JSONObject> {

    public final ApiService apiService;

    @Override
    public void onResponse(JSONObject response) {
        apiService.hideProgress();

        apiService.callback.responseSuccess(response.toString());
    }

}

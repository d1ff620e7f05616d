/*
 * Lists the current employee's in-app notifications with paging, pull-to-refresh and a
 * mark-all-read action. onCreate builds an adapter over inAppListModelArrayList and requests the
 * first page. Each request posts user id, user type, offset and limit, and parseListResponse
 * appends the parsed items to that shared list. loadNextIndex advances offset by one page before
 * fetching again, while a refresh clears the list and resets the paging fields. The main menu
 * button sends mark-all-read; on success readStatus becomes 1 and a new adapter is set, and the
 * next fetch folds that state back into the items.
 */
package com.privonex.health.hp.modules.inappnotification.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import notifications.HomeConfigLoader;
import app.session.AppPrefs;
import app.util.AppUtils;
import com.android.volley.VolleyError;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.inappnotification.ui.adapter.InappListAdapter;
import com.privonex.health.hp.modules.inappnotification.ui.model.InAppListModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppActivity extends BaseActivity {
    public InappListAdapter inappListAdapter;
    public VerticalListView listView;

    /**
     * Paging state shared by the fetch, the refresh and loadNextIndex: offset is where the next
     * page starts, maxVal is the page size sent as limit, readStatus is 1 only between a
     * successful mark-all-read and the next fetch, and arrayListCountChk is the list size for
     * which the last next page was requested.
     */
    public int offset = 0;
    public int maxVal =10;
    public int readStatus = 0;
    public int arrayListCountChk = 0;
    public ArrayList<InAppListModel> inAppListModelArrayList;


    @Override
    public String getActivityId() {
        return "InAppActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_credit_payment_list;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.inApp;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        getReadInAppist();//Call Api -- read notification
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationHandler();

        listView = findViewById(R.id.listView);
        inAppListModelArrayList = new ArrayList<>();
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setMinCount(0);
        listView.setInfoText(R.string.inapp_nofy1, R.string.inapp_nofy2, R.string.inapp_nofy2);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        inappListAdapter = new InappListAdapter(this, inAppListModelArrayList,readStatus);
        listView.setAdapter(inappListAdapter);

        SwipeRefreshLayout swipeRefreshLayout = listView.swipeRefreshLayout;
        listView.setRefreshEnabled(true);
        // Everything is reset before fetching because parseListResponse only appends: without the
        // clear the first page would land after the old items, and without zeroing
        // arrayListCountChk loadNextIndex would ignore list sizes it had already seen before the
        // refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inAppListModelArrayList.clear();
                arrayListCountChk = 0;
                offset = 0;
                maxVal = 10;
                getInAppist();
            }
        });

        getInAppist();

    }


    /**
     * The callback ignores the payload, so any effect here comes from handleNotification itself.
     */
    private void notificationHandler(){
        new HomeConfigLoader(this).handleNotification(new HomeConfigLoader.NotificationHandlerCallback() {
            @Override
            public void notificationHandlerCallBack(HomeConfigLoader.NotificationPayload notificationPayloadObj) {
            }
        });
    }


    /**
     * Parses the "notifications" array and appends one model per element to
     * inAppListModelArrayList; it never clears the list, so callers choose between adding a page
     * and starting over. A response without that array throws JSONException, which skips the
     * toolbar, empty-state and spinner updates below.
     */
    private void parseListResponse(String response) {
        try {
            JSONObject showPaymentHistory = new JSONObject(response);
            JSONArray showPaymentDetails = showPaymentHistory.getJSONArray("notifications");

            if (showPaymentDetails.length() != 0) {

                // Extract data from json and store into ArrayList
                for (int i = 0; i < showPaymentDetails.length(); i++) {
                    JSONObject jsonObject = showPaymentDetails.getJSONObject(i);
                    InAppListModel inAppListModel = new InAppListModel();

                    // Each field is set only when AppUtils.hasValue reports it present, so an
                    // absent key leaves the model's own default for that field.
                    if (AppUtils.hasValue(jsonObject, "status"))
                        inAppListModel.setStatus(jsonObject.optString("status"));

                   if (AppUtils.hasValue(jsonObject, "id"))
                       inAppListModel.setId(jsonObject.optString("id"));

                   if (AppUtils.hasValue(jsonObject, "content"))
                       inAppListModel.setContent(jsonObject.optString("content"));

                   if (AppUtils.hasValue(jsonObject, "createdTs"))
                       inAppListModel.setCreatedTs(jsonObject.optString("createdTs"));

                   if (AppUtils.hasValue(jsonObject, "modifiedTs"))
                       inAppListModel.setModifiedTs(jsonObject.optString("modifiedTs"));

                    if (AppUtils.hasValue(jsonObject, "readStatus"))
                        inAppListModel.setReadStatus(jsonObject.optString("readStatus"));

                    if (AppUtils.hasValue(jsonObject, "linkToContext")) {


                        // The linkToContext value is itself a JSON string whose root holds another
                        // linkToContext object: for {"linkToContext":{"module":"MY_APPOINTMENTS"}}
                        // the inner object's text becomes the parse message and its module becomes
                        // MY_APPOINTMENTS. If the string is not JSON or lacks the inner object,
                        // the exception comes before setParseMessage, so only module is set, to an
                        // empty string.
                        try {
                            String decodestring;
                            String innerContent;
                            decodestring = jsonObject.optString("linkToContext");
                            JSONObject rootObjectResult = new JSONObject(decodestring);
                            JSONObject mainObject = rootObjectResult.getJSONObject("linkToContext");
                            innerContent = rootObjectResult.optString("linkToContext");
                            inAppListModel.setParseMessage(innerContent);
                           inAppListModel.setModule( mainObject.optString("module"));
                        } catch (JSONException e) {
                            inAppListModel.setModule("");
                        }
                    }



                    inAppListModelArrayList.add(inAppListModel);
                }
            }
                // The read-all icon is shown once the list holds any item, including items from
                // earlier pages, and nothing here hides it again.
                if(inAppListModelArrayList.size()!=0)
                setActionBarIcons(R.drawable.logo_back, 0, 0, R.drawable.read_all);

            listView.refreshEmptyState();
            listView.stopRefreshing();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    /*Get All List api call*/

    public void getInAppist() {
        // Each fetch resets the read flag. After a mark-all-read the loaded items are marked read
        // and the adapter draws each item by its own read status again, so new unread ones show.
        if (readStatus == 1) {
            for (InAppListModel inAppListModel : inAppListModelArrayList) {
                inAppListModel.setReadStatus("1");
            }
            inappListAdapter.status = 0;
        }
        readStatus = 0;
        // The two arrays are parallel, name i pairing with value i; offset and maxVal are read at
        // this moment, so loadNextIndex has to advance offset before calling.
        String[] propertyNames = new String[4];
        propertyNames[0]="userId";
        propertyNames[1]="userType";
        propertyNames[2]="offset";
        propertyNames[3]="limit";

        Object[] propertyValues = new Object[4];
        propertyValues[0]=AppPrefs.getEmployeeUuid(this);
        propertyValues[1]="EMPLOYEE";
        propertyValues[2]=offset;
        propertyValues[3]=maxVal;

        for (int i = 0; i < propertyNames.length; i++) {
            propertyNames.toString();
            propertyValues.toString();
        }

        ApiService apiService=new ApiService(ApiEndpoints.inAppNotification, false, getProgressViewLayout());

        // On failure the refresh spinner is stopped and the empty state is shown if nothing loaded.
        apiService.postJson(getApplicationContext(),propertyNames,propertyValues,1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                parseListResponse(response);
            }

            @Override
            public void responseFailure(VolleyError error) {
               Objects.toString(error);
               listView.refreshEmptyState();
               listView.stopRefreshing();
            }
        });

    }
    /*Read Inapp List here */
    public void getReadInAppist(){
        try {
            // Unlike the list request, this body carries no offset or limit, only the user id and
            // user type.
            String[] propertyNames = new String[2];
            propertyNames[0] = "userId";
            propertyNames[1] = "userType";

            Object[] propertyValues = new Object[2];
            propertyValues[0] = AppPrefs.getEmployeeUuid(this);
            propertyValues[1] = "EMPLOYEE";

            for (int i = 0; i < propertyNames.length; i++) {
                propertyNames.toString();
                propertyValues.toString();
            }

            ApiService apiService = new ApiService(ApiEndpoints.markAllNotificationsRead, false, getProgressViewLayout());
            apiService.put(this, propertyNames,propertyValues, new ApiService.ResponseCallback() {
                @Override
                public void responseSuccess(String response) {
                    try {
                        JSONObject showReadMarkValue = new JSONObject(response);
                        String status = showReadMarkValue.optString("value");

                        // Only a "value" of Success, in any letter case, counts as done; any other
                        // value is shown as a short toast and leaves readStatus at 0.
                        if (status.equalsIgnoreCase("Success")) {
                            readStatus = 1;
                            // A fresh adapter built with readStatus 1 replaces the old one over
                            // the same list; this new instance is the one whose status field
                            // getInAppist later sets back to 0.
                            inappListAdapter = new InappListAdapter(InAppActivity.this, inAppListModelArrayList,readStatus);
                            listView.setAdapter(inappListAdapter);
                            listView.refreshEmptyState();
                        } else {
                            AppUtils.showToast(InAppActivity.this, showReadMarkValue.optString("value"), Toast.LENGTH_SHORT);
                        }

                    } catch (JSONException e) {

                    }
                }

                @Override
                public void responseFailure(VolleyError error) {
                    Objects.toString(error);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Requests the next page at most once per list size: with 10 items loaded, a call with 10 sees
     * 0 < 10, moves offset from 0 to 10, fetches and records 10, so repeated calls with 10 do
     * nothing until the list reaches a larger size such as 20. A refresh sets arrayListCountChk
     * back to 0.
     */
    public void loadNextIndex(int dataListSize) {
        if(arrayListCountChk<dataListSize){
            offset += maxVal;
            getInAppist();
            arrayListCountChk = dataListSize;
        }
    }




}

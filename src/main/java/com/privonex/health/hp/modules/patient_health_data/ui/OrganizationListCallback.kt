/*
 * Handles the client-organization response for AddPatientActivity. It reads
 * clientOrganizationList.content. When content is non-empty, it shows the three organization views
 * and appends one DropDownModel per entry to the activity's dropOrganizationArrayList. It then
 * sets a click listener that opens FilterListActivity with that list. An empty array changes
 * nothing, and request failures go to AppUtils.handleVolleyError.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import android.content.Intent
import android.view.View
import api.ApiService.ResponseCallback
import com.android.volley.VolleyError
import app.util.AppUtils
import com.privonex.health.hp.R
import com.privonex.health.hp.home.kt.FilterListActivity
import com.privonex.health.hp.models.DropDownModel
import org.json.JSONObject

internal class OrganizationListCallback(private val activity: AddPatientActivity) :
    ResponseCallback {
    override fun responseSuccess(successResponse: String) {
        try {
           // getJSONObject and getJSONArray throw when either key is missing, so processing ends
           // in the catch with the views left hidden or unchanged.
           var response =
                JSONObject(successResponse).getJSONObject("clientOrganizationList").getJSONArray("content")

            if (response.length() != 0) {

                activity.edt_Organization.visibility = View.VISIBLE
                // The non-null assertions on baseOrganization and dropOrganizationArrayList throw
                // inside the try when they are null, which stops everything after this point.
                activity.baseOrganization!!.visibility = View.VISIBLE
                activity.mainOrganization.visibility = View.VISIBLE
                activity.edt_Organization.setClose(activity)
                // Models are appended, so the list keeps whatever the activity already held.
                for (i in 0 until response.length()) {

                    var organizationObject = response.getJSONObject(i)

                    val model = DropDownModel()
                    // getString throws on a missing id, name or code. Models added before that
                    // entry stay in the list, but the click listener is not set.
                    model.`object` = organizationObject.getString("id")

                    model.text = organizationObject.getString("name")
                    model.info = organizationObject.getString("code")
                    activity.dropOrganizationArrayList!!.add(model)

                }
                activity.edt_Organization.clickView.setOnClickListener {
                    // Opens the organization filter list for selection
                    val intent = Intent(activity, FilterListActivity::class.java)
                    // The activity's list is read at click time, not when the listener is created.
                    intent.putExtra("list", activity.dropOrganizationArrayList)
                    activity.setFilter()
                    intent.putExtra("tag", "ADD_PATIENT")
                    intent.putExtra(
                        "search_hint",
                        activity.resources.getString(R.string.search_organization_code)
                    )
                    intent.putExtra("title", activity.resources.getString(R.string.client_organization))

                    intent.putExtra("selectedArrays", "")
                    intent.putExtra("isCheckBox", false)
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun responseFailure(failureResponse: VolleyError) {
        AppUtils.handleVolleyError(
            failureResponse,
            activity
        )
    }
}

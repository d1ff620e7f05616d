/*
 * Shows the change history of one record. onCreate runs init, then getExtra, then callHistoryList.
 * That order matters because the request URL needs the extras and the success handler needs the
 * list view. The response is parsed into PHRHistoryModel by the app's JSON parser, and its
 * auditData feeds a PHRHistoryListAdapter. The add button and the list's action button are hidden,
 * the toolbar holds only a back icon, and search and menu callbacks do nothing.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import api.ApiService
import api.ApiService.ResponseCallback
import com.android.volley.VolleyError
import app.base.BaseActivity
import app.config.ApiEndpoints
import app.util.AppUtils
import com.privonex.health.hp.R
import com.privonex.health.hp.controller.AppController
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton
import com.privonex.health.hp.customview.listview.VerticalListView
import com.privonex.health.hp.modules.patient_health_data.adapter.PHRHistoryListAdapter
import com.privonex.health.hp.modules.patient_health_data.model.api.kt.PHRHistoryModel

@Suppress("PropertyName")
class PHRHistoryListActivity : BaseActivity() {
    /**
     * Set to this in onCreate and used as the context for the request and the adapter.
     */
    var activity: Activity? = null
    var historyHistoryModel: PHRHistoryModel? = null
    var historyListAdapter: PHRHistoryListAdapter? = null

    var listView: VerticalListView? = null
    var imageViewAddNew: FloatingActionButton? = null

    /**
     * Replaced from the intent in getExtra. A missing key yields null, which puts the text null
     * into the URL and makes type!! throw inside the success handler.
     */
    var historyUuid: String? = ""
    var type: String? = ""

    override fun getLayoutResourceId(): Int {
        return R.layout.vp_activity_patient_contraindication
    }

    override fun getActivityId(): String {
        return "PHRHistoryListActivity"
    }

    override fun setToolBarIcons(): IntArray {
        return intArrayOf(R.drawable.logo_back, 0, 0, 0)
    }

    override fun setActionBarTitle(): Int {
        return R.string.label_history_view
    }

    /**
     * Back simply finishes the activity.
     */
    override fun onBackButtonCLick() {
        finish()
    }

    override fun searchInitialClicked() {}

    override fun searchBackClicked() {}

    override fun onMenuMainButtonClick() {
    }

    override fun onMenuItemButtnCalick() {
    }

    override fun onSearchButtonClick(key: String) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        init()
        getExtra()
        callHistoryList()


    }

    private fun init() {
        listView = findViewById<View>(R.id.listView) as VerticalListView
        imageViewAddNew = findViewById<View>(R.id.imageViewAddNew) as FloatingActionButton
        listView!!.setEmptyCaseImage(R.drawable.vp_medication_empty_case)
        listView!!.setInfoText(
            R.string.contraindication_empty_text_1,
            R.string.select_doctor_empty_text_4, R.string.contraindication_button_text
        )
        listView!!.doActionButtonVList.visibility = View.GONE
        // Replaced by the parsed model once the request succeeds.
        historyHistoryModel = PHRHistoryModel()
        imageViewAddNew!!.visibility = View.GONE


    }

    fun getExtra() {
        // Throws if the activity was started with no extras at all.
        historyUuid = intent.extras!!.getString("historyUuid")
        type = intent.extras!!.getString("type")

    }

    private fun callHistoryList() {
        // With type "allergy" and historyUuid "abc", the URL is auditLog followed by
        // allergy/history/abc. Nothing is inserted between auditLog and type.
        val string = ApiEndpoints.auditLog + type + "/history" + "/" + historyUuid
        val apiService = ApiService(
            string,
            false,
            progressViewLayout
        )
        val baseUrl = ApiEndpoints.auditLog
        apiService.fetch(
            activity,
            1,
            object : ResponseCallback {
                override fun responseSuccess(successResponse: String) {
                    try {
                        // Parsing is inside the try, so a malformed body leaves the list with no
                        // adapter.
                        historyHistoryModel = AppController.getJsonParser()
                            .fromJson(
                                successResponse,
                                PHRHistoryModel::class
                                    .java
                            )
                        // auditData!! throws when the response lacks auditData, ending in the
                        // catch before any adapter is set.
                        historyListAdapter = PHRHistoryListAdapter(
                            activity!!,
                            historyHistoryModel!!.auditData!!,
                            type!!
                        )
                        listView!!.setAdapter(historyListAdapter)
                        // Called after setAdapter so the empty state is checked against the newly
                        // set data.
                        listView!!.refreshEmptyState()
                    } catch (e: Exception) {
                        e.toString()
                    }
                }

                override fun responseFailure(failureResponse: VolleyError) {
                    // Request errors are passed to AppUtils.handleVolleyError with this activity,
                    // and the list stays without an adapter.
                    AppUtils.handleVolleyError(
                        failureResponse,
                        activity
                    )
                }
            }
        )

    }
}

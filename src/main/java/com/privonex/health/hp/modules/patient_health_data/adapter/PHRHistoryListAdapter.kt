/*
 * Shows audit entries for one record type as list rows, each with a heading built from its event
 * type, a name, a date, and child rows for the changed fields. Every getView call inflates a fresh
 * row and fills it from auditEntries[position], using type only for the heading's field label.
 * Field changes are inflated into layChanges, which is then handed to the row's ViewHideDown as
 * its target. Callers that change auditEntries call refreshAdapter to redraw.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.textview.TextViewBase
import com.privonex.health.hp.customview.viewhide.ViewHideDown
import com.privonex.health.hp.modules.patient_health_data.model.api.kt.AuditDataModel
import com.privonex.health.hp.modules.patient_health_data.model.api.kt.ChangesModel
import java.util.ArrayList

class PHRHistoryListAdapter(
    var activity: Activity,
    var auditEntries: ArrayList<AuditDataModel>,
    var type: String
) : BaseAdapter() {
    var layoutInflater: LayoutInflater

    
    override fun getCount(): Int {
        return auditEntries.size
    }

    
    override fun getItem(position: Int): Any {
        return auditEntries[position]
    }

    
    override fun getItemId(position: Int): Long {
        return 0
    }

    
    override fun getView(position: Int, view: View?, parent: ViewGroup): View? {
        // Inflates a new row on every call and never reuses the passed-in view.
        val inflatedView = layoutInflater.inflate(R.layout.vp_adapter_phr_history, null)!!
        val lblHistoryDate = inflatedView.findViewById(R.id.lblHistoryDate) as TextViewBase
        val drName = inflatedView.findViewById(R.id.drName) as TextViewBase
        val textHead = inflatedView.findViewById(R.id.textHead) as TextViewBase
        val textBase = inflatedView.findViewById(R.id.textBase) as LinearLayout
        val layChanges = inflatedView.findViewById(R.id.layChanges) as LinearLayout
        val viewHideDown = inflatedView.findViewById(R.id.viewHideDown) as ViewHideDown
        val eventType = auditEntries[position].eventType
        var textHeadString = ""
        // Matching is exact and case-sensitive. For example, "CREATE" gives label_phr_added filled
        // with the label for type, while "update" or any unknown value gives an empty heading.
        textHeadString =
                    when (eventType) {
                        "UPDATE" -> activity.getString(R.string.label_phr_changed,
                            AppUtils.getFieldLabel(
                                type, activity))
                        "INSERT", "CREATE" -> activity.getString(R.string.label_phr_added,
                            AppUtils.getFieldLabel(
                                type, activity))
                        "DELETE" -> activity.getString(R.string.label_phr_deleted,
                            AppUtils.getFieldLabel(
                                type, activity))
                        else -> ""
                    }
        textHead.text = Html.fromHtml(textHeadString)

        // Throws if changes is null, because an empty list is required when there is nothing to
        // show.
        val changes: List<ChangesModel> = auditEntries[position].changes!!
        if (changes.isNotEmpty()) {
            val params =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            for (changesModel in auditEntries[position].changes!!) {
                val conv_viewHistory: View = activity.layoutInflater
                    .inflate(R.layout.vp_adapter_phr_history_changes, null)
                val lblHistory = conv_viewHistory.findViewById(R.id.lblHistory) as TextView
                // Picks one of three texts. If both values are valid, the old and new values are
                // shown. If only the old value is valid, it is shown with an empty new value.
                // Otherwise the added text is used with the new value. For example, old "5" with
                // an empty new value takes the second branch.
                lblHistory.text = Html.fromHtml(
                    if (AppUtils.isValidString(changesModel.oldValue) && AppUtils.isValidString(changesModel.newValue)) {
                        "" + activity.getString(R.string.label_phr_changed_sub,
                            AppUtils.getFieldLabel(changesModel.propertyName, activity),
                            AppUtils.formatDosage(changesModel.oldValue, changesModel.propertyName, activity),
                            AppUtils.formatDosage(changesModel.newValue, changesModel.propertyName, activity))
                    } else if (AppUtils.isValidString(changesModel.oldValue)) {
                        "" + activity.getString(R.string.label_phr_changed_sub,
                            AppUtils.getFieldLabel(changesModel.propertyName, activity),
                            AppUtils.formatDosage(changesModel.oldValue, changesModel.propertyName, activity),
                            "")
                    } else { // if oldvalue is null or empty
                        "" + activity.getString(R.string.label_phr_added_sub,
                            AppUtils.getFieldLabel(changesModel.propertyName, activity),
                            AppUtils.formatDosage(changesModel.newValue, changesModel.propertyName, activity))
                    })
                // A "medication_stopped_on" change clears any child rows already added and shows
                // only itself. The break then leaves out every change that follows it.
                if (changesModel.propertyName!! == "medication_stopped_on") {
                    layChanges!!.removeAllViews()
                    layChanges!!.addView(conv_viewHistory, params)
                    break
                } else {
                    layChanges!!.addView(conv_viewHistory, params)
                }
            }
        } else if (eventType.equals("UPDATE", ignoreCase = false)) {
            val updateChanges: List<ChangesModel> = auditEntries[position].changes!!
            if (updateChanges.isEmpty()) {
                textBase.visibility = View.GONE
            } else {
                viewHideDown.visibility = View.GONE
            }
        } else {
            viewHideDown.visibility = View.GONE
        }
        // Set in every case, even when layChanges received no child rows.
        viewHideDown.targetView = layChanges
        drName.visibility = View.VISIBLE
        drName.text = auditEntries[position].name
        // Throws if the entry has no createdDateString.
        val createdDateString: String = auditEntries[position].createdDateString!!
        lblHistoryDate.setText(createdDateString)
        return inflatedView
    }

    /**
     * Redraws the list after auditEntries has been changed or replaced.
     */
    fun refreshAdapter() {
        notifyDataSetChanged()
    }

    init {
        layoutInflater = LayoutInflater.from(activity)
    }
}

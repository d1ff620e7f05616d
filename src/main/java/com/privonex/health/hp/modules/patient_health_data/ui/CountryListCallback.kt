/*
 * Turns a country-list JSON response into DropDownModel entries, and wires the country field of
 * AddPatientActivity so that a click opens FilterListActivity with them. Live and cached responses
 * both go through parseResponse. If both arrive, the later one replaces the click listener set by
 * the earlier one. A response whose "status" is missing or false, whose country list is empty, or
 * that fails to parse leaves the field's click behaviour as it was.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import android.content.Intent
import api.ContinuousCareController.LiveResponseCallback
import app.util.AppUtils
import com.privonex.health.hp.home.kt.FilterListActivity
import com.privonex.health.hp.models.DropDownModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class CountryListCallback(private val activity: AddPatientActivity) :
    LiveResponseCallback {
    override fun responseFromLiveError(responseFromLive: String) {

    }

    override fun responseFromLive(responseFromLive: String) {
        parseResponse(responseFromLive)
    }

    override fun responseFromCache(responseFromCache: String) {
        parseResponse(responseFromCache)
    }

    private fun parseResponse(response: String) {
        try {

            val jsonObject = JSONObject(response)
            if (AppUtils.hasValue(jsonObject, "status")) {
                val status = jsonObject.optBoolean("status")
                if (status) {
                    val dropDownModelArrayList = ArrayList<DropDownModel>()
                    // optJSONArray returns null when "countries" is absent, so an empty array
                    // stands in for it.
                    val data = jsonObject.optJSONArray("countries") ?: JSONArray()
                    val size = data.length()
                    var i = 0
                    while (i < size) {
                        // getJSONObject throws if an element is not an object, and the catch then
                        // abandons the whole list, so no listener is set.
                        val countriesObject = data.getJSONObject(i)
                        val model = DropDownModel()
                        // optString does not throw on a missing key, so an entry lacking id or
                        // name is still added.
                        model.`object` = countriesObject.optString("id")
                        model.text = countriesObject.optString("name")
                        dropDownModelArrayList.add(model)
                        i++
                    }
                    // An empty "countries" array never reaches setValue.
                    if (dropDownModelArrayList.size > 0) {
                        setValue(dropDownModelArrayList)

                    }

                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    fun setValue(dropDownModelArrayList: ArrayList<DropDownModel>?) {
        if (dropDownModelArrayList != null) {
            // The intent is built on each click from the list this lambda captured, replacing any
            // listener set earlier.
            activity.edtCountry.clickView.setOnClickListener {
                // Opens the country filter list for selection
                val country = Intent(
                    activity.activity,
                    FilterListActivity::class.java
                )

                // An ArrayList goes through the Serializable overload of putExtra.
                country.putExtra("list", dropDownModelArrayList)
                country.putExtra("title", activity.edtCountry.editText.hint)
                country.putExtra("isCheckBox", false)
                country.putExtra("tag", "REGISTRATION_COUNTRY")
                country.putExtra("selectedArrays", "")
                activity.setFilter()
                activity.startActivity(country)
            }
        }
    }
}

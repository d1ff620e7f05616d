/*
 * Shows a searchable list of DropDownModel items that arrive in the launching intent and lets the
 * user pick from them. onCreate reads the list, title, tag, checkbox flag and any preselected
 * items from the extras, then calls init. init sets up the search bar and builds a DropDownAdapter
 * over the list, passing it this activity, the checkbox flag and the same selectedItems list. In
 * checkbox mode the toolbar gets a save icon, and its click hands selectedItems to the
 * FilterListener from getFilter() and closes the screen.
 */
package com.privonex.health.hp.home.kt

import android.app.SearchManager
import android.graphics.Typeface
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.util.AppUtils
import com.privonex.health.hp.R
import com.privonex.health.hp.models.DropDownModel
import filter.FilterListener
import adapters.DropDownAdapter
import search.QueryTextListener

class FilterListActivity : BaseActivity() {
    private var listActivity: FilterListActivity? = null
    private var recyclerView: RecyclerView? = null

    private var listItems: ArrayList<DropDownModel>? = null

    private var adapter: DropDownAdapter? = null
    private lateinit var searchView: SearchView

    private lateinit var filterListener: FilterListener

    private var selectedItems: ArrayList<DropDownModel>? = null
    private var title: String? = null
    private var tag: String? = ""
    private var checkBoxMode = false
    override fun getActivityId(): String {
        return "FilterListActivity"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_filter_list
    }

    override fun setActionBarTitle(): Int {
        return R.string.question_filter
    }

    override fun setToolBarIcons(): IntArray {
        // Reads the flag from the intent here as well as in onCreate, so the icon set does not
        // depend on onCreate having run first.
        checkBoxMode = intent.getBooleanExtra("isCheckBox", false)
        // The fourth slot carries the save icon only in checkbox mode; every slot but the first is
        // otherwise defaultMode.
        return if (checkBoxMode) {
            intArrayOf(R.drawable.logo_back,
                defaultMode,
                defaultMode,
                R.drawable.notifications_save_icon)
        } else {
            intArrayOf(R.drawable.logo_back, defaultMode, defaultMode, defaultMode)
        }
    }

    override fun onSearchButtonClick(key: String) {}
    override fun searchBackClicked() {}
    override fun searchInitialClicked() {}
    override fun onMenuItemButtnCalick() {}
    override fun onBackButtonCLick() {
        finish()
    }

    override fun onMenuMainButtonClick() {
        // Hands over the list read from "selectedArrays", or the empty list from onCreate when
        // that extra was absent.
        filterListener.onSelectedFilter(selectedItems)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listActivity = this
        // Starts with an empty list so that init can still build the adapter when no preselected
        // items were passed.
        selectedItems = ArrayList()
        filterListener = getFilter()
        listItems =
            intent.getSerializableExtra("list") as ArrayList<DropDownModel>?
        title = intent.getStringExtra("title")
        tag = intent.getStringExtra("tag")
        checkBoxMode = intent.getBooleanExtra("isCheckBox", false)
        // Any exception while reading the preselected items is swallowed, which leaves the empty
        // list in place.
        try {
            if (intent.getSerializableExtra("selectedArrays") as ArrayList<DropDownModel>? != null) {
                selectedItems =
                    intent.getSerializableExtra("selectedArrays") as ArrayList<DropDownModel>?
            }
        } catch (ignored: Exception) {
        }
        // Must run after the extras above are read, because init uses listItems, selectedItems,
        // checkBoxMode and title.
        init()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any soft keyboard that the expanded search field may have raised.
        AppUtils.hideKeyboard(this)
    }

    fun init() {
        recyclerView = findViewById(R.id.rvList)
        searchView = findViewById(R.id.search_bar)
        // A failure anywhere in the search setup is swallowed, so the list below is still built.
        try {
            val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
            searchView = findViewById(R.id.search_bar)
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.maxWidth = Int.MAX_VALUE
            val editText = findViewById<EditText>(R.id.search_src_text)
            val imageClear = findViewById<ImageView>(R.id.search_close_btn)
            searchView.onActionViewExpanded()
            searchView.setIconifiedByDefault(false)
            searchView.queryHint = intent.getStringExtra("search_hint")
            editText.typeface = Typeface.createFromAsset(assets, resources.getString(R.string.app_font_path))
            // Expands the field a second time after the current layout pass, through post.
            searchView.post { searchView.onActionViewExpanded() }
            imageClear.setOnClickListener { editText.setText("") }
            searchView.setOnQueryTextListener(QueryTextListener(this))
        } catch (ex: Exception) {
        }

        setActionBarTitle(title)
        // Stays null when the "list" extra is missing, and the RecyclerView then shows no rows.
        adapter = listItems?.let { items ->
            listActivity?.let { activity ->
                selectedItems?.let { selected ->
                    DropDownAdapter(items, activity, checkBoxMode, selected)
                }
            }
        }
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(applicationContext)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
    }

    companion object {
        const val defaultMode = 0
    }
}

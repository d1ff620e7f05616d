/*
 * Shows the organisation's blogs in a VerticalListView, newest first, loading them page by page
 * from the blog list endpoint. onCreate builds the list and adapter, sets up swipe-to-refresh and
 * requests page 0. callBlogServerCall turns each live reply into Blogs objects with their
 * attachments, appends them to blogModelArrayList, re-sorts the whole list by creation date and
 * refreshes the adapter. pullToRefresh tells the next live reply to replace the rows rather than
 * extend them. The reply's "count" and "max" decide whether loadNextIndex fetches another page.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ContinuousCareController;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.HealthNetworks.healthadapter.BlogAdapter;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.BlogResources;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogFragmentNew extends BaseActivity implements Serializable {

    public BlogAdapter blogAdapter;
    /**
     * Rows shared with blogAdapter, holding every page loaded so far; only a live reply that
     * follows a swipe refresh clears it.
     */
    public ArrayList<Blogs> blogModelArrayList;
    public VerticalListView listView;
    /**
     * Sent as pageNo and pageSize: pageNo counts pages from 0, and pageSize stays 24.
     */
    public int lowerLimit = 0;
    public int upperLimit = 24;
    /**
     * end and timeLineCountC hold the reply's "max" and "count"; both start at 0.
     */
    public int progression = 25, end, timeLineCountC;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public boolean pullToRefresh = false;

    /**
     * This activity, used as the context for the adapter, the preference reads and the controller.
     */
    public BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        lowerLimit = 0;
        upperLimit = 24;


        blogModelArrayList = new ArrayList();
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setInfoText(R.string.blog_title_bar_text, R.string.No_blog_empty_text,R.string.empty);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        listView.setMinCount(0);

        blogAdapter = new BlogAdapter(activity, blogModelArrayList);
        listView.setAdapter(blogAdapter);

        // The refresh listener is attached to the list view's own refresh layout rather than to a
        // separate view.
        mSwipeRefreshLayout = listView.swipeRefreshLayout;
        listView.setRefreshEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh restarts at page 0 but does not clear the rows here. pullToRefresh
                // makes the next live reply clear them, so the old rows stay visible while the
                // request runs.
                lowerLimit = 0;
                upperLimit = 24;
                pullToRefresh = true;
                callBlogServerCall(true, false, true);
            }
        });
        callBlogServerCall(true, true, true);

    }

    private void callBlogServerCall(boolean livePriority, boolean canUseCache, boolean canShowProgress) {
        View loadHolder = null;
        if (canShowProgress) {
            loadHolder = getProgressViewLayout();
        }
        // Example: the first request ends with ?pageNo=0&pageSize=24, and the next page's with
        // ?pageNo=1&pageSize=24.
        String url = ApiEndpoints.blogListUrl + AppPrefs.getOrganizationUuid(activity) + "?pageNo=" + lowerLimit + "&pageSize=" + upperLimit;
        // fetch is passed true for its cache flag on every call, and responseFromCache ignores
        // what it receives, so only live replies change the list.
        new ContinuousCareController(activity,url,loadHolder).fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String responsS) {

            }

            @Override
            public void responseFromLive(String response) {
                try {
                    // Clearing happens only once a reply arrives, so a failed refresh leaves the
                    // old rows in place; resetting the flag lets later pages append.
                    if (pullToRefresh) {
                        blogModelArrayList.clear();
                        pullToRefresh = false;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    JSONObject json = new JSONObject(response);
                    // A reply without a "blogs" array, or a row missing uuid, title, author,
                    // created, post or type, throws into the outer catch. Rows already added in
                    // this pass stay, later rows are skipped, and count and max are not read.
                    JSONArray jsonArray = json.getJSONArray("blogs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        Blogs refList = new Blogs();
                        refList.setUuid(row.getString("uuid"));
                        refList.setTitle(row.getString("title"));
                        refList.setAuthor(row.getString("author"));
                        refList.setDateCreated(row.getString("created"));
                        String date = row.getString("created");
                        Date d = null;
                        try {
                            // Dates must match dd-MMM-yyyy HH:mm in AppUtils.locale; if parsing
                            // fails, the row keeps a null created date.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", AppUtils.locale);
                            d = df.parse(date);
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                        refList.setCreatedDate(d);
                        refList.setPost(row.getString("post"));
                        // Each profile link is left unset when AppUtils.hasValue reports no value
                        // for it.
                        if (AppUtils.hasValue(row, "profileUrl")) {
                            refList.setProfileUrl(row.getString("profileUrl"));
                        }
                        if (AppUtils.hasValue(row, "profileFullUrl")) {
                            refList.setProfileFullUrl(row.getString("profileFullUrl"));
                        }
                        refList.setType(row.getString("type"));

                        try {
                            ArrayList<BlogResources> blogResourcesArrayList = new ArrayList<>();
                            // Attachments come either as "blogResources" objects with
                            // attachmentType and sourceUrl, or as a plain "resources" array of
                            // URLs whose type is inferred. When both are present, "blogResources"
                            // is used.
                            if (AppUtils.hasValue(row, "blogResources")) {
                                JSONArray blogResources = row.getJSONArray("blogResources");
                                for (int j = 0; j < blogResources.length(); j++) {
                                    JSONObject resources = blogResources.getJSONObject(j);
                                    BlogResources blogResources1 = new BlogResources();
                                    blogResources1.setAttachmentType(resources.getInt("attachmentType"));
                                    blogResources1.setSourceUrl(resources.getString("sourceUrl"));
                                    blogResourcesArrayList.add(blogResources1);
                                }
                            }else if(AppUtils.hasValue(row, "resources")){
                                JSONArray blogResources = row.getJSONArray("resources");
                                for (int j = 0; j < blogResources.length(); j++) {
                                    BlogResources blogResources1 = new BlogResources();
                                    // YouTube links are videos, everything else is treated as an image
                                    if(blogResources.getString(j).contains(".youtube.com")){
                                        blogResources1.setAttachmentType(3);
                                    }else{
                                        blogResources1.setAttachmentType(1);
                                    }
                                    blogResources1.setSourceUrl(blogResources.getString(j));
                                    blogResourcesArrayList.add(blogResources1);
                                }

                            }
                            // If reading attachments throws, this setter is skipped and the row
                            // has no resource list, but the row itself is still added below.
                            refList.setBlogResourcesArrayList(blogResourcesArrayList);
                        }catch (Exception e){

                        }

                        blogModelArrayList.add(refList);

                    }
                    // Total and end are updated only when "count" is present; end is taken from
                    // "max".
                    if(AppUtils.hasValue(json,"count")){
                        timeLineCountC = json.optInt("count");
                        end = json.optInt("max");
                    }

                } catch (Exception e) {

                }

                try {
                    // The whole accumulated list, not just this page, is sorted ascending by
                    // created date and then reversed, which puts the newest first. If the
                    // comparator throws, the exception is swallowed and the list is still
                    // reversed.
                    Collections.sort(blogModelArrayList, new Comparator<Blogs>() {
                        @Override
                        public int compare(Blogs r1, Blogs r2) {
                            return r1.getCreatedDate().compareTo(r2.getCreatedDate());
                        }
                    });
                } catch (Exception e) {

                }

                Collections.reverse(blogModelArrayList);
                blogAdapter.refreshList();
                listView.refreshEmptyState();
                listView.stopRefreshing();
            }

            @Override
            public void responseFromLiveError(String response) {
                // On error only the spinner stops; the rows and paging counters keep their values.
                listView.stopRefreshing();
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blog_new;
    }

    @Override
    public String getActivityId() {
        return BlogFragmentNew.class.getSimpleName();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.blog_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Advances pageNo by one and keeps pageSize at the first page's size, e.g. the second page is
     * pageNo=1&pageSize=24.
     */
    public void loadNextIndex(int lastIndex) {
        lowerLimit++;
        upperLimit = 24;
        // Another page is requested only while the reply's max is below its count. Both stay 0
        // until a reply sets them, yet pageNo still advances when nothing is fetched.
        if (end < timeLineCountC) {
            callBlogServerCall(true, false, true);
        }
    }
}

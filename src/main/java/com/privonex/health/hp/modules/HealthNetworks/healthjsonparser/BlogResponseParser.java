/*
 * Parses a timeline JSON response into HealthNetworkModel objects and hands them to a listener.
 * Parsing runs from the constructor, so the callbacks fire before the constructor returns. The
 * response must carry status "0". Only items whose type is POST become models. Each model takes
 * its name, image and follow data from "author", then "node", then "actedNode", with later sources
 * overriding earlier ones.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthjsonparser;

import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.util.ArrayList;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogResponseParser {
    /**
     * Filled during construction and passed as is to parsingSuccess.
     */
    public ArrayList<HealthNetworkModel> networkModels;
    public String response;
    public ResponseParsingListener responseParsingListener;

    /**
     * The listener must be ready before construction, because parse calls it from here.
     */
    public BlogResponseParser(String response, ResponseParsingListener responseParsingListener) {
        this.response = response;
        this.responseParsingListener = responseParsingListener;
        networkModels = new ArrayList<>();
        parse(response);
    }

    private void parse(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // Status is compared as a string, ignoring case. Any other status skips the items, and
            // the listener still gets parsingSuccess with an empty list.
            if (jsonObj.has("status") && (jsonObj.optString("status").equalsIgnoreCase("0"))) {
                JSONObject response = jsonObj.getJSONObject("response");
                int timeLineCount = 0;
                if (AppUtils.hasValue(response, "timeLineCount"))
                    timeLineCount = response.optInt("timeLineCount");
                JSONArray timeLineItems = null;
                if (AppUtils.hasValue(response, "timeLineItems"))
                    timeLineItems = response.getJSONArray("timeLineItems");
                // The loop bound comes from the array length, replacing any timeLineCount read
                // above.
                timeLineCount = timeLineItems.length();
                for (int i = 0; i < timeLineCount; i++) {
                    // A JSONException inside one item drops only that item. Items already added
                    // stay in the list.
                    try {
                        // Items of any other type are skipped. Every model from this parser gets
                        // type "1", and the raw type string goes to setPoatType further down.
                        if (timeLineItems.getJSONObject(i).optString("type").equalsIgnoreCase("POST")) {
                            HealthNetworkModel healthNetworkModel = new HealthNetworkModel();
                            healthNetworkModel.setType("1");
                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "action"))
                                healthNetworkModel.setAction(timeLineItems.getJSONObject(i).optString("action"));

                            if (timeLineItems.getJSONObject(i).has("title"))
                                healthNetworkModel.setTitle(timeLineItems.getJSONObject(i).optString("title"));

                            // The flag is true only for the text "TRUE" in any case. Any other
                            // value, such as "yes", gives false.
                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "isItemLikedUser"))
                                if (timeLineItems.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                    healthNetworkModel.setIsItemLikedUser(true);
                                else
                                    healthNetworkModel.setIsItemLikedUser(false);

                            if (timeLineItems.getJSONObject(i).has("postSnippet"))
                                healthNetworkModel.setPostSnippet(timeLineItems.getJSONObject(i).optString("postSnippet"));

                            if (timeLineItems.getJSONObject(i).has("post"))
                                healthNetworkModel.setPost(timeLineItems.getJSONObject(i).optString("post"));

                            if (timeLineItems.getJSONObject(i).has("created"))
                                healthNetworkModel.setCreated(timeLineItems.getJSONObject(i).optString("created"));

                            // The same contentImage value is stored through both setImageDet and
                            // setContentImage.
                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "contentImage"))
                                healthNetworkModel.setImageDet(timeLineItems.getJSONObject(i).optString("contentImage"));

                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "contentImage"))
                                healthNetworkModel.setContentImage(timeLineItems.getJSONObject(i).optString("contentImage"));

                            if (timeLineItems.getJSONObject(i).has("itemId"))
                                healthNetworkModel.setItemId(timeLineItems.getJSONObject(i).optString("itemId"));

                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "url")) {
                                healthNetworkModel.setUrl(timeLineItems.getJSONObject(i).optString("url"));
                                String abcUrl = healthNetworkModel.getUrl();
                            }

                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "image"))
                                healthNetworkModel.setProfileImg(timeLineItems.getJSONObject(i).optString("image"));
                            // Author fills both name and author. Name can later be replaced by
                            // node or actedNode data, but author is not. For example, author "A",
                            // node name "B" and actedNode name "C" leave name "C" and author "A".
                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "author")) {
                                healthNetworkModel.setName(timeLineItems.getJSONObject(i).optString("author"));
                                healthNetworkModel.setAuthor(timeLineItems.getJSONObject(i).optString("author"));
                            }

                            if (timeLineItems.getJSONObject(i).has("nodeId"))
                                healthNetworkModel.setNodeId(timeLineItems.getJSONObject(i).optString("nodeId"));

                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "status"))
                                healthNetworkModel.setStatus(timeLineItems.getJSONObject(i).optString("status"));

                            if (timeLineItems.getJSONObject(i).has("likeCount"))
                                healthNetworkModel.setLikeCount(timeLineItems.getJSONObject(i).optString("likeCount"));

                            if (timeLineItems.getJSONObject(i).has("agreeCount"))
                                healthNetworkModel.setAgreeCount(timeLineItems.getJSONObject(i).optString("agreeCount"));

                            if (timeLineItems.getJSONObject(i).has("commentCount"))
                                healthNetworkModel.setCommentCount(timeLineItems.getJSONObject(i).optString("commentCount"));

                            if (timeLineItems.getJSONObject(i).has("shareCount"))
                                healthNetworkModel.setShareCount(timeLineItems.getJSONObject(i).optString("shareCount"));

                            if (timeLineItems.getJSONObject(i).has("type"))
                                healthNetworkModel.setPoatType(timeLineItems.getJSONObject(i).optString("type"));

                            JSONObject details = null;
                            // An "HP" entry is preferred over "ORGANIZATION". If neither is
                            // present, the "ORGANIZATION" lookup throws, which drops the whole
                            // item through the inner catch.
                            if (AppUtils.hasValue(timeLineItems.getJSONObject(i), "node")) {
                                if (timeLineItems.getJSONObject(i).getJSONObject("node").has("HP"))
                                    details = timeLineItems.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                else {
                                    details = timeLineItems.getJSONObject(i).getJSONObject("node").getJSONObject("ORGANIZATION");
                                }

                                healthNetworkModel.setName(details.optString("name"));
                                healthNetworkModel.setProfileImg(details.optString("profileImg"));
                                setFollowEndoser(details, healthNetworkModel);
                            }

                            // The acting node, when present, overrides the name, image and follow data
                            if (timeLineItems.getJSONObject(i).has("actedNode")) {
                                // The actedNode object must contain "HP". Otherwise getJSONObject
                                // throws and the inner catch drops the whole item.
                                JSONObject actedNode = timeLineItems.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");

                                healthNetworkModel.setName(actedNode.optString("name"));
                                healthNetworkModel.setProfileImg(actedNode.optString("profileImg"));
                                // Follow fields that actedNode lacks keep the values copied from
                                // node, because setFollowEndoser only writes keys that are
                                // present.
                                setFollowEndoser(actedNode, healthNetworkModel);
                            }

                            if (healthNetworkModel != null) {
                                networkModels.add(healthNetworkModel);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseParsingListener.parsingFail("Error");
        }
        // Reached after the try completes or after its catch runs. It hands over whatever models
        // were collected, possibly an empty list.
        responseParsingListener.parsingSuccess(networkModels);
    }

    /**
     * Copies up to six follow and endorsement fields into the model, skipping each key that
     * hasValue rejects, so existing model values survive. The counts are kept as strings. The
     * flags use optBoolean, which gives true for a boolean true or the text "true" in any case,
     * and false otherwise.
     */
    public void setFollowEndoser(JSONObject details, HealthNetworkModel mNetworkModel) {
        if(AppUtils.hasValue(details, "followersCount"))
            mNetworkModel.setFollowersCount(details.optString("followersCount"));
        if(AppUtils.hasValue(details, "followingCount"))
            mNetworkModel.setFollowingCount(details.optString("followingCount"));
        if(AppUtils.hasValue(details, "endosersCount"))
            mNetworkModel.setEndosersCount(details.optString("endosersCount"));
        if(AppUtils.hasValue(details, "endorsedByUser"))
            mNetworkModel.setEndorsedByUser(details.optBoolean("endorsedByUser"));
        if(AppUtils.hasValue(details, "followedByUser"))
            mNetworkModel.setFollowedByUser(details.optBoolean("followedByUser"));
        if(AppUtils.hasValue(details, "recommendedByUser"))
            mNetworkModel.setRecommendedByUser(details.optBoolean("recommendedByUser"));
    }

    /**
     * Both methods are called synchronously on the thread that builds the parser.
     */
    public interface ResponseParsingListener {
        void parsingSuccess(ArrayList<HealthNetworkModel> blogList);
        void parsingFail(String message);
    }

}

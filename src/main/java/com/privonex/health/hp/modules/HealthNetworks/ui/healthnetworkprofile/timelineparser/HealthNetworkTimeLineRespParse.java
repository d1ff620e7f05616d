/*
 * Turns a JSON timeline response string into a list of HealthNetworkModel rows and reports the
 * result to a ResponseParsingListener. The constructor stores the listener and then parses
 * straight away, so the callbacks run before the constructor returns, and the caller must be ready
 * to receive them at that point. parse walks response.timeLineItems in order. It sorts each item
 * by its "action" (COMMENT, REPOST, LIKE) or, when the item has no action, by its "type" (POST,
 * ARTICLE). For each item it keeps, it fills a fresh model and tags it with row type "1", "2" or
 * "3". setFollowEndoser is the shared step that copies follower, following and endorser data from
 * a nested HP object into a model, and items matching none of these cases are dropped, so the
 * output can be shorter than the input array.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.timelineparser;

import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.util.ArrayList;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance handles exactly one response, because parse runs only from the constructor; a new
 * response needs a new instance, or it would be appended to the same list.
 */
public class HealthNetworkTimeLineRespParse {


    /**
     * Raw text as passed to the constructor. parse reads its own argument, not this field, so
     * changing the field afterwards has no effect on the rows.
     */
    public String response;

    /**
     * Rows in timeline order. This same list object is the one handed to parsingSuccess, so the
     * listener and this field share one list.
     */
    public ArrayList<HealthNetworkModel> networkModels;
    /**
     * Receives the outcome. It must be assigned before parse runs, because parse calls it from the
     * catch block and again at its end.
     */
    public com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.timelineparser.HealthNetworkTimeLineRespParse.ResponseParsingListener responseParsingListener;


    /**
     * Callback pair through which the parser reports. Both methods are invoked synchronously, on
     * the thread that constructs the parser.
     */
    public interface ResponseParsingListener {
        /**
         * Gets the rows that were built. The list is empty when the top-level status is missing or
         * not "0", when there are no items, or when no item matched a known kind.
         */
        void parsingSuccess(ArrayList<HealthNetworkModel> networkModels);

        /**
         * Called from the catch block with the fixed text "Error". The exception itself only goes
         * to printStackTrace.
         */
        void parsingFail(String message);
    }

    /**
     * Creates the list and stores the listener before calling parse. If parse ran first, it would
     * add to a null list or call a null listener.
     */
    public HealthNetworkTimeLineRespParse(String response, com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.timelineparser.HealthNetworkTimeLineRespParse.ResponseParsingListener parsingListener) {
        networkModels = new ArrayList<>();
        this.response = response;
        this.responseParsingListener = parsingListener;

        parse(response);
    }

    /**
     * Expects an envelope of the form {status, response: {timeLineItems: [...]}} and appends one
     * model per recognised item. Any exception ends the whole loop and jumps to the catch, so
     * items after the failing one are never parsed. Such exceptions include an element that is not
     * an object, a nested object that is read with getJSONObject but is absent, or a null acting
     * node.
     */
    private void parse(String response) {
        try {

            // Text that is not a JSON object makes this constructor throw JSONException, which
            // sends control to the catch.
            JSONObject jsonObject = new JSONObject(response);
            // Only a response whose "status" reads as "0" in any case is processed. optString
            // turns a numeric 0 into "0", so that matches too. Any other status adds nothing, and
            // the listener still gets the empty list at the end.
            if (jsonObject.has("status")) {

                String value = jsonObject.optString("status");

                if (value.equalsIgnoreCase("0")) {
                    // getJSONObject throws when "response" is absent or is not an object, and
                    // control goes to the catch.
                    JSONObject jsonObjectTimeLine = jsonObject.getJSONObject("response");
                    JSONArray timeLineArray = null;
                    if (AppUtils.hasValue(jsonObjectTimeLine, "timeLineCount")) {
                        jsonObjectTimeLine.optInt("timeLineCount");
                    }

                    // timeLineArray stays null when AppUtils.hasValue rejects the key. The loop
                    // below is then skipped and the result is empty.
                    if (AppUtils.hasValue(jsonObjectTimeLine, "timeLineItems")) {
                        timeLineArray = jsonObjectTimeLine.getJSONArray("timeLineItems");
                    }


                    if (timeLineArray != null) {
                        // getJSONObject(i) is fetched again for every field. If element i is not
                        // an object, the first fetch throws and aborts the remaining items.
                        for (int i = 0; i < timeLineArray.length(); i++) {
                            // Items that carry an "action" become activity rows under COMMENT,
                            // REPOST or LIKE. An action with any other value adds nothing. Items
                            // without an action go to the final else branch, which keeps only POST
                            // and ARTICLE.
                            if (timeLineArray.getJSONObject(i).has("action")) {
                                // A COMMENT becomes row type "2" built from the item's own fields.
                                // The displayed name is always the literal "You " with its
                                // trailing space, whatever the author field says.
                                if (timeLineArray.getJSONObject(i).optString("action").equalsIgnoreCase("COMMENT")) {

                                    HealthNetworkModel model = new HealthNetworkModel();
                                    model.setType("2");
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                        model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                    }
                                    if (timeLineArray.getJSONObject(i).has("title"))
                                        model.setTitle(timeLineArray.getJSONObject(i).optString("title"));

                                    // Only the text "TRUE" in any case counts as liked, so "true"
                                    // and "True" both give true and any other text gives false.
                                    // When the key is absent, the flag is not set at all and the
                                    // model's default stands.
                                    if (timeLineArray.getJSONObject(i).has("isItemLikedUser")) {
                                        if (timeLineArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            model.setIsItemLikedUser(true);
                                        else
                                            model.setIsItemLikedUser(false);
                                    }
                                    if (timeLineArray.getJSONObject(i).has("postSnippet"))
                                        model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));

                                    // Author is copied only when AppUtils.hasValue accepts the
                                    // key. Most other fields here only check has(), so a key that
                                    // is present but fails hasValue is still copied for them.
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"author"))
                                        model.setAuthor(timeLineArray.getJSONObject(i).optString("author"));
                                    // Set unconditionally after author, so the displayed name does
                                    // not depend on the item.
                                    model.setName("You ");

                                    if (timeLineArray.getJSONObject(i).has("created"))
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));

                                    if (timeLineArray.getJSONObject(i).has("modified"))
                                        model.setModified(timeLineArray.getJSONObject(i).optString("modified"));
                                    if (timeLineArray.getJSONObject(i).has("itemId"))
                                        model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                    if (timeLineArray.getJSONObject(i).has("nodeId"))
                                        model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                        model.setStatus(timeLineArray.getJSONObject(i).optString("status"));
                                    // Counts are stored as text, not parsed into numbers.
                                    // optString turns a numeric 5 into "5".
                                    if (timeLineArray.getJSONObject(i).has("likeCount"))
                                        model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                     if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                        model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                    if (timeLineArray.getJSONObject(i).has("commentCount"))
                                        model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));
                                     if (timeLineArray.getJSONObject(i).has("shareCount"))
                                        model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));

                                    if (timeLineArray.getJSONObject(i).has("contentImage"))
                                        model.setContentImage(timeLineArray.getJSONObject(i).optString("contentImage"));

                                    // When "type" is present, it decides where the profile image
                                    // comes from in the branch below.
                                    if (timeLineArray.getJSONObject(i).has("type"))
                                        model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));
                                    // ARTICLE takes the item's own "image" as the profile image.
                                    // POST takes profileImg and the follow data from node.HP. Any
                                    // other type sets no profile image and no follow data.
                                    if (model.getPoatType().equalsIgnoreCase("ARTICLE")) {
                                        if (timeLineArray.getJSONObject(i).has("image"))
                                            model.setProfileImg(timeLineArray.getJSONObject(i).optString("image"));
                                    } else if (model.getPoatType().equalsIgnoreCase("POST")) {

                                        // Read with getJSONObject, so a POST comment without
                                        // node.HP throws and aborts the parse. The LIKE branches
                                        // instead test node.HP with hasValue first.
                                        JSONObject hpObject = timeLineArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                        model.setProfileImg(hpObject.optString("profileImg"));

                                        setFollowEndoser(hpObject, model);
                                    }

                                    networkModels.add(model);


                                } else if (timeLineArray.getJSONObject(i).optString("action").equalsIgnoreCase("REPOST")) {

                                    // A REPOST becomes row type "3" and draws on two nested
                                    // objects. profileImg comes from actedNode.HP, while
                                    // profileImg2, created2, the follow data and the author name
                                    // come from node.HP.
                                    HealthNetworkModel model = new HealthNetworkModel();
                                    model.setType("3");
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                        model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                    }
                                    // actedNode.HP is mandatory here, because getJSONObject throws
                                    // when it is missing. The node block further down is optional
                                    // by contrast.
                                    model.setProfileImg(timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP").optString("profileImg"));
                                    model.setName("You");
                                    // title, type, created, repostComment, image and postSnippet
                                    // are all read with optString without a presence check. An
                                    // absent key therefore writes an empty string rather than
                                    // leaving the model default.
                                    model.setTitle(timeLineArray.getJSONObject(i).optString("title"));
                                    if (timeLineArray.getJSONObject(i).has("isItemLikedUser")) {
                                        if (timeLineArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            model.setIsItemLikedUser(true);
                                        else
                                            model.setIsItemLikedUser(false);
                                    }
                                    model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));
                                    if (timeLineArray.getJSONObject(i).has("itemId"))
                                        model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                    if (timeLineArray.getJSONObject(i).has("nodeId"))
                                        model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                        model.setStatus(timeLineArray.getJSONObject(i).optString("status"));
                                    // Everything inside this block is skipped when node or node.HP
                                    // is missing. In that case author, profileImg2 and the follow
                                    // data stay unset.
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "node")) {
                                        JSONObject jsonObject1 = timeLineArray.getJSONObject(i).optJSONObject("node");
                                        if (AppUtils.hasValue(jsonObject1, "HP")) {
                                            JSONObject hpObj = jsonObject1.optJSONObject("HP");

                                            if (AppUtils.hasValue(hpObj, "profileImg"))
                                                model.setProfileImg2(hpObj.optString("profileImg"));

                                            if (AppUtils.hasValue(hpObj, "created"))
                                                model.setCreated2(hpObj.optString("created"));


                                            setFollowEndoser(hpObj, model);

                                            // Assigned whenever node.HP exists, so a missing name
                                            // gives an empty author.
                                            model.setAuthor(hpObj.optString("name"));

                                        }
                                    }
                                    if (timeLineArray.getJSONObject(i).has("likeCount"))
                                        model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                     if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                        model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                    if (timeLineArray.getJSONObject(i).has("commentCount"))
                                        model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));
                                     if (timeLineArray.getJSONObject(i).has("shareCount"))
                                        model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));

                                    model.setCreated(timeLineArray.getJSONObject(i).optString("created"));

                                    model.setRepostComment(timeLineArray.getJSONObject(i).optString("repostComment"));
                                    // In a repost, the item's "image" goes into imageDet, not into
                                    // either profile image.
                                    model.setImageDet(timeLineArray.getJSONObject(i).optString("image"));
                                    model.setCreated(timeLineArray.getJSONObject(i).optString("created"));
                                    model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));
                                    networkModels.add(model);


                                } else if (timeLineArray.getJSONObject(i).optString("action").equalsIgnoreCase("LIKE")) {


                                    // A LIKE without a parentItemId value becomes row type "2",
                                    // built from the liked item's fields. A LIKE with a
                                    // parentItemId goes to the else branch as row type "3".
                                    if (!AppUtils.hasValue(timeLineArray.getJSONObject(i),"parentItemId")){
                                        HealthNetworkModel model = new HealthNetworkModel();
                                        model.setType("2");
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                            model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                        }
                                        // actedNode is mandatory, and its HP child is preferred
                                        // over PATIENT. If it holds neither, fin stays null and
                                        // the name lookup below throws NullPointerException, which
                                        // ends in the catch.
                                        JSONObject jsonObject2=timeLineArray.getJSONObject(i).getJSONObject("actedNode");
                                        JSONObject fin=null;
                                        if (AppUtils.hasValue(jsonObject2,"HP")){
                                            fin=timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                        }
                                        else if (AppUtils.hasValue(jsonObject2,"PATIENT")){
                                            fin=timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                        }
                                        // Uses the name of whoever acted. For an acted node that
                                        // has PATIENT but no HP, this name is replaced further
                                        // down.
                                        model.setName(fin.optString("name"));

                                        model.setTitle(timeLineArray.getJSONObject(i).optString("title"));

                                        if (timeLineArray.getJSONObject(i).has("isItemLikedUser")) {
                                            if (timeLineArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                                model.setIsItemLikedUser(true);
                                            else
                                                model.setIsItemLikedUser(false);
                                        }
                                        // Seeds imageDet from contentImage. The type-specific
                                        // block below may replace it.
                                        model.setImageDet(timeLineArray.getJSONObject(i).optString("contentImage"));
                                        model.setAuthor(timeLineArray.getJSONObject(i).optString("author"));

                                        // optString makes the type non-null, so an empty type
                                        // simply fails the POST and HEALTH_TIP tests and takes the
                                        // middle branch below.
                                        model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));
                                        if (timeLineArray.getJSONObject(i).has("itemId"))
                                            model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                        if (timeLineArray.getJSONObject(i).has("nodeId"))
                                            model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                            model.setStatus(timeLineArray.getJSONObject(i).optString("status"));
                                        // Applies node.HP's profile image, created2 and follow
                                        // data now. profileImg can still be overwritten twice
                                        // afterwards, so its final value depends on the acting
                                        // node and the post type.
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "node")) {
                                            JSONObject jsonObject1 = timeLineArray.getJSONObject(i).optJSONObject("node");
                                            if (AppUtils.hasValue(jsonObject1, "HP")) {
                                                JSONObject hpObj = jsonObject1.optJSONObject("HP");

                                                if (AppUtils.hasValue(hpObj, "profileImg"))
                                                    model.setProfileImg(hpObj.optString("profileImg"));

                                                if (AppUtils.hasValue(hpObj, "created"))
                                                    model.setCreated2(hpObj.optString("created"));


                                                setFollowEndoser(hpObj, model);
                                            }
                                        }

                                        // This runs after the name was set from the acting node,
                                        // so a direct LIKE acted by a PATIENT (with no HP) ends up
                                        // named "You " with the patient's profile image.
                                        if (!AppUtils.hasValue(jsonObject2, "HP") && AppUtils.hasValue(jsonObject2, "PATIENT")) {

                                            JSONObject hpObject = timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                            model.setName("You ");
                                            model.setProfileImg(hpObject.optString("profileImg"));
                                        }

                                        // Runs after the PATIENT override, so it takes precedence
                                        // over it. POST and HEALTH_TIP both put "image" into
                                        // imageDet and node.HP.profileImg into profileImg. Any
                                        // other type uses "image" as the profile image and
                                        // "contentImage" as imageDet. For example, a PATIENT like
                                        // on an ARTICLE whose item has image "a.png" ends with
                                        // name "You " and profileImg "a.png".
                                        if (model.getPoatType().equalsIgnoreCase("POST")) {

                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "image"))
                                                model.setImageDet(timeLineArray.getJSONObject(i).optString("image"));

                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "node")) {
                                                JSONObject jsonObject1 = timeLineArray.getJSONObject(i).optJSONObject("node");
                                                if (AppUtils.hasValue(jsonObject1, "HP")) {
                                                    JSONObject hpObj = jsonObject1.optJSONObject("HP");

                                                    if (AppUtils.hasValue(hpObj, "profileImg"))
                                                        model.setProfileImg(hpObj.optString("profileImg"));
                                                }
                                            }
                                        } else if (!model.getPoatType().equalsIgnoreCase("HEALTH_TIP")) {
                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "image"))
                                                model.setProfileImg(timeLineArray.getJSONObject(i).optString("image"));
                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "contentImage"))
                                                model.setImageDet(timeLineArray.getJSONObject(i).optString("contentImage"));
                                        } else {

                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "image"))
                                                model.setImageDet(timeLineArray.getJSONObject(i).optString("image"));

                                            if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "node")) {
                                                JSONObject jsonObject1 = timeLineArray.getJSONObject(i).optJSONObject("node");
                                                if (AppUtils.hasValue(jsonObject1, "HP")) {
                                                    JSONObject hpObj = jsonObject1.optJSONObject("HP");
                                                    if (AppUtils.hasValue(hpObj, "profileImg")) {
                                                        model.setProfileImg(hpObj.optString("profileImg"));

                                                    }

                                                }
                                            }
                                        }

                                        // From here on, the counts are copied only when their keys
                                        // exist. An absent count leaves the model default rather
                                        // than writing "0".
                                        if (timeLineArray.getJSONObject(i).has("modified"))
                                            model.setModified(timeLineArray.getJSONObject(i).optString("modified"));
                                         if (timeLineArray.getJSONObject(i).has("likeCount"))
                                            model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                        if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                            model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                        if (timeLineArray.getJSONObject(i).has("commentCount"))
                                            model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));

                                          if (timeLineArray.getJSONObject(i).has("shareCount"))
                                            model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));



                                        // created is read without a check, so an item without it
                                        // stores an empty string.
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));

                                        model.setRepostComment(timeLineArray.getJSONObject(i).optString("repostComment"));
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));
                                        model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));
                                        networkModels.add(model);
                                    }
                                    else {
                                        // A like on a nested item, one that has a parentItemId,
                                        // becomes row type "3". The profile image comes from the
                                        // acting node, and the name is the literal "You" with no
                                        // trailing space, unlike the type "2" rows.
                                        HealthNetworkModel model = new HealthNetworkModel();
                                        model.setType("3");
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                            model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                        }
                                        // Same acting-node rule as the direct like: HP first, then
                                        // PATIENT. With neither, the profile image lookup below
                                        // throws and the parse goes to the catch.
                                        JSONObject jsonObject2=timeLineArray.getJSONObject(i).getJSONObject("actedNode");
                                        JSONObject fin=null;
                                        if (AppUtils.hasValue(jsonObject2,"HP")){
                                            fin=timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                        }
                                        else if (AppUtils.hasValue(jsonObject2,"PATIENT")){
                                            fin=timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                        }

                                        model.setProfileImg(fin.optString("profileImg"));
                                        model.setName("You");

                                        model.setTitle(timeLineArray.getJSONObject(i).optString("title"));

                                        model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));
                                        if (timeLineArray.getJSONObject(i).has("itemId"))
                                            model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                        if (timeLineArray.getJSONObject(i).has("nodeId"))
                                            model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                            model.setStatus(timeLineArray.getJSONObject(i).optString("status"));
                                        // node.HP here supplies the second image, created2, the
                                        // author and the follow data. Without it, those fields
                                        // keep their defaults.
                                        if (AppUtils.hasValue(timeLineArray.getJSONObject(i), "node")) {
                                            JSONObject jsonObject1 = timeLineArray.getJSONObject(i).optJSONObject("node");
                                            if (AppUtils.hasValue(jsonObject1, "HP")) {
                                                JSONObject hpObj = jsonObject1.optJSONObject("HP");

                                                if (AppUtils.hasValue(hpObj, "profileImg"))
                                                    model.setProfileImg2(hpObj.optString("profileImg"));

                                                if (AppUtils.hasValue(hpObj, "created"))
                                                    model.setCreated2(hpObj.optString("created"));
                                                // Unlike REPOST, the author is set only when node.HP
                                                // has a name, so otherwise the model default
                                                // remains.
                                                if (AppUtils.hasValue(hpObj, "name"))
                                                    model.setAuthor(hpObj.optString("name"));

                                                setFollowEndoser(hpObj, model);
                                            }
                                        }
                                        if (timeLineArray.getJSONObject(i).has("likeCount"))
                                            model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                     if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                            model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                        if (timeLineArray.getJSONObject(i).has("commentCount"))
                                            model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));
                                         if (timeLineArray.getJSONObject(i).has("shareCount"))
                                            model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));

                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));

                                        model.setRepostComment(timeLineArray.getJSONObject(i).optString("repostComment"));
                                        // As in REPOST, the item's "image" goes into imageDet.
                                        model.setImageDet(timeLineArray.getJSONObject(i).optString("image"));
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));
                                        model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));
                                        networkModels.add(model);
                                    }
                                }

                            } else {

                                // An item without an action becomes a row only when its type is
                                // POST or ARTICLE in any case. For any other type, model stays
                                // null and nothing is added.
                                HealthNetworkModel model = null;
                                if (timeLineArray.getJSONObject(i).optString("type").equalsIgnoreCase("POST")) {

                                    model = new HealthNetworkModel();

                                    // Row type "1" marks the user's own post, as opposed to the
                                    // activity rows of type "2" and "3".
                                    model.setType("1");
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                        model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                    }
                                    if (timeLineArray.getJSONObject(i).has("title"))
                                        model.setTitle(timeLineArray.getJSONObject(i).optString("title"));

                                    if (timeLineArray.getJSONObject(i).has("isItemLikedUser")) {
                                        if (timeLineArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            model.setIsItemLikedUser(true);
                                        else
                                            model.setIsItemLikedUser(false);
                                    }
                                    if (timeLineArray.getJSONObject(i).has("postSnippet"))
                                        model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));
                                    if (timeLineArray.getJSONObject(i).has("created"))
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));
                                    // For a POST, "image" goes into imageDet. For an ARTICLE it
                                    // becomes the profile image instead.
                                    if (timeLineArray.getJSONObject(i).has("image"))
                                        model.setImageDet(timeLineArray.getJSONObject(i).optString("image"));
                                    if (timeLineArray.getJSONObject(i).has("contentImage"))
                                        model.setContentImage(timeLineArray.getJSONObject(i).optString("contentImage"));

                                    if (timeLineArray.getJSONObject(i).has("itemId"))

                                        model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                    if (timeLineArray.getJSONObject(i).has("nodeId"))
                                        model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                        model.setStatus(timeLineArray.getJSONObject(i).optString("status"));

                                    if (timeLineArray.getJSONObject(i).has("likeCount"))
                                        model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                       if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                        model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                    if (timeLineArray.getJSONObject(i).has("commentCount"))
                                        model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));
                                     if (timeLineArray.getJSONObject(i).has("shareCount"))
                                        model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));

                                    if (timeLineArray.getJSONObject(i).has("type"))
                                        model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));

                                    // node, and later actedNode, must each contain HP when
                                    // present, or getJSONObject throws. actedNode is applied
                                    // second, so when both exist its name and profile image win.
                                    // Follow fields that are missing from actedNode.HP keep the
                                    // values copied from node.HP.
                                    if (timeLineArray.getJSONObject(i).has("node")) {

                                        JSONObject hpObject = timeLineArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                        model.setName(hpObject.optString("name"));

                                        model.setProfileImg(hpObject.optString("profileImg"));
                                        setFollowEndoser(hpObject, model);
                                    }
                                    if (timeLineArray.getJSONObject(i).has("actedNode")) {

                                        JSONObject hpObject = timeLineArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                        model.setName(hpObject.optString("name"));

                                        model.setProfileImg(hpObject.optString("profileImg"));
                                        setFollowEndoser(hpObject, model);
                                    }

                                } else if (timeLineArray.getJSONObject(i).optString("type").equalsIgnoreCase("ARTICLE")) {

                                    model = new HealthNetworkModel();

                                    model.setType("1");
                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"action")){
                                        model.setAction(timeLineArray.getJSONObject(i).optString("action"));
                                    }
                                    if (timeLineArray.getJSONObject(i).has("title"))
                                        model.setTitle(timeLineArray.getJSONObject(i).optString("title"));

                                    if (timeLineArray.getJSONObject(i).has("isItemLikedUser")) {
                                        if (timeLineArray.getJSONObject(i).getString("isItemLikedUser").equalsIgnoreCase("TRUE"))
                                            model.setIsItemLikedUser(true);
                                        else
                                            model.setIsItemLikedUser(false);
                                    }
                                    if (timeLineArray.getJSONObject(i).has("postSnippet"))
                                        model.setPostSnippet(timeLineArray.getJSONObject(i).optString("postSnippet"));
                                    if (timeLineArray.getJSONObject(i).has("created"))
                                        model.setCreated(timeLineArray.getJSONObject(i).optString("created"));
                                    // For an ARTICLE the item's "image" is the profile image. The
                                    // name comes from "author" and is empty when that key is
                                    // absent.
                                    if (timeLineArray.getJSONObject(i).has("image"))
                                        model.setProfileImg(timeLineArray.getJSONObject(i).optString("image"));
                                    if (timeLineArray.getJSONObject(i).has("contentImage"))
                                        model.setContentImage(timeLineArray.getJSONObject(i).optString("contentImage"));

                                    model.setName(timeLineArray.getJSONObject(i).optString("author"));
                                    if (timeLineArray.getJSONObject(i).has("itemId"))
                                        model.setItemId(timeLineArray.getJSONObject(i).optString("itemId"));
                                    if (timeLineArray.getJSONObject(i).has("nodeId"))
                                        model.setNodeId(timeLineArray.getJSONObject(i).optString("nodeId"));

                                    if (AppUtils.hasValue(timeLineArray.getJSONObject(i),"status"))
                                        model.setStatus(timeLineArray.getJSONObject(i).optString("status"));


                                    if (timeLineArray.getJSONObject(i).has("likeCount"))
                                        model.setLikeCount(timeLineArray.getJSONObject(i).optString("likeCount"));
                                    if (timeLineArray.getJSONObject(i).has("agreeCount"))
                                        model.setAgreeCount(timeLineArray.getJSONObject(i).optString("agreeCount"));

                                    if (timeLineArray.getJSONObject(i).has("commentCount"))
                                        model.setCommentCount(timeLineArray.getJSONObject(i).optString("commentCount"));
                                     if (timeLineArray.getJSONObject(i).has("shareCount"))
                                        model.setShareCount(timeLineArray.getJSONObject(i).optString("shareCount"));

                                    if (timeLineArray.getJSONObject(i).has("type"))
                                        model.setPoatType(timeLineArray.getJSONObject(i).optString("type"));

                                    // Here node.HP supplies only the follow and endorse data, not
                                    // a name or image. A node without HP throws.
                                    if (timeLineArray.getJSONObject(i).has("node")) {

                                        JSONObject hpObject = timeLineArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                        setFollowEndoser(hpObject, model);

                                    }
                                }

                                // Guards against the types that left model null, so the list never
                                // receives null entries.
                                if (model != null)
                                    networkModels.add(model);

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Catches every exception type, including the NullPointerException from a missing
            // acting node. Rows added before the failure stay in networkModels.
            e.printStackTrace();
            responseParsingListener.parsingFail("Error");
        }
        // Hands over the collected list once the try/catch has finished. For a status other than
        // "0", or when there are no items, the list is empty.
        responseParsingListener.parsingSuccess(networkModels);
    }

    /**
     * Copies followersCount, followingCount and endosersCount as text, and the three by-user flags
     * as booleans. Each one is copied only when AppUtils.hasValue accepts its key, so an absent
     * key keeps whatever an earlier call wrote. The no-action POST branch relies on this when it
     * calls the method twice. optBoolean yields true for a JSON true or for the text "true" in any
     * case, and false for anything else.
     */
    public void setFollowEndoser(JSONObject hpObject, HealthNetworkModel model) {
        if (AppUtils.hasValue(hpObject, "followersCount"))
            model.setFollowersCount(hpObject.optString("followersCount"));
        if (AppUtils.hasValue(hpObject, "followingCount"))
            model.setFollowingCount(hpObject.optString("followingCount"));
        if (AppUtils.hasValue(hpObject, "endosersCount"))
            model.setEndosersCount(hpObject.optString("endosersCount"));

        if (AppUtils.hasValue(hpObject, "endorsedByUser"))
            model.setEndorsedByUser(hpObject.optBoolean("endorsedByUser"));
        if (AppUtils.hasValue(hpObject, "followedByUser"))
            model.setFollowedByUser(hpObject.optBoolean("followedByUser"));
        if (AppUtils.hasValue(hpObject, "recommendedByUser"))
            model.setRecommendedByUser(hpObject.optBoolean("recommendedByUser"));
    }
}

/*
 * Turns a timeline JSON response into a list of HealthNetworkModel entries and reports the outcome
 * through a callback. The constructor stores the raw text and the listener, then runs parse
 * straight away, so the listener is called before the constructor returns. parse checks the
 * top-level status and walks response.timeLineItems in array order. For each item it picks one
 * branch from its action, its content type and whether keys such as repostComment or parentItemId
 * are present, and that branch fills a fresh model and appends it to networkModels.
 * setFollowEndoser is the shared helper that copies follower, endorsement and per-user flags from
 * a person or organization object into a model.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthjsonparser;

import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.util.ArrayList;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are single-use. All parsing happens inside the constructor, and the collected models
 * stay in the public networkModels field after the listener has been called.
 */
public class HealthNetworkRespParse {

    /**
     * Raw response text as given to the constructor. parse works on its own parameter, which
     * receives the same string, and never reads this field.
     */
    public String response;
    /**
     * Receives the outcome of parse and must be non-null. parse calls it on every path at the end,
     * and also in the outer catch block, so a null listener would throw from there.
     */
    public HealthNetworkRespParse.ResponseParsingListener responseParsingListener;
    /**
     * Output list, filled in the same order as timeLineItems. Items that match no branch, or that
     * throw a JSONException part-way, are absent, so its size can be smaller than the array
     * length. parsingSuccess is handed this same list object.
     */
    public ArrayList<HealthNetworkModel> networkModels;

    /**
     * Results reach callers only through the listener. No separate parse call is needed after
     * construction.
     */
    public HealthNetworkRespParse(String response, HealthNetworkRespParse.ResponseParsingListener responseParsingListener) {
        this.response = response;
        // Must be assigned before parse runs, because parse reports through this field and would
        // otherwise call a method on null.
        this.responseParsingListener = responseParsingListener;
        // The list must exist before parse runs. Every branch appends to it, and parsingSuccess
        // receives it even when nothing was parsed.
        networkModels = new ArrayList<>();

        // Parsing is synchronous, so both listener methods run on the constructing thread, before
        // the new instance is handed back to the caller.
        parse(response);
    }

    /**
     * Errors are handled at three levels. A JSONException inside one item drops just that item:
     * the inner catch covers every branch after the first, and the per-item catch covers the first
     * branch and the getJSONObject(i) lookups. Anything thrown outside the item body, or any
     * exception that is not a JSONException, leaves the loop and ends in the outer catch.
     */
    private void parse(String response) {

        // Catches Exception rather than only JSONException. A malformed string, a missing response
        // object or a runtime error inside any branch all end here.
        try {
            // Throws JSONException when the text is not a JSON object, for example a top-level
            // array or plain text. That goes to the outer catch and no item is read.
            JSONObject jobj = new JSONObject(response);
            // Only a status of "0" lets parsing continue. optString renders a numeric 0 as "0", so
            // {"status":0} and {"status":"0"} both pass. Any other status, or none at all, goes
            // straight to parsingSuccess with an empty list, and parsingFail is not called.
            if (jobj.has("status") && jobj.optString("status").equalsIgnoreCase("0")) {
                // getJSONObject requires "response" to hold an object. When it is missing or of
                // another kind, the JSONException reaches the outer catch.
                JSONObject res = jobj.getJSONObject("response");
                if (AppUtils.hasValue(res, "timeLineCount")) {
                    res.optInt("timeLineCount");
                }

                // Stays null when timeLineItems has no value, in which case the loop below never
                // runs and the list stays empty.
                JSONArray timeLineItemsArray = null;
                if (AppUtils.hasValue(res, "timeLineItems")) {
                    // getJSONArray throws if the value is not an array. That throw is outside the
                    // per-item try, so it ends the whole parse in the outer catch.
                    timeLineItemsArray = res.getJSONArray("timeLineItems");
                }
                if (timeLineItemsArray != null) {
                    // Items are handled independently and in index order, and each adds at most
                    // one model. The item object is fetched again with getJSONObject(i) for every
                    // field, so if element i is not an object the first lookup throws and the item
                    // is skipped.
                    for (int i = 0; i < timeLineItemsArray.length(); i++) {
                        // Wraps one item, so a JSONException from a single entry is printed and
                        // the loop moves on to the next index.
                        try {
                            // Stays null until a branch matches. Each branch creates the model,
                            // fills it and adds it only at its very end, so an exception part-way
                            // leaves nothing of that item in the list.
                            HealthNetworkModel healthNetworkModel = null;

                            // Tested before every other branch. An AGREE that carries a
                            // repostComment key is handled like a repost (type "3") whatever its
                            // content type, so it never reaches the AGREE-plus-HEALTH_TIP or
                            // general AGREE branches below. The action test ignores case, so
                            // "agree" also matches.
                            if ((timeLineItemsArray.getJSONObject(i).has("action") && (timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("AGREE") && timeLineItemsArray.getJSONObject(i).has("repostComment"))))
                            {
                                // Type "3" is also set by the REPOST branch, by the LIKE branch
                                // when parentItemId is present, and by the COMMENT branch when
                                // repostComment is present. All of these fill largely the same
                                // fields.
                                healthNetworkModel = new HealthNetworkModel();
                                healthNetworkModel.setType("3");
                                // The action is copied as sent, keeping its letter case, even
                                // though branch selection ignored case.
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                    String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                    healthNetworkModel.setAction(action);
                                }
                                // getJSONObject at both levels makes actedNode.HP mandatory. If
                                // either is missing, a JSONException is thrown. This branch sits
                                // outside the inner try, so the per-item catch handles it and the
                                // item is dropped.
                                JSONObject actednodeperson = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                // The acting person's picture and name go into profileImg and
                                // name. The content owner's picture is stored separately as
                                // profileImg2 further down.
                                String profileImage = actednodeperson.optString("profileImg");
                        healthNetworkModel.setProfileImg(profileImage);
                        String actedname = actednodeperson.optString("name");
                        healthNetworkModel.setName(actedname);
                        // The variable is named repostComment but holds the item's title. The real
                        // repostComment key is read further down into setRepostComment.
                        String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                        healthNetworkModel.setTitle(repostComment);
                                // When isItemLikedUser is present, it is compared to "TRUE"
                                // ignoring case, so "true" or "True" give true and any other text
                                // gives false. When the key is absent, the model's flag is not set
                                // at all.
                                if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                    String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                    if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                        healthNetworkModel.setIsItemLikedUser(true);
                                    } else {
                                        healthNetworkModel.setIsItemLikedUser(false);
                                    }

                                }
                                // The content type is stored through setPoatType. optString gives
                                // an empty string when type is absent, so the value stored is
                                // never null.
                                String largeImage = timeLineItemsArray.getJSONObject(i).optString("type");
                        healthNetworkModel.setPoatType(largeImage.toString());
                                // itemId, nodeId and the four counts are tested with has(), which
                                // only checks that the key exists. url, status and node go through
                                // AppUtils.hasValue instead.
                                if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                    String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                    healthNetworkModel.setItemId(itemId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                    String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                    healthNetworkModel.setUrl(url);
                                    healthNetworkModel.getUrl();
                                }
                                // nodeId comes from the item's own key here. The general AGREE and
                                // type "2" COMMENT branches take it from actedNode.HP instead.
                                if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                    String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                    healthNetworkModel.setNodeId(nodeId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                    String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                    healthNetworkModel.setStatus(status);
                                }
                                // node.HP describes the content's owner. Its values go into the
                                // second-set fields (profileImg2, created2), the follow data and
                                // author, while profileImg and name keep the actor's values from
                                // actedNode.
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "node")) {
                                    JSONObject contentNode = timeLineItemsArray.getJSONObject(i).optJSONObject("node");
                                    // When node has no HP value, author, profileImg2, created2 and
                                    // the follow fields stay unset for this item.
                                    if (AppUtils.hasValue(contentNode, "HP")) {
                                        JSONObject healthRelevance = contentNode.optJSONObject("HP");
                                        if (AppUtils.hasValue(healthRelevance, "profileImg")) {
                                            String profileImg2 = healthRelevance.optString("profileImg");
                                            healthNetworkModel.setProfileImg2(profileImg2);
                                        }
                                        if (AppUtils.hasValue(healthRelevance, "created")) {
                                            // created2 holds the owner's created value, kept apart
                                            // from the item's own created that is set later.
                                            String created2 = healthRelevance.optString("created");
                                            healthNetworkModel.setCreated2(created2);
                                        }
                                        // Follow and endorsement data are taken from the owner
                                        // object, so they describe the content's author and not
                                        // the person who agreed.
                                        setFollowEndoser(healthRelevance, healthNetworkModel);
                                        // author is the owner's name read with optString, so it
                                        // becomes an empty string when node.HP has no name.
                                        String author = healthRelevance.optString("name");
                                        healthNetworkModel.setAuthor(author);
                                    }
                                }
                                // Counts are kept as strings exactly as optString renders them, so
                                // a numeric 12 becomes "12". Nothing here converts them to
                                // numbers.
                                if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                    String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                    healthNetworkModel.setLikeCount(likCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                    String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                    healthNetworkModel.setAgreeCount(agreecount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                    String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                    healthNetworkModel.setCommentCount(comntCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                    String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                    healthNetworkModel.setShareCount(shareCount);
                                }

                                // Read without a presence test, but this branch's condition
                                // already required the repostComment key, so the key is always
                                // there.
                                String repostcomment = timeLineItemsArray.getJSONObject(i).optString("repostComment");
                        healthNetworkModel.setRepostComment(repostcomment);
                                // created and modified are copied as plain text. This class does
                                // no date parsing or checking.
                                if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                    String contentvisibleto = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(contentvisibleto);
                                }
                                // This branch sets modified from the item. The REPOST branch never
                                // reads that key and leaves the field unset.
                                if (timeLineItemsArray.getJSONObject(i).has("modified")) {
                                    String contenttype = timeLineItemsArray.getJSONObject(i).optString("modified");
                                    healthNetworkModel.setModified(contenttype);
                                }
                                // image and postSnippet are read without a presence test, so an
                                // absent key stores an empty string instead of leaving the field
                                // untouched.
                                String imageDet = timeLineItemsArray.getJSONObject(i).optString("image");
                        healthNetworkModel.setImageDet(imageDet);
                                String postsnippet = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                        healthNetworkModel.setPostSnippet(postsnippet);
                                // Adding last is what makes each item all-or-nothing: any
                                // exception above skips this line.
                                networkModels.add(healthNetworkModel);
                            }else {
                                // Covers all remaining branches. Its catch only prints the
                                // JSONException, which has the same effect as the per-item catch,
                                // so an item failing in here is left out and the loop continues.
                                try {
                                    // An AGREE on a HEALTH_TIP gets its own branch because it
                                    // reads the owner from node.HP in every case, while the
                                    // general AGREE branch below reads node only for POST. Both
                                    // string tests ignore case.
                                    if(((timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("AGREE") && timeLineItemsArray.getJSONObject(i).optString("type").equalsIgnoreCase("HEALTH_TIP"))))
                                    {
                                        String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                                        healthNetworkModel = new HealthNetworkModel();
                                        // Type "2" is shared with the general AGREE branch, the
                                        // LIKE branch without parentItemId and the COMMENT branch
                                        // without repostComment.
                                        healthNetworkModel.setType("2");
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                            String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                            healthNetworkModel.setAction(action);
                                        }
                                        // title goes into the title field under its own name, and
                                        // author comes from the item's author key, not from
                                        // node.HP as in the type "3" branches.
                                        if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                            String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                            healthNetworkModel.setTitle(title);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                            String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                            if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                                healthNetworkModel.setIsItemLikedUser(true);
                                            } else {
                                                healthNetworkModel.setIsItemLikedUser(false);
                                            }
                                        }
                                        // postSnippet, created, modified and itemId are copied
                                        // only when their keys exist, so absent keys leave the
                                        // model's defaults in place.
                                        if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                            String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                            healthNetworkModel.setPostSnippet(contentvisibileto);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "author")) {
                                            String author = timeLineItemsArray.getJSONObject(i).optString("author");
                                            healthNetworkModel.setAuthor(author);
                                        }
                                        // The actor's name is taken from actedNode.HP only when
                                        // every level has a value. A missing actedNode is
                                        // tolerated and name stays unset, unlike the type "3"
                                        // branches, which require it.
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode")) {
                                            JSONObject object1 = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode");
                                            if (AppUtils.hasValue(object1, "HP")) {
                                                JSONObject object_json = object1.optJSONObject("HP");
                                                if (AppUtils.hasValue(object_json, "name")) {
                                                    String name = object_json.optString("name");
                                                    healthNetworkModel.setName(name);
                                                }
                                            }
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                            String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                            healthNetworkModel.setCreated(createdtime);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("modified")) {
                                            String modifiedtime = timeLineItemsArray.getJSONObject(i).optString("modified");
                                            healthNetworkModel.setModified(modifiedtime);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                            String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                            healthNetworkModel.setItemId(itemId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                            String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                            healthNetworkModel.setUrl(url);
                                            healthNetworkModel.getUrl();
                                        }
                                        // nodeId names the actor (actedNode.HP). This branch
                                        // ignores the item's own nodeId key.
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode") && AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode"), "HP")) {
                                            String nodeId = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode").optJSONObject("HP").optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                            String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                            healthNetworkModel.setStatus(status);
                                        }
                                        // The four counts use the same has() check followed by
                                        // optString in every branch, so an absent count leaves the
                                        // model field unset.
                                        if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                            String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                            healthNetworkModel.setLikeCount(likCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                            String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                            healthNetworkModel.setAgreeCount(agreecount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                            String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                            healthNetworkModel.setCommentCount(comntCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                            String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                            healthNetworkModel.setShareCount(shareCount);
                                        }
                                        // image feeds two fields in this branch: contentImage here
                                        // and imageDet at the end, and the latter only when
                                        // AppUtils.hasValue accepts the image.
                                        if (timeLineItemsArray.getJSONObject(i).has("image")) {
                                            String contentImage = timeLineItemsArray.getJSONObject(i).optString("image");
                                            healthNetworkModel.setContentImage(contentImage);
                                        }
                                        // type is read again for storage even though the branch
                                        // test already required HEALTH_TIP. The stored value keeps
                                        // the response's own letter case.
                                        if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                            String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                            healthNetworkModel.setPoatType(visibileto.toString());
                                        }
                                        // Unlike the guarded reads above, getJSONObject makes
                                        // node.HP mandatory. An AGREE on a HEALTH_TIP without it
                                        // throws, and the inner catch drops the item.
                                        JSONObject object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                        // profileImg holds the content owner's picture here,
                                        // whereas the type "3" branches put the actor's picture in
                                        // this field.
                                        String imgurl = object1.optString("profileImg");
                                        healthNetworkModel.setProfileImg(imgurl);
                                        // Follow counts and flags likewise describe the node.HP
                                        // owner.
                                        setFollowEndoser(object1, healthNetworkModel);

                                        // Only an image that has a value becomes imageDet. A
                                        // missing image leaves the field unset rather than empty.
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "image")) {
                                            String imagedet = timeLineItemsArray.getJSONObject(i).optString("image");
                                            healthNetworkModel.setImageDet(imagedet);
                                        }
                                        networkModels.add(healthNetworkModel);
                                    }else if (timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("AGREE")) {
                                        String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                                        healthNetworkModel = new HealthNetworkModel();
                                        healthNetworkModel.setType("2");
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                            String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                            healthNetworkModel.setAction(action);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                            String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                            healthNetworkModel.setTitle(title);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                            String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                            if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                                healthNetworkModel.setIsItemLikedUser(true);
                                            } else {
                                                healthNetworkModel.setIsItemLikedUser(false);
                                            }
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                            String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                            healthNetworkModel.setPostSnippet(contentvisibileto);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "author")) {
                                            String author = timeLineItemsArray.getJSONObject(i).optString("author");
                                            healthNetworkModel.setAuthor(author);
                                        }
                                        // The actor's name comes from actedNode.HP when it has a
                                        // value. A PATIENT actor is not read in this branch, so
                                        // name stays unset for one.
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode")) {
                                            JSONObject object1 = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode");
                                            if (AppUtils.hasValue(object1, "HP")) {
                                                JSONObject object_json = object1.optJSONObject("HP");
                                                if (AppUtils.hasValue(object_json, "name")) {
                                                    String name = object_json.optString("name");
                                                    healthNetworkModel.setName(name);
                                                }
                                            }
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                            String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                            healthNetworkModel.setCreated(createdtime);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("modified")) {
                                            String modifiedtime = timeLineItemsArray.getJSONObject(i).optString("modified");
                                            healthNetworkModel.setModified(modifiedtime);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                            String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                            healthNetworkModel.setItemId(itemId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                            String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                            healthNetworkModel.setUrl(url);
                                            healthNetworkModel.getUrl();
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode") && AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode"), "HP")) {
                                            String nodeId = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode").optJSONObject("HP").optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                            String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                            healthNetworkModel.setStatus(status);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                            String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                            healthNetworkModel.setLikeCount(likCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                            String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                            healthNetworkModel.setAgreeCount(agreecount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                            String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                            healthNetworkModel.setCommentCount(comntCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                            String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                            healthNetworkModel.setShareCount(shareCount);
                                        }
                                        // Reads the contentImage key into contentImage, whereas
                                        // the AGREE-plus-HEALTH_TIP branch fills that field from
                                        // image.
                                        if (timeLineItemsArray.getJSONObject(i).has("contentImage")) {
                                            String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                            healthNetworkModel.setContentImage(contentImage);
                                        }
                                        // type must be stored before the ARTICLE/POST test below,
                                        // which reads it back through getPoatType.
                                        if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                            String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                            healthNetworkModel.setPoatType(visibileto.toString());
                                        }
                                        // An ARTICLE uses its own image as profileImg, so no node
                                        // lookup is needed. A POST takes its picture and follow
                                        // data from node.HP. For any other type neither block runs
                                        // and profileImg stays unset.
                                        if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                                            if (timeLineItemsArray.getJSONObject(i).has("image")) {
                                                String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                                // For an ARTICLE the picture is the article image,
                                                // and the follow data are not read at all.
                                                healthNetworkModel.setProfileImg(image);
                                            }
                                        } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
                                            // node.HP is required for a POST. getJSONObject throws
                                            // when it is missing, and the inner catch drops the
                                            // item.
                                            JSONObject object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                            String imgurl = object1.optString("profileImg");
                                            healthNetworkModel.setProfileImg(imgurl);
                                            // Follow data for an agreed POST come from the post's
                                            // owner.
                                            setFollowEndoser(object1, healthNetworkModel);


                                            // imageDet is filled only for a POST. An ARTICLE's
                                            // image has already been used as profileImg instead.
                                            if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "image")) {
                                                String imagedet = timeLineItemsArray.getJSONObject(i).optString("image");
                                                healthNetworkModel.setImageDet(imagedet);
                                            }
                                        }
                                        // An AGREE on any type other than ARTICLE or POST is still
                                        // added here, with the common fields and no picture.
                                        networkModels.add(healthNetworkModel);
                                    }
                                    else if(timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("REPOST"))
                            {
                                // A REPOST is always type "3" and, like the first branch, requires
                                // actedNode.HP. Whether repostComment exists does not matter here.
                                healthNetworkModel = new HealthNetworkModel();
                                healthNetworkModel.setType("3");
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                    String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                    healthNetworkModel.setAction(action);
                                }
                                // A missing actedNode or actedNode.HP throws. This time the inner
                                // catch handles it, and the item is dropped.
                                JSONObject actednodeperson = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                        String profileImage = actednodeperson.optString("profileImg");
                        healthNetworkModel.setProfileImg(profileImage);
                        String actedname = actednodeperson.optString("name");
                        healthNetworkModel.setName(actedname);
                        String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                        healthNetworkModel.setTitle(repostComment);
                                if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                    String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                    if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                        healthNetworkModel.setIsItemLikedUser(true);
                                    } else {
                                        healthNetworkModel.setIsItemLikedUser(false);
                                    }
                                }
                                String largeImage = timeLineItemsArray.getJSONObject(i).optString("type");
                        healthNetworkModel.setPoatType(largeImage.toString());
                                if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                    String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                    healthNetworkModel.setItemId(itemId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                    String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                    healthNetworkModel.setUrl(url);
                                    healthNetworkModel.getUrl();
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                    String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                    healthNetworkModel.setNodeId(nodeId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                    String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                    healthNetworkModel.setStatus(status);
                                }
                                // Owner data from node.HP are optional here, as in the first
                                // branch.
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "node")) {
                                    JSONObject contentNode = timeLineItemsArray.getJSONObject(i).optJSONObject("node");
                                    if (AppUtils.hasValue(contentNode, "HP")) {
                                        JSONObject healthRelevance = contentNode.optJSONObject("HP");
                                        if (AppUtils.hasValue(healthRelevance, "profileImg")) {
                                            String profileImg2 = healthRelevance.optString("profileImg");
                                            healthNetworkModel.setProfileImg2(profileImg2);
                                        }
                                        if (AppUtils.hasValue(healthRelevance, "created")) {
                                            String created2 = healthRelevance.optString("created");
                                            healthNetworkModel.setCreated2(created2);
                                        }
                                        // As in the first branch, the follow data and author
                                        // describe node.HP's owner and not the reposting actor.
                                        setFollowEndoser(healthRelevance, healthNetworkModel);
                                        String author = healthRelevance.optString("name");
                                        healthNetworkModel.setAuthor(author);
                                    }
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                    String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                    healthNetworkModel.setLikeCount(likCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                    String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                    healthNetworkModel.setAgreeCount(agreecount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                    String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                    healthNetworkModel.setCommentCount(comntCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                    String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                    healthNetworkModel.setShareCount(shareCount);
                                }

                                // created is written twice from the same key, here and a few lines
                                // down, so the final value is the item's created either way.
                                String created = timeLineItemsArray.getJSONObject(i).optString("created");
                        healthNetworkModel.setCreated(created);
                                // The variable is named modified but carries repostComment. This
                                // branch never reads the item's modified key, so the model's
                                // modified field stays unset.
                                String modified = timeLineItemsArray.getJSONObject(i).optString("repostComment");
                        healthNetworkModel.setRepostComment(modified);
                                // image goes into imageDet without a presence test, so an absent
                                // key stores an empty string.
                                String image = timeLineItemsArray.getJSONObject(i).optString("image");
                        healthNetworkModel.setImageDet(image);
                                String createdt = timeLineItemsArray.getJSONObject(i).optString("created");
                        healthNetworkModel.setCreated(createdt);
                                String postsnippet = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                        healthNetworkModel.setPostSnippet(postsnippet);
                                networkModels.add(healthNetworkModel);
                            }
                                else if(timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("LIKE"))
                            {
                                // A LIKE without parentItemId becomes a type "2" entry. One that
                                // has it takes the else path below and becomes type "3", which
                                // requires actedNode.HP.
                                if(!AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "parentItemId")) {
                                    healthNetworkModel = new HealthNetworkModel();
                                    healthNetworkModel.setType("2");
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                        String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                        healthNetworkModel.setAction(action);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode")) {
                                        // The actor may be an HP or a PATIENT, and HP is checked
                                        // first. If actedNode has neither, name is left unset.
                                        // getJSONObject("actedNode") throws if actedNode has a
                                        // value that is not an object, and the item is dropped.
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode"), "HP")) {
                                            healthNetworkModel.setName(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP").optString("name"));
                                        } else if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode"), "PATIENT")) {
                                            healthNetworkModel.setName(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT").optString("name"));
                                        }
                                    }

                                    // title, author and type are read without presence checks and
                                    // become empty strings when absent.
                                    String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                    healthNetworkModel.setTitle(title);
                                    if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                        String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                        if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    // contentImage goes into imageDet here, not into contentImage
                                    // as in other branches. The guarded read further down writes
                                    // the same value again when it has one.
                                    String contentimage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                    healthNetworkModel.setImageDet(contentimage);
                                    String author = timeLineItemsArray.getJSONObject(i).optString("author");
                                    healthNetworkModel.setAuthor(author);
                                    // The variable is named created2 but holds the item's type.
                                    String created2 = timeLineItemsArray.getJSONObject(i).optString("type");
                                    healthNetworkModel.setPoatType(created2);
                                    if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                        String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                        healthNetworkModel.setItemId(itemId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                        String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                        healthNetworkModel.setUrl(url);
                                        healthNetworkModel.getUrl();
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                        String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                        healthNetworkModel.setStatus(status);
                                    }
                                    // node.HP fills only profileImg2, created2 and the follow data
                                    // here. Unlike the type "3" branches, author is not taken from
                                    // the owner but from the item's author key above.
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "node")) {
                                        JSONObject contentNode = timeLineItemsArray.getJSONObject(i).optJSONObject("node");
                                        if (AppUtils.hasValue(contentNode, "HP")) {
                                            JSONObject healthRelevance = contentNode.optJSONObject("HP");
                                            if (AppUtils.hasValue(healthRelevance, "profileImg")) {
                                                String profileImg = healthRelevance.optString("profileImg");
                                                healthNetworkModel.setProfileImg2(profileImg);
                                            }
                                            if (AppUtils.hasValue(healthRelevance, "created")) {
                                                String created = healthRelevance.optString("created");
                                                healthNetworkModel.setCreated2(created);
                                            }
                                            setFollowEndoser(healthRelevance, healthNetworkModel);
                                        }
                                    }
                                    // Repeats the HP-or-PATIENT name lookup and adds profileImg
                                    // and nodeId from the same object, so nodeId names the actor.
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode")) {
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode"), "HP")) {
                                            JSONObject object = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                            String name = object.optString("name");
                                            healthNetworkModel.setName(name);
                                            String picurl = object.optString("profileImg");
                                            healthNetworkModel.setProfileImg(picurl);
                                            String nodeId = object.optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        } else if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode"), "PATIENT")) {
                                            // A PATIENT actor supplies the same three fields as an
                                            // HP actor.
                                            JSONObject object = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("PATIENT");
                                            String name = object.optString("name");
                                            healthNetworkModel.setName(name);
                                            String picurl = object.optString("profileImg");
                                            healthNetworkModel.setProfileImg(picurl);
                                            String nodeId = object.optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        }
                                    }
                                    // Order matters here: an image with a value replaces the
                                    // actor's profileImg set just above. For example,
                                    // actedNode.HP.profileImg "a" and image "b" leave profileImg
                                    // as "b".
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "image")) {
                                        String imagename = timeLineItemsArray.getJSONObject(i).optString("image");
                                        healthNetworkModel.setProfileImg(imagename);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "contentImage")) {
                                        String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                        healthNetworkModel.setImageDet(contentImage);
                                    }
                                    // The LIKE path with a parentItemId does not read modified, so
                                    // among likes only this path sets it.
                                    if (timeLineItemsArray.getJSONObject(i).has("modified")) {
                                        String modified = timeLineItemsArray.getJSONObject(i).optString("modified");
                                        healthNetworkModel.setModified(modified);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                        String likeCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                        healthNetworkModel.setLikeCount(likeCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                        String agreeCount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                        healthNetworkModel.setAgreeCount(agreeCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                        String commentCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                        healthNetworkModel.setCommentCount(commentCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                        String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                        healthNetworkModel.setShareCount(shareCount);
                                    }
                                    // created is written twice, through variables named
                                    // repostComment and image. Both writes store the item's
                                    // created value.
                                    String repostComment = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(repostComment);
                                    // repostComment is copied even though this path does not
                                    // require it, giving an empty string when absent.
                                    String repostComment1 = timeLineItemsArray.getJSONObject(i).optString("repostComment");
                                    healthNetworkModel.setRepostComment(repostComment1);
                                    String image = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(image);
                                    // postSnippet is read last and without a presence test, giving
                                    // an empty string when absent.
                                    String postsnippet = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                    healthNetworkModel.setPostSnippet(postsnippet);
                                    networkModels.add(healthNetworkModel);
                                    }
                                    else {
                                    // LIKE with a parentItemId becomes type "3". It is laid out
                                    // like the REPOST branch but takes author from the item's
                                    // author key.
                                    healthNetworkModel = new HealthNetworkModel();
                                    healthNetworkModel.setType("3");
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                        String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                        healthNetworkModel.setAction(action);
                                    }
                                    // getJSONObject at both levels makes actedNode.HP mandatory.
                                    // Unlike the type "2" LIKE path, a PATIENT actor is not
                                    // accepted: it throws here, and the inner catch drops the
                                    // item.
                                    JSONObject actednodeperson = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                    String profileImage = actednodeperson.optString("profileImg");
                                    healthNetworkModel.setProfileImg(profileImage);
                                    String actedname = actednodeperson.optString("name");
                                    healthNetworkModel.setName(actedname);
                                    // author comes from the item's author key. The node.HP block
                                    // below sets follow data but does not overwrite author.
                                    String author = timeLineItemsArray.getJSONObject(i).optString("author");
                                    healthNetworkModel.setAuthor(author);
                                    String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                    healthNetworkModel.setTitle(title);
                                    String largeImage = timeLineItemsArray.getJSONObject(i).optString("type");
                                    healthNetworkModel.setPoatType(largeImage.toString());
                                    if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                        String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                        healthNetworkModel.setItemId(itemId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                        String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                        healthNetworkModel.setUrl(url);
                                        healthNetworkModel.getUrl();
                                    }
                                    // nodeId comes from the item, whereas the type "2" LIKE path
                                    // takes it from the actor.
                                    if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                        String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                        healthNetworkModel.setNodeId(nodeId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                        String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                        healthNetworkModel.setStatus(status);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "node")) {
                                        JSONObject contentNode = timeLineItemsArray.getJSONObject(i).optJSONObject("node");
                                        if (AppUtils.hasValue(contentNode, "HP")) {
                                            JSONObject healthRelevance = contentNode.optJSONObject("HP");
                                            if (AppUtils.hasValue(healthRelevance, "profileImg")) {
                                                String profileImg = healthRelevance.optString("profileImg");
                                                healthNetworkModel.setProfileImg2(profileImg);
                                            }
                                            if (AppUtils.hasValue(healthRelevance, "created")) {
                                                String created = healthRelevance.optString("created");
                                                healthNetworkModel.setCreated2(created);
                                            }

                                            // Follow data come from node.HP's owner, and author
                                            // keeps the item's own value.
                                            setFollowEndoser(healthRelevance, healthNetworkModel);
                                        }
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                        String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                        healthNetworkModel.setLikeCount(likCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                        String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                        healthNetworkModel.setAgreeCount(agreecount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                        String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                        healthNetworkModel.setCommentCount(comntCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                        String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                        healthNetworkModel.setShareCount(shareCount);
                                    }

                                    // Same trailing sequence as the REPOST branch: created written
                                    // twice, repostComment through a variable named modified,
                                    // image into imageDet, and postSnippet last. modified itself
                                    // is never read.
                                    String created = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(created);
                                    String modified = timeLineItemsArray.getJSONObject(i).optString("repostComment");
                                    healthNetworkModel.setRepostComment(modified);
                                    String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                    healthNetworkModel.setImageDet(image);
                                    String createdt = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(createdt);
                                    String postsnippet = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                    healthNetworkModel.setPostSnippet(postsnippet);
                                    networkModels.add(healthNetworkModel);
                                }
                            }
                            else if(timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("COMMENT"))
                            {
                                // The action was already matched as COMMENT, so only the presence
                                // of repostComment decides between the type "3" path here and the
                                // type "2" path below, whose own action test therefore always
                                // holds.
                                if((timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("COMMENT") && timeLineItemsArray.getJSONObject(i).has("repostComment")))
                                {
                                    // A COMMENT with repostComment is read the same way as an
                                    // AGREE with repostComment: the actor comes from actedNode.HP
                                    // (mandatory) and the owner data from node.HP (optional).
                                    healthNetworkModel = new HealthNetworkModel();
                                    healthNetworkModel.setType("3");
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                        String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                        healthNetworkModel.setAction(action);
                                    }
                                    // A missing actedNode.HP throws here, and the inner catch
                                    // drops the item.
                                    JSONObject actednodeperson = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                            String profileImage = actednodeperson.optString("profileImg");
                            healthNetworkModel.setProfileImg(profileImage);
                            String actedname = actednodeperson.optString("name");
                            healthNetworkModel.setName(actedname);
                            String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                            healthNetworkModel.setTitle(repostComment);
                                    if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                        String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                        if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    String largeImage = timeLineItemsArray.getJSONObject(i).optString("type");
                            healthNetworkModel.setPoatType(largeImage.toString());
                                    if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                        String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                        healthNetworkModel.setItemId(itemId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                        String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                        healthNetworkModel.setUrl(url);
                                        healthNetworkModel.getUrl();
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                        String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                        healthNetworkModel.setNodeId(nodeId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                        String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                        healthNetworkModel.setStatus(status);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "node")) {
                                        JSONObject contentNode = timeLineItemsArray.getJSONObject(i).optJSONObject("node");
                                        if (AppUtils.hasValue(contentNode, "HP")) {
                                            JSONObject healthRelevance = contentNode.optJSONObject("HP");
                                            if (AppUtils.hasValue(healthRelevance, "profileImg")) {
                                                String profileImg2 = healthRelevance.optString("profileImg");
                                                healthNetworkModel.setProfileImg2(profileImg2);
                                            }
                                            if (AppUtils.hasValue(healthRelevance, "created")) {
                                                String created2 = healthRelevance.optString("created");
                                                healthNetworkModel.setCreated2(created2);
                                            }

                                            // Follow data and author come from the owner of the
                                            // commented content.
                                            setFollowEndoser(healthRelevance, healthNetworkModel);
                                            String author = healthRelevance.optString("name");
                                            healthNetworkModel.setAuthor(author);
                                        }
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                        String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                        healthNetworkModel.setLikeCount(likCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                        String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                        healthNetworkModel.setAgreeCount(agreecount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                        String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                        healthNetworkModel.setCommentCount(comntCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                        String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                        healthNetworkModel.setShareCount(shareCount);
                                    }

                                    // Same trailing sequence as the REPOST branch: created written
                                    // twice, repostComment copied, image into imageDet,
                                    // postSnippet last.
                                    String created = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(created);
                                    String modified = timeLineItemsArray.getJSONObject(i).optString("repostComment");
                                    healthNetworkModel.setRepostComment(modified);
                                    String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                    healthNetworkModel.setImageDet(image);
                                    String createdt = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(createdt);
                                    String postsnippet = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                    healthNetworkModel.setPostSnippet(postsnippet);
                                    networkModels.add(healthNetworkModel);
                                }
                                else if (timeLineItemsArray.getJSONObject(i).optString("action").equalsIgnoreCase("COMMENT")) {

                                    // A COMMENT without repostComment is read like a general
                                    // AGREE: type "2", actor name and nodeId from an optional
                                    // actedNode.HP, and extra handling chosen by the content type.
                                    String repostComment = timeLineItemsArray.getJSONObject(i).optString("title");
                                    healthNetworkModel = new HealthNetworkModel();
                                    healthNetworkModel.setType("2");
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                        String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                        healthNetworkModel.setAction(action);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                        String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                        healthNetworkModel.setTitle(title);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                        String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                        if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                            healthNetworkModel.setIsItemLikedUser(true);
                                        } else {
                                            healthNetworkModel.setIsItemLikedUser(false);
                                        }
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                        String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                        healthNetworkModel.setPostSnippet(contentvisibileto);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "author")) {
                                        String author = timeLineItemsArray.getJSONObject(i).optString("author");
                                        healthNetworkModel.setAuthor(author);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode")) {
                                        JSONObject object1 = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode");
                                        if (AppUtils.hasValue(object1, "HP")) {
                                            JSONObject object_json = object1.optJSONObject("HP");
                                            if (AppUtils.hasValue(object_json, "name")) {
                                                String name = object_json.optString("name");
                                                healthNetworkModel.setName(name);
                                            }
                                        }
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                        String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                        healthNetworkModel.setCreated(createdtime);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("modified")) {
                                        String modifiedtime = timeLineItemsArray.getJSONObject(i).optString("modified");
                                        healthNetworkModel.setModified(modifiedtime);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                        String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                        healthNetworkModel.setItemId(itemId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                        String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                        healthNetworkModel.setUrl(url);
                                        healthNetworkModel.getUrl();
                                    }
                                    // nodeId names the actor and is read only when actedNode.HP
                                    // has a value.
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "actedNode") && AppUtils.hasValue(timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode"), "HP")) {
                                        String nodeId = timeLineItemsArray.getJSONObject(i).optJSONObject("actedNode").optJSONObject("HP").optString("nodeId");
                                        healthNetworkModel.setNodeId(nodeId);
                                    }
                                    if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                        String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                        healthNetworkModel.setStatus(status);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                        String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                        healthNetworkModel.setLikeCount(likCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                        String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                        healthNetworkModel.setAgreeCount(agreecount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                        String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                        healthNetworkModel.setCommentCount(comntCount);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                        String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                        healthNetworkModel.setShareCount(shareCount);
                                    }
                                    // Reads the contentImage key into contentImage, as the general
                                    // AGREE branch does.
                                    if (timeLineItemsArray.getJSONObject(i).has("contentImage")) {
                                        String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                        healthNetworkModel.setContentImage(contentImage);
                                    }
                                    if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                        String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                        healthNetworkModel.setPoatType(visibileto.toString());
                                    }
                                    // An ARTICLE takes profileImg from image, and a POST requires
                                    // node.HP. Unlike the AGREE branch, a commented POST does not
                                    // copy image into imageDet.
                                    if (healthNetworkModel.getPoatType().equalsIgnoreCase("ARTICLE")) {
                                        if (timeLineItemsArray.getJSONObject(i).has("image")) {
                                            String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                            healthNetworkModel.setProfileImg(image);
                                        }
                                    } else if (healthNetworkModel.getPoatType().equalsIgnoreCase("POST")) {
                                        // getJSONObject makes node.HP mandatory for a commented
                                        // POST. Without it the item is dropped.
                                        JSONObject object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                        String imgurl = object1.optString("profileImg");
                                        healthNetworkModel.setProfileImg(imgurl);
                                        setFollowEndoser(object1, healthNetworkModel);

                                    }
                                    // Every COMMENT reaches one of the two adds unless an
                                    // exception drops it.
                                    networkModels.add(healthNetworkModel);
                                }
                            }
                            // Entries without an action are read by their content type; unknown actions are skipped.
                            else if(!timeLineItemsArray.getJSONObject(i).has("action") && timeLineItemsArray.getJSONObject(i).optString("type").equalsIgnoreCase("POST"))
                            {
                                // Type "1" is used only by the three branches that handle items
                                // without an action key.
                                healthNetworkModel = new HealthNetworkModel();
                                healthNetworkModel.setType("1");
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                    String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                    healthNetworkModel.setAction(action);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                    String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                    healthNetworkModel.setTitle(title);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                    String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                    if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                        healthNetworkModel.setIsItemLikedUser(true);
                                    } else {
                                        healthNetworkModel.setIsItemLikedUser(false);
                                    }
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                    String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                    healthNetworkModel.setPostSnippet(contentvisibileto);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                    String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                    healthNetworkModel.setCreated(createdtime);
                                }
                                // For a POST, image goes into imageDet and contentImage into
                                // contentImage, each only when its key exists.
                                if (timeLineItemsArray.getJSONObject(i).has("image")) {
                                    String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                    healthNetworkModel.setImageDet(image);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("contentImage")) {
                                    String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                    healthNetworkModel.setContentImage(contentImage);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                    String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                    healthNetworkModel.setItemId(itemId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                    String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                    healthNetworkModel.setUrl(url);
                                    healthNetworkModel.getUrl();
                                }
                                // nodeId comes from the item, and neither the owner block nor the
                                // actor block below changes it.
                                if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                    String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                    healthNetworkModel.setNodeId(nodeId);
                                }
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                    String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                    healthNetworkModel.setStatus(status);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                    String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                    healthNetworkModel.setLikeCount(likCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                    String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                    healthNetworkModel.setAgreeCount(agreecount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                    String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                    healthNetworkModel.setCommentCount(comntCount);
                                }
                                if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                    String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                    healthNetworkModel.setShareCount(shareCount);
                                }
                                // type is stored so that getPoatType later returns POST in the
                                // response's own letter case.
                                if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                    String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                    healthNetworkModel.setPoatType(visibileto.toString());
                                }
                                // The owner can be an HP or an ORGANIZATION, and HP is checked
                                // first. When node has neither, object1 stays null and the owner
                                // fields are left unset.
                                JSONObject object1 =null;
                                // getJSONObject("node") throws if node exists but is not an
                                // object, and the inner catch then drops the item.
                                if (timeLineItemsArray.getJSONObject(i).has("node")) {
                                    if(timeLineItemsArray.getJSONObject(i).getJSONObject("node").has("HP")){
                                        object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                    }
                                    else  if(timeLineItemsArray.getJSONObject(i).getJSONObject("node").has("ORGANIZATION")){
                                        object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("ORGANIZATION");
                                    }

                                    if (object1 != null) {
                                        // name and profileImg are set from the owner first, and
                                        // the actedNode block below overwrites them when it runs.
                                        String name = object1.optString("name");
                                        healthNetworkModel.setName(name);
                                        String imgUrl1 = object1.optString("profileImg");
                                        healthNetworkModel.setProfileImg(imgUrl1);
                                        // Follow data are first copied from the owner. The
                                        // actedNode block below can overwrite some of them.
                                        setFollowEndoser(object1, healthNetworkModel);
                                    }
                                }

                                // When actedNode exists, it overrides the owner's name and
                                // profileImg, and setFollowEndoser runs a second time. Counts that
                                // actedNode.HP has replace the owner's, and those it lacks keep
                                // the owner's values. An actedNode without HP throws, and the item
                                // is dropped.
                                if (timeLineItemsArray.getJSONObject(i).has("actedNode")) {
                                    JSONObject object_json = timeLineItemsArray.getJSONObject(i).getJSONObject("actedNode").getJSONObject("HP");
                                    String name = object_json.optString("name");
                                    healthNetworkModel.setName(name);
                                    String streetname = object_json.optString("profileImg");
                                    healthNetworkModel.setProfileImg(streetname);
                                    setFollowEndoser(object_json, healthNetworkModel);
                                }

                                networkModels.add(healthNetworkModel);
                            }
                                    else if (!timeLineItemsArray.getJSONObject(i).has("action") && timeLineItemsArray.getJSONObject(i).optString("type").equalsIgnoreCase("ARTICLE")) {
                                        // An ARTICLE without an action is type "1". Its image is
                                        // used as profileImg and its author as name, because no
                                        // owner object supplies them.
                                        healthNetworkModel = new HealthNetworkModel();
                                        healthNetworkModel.setType("1");
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                            String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                            healthNetworkModel.setAction(action);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                            String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                            healthNetworkModel.setTitle(title);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                            String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                            if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                                healthNetworkModel.setIsItemLikedUser(true);
                                            } else {
                                                healthNetworkModel.setIsItemLikedUser(false);
                                            }
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                            String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                            healthNetworkModel.setPostSnippet(contentvisibileto);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                            String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                            healthNetworkModel.setCreated(createdtime);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("image")) {
                                            String image = timeLineItemsArray.getJSONObject(i).optString("image");
                                            // For an ARTICLE, image becomes profileImg, not
                                            // imageDet.
                                            healthNetworkModel.setProfileImg(image);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("contentImage")) {
                                            String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                            healthNetworkModel.setContentImage(contentImage);
                                        }
                                        // author is read without a presence test into name, giving
                                        // an empty string when absent.
                                        String name = timeLineItemsArray.getJSONObject(i).optString("author");
                                        healthNetworkModel.setName(name);
                                        if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                            String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                            healthNetworkModel.setItemId(itemId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                            String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                            healthNetworkModel.setUrl(url);
                                            healthNetworkModel.getUrl();
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                            String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                            String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                            healthNetworkModel.setStatus(status);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                            String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                            healthNetworkModel.setLikeCount(likCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                            String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                            healthNetworkModel.setAgreeCount(agreecount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                            String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                            healthNetworkModel.setCommentCount(comntCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                            String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                            healthNetworkModel.setShareCount(shareCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                            String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                            healthNetworkModel.setPoatType(visibileto.toString());
                                        }
                                        // Only follow data are taken from node, and only from
                                        // node.HP. A node holding an ORGANIZATION instead throws
                                        // here and the inner catch drops the item, unlike the POST
                                        // and HEALTH_TIP branches, which accept ORGANIZATION.
                                        if (timeLineItemsArray.getJSONObject(i).has("node")) {
                                            JSONObject object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                            setFollowEndoser(object1, healthNetworkModel);
                                        }
                                        networkModels.add(healthNetworkModel);

                                    }
                                    else if (!timeLineItemsArray.getJSONObject(i).has("action") && timeLineItemsArray.getJSONObject(i).optString("type").equalsIgnoreCase("HEALTH_TIP")) {
                                        // A HEALTH_TIP without an action is type "1": name comes
                                        // from author, and picture and follow data come from
                                        // node's HP or ORGANIZATION object.
                                        healthNetworkModel = new HealthNetworkModel();
                                        healthNetworkModel.setType("1");
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "action")) {
                                            String action = timeLineItemsArray.getJSONObject(i).optString("action");
                                            healthNetworkModel.setAction(action);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("title")) {
                                            String title = timeLineItemsArray.getJSONObject(i).optString("title");
                                            healthNetworkModel.setTitle(title);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("isItemLikedUser")) {
                                            String isItemLikedUser = timeLineItemsArray.getJSONObject(i).getString("isItemLikedUser");
                                            if (isItemLikedUser.equalsIgnoreCase("TRUE")) {
                                                healthNetworkModel.setIsItemLikedUser(true);
                                            } else {
                                                healthNetworkModel.setIsItemLikedUser(false);
                                            }
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("postSnippet")) {
                                            String contentvisibileto = timeLineItemsArray.getJSONObject(i).optString("postSnippet");
                                            healthNetworkModel.setPostSnippet(contentvisibileto);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("created")) {
                                            String createdtime = timeLineItemsArray.getJSONObject(i).optString("created");
                                            healthNetworkModel.setCreated(createdtime);
                                        }
                                        // contentImage is copied when present. image is handled at
                                        // the end of the branch and goes into imageDet.
                                        if (timeLineItemsArray.getJSONObject(i).has("contentImage")) {
                                            String contentImage = timeLineItemsArray.getJSONObject(i).optString("contentImage");
                                            healthNetworkModel.setContentImage(contentImage);
                                        }
                                        String name = timeLineItemsArray.getJSONObject(i).optString("author");
                                        // author becomes the name, as in the ARTICLE branch. The
                                        // owner block below sets only profileImg and follow data,
                                        // never name, unlike the POST branch.
                                        healthNetworkModel.setName(name);
                                        if (timeLineItemsArray.getJSONObject(i).has("itemId")) {
                                            String itemId = timeLineItemsArray.getJSONObject(i).optString("itemId");
                                            healthNetworkModel.setItemId(itemId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "url")) {
                                            String url = timeLineItemsArray.getJSONObject(i).optString("url");
                                            healthNetworkModel.setUrl(url);
                                            healthNetworkModel.getUrl();
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("nodeId")) {
                                            String nodeId = timeLineItemsArray.getJSONObject(i).optString("nodeId");
                                            healthNetworkModel.setNodeId(nodeId);
                                        }
                                        if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "status")) {
                                            String status = timeLineItemsArray.getJSONObject(i).optString("status");
                                            healthNetworkModel.setStatus(status);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("likeCount")) {
                                            String likCount = timeLineItemsArray.getJSONObject(i).optString("likeCount");
                                            healthNetworkModel.setLikeCount(likCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("agreeCount")) {
                                            String agreecount = timeLineItemsArray.getJSONObject(i).optString("agreeCount");
                                            healthNetworkModel.setAgreeCount(agreecount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("commentCount")) {
                                            String comntCount = timeLineItemsArray.getJSONObject(i).optString("commentCount");
                                            healthNetworkModel.setCommentCount(comntCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("shareCount")) {
                                            String shareCount = timeLineItemsArray.getJSONObject(i).optString("shareCount");
                                            healthNetworkModel.setShareCount(shareCount);
                                        }
                                        if (timeLineItemsArray.getJSONObject(i).has("type")) {
                                            String visibileto = timeLineItemsArray.getJSONObject(i).optString("type");
                                            healthNetworkModel.setPoatType(visibileto.toString());
                                        }
                                        // This follows the same HP-then-ORGANIZATION rule as the
                                        // POST branch. A node holding neither gives a null object1
                                        // and the owner fields are left unset.
                                        JSONObject object1 =null;
                                        if (timeLineItemsArray.getJSONObject(i).has("node")) {
                                            if(timeLineItemsArray.getJSONObject(i).getJSONObject("node").has("HP")){
                                                object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("HP");
                                            }
                                            else  if(timeLineItemsArray.getJSONObject(i).getJSONObject("node").has("ORGANIZATION")){
                                                object1 = timeLineItemsArray.getJSONObject(i).getJSONObject("node").getJSONObject("ORGANIZATION");
                                            }
                                            if (object1 != null) {
                                                String streetname = object1.optString("profileImg");
                                                healthNetworkModel.setProfileImg(streetname);
                                                setFollowEndoser(object1, healthNetworkModel);
                                            }
                                        }

                                // imageDet is set only when AppUtils.hasValue accepts image. This
                                // runs after the owner block and just before the model is added.
                                if (AppUtils.hasValue(timeLineItemsArray.getJSONObject(i), "image")) {
                                    String imagedet = timeLineItemsArray.getJSONObject(i).optString("image");
                                    healthNetworkModel.setImageDet(imagedet);
                                }
                                        networkModels.add(healthNetworkModel);
                                    }
                                }
                                catch (JSONException e) {
                                // Only prints the trace. The loop continues with the next item,
                                // and the listener is not told about the skipped entry.
                                e.printStackTrace();
                            }
                            }


                        } catch (JSONException e) {
                            // Handles failures in the first branch and in getJSONObject(i) the
                            // same way: print the trace and continue, with no listener call.
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Anything reaching here stops the loop, so items after the failing one are not
            // parsed. Items already added stay in networkModels.
            e.printStackTrace();
            // parsingFail always receives the fixed text "Error", not the exception message.
            // Execution then continues past the catch, so parsingSuccess below is called as well,
            // with the items collected before the failure.
            responseParsingListener.parsingFail("Error");
        }
        // Reached on every path, including after parsingFail and when status was not "0", so a
        // listener gets this call even for an empty or partial list.
        responseParsingListener.parsingSuccess(networkModels);
    }

    /**
     * Copies follow and endorsement fields from a person or organization object into the model,
     * one key at a time. A key that AppUtils.hasValue rejects leaves the model's existing field
     * untouched, which is why a second call on another object replaces only the fields that object
     * has.
     */
    public void setFollowEndoser(JSONObject object, HealthNetworkModel healthNetworkModel) {
        // Counts are kept as text as optString renders them, so a numeric 42 becomes "42".
        if (AppUtils.hasValue(object, "followersCount")) {
            String followersCount = object.optString("followersCount");
            healthNetworkModel.setFollowersCount(followersCount);
        }
        if (AppUtils.hasValue(object, "followingCount")) {
            String followingCount = object.optString("followingCount");
            healthNetworkModel.setFollowingCount(followingCount);
        }
        if (AppUtils.hasValue(object, "endosersCount")) {
            String endosersCount = object.optString("endosersCount");
            healthNetworkModel.setEndosersCount(endosersCount);
        }

        // optBoolean gives true for a JSON true or the text "true" in any letter case, and false
        // for anything else. An unreadable flag therefore becomes false instead of throwing.
        if (AppUtils.hasValue(object, "endorsedByUser")) {
            boolean endorsedByUser = object.optBoolean("endorsedByUser");
            healthNetworkModel.setEndorsedByUser(endorsedByUser);
        }
        // followedByUser and recommendedByUser follow the same rule, so a flag sent as the text
        // "yes" is stored as false.
        if (AppUtils.hasValue(object, "followedByUser")) {
            boolean followedByUser = object.optBoolean("followedByUser");
            healthNetworkModel.setFollowedByUser(followedByUser);
        }
        if (AppUtils.hasValue(object, "recommendedByUser")) {
            boolean recommendedByUser = object.optBoolean("recommendedByUser");
            healthNetworkModel.setRecommendedByUser(recommendedByUser);
        }
    }

    /**
     * Callback pair invoked from parse. parsingSuccess runs on every call of parse, and
     * parsingFail at most once, just before it.
     */
    public interface ResponseParsingListener {

        /**
         * Receives the parser's own networkModels list, not a copy, so changes the listener makes
         * are visible through that field.
         */
        void parsingSuccess(ArrayList<HealthNetworkModel> networkModels);
        /**
         * Receives the text "Error" from the outer catch. The cause is only printed to the stack
         * trace.
         */
        void parsingFail(String error);
    }

}

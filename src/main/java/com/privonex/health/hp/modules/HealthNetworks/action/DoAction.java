/*
 * Sends a signed-in user's actions on health-network items to the server and reports each result
 * back through a DoActionListener. The actions are like or unlike, share, recommend, follow or
 * unfollow, and view. Each action builds a query URL from an ApiEndpoints base, the user's node id
 * from AppPrefs and the target id, then runs it through ContinuousCareController.fetch. Like,
 * share, recommend and follow each have a static busy flag. While that flag is set, a second
 * request of the same kind is ignored, and because the flags are static they are shared by every
 * DoAction instance. Call setOnActionListener before an action if the caller needs its result,
 * since results arrive only through the live callbacks.
 */
package com.privonex.health.hp.modules.HealthNetworks.action;

import android.content.Intent;
import android.net.Uri;

import com.privonex.health.hp.managers.analytics.Analytics;
import com.privonex.health.hp.managers.analytics.Analytics.AnalyticsEvent;
import com.privonex.health.hp.managers.analytics.AnalyticsEvents;

import app.base.BaseActivity;

import app.session.AppPrefs;

import app.util.AppUtils;

import app.config.ApiEndpoints;

import app.config.AppCallback;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;

import java.util.ArrayList;

public class DoAction implements AppCallback {

    /**
     * Each flag is set when its action starts and cleared only in responseFromLive or
     * responseFromLiveError. Until then, calls to the same action from any DoAction instance
     * return without doing anything. The flags are toggled with ! rather than assigned, so they
     * stay correct only if every set is matched by exactly one clear.
     */
    public static boolean likeActionRunning, shareActionRunning, recommendActionRunning, followActionRunning, commentActionRunning;
    public BaseActivity activity;
    /**
     * May be null: every callback checks it before use, so results are dropped when no listener
     * has been set.
     */
    public DoActionListener doActionListener;

    public DoAction(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(DoActionListener doActionListener) {
        this.doActionListener = doActionListener;
    }

    /**
     * isUnlike selects both the analytics entry and the endpoint, unagreeItem for true and
     * agreeItem for false. id goes into the URL and the analytics data, while type and from are
     * used only for the liked event.
     */
    public void doLike(final boolean isUnlike, final String id, final String idType, final String type, final String from) {
        if (!likeActionRunning) {
            // Flips the flag from false to true so a second tap during the request is ignored.
            likeActionRunning = !likeActionRunning;
            if (isUnlike) {
                String[][] mixpanelProperties = {
                        {"type", activity.getResources().getString(R.string.Unlike_on_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", id}};
                activity.setMixPanelEntry(mixpanelProperties);
            } else {
                String[][] mixpanelProperties = {
                        {"type", activity.getResources().getString(R.string.Liked_a_stream_item)},
                        {"Screen from where it is done", "Home Dashboard"},
                        {"Item Id", id}};
                activity.setMixPanelEntry(mixpanelProperties);

                // Only a like records the stream-liked event, with id, type and from. An unlike
                // records only the entry above.
                AnalyticsEvent event = activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_LIKED);
                event.properties.put("id", id);
                event.properties.put("type", type);
                event.properties.put("from", from);
                int analyticsState = Analytics.state;

            }
            String url = "";
            if (isUnlike) {
                // Example: with user node id 7 and item id 42, the URL is the unagreeItem base
                // followed by nodeId=7&itemId=42, with no separator added, so the base must supply
                // its own.
                url = ApiEndpoints.unagreeItem + "" + "nodeId=" + AppPrefs.getUserNodeId(activity) + "&itemId=" + id;
            } else {
                url = ApiEndpoints.agreeItem + "" + "nodeId=" + AppPrefs.getUserNodeId(activity) + "&itemId=" + id;
            }
            ContinuousCareController api = new ContinuousCareController(activity, url, activity.getProgressViewLayout());
            // responseFromCache is empty, so a cached reply neither clears likeActionRunning nor
            // reaches the listener.
            api.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    // Clears the flag before notifying, so the listener can start another like
                    // from inside onActionSuccess.
                    likeActionRunning = !likeActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionSuccess(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    likeActionRunning = !likeActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionFail(response);
                }
            });
        }
    }

    /**
     * Opens the system share chooser straight away and then records the share on the server. The
     * busy flag covers only the server request, not the chooser.
     */
    public void doShare(final String id, final HealthNetworkModel model, final String from) {

        if (!shareActionRunning) {
            shareActionRunning = !shareActionRunning;

            AnalyticsEvent event = activity.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_SHARED);
            event.properties.put("id", id);
            // The post-type label comes from AppUtils.getPostTypeLabel, so the event carries a
            // text label instead of a raw type.
            String typeText = AppUtils.getPostTypeLabel(model);
            event.properties.put("type", typeText);
            event.properties.put("from", from);
            int analyticsState = Analytics.state;
            String pkgName = activity.getPackageName();

            String title = model.getTitle();
            String sub = model.getPostSnippet();
            String link = activity.getString(R.string.app_download_link);
            ArrayList<Uri> uris = new ArrayList<>();
            // Each non-empty field among the snippet, image detail and content image adds one Uri,
            // so the list holds zero to three entries.
            if (model.getPostSnippet() != null && model.getPostSnippet().length() != 0) {
                uris.add(Uri.parse(model.getPostSnippet()));
            }
            if (model.getImageDet() != null && model.getImageDet().length() != 0) {
                uris.add(Uri.parse(model.getImageDet()));
            }
            if (model.getContentImage() != null && model.getContentImage().length() != 0) {
                uris.add(Uri.parse(model.getContentImage()));
            }
            String appName = activity.getResources().getString(R.string.app_name_vp);
            String newContent = "";
            // Example: with snippet "Hi" and url "u", newContent is "Hi", a blank line, "u", a
            // blank line, the shared-via line and then the download link on its own line. Without
            // a url, the url and its blank line are left out.
            if (model.getUrl() != null && model.getUrl().length() != 0) {
                newContent += sub + "\n\n" + model.getUrl() + "\n\n" + activity.getString(R.string.Shared_via_app, appName) + "\n" + link;
            } else {
                newContent += sub + "\n\n" + activity.getString(R.string.Shared_via_app, appName) + "\n" + link;
            }

            String notesUrl = "";
            String emailBody;
            // In the valid-notesUrl branch, the body is an https link built from the admin portal
            // address with "admin" and the terms?isFromApp=true part removed, plus notesUrl.
            // Otherwise it is newContent with HTML stripped.
            if (AppUtils.isValidString(notesUrl)) {
                String defaultUrl = AppPrefs.getAdminPortal(AppController.instance);
                defaultUrl = defaultUrl.replace("admin", "");
                defaultUrl = defaultUrl.replace("terms?" + "isFromApp=" + true, "");

                emailBody = "https://" + defaultUrl + notesUrl + "" + "\n\n" + activity.getString(R.string.Shared_via_app, appName);
            } else {
                emailBody = AppUtils.stripHtml(newContent) + "\n\n" + activity.getString(R.string.Shared_via_app, appName);
            }


            // A plain-text send intent. The model title is used as both the subject and the
            // chooser title.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, emailBody);
            activity.startActivity(Intent.createChooser(intent, title));

            // The share is reported once the chooser has been started, whether or not the user
            // picks a target.
            String url = "";
            url = ApiEndpoints.shareItem + "" + "nodeId=" + AppPrefs.getUserNodeId(activity) + "&itemId=" + id;
            ContinuousCareController api = new ContinuousCareController(activity, url, activity.getProgressViewLayout());
            api.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    shareActionRunning = !shareActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionSuccess(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    shareActionRunning = !shareActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionFail(response);
                }
            });
        }
    }

    public void goToDrProfile(HealthNetworkModel model) {

    }

    public interface DoActionListener {
        void onActionSuccess(String response);

        void onActionFail(String response);
    }

    /**
     * The URL names the current user as recommender and nodeId as recipient.
     * recommendActionRunning stops overlapping recommendations.
     */
    public void doRecommendNode(String nodeId, String comment) {
        if (!recommendActionRunning) {
            recommendActionRunning = !recommendActionRunning;
            // The comment is percent-encoded before it is added to the query, so characters such
            // as & or spaces stay part of the comment value.
            String url = ApiEndpoints.recommendNode + "" + "recommendationMadeByNodeId=" + AppPrefs.getUserNodeId(activity) + "&recommendationReceivedByNodeId=" + nodeId + "&recommendComment=" + Uri.encode(comment);
            ContinuousCareController api = new ContinuousCareController(activity, url, activity.getProgressViewLayout());
            api.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    recommendActionRunning = !recommendActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionSuccess(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    recommendActionRunning = !recommendActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionFail(response);
                }
            });
        }
    }

    public void doFollowNode(String nodeId, String isFollow) {
        if (!followActionRunning) {
            followActionRunning = !followActionRunning;
            String url = "";
            // The comparison ignores case, so "follow" or "Follow" calls followNode and any other
            // value calls unFollowNode. isFollow must not be null.
            if (isFollow.equalsIgnoreCase("FOLLOW"))
                url = ApiEndpoints.followNode + "" + "followedByNodeId=" + AppPrefs.getUserNodeId(activity) + "&followedNodeId=" + nodeId;
            else
                url = ApiEndpoints.unFollowNode + "" + "followedByNodeId=" + AppPrefs.getUserNodeId(activity) + "&followedNodeId=" + nodeId;

            ContinuousCareController api = new ContinuousCareController(activity, url, activity.getProgressViewLayout());
            api.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    followActionRunning = !followActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionSuccess(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    followActionRunning = !followActionRunning;
                    if (doActionListener != null)
                        doActionListener.onActionFail(response);
                }
            });
        }
    }

    /**
     * Has no busy flag, so each call sends its own request, and success or failure goes to the
     * same listener as the other actions.
     */
    public void viewItem(String itemId, int position) {
        String url = ApiEndpoints.viewItem + "" + "nodeId="
                + AppPrefs.getUserNodeId(activity)
                + "&itemId=" + itemId;

        ContinuousCareController api = new ContinuousCareController(activity, url, activity.getProgressViewLayout());
        api.fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            // Passes the raw response to the listener unchanged. No parsing happens here.
            private void parseApiResponse(String response) {
                if (doActionListener != null)
                    doActionListener.onActionSuccess(response);

            }

            @Override
            public void responseFromLiveError(String response) {
                if (doActionListener != null)
                    doActionListener.onActionFail(response);
            }
        });
    }
}

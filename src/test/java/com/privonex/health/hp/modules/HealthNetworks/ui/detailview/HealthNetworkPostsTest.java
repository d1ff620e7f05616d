package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import static com.privonex.health.hp.firebase_service.PushNotificationsTest.message;
import static com.privonex.health.hp.firebase_service.PushNotificationsTest.onlyNotification;
import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static com.privonex.health.hp.home.SignInTest.until;
import static com.privonex.health.hp.modules.consultations.appointments.fragment.AppointmentsListTest.awaitText;
import static com.privonex.health.hp.modules.inappnotification.ui.InAppNotificationsTest.awaitVisibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.privonex.health.hp.R;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.managers.notification.NotificationManager;
import com.privonex.health.hp.modules.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NotificationRoutes;
import stubs.server.StandInServer;

/**
 * Job 26: a health-network post that a push links to opens with its text, author and image; sharing hands on its link;
 * an article is agreed with, shared and commented on.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthNetworkPostsTest {

    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    /**
     * A new server is started for each test, and network wraps it to add posts and to read back
     * their links and agree counts.
     */
    StandInServer server;
    NotificationRoutes network;

    @Before
    public void startServer() throws Exception {
        server = SignInTest.startPractice();
        network = NotificationRoutes.of(server);
        // Firebase's init provider is set up before any MyFirebaseMessagingService is built, so
        // the Firebase default app exists by the time the service runs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void stopServer() {
        // Running in @After frees the server even when an assertion in the test fails.
        server.stop();
    }

    @Test
    public void aPushedPostOpensWithItsTextAuthorAndImageAndShareHandsOnItsLink() {
        String post = network.addPost("Dr Grace Hopper", "Sleep and blood pressure",
                "<p>Seven hours of sleep lowers blood pressure.</p>", "POST", server.baseUrl() + "img/sleep.png");
        new SignInTest().signIn(PASSWORD);
        // itemType "POST" is the type that the dashboard sends on to BlogDetailView.
        BlogDetailView screen = openPushed(post, "POST");
        TextView title = screen.findViewById(R.id.textViewTitle);
        // The title is filled in only after the server replies, so the test waits for non-empty
        // text before comparing it.
        until(() -> title.getText().length() > 0);
        assertEquals("Sleep and blood pressure", title.getText().toString());
        assertEquals(screen.getString(R.string.blog_by) + " Dr Grace Hopper", ((TextView) screen.findViewById(R.id.textViewTypeBasedText)).getText().toString());
        // The body is stored as HTML but shown as plain text. trim drops the line breaks that the
        // paragraph tag leaves after conversion.
        assertEquals("Seven hours of sleep lowers blood pressure.", ((TextView) screen.findViewById(R.id.textViewDescription)).getText().toString().trim());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivProfile).getVisibility());
        assertEquals(screen.getString(R.string.HealthPost), ((TextView) screen.findViewById(R.id.textViewTitleInActionBar)).getText().toString());

        screen.findViewById(R.id.imgShare).performClick();
        // Share launches a chooser. getNextStartedActivity takes the most recent launch recorded
        // on the screen.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. The link is its text and the
        // post title is its subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(network.postUrl(post), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Sleep and blood pressure", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anArticleIsAgreedWithSharedAndCommentedOnAndAnEmptyCommentMeetsTheAppsMessage() {
        String post = network.addPost("Dr Grace Hopper", "Walking after meals", "Ten minutes of walking lowers blood sugar.", "ARTICLE");
        new SignInTest().signIn(PASSWORD);
        // The older push router (managers.notification.NotificationManager, which nothing in this tree calls) opens an
        // article in HealthNetworksDetailViewArticle; the test follows the Intent it builds.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The payload's linkToContext names the module, the viewitem action, the item id and the
        // ARTICLE type, which the router reads to pick the article screen.
        service.onMessageReceived(message("Health network", "Dr Grace Hopper posted.", "{\"linkToContext\":{\"module\":\"healthnetwork\","
                + "\"action\":\"viewitem\",\"itemId\":\"" + post + "\",\"profileId\":\"node-7\",\"itemType\":\"ARTICLE\"}}"));
        // The dashboard is started with the intent saved inside the notification's PendingIntent,
        // just as a tap would deliver it.
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class,
                shadowOf(onlyNotification().contentIntent).getSavedIntent()).setup().get();
        // The callback is left empty because the test only needs the Intent this call starts from
        // the dashboard.
        new NotificationManager(dashboard).getIntentExtras(model -> { });
        HealthNetworksDetailViewArticle article = Robolectric.buildActivity(HealthNetworksDetailViewArticle.class,
                await(dashboard, HealthNetworksDetailViewArticle.class)).setup().get();
        awaitText(article.textViewTitle, "Walking after meals");
        assertEquals("Dr Grace Hopper", article.textViewName.getText().toString());
        assertEquals("Ten minutes of walking lowers blood sugar.", article.textViewPostSnippet.getText().toString());
        // Opening the article has to log a viewItem request for this item id.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/viewItem/?") && l.contains("itemId=" + post)));

        article.imageViewLike.performClick();
        // The count is shown as the number followed by three spaces, so the match is on "1   "
        // exactly. The server must also record one agree.
        awaitText(article.textViewLike, "1   ");
        assertEquals(1, network.agreeCount(post));

        article.imageViewShare.performClick();
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(network.postUrl(post)));
        // A share raises the share count in the same "1   " format.
        awaitText(article.textViewShare, "1   ");

        article.imageViewComm.performClick();
        CommentsOnItem comments = Robolectric.buildActivity(CommentsOnItem.class, await(article, CommentsOnItem.class)).setup().get();
        // A new item has no comments, so the no-comment text must become visible before sending
        // starts.
        awaitVisibility(comments.findViewById(R.id.textViewNocomment), View.VISIBLE);
        // Sending while the box is empty opens a popup window with the app's empty-comment
        // message. The test reads it from the application's latest popup.
        comments.findViewById(R.id.attachSendCommd).performClick();
        TextView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textViewMessage);
        assertEquals(comments.getString(R.string.health_networks_comment_text_empty), popup.getText().toString());

        ((EditText) comments.findViewById(R.id.chatText)).setText("Worth sharing with my diabetic patients.");
        comments.findViewById(R.id.attachSendCommd).performClick();
        ListView list = comments.findViewById(R.id.listViewCommentList);
        // The list fills only after the server accepts the comment. The sent text must then appear
        // in row 0, the input must be cleared and the no-comment text hidden.
        until(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Worth sharing with my diabetic patients.", ((TextView) row.findViewById(R.id.textViewCommentDet)).getText().toString());
        assertEquals("", ((EditText) comments.findViewById(R.id.chatText)).getText().toString());
        assertEquals(View.GONE, comments.findViewById(R.id.textViewNocomment).getVisibility());
    }



    /** Hands the push service's message about the post to the app, taps the notification and follows it to the post. */
    BlogDetailView openPushed(String itemId, String itemType) {
        // A new service is built for each push. The test expects exactly one notification, which
        // onlyNotification returns.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Health network", "Dr Grace Hopper posted.", "{\"linkToContext\":{\"module\":\"healthnetwork\","
                + "\"action\":\"viewitem\",\"itemId\":\"" + itemId + "\",\"profileId\":\"node-7\",\"itemType\":\"" + itemType + "\"}}"));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, tap).setup().get();
        // await takes the intent for BlogDetailView that the dashboard started. Its ITEMID extra
        // must carry the pushed item id before the screen is built from it.
        Intent post = await(dashboard, BlogDetailView.class);
        assertEquals(itemId, post.getStringExtra("ITEMID"));
        return Robolectric.buildActivity(BlogDetailView.class, post).setup().get();
    }

    @Test
    public void aPostWithTwoImagesShowsTheFirstAndItsGalleryHoldsBoth() {
        String first = server.baseUrl() + "img/sleep.png", second = server.baseUrl() + "img/walk.png";
        // The post gets two image URLs in this order, and the gallery must keep that order.
        String post = network.addPost("Dr Grace Hopper", "Sleep and walking", "<p>Both lower blood pressure.</p>", "POST", first, second);
        new SignInTest().signIn(PASSWORD);
        BlogDetailView screen = openPushed(post, "POST");
        TextView title = screen.findViewById(R.id.textViewTitle);
        until(() -> title.getText().length() > 0);
        // Tapping the shown image starts the gallery. Its "attachments" extra is a serialized list
        // of Attachments, cast back here to compare URLs.
        SignInTest.click(screen.findViewById(R.id.ivProfile));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        ArrayList<Attachments> shown = (ArrayList<Attachments>) gallery.getSerializableExtra("attachments");
        assertEquals(Arrays.asList(first, second), Arrays.asList(shown.get(0).getUrl(), shown.get(1).getUrl()));
    }
}

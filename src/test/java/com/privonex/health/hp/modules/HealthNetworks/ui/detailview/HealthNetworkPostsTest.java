package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

import static com.privonex.health.hp.firebase_service.PushNotificationsTest.message;
import static com.privonex.health.hp.firebase_service.PushNotificationsTest.onlyNotification;
import static com.privonex.health.hp.home.SignInTest.await;
import static com.privonex.health.hp.home.SignInTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.privonex.health.hp.R;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.home.SignInTest;
import com.privonex.health.hp.home.VirtualPracticeDashboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubs.server.NotificationRoutes;
import stubs.server.StandInServer;

/** Job 26: a health-network post that a push links to opens with its text, author and image; sharing hands on its link. */
@RunWith(RobolectricTestRunner.class)
public class HealthNetworkPostsTest {

    static final String USER = "dr.ada@example.com", PASSWORD = "Correct-Horse-7", ORG = "org-ada";

    StandInServer server;
    NotificationRoutes network;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(18080).start();
        network = NotificationRoutes.of(server);
        server.addAccount(USER, PASSWORD, ORG, "Ada Clinic");
        server.setSubscriptionActive(ORG, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        VirtualPracticeDashboard.lastClickTime = 0;
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPushedPostOpensWithItsTextAuthorAndImageAndShareHandsOnItsLink() {
        String post = network.addPost("Dr Grace Hopper", "Sleep and blood pressure",
                "<p>Seven hours of sleep lowers blood pressure.</p>", "POST", server.baseUrl() + "img/sleep.png");
        new SignInTest().signIn(PASSWORD);
        BlogDetailView screen = openPushed(post, "POST");
        TextView title = screen.findViewById(R.id.textViewTitle);
        for (long end = System.currentTimeMillis() + 10_000; title.getText().length() == 0 && System.currentTimeMillis() < end; sleep()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Sleep and blood pressure", title.getText().toString());
        assertEquals(screen.getString(R.string.blog_by) + " Dr Grace Hopper", ((TextView) screen.findViewById(R.id.textViewTypeBasedText)).getText().toString());
        assertEquals("Seven hours of sleep lowers blood pressure.", ((TextView) screen.findViewById(R.id.textViewDescription)).getText().toString().trim());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivProfile).getVisibility());
        assertEquals(screen.getString(R.string.HealthPost), ((TextView) screen.findViewById(R.id.textViewTitleInActionBar)).getText().toString());

        screen.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(network.postUrl(post), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Sleep and blood pressure", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Hands the push service's message about the post to the app, taps the notification and follows it to the post. */
    BlogDetailView openPushed(String itemId, String itemType) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Health network", "Dr Grace Hopper posted.", "{\"linkToContext\":{\"module\":\"healthnetwork\","
                + "\"action\":\"viewitem\",\"itemId\":\"" + itemId + "\",\"profileId\":\"node-7\",\"itemType\":\"" + itemType + "\"}}"));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        VirtualPracticeDashboard dashboard = Robolectric.buildActivity(VirtualPracticeDashboard.class, tap).setup().get();
        Intent post = await(dashboard, BlogDetailView.class);
        assertEquals(itemId, post.getStringExtra("ITEMID"));
        return Robolectric.buildActivity(BlogDetailView.class, post).setup().get();
    }
}

package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's health-network posts (the in-app notification and device routes are in StandInServer): a
 * post that a test stores opens in BlogDetailView (cc "i-api/v1.0/blog/{userId}/{itemId}?type=").
 */
public final class NotificationRoutes implements StandInServer.Area {

    /** One stored post: a health post, tip or article by a practitioner. */
    static final class Post {
        final String id;
        final String uuid;
        final String author;
        final String title;
        final String text;
        final String type;
        final List<String> images;
        final Date created = new Date();

        Post(String id, String uuid, String author, String title, String text, String type, List<String> images) {
            this.id = id;
            this.uuid = uuid;
            this.author = author;
            this.title = title;
            this.text = text;
            this.type = type;
            this.images = images;
        }
    }

    private final StandInServer server;
    private final List<Post> posts = new ArrayList<>();

    NotificationRoutes(StandInServer server) {
        this.server = server;
    }

    /** This server's health-network store (for tests). */
    public static NotificationRoutes of(StandInServer server) {
        for (StandInServer.Area a : server.areas) {
            if (a instanceof NotificationRoutes) return (NotificationRoutes) a;
        }
        throw new IllegalStateException("no NotificationRoutes registered");
    }

    /** Stores a post (type POST, HEALTHTIP, ARTICLE, ...) with its images' addresses; returns its id. */
    public String addPost(String author, String title, String text, String type, String... imageUrls) {
        synchronized (server.lock) {
            Post p = new Post(String.valueOf(server.ids.incrementAndGet()), server.newUuid(), author, title, text, type,
                    new ArrayList<>(Arrays.asList(imageUrls)));
            posts.add(p);
            return p.id;
        }
    }

    /** The post's public address, which the share buttons hand on. */
    public String postUrl(String id) {
        return server.baseUrl() + "p/blog/" + id;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        String p = c.path;
        if (p.contains("/i-api/v1.0/blog/")) return blog(c);
        return null;
    }

    /** Model Blogs as BlogDetailView reads it: uuid, title, author, created, post, type, blogResources. */
    private StandInServer.Reply blog(StandInServer.Call c) {
        synchronized (server.lock) {
            if (server.session(c) == null) return StandInServer.unauthorized();
            String id = c.path.substring(c.path.lastIndexOf('/') + 1);
            Post post = find(id);
            if (post == null) return StandInServer.ok(StandInServer.error("No post " + id + "."));
            List<Object> resources = new ArrayList<>();
            for (String url : post.images) {
                resources.add(StandInServer.map("attachmentType", url.contains(".youtube.com") ? 3 : 1, "sourceUrl", url));
            }
            Map<String, Object> r = StandInServer.map("uuid", post.uuid, "title", post.title, "author", post.author,
                    "created", new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).format(post.created),
                    "post", post.text, "type", post.type, "profileFullUrl", postUrl(post.id), "blogResources", resources);
            return StandInServer.ok(r);
        }
    }

    private Post find(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) return post;
        }
        return null;
    }
}

package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's health-network posts (the in-app notification and device routes are in StandInServer): a
 * post that a test stores opens in BlogDetailView (cc "i-api/v1.0/blog/{userId}/{itemId}?type=") and in
 * HealthNetworksDetailViewArticle (health "getUserTimelineItemWithProfile/{userNode}/{node}/{itemId}/0/1"); comments
 * written on it (api "streams/commentsOnItem") are listed by "getCommentsOnItem/{itemId}/0/1000"; agreeing, viewing
 * and sharing ("healthNetworkClientApi/agreeItem|unagreeItem|viewItem|shareItem?nodeId=&itemId=") are counted.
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
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Set<String> agreedBy = new LinkedHashSet<>();
        int views;
        int shares;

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
        if (p.contains("/getUserTimelineItemWithProfile/")) return item(c);
        if (p.contains("/getCommentsOnItem/")) return comments(c);
        if (p.endsWith("/streams/commentsOnItem")) return comment(c);
        if (p.contains("/healthNetworkClientApi/")) return action(c);
        return null;
    }

    /** {status: "0", response: {Item: ...}} as the article screen reads it; its counts come from the store. */
    private StandInServer.Reply item(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            String[] parts = c.path.split("/");
            Post post = parts.length >= 3 ? find(parts[parts.length - 3]) : null;
            if (post == null) return StandInServer.ok(StandInServer.map("status", "1", "err", "No such post."));
            Map<String, Object> item = StandInServer.map("itemId", post.id, "title", post.title, "author", post.author,
                    "postSnippet", post.text, "created", String.valueOf(post.created.getTime()),
                    "isItemLikedUser", post.agreedBy.contains(s.account.nodeId) ? "TRUE" : "FALSE",
                    "likeCount", "0", "agreeCount", String.valueOf(post.agreedBy.size()),
                    "commentCount", String.valueOf(post.comments.size()), "shareCount", String.valueOf(post.shares),
                    "url", postUrl(post.id), "contentImage", post.images.isEmpty() ? "" : post.images.get(0));
            return StandInServer.ok(StandInServer.map("status", "0", "response", StandInServer.map("Item", item)));
        }
    }

    private StandInServer.Reply comments(StandInServer.Call c) {
        synchronized (server.lock) {
            if (server.session(c) == null) return StandInServer.unauthorized();
            String rest = c.path.substring(c.path.indexOf("/getCommentsOnItem/") + "/getCommentsOnItem/".length());
            Post post = find(rest.split("/")[0]);
            if (post == null) return StandInServer.ok(StandInServer.map("status", "1", "err", "No such post."));
            return StandInServer.ok(StandInServer.map("status", "0", "response", new ArrayList<>(post.comments)));
        }
    }

    /** A comment (form nodeId, itemId, itemcomment) by the signed-in user; {status: true} once stored. */
    private StandInServer.Reply comment(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            Post post = find(c.p("itemId"));
            if (post == null) return StandInServer.ok(StandInServer.error("No such post."));
            if (c.p("itemcomment").isEmpty()) return StandInServer.ok(StandInServer.error("The comment is empty."));
            post.comments.add(StandInServer.map("id", String.valueOf(server.ids.incrementAndGet()), "comment", c.p("itemcomment"),
                    "created", String.valueOf(System.currentTimeMillis()), "name", s.account.fullName,
                    "nodeId", s.account.nodeId, "type", "HP"));
            return StandInServer.ok(StandInServer.map("status", true));
        }
    }

    /** agreeItem, unagreeItem, viewItem, shareItem for itemId; counted on the post. */
    private StandInServer.Reply action(StandInServer.Call c) {
        synchronized (server.lock) {
            StandInServer.Session s = server.session(c);
            if (s == null) return StandInServer.unauthorized();
            Post post = find(c.p("itemId"));
            if (post == null) return StandInServer.ok(StandInServer.error("No such post."));
            String name = c.path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.equals("agreeItem")) post.agreedBy.add(s.account.nodeId);
            else if (name.equals("unagreeItem")) post.agreedBy.remove(s.account.nodeId);
            else if (name.equals("viewItem")) post.views++;
            else if (name.equals("shareItem")) post.shares++;
            else return null;
            return StandInServer.ok(StandInServer.map("status", true, "agreeCount", post.agreedBy.size()));
        }
    }

    /** How many agree with the post (for tests). */
    public int agreeCount(String id) {
        synchronized (server.lock) {
            return find(id).agreedBy.size();
        }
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

// Part of the backend stand-in (see BackendServer): the forum (发现): posts and video posts,
// comments with replies, votes, collections, follows, users' pages; and the plain new-car list that
// posts link to. Tables: posts, post_comments, post_votes, post_collections, follows.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.now;
import static backend.BackendServer.require;
import static backend.BackendServer.str;

class Forum {

    private static final Pattern IMG = Pattern.compile("<img src=\"([^\"]+)\"");

    static void register(BackendServer s) {
        s.on("post/lunpan_post", p -> BackendServer.page(rows(s, null), p));
        s.on("post/post_detail", p -> detail(s, p));
        s.on("post/video_post_detail", p -> detail(s, p));
        s.on("post/comment_list", p -> {
            post(s, p);
            return BackendServer.page(comments(s, p.get("post_id")), p);
        });
        s.on("post/add_comment", p -> {
            JsonObject user = s.auth(p);
            JsonObject post = post(s, p);
            require(p, "comment");
            String refer = p.getOrDefault("refer_comment_id", "");
            JsonObject referred = refer.isEmpty() ? null : s.find("post_comments", "comment_id", refer);
            if (!refer.isEmpty() && (referred == null || !str(referred, "post_id").equals(str(post, "post_id")))) {
                throw new BackendServer.ApiError(201, "回复的评论不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", s.newId());
            c.addProperty("post_id", str(post, "post_id"));
            c.addProperty("client_id", str(user, "client_id"));
            c.addProperty("refer_comment_id", refer);
            c.addProperty("comment", p.get("comment"));
            c.addProperty("created_at", now());
            s.table("post_comments").add(c);
            return comment(s, c);
        });
        s.on("post/vote", p -> mark(s, p, "post_votes", "您已经点过赞了"));
        s.on("post/collect", p -> mark(s, p, "post_collections", "您已经收藏过了"));
        s.on("post/add_post", p -> {
            JsonObject user = s.auth(p);
            require(p, "post_title", "post_content");
            StringBuilder images = new StringBuilder();
            for (Matcher m = IMG.matcher(p.get("post_content")); m.find(); ) {
                images.append(images.length() == 0 ? "" : ";").append(m.group(1));
            }
            JsonObject post = new JsonObject();
            post.addProperty("post_id", s.newId());
            post.addProperty("client_id", str(user, "client_id"));
            post.addProperty("post_title", p.get("post_title"));
            post.addProperty("post_content", p.get("post_content"));
            post.addProperty("post_images", images.toString());
            post.addProperty("one_image_show_type", "small");
            post.addProperty("link_type", 1);
            post.addProperty("link_val", "");
            post.addProperty("view_num", 0);
            post.addProperty("created_at", now());
            s.table("posts").add(post);
            return null;
        });
        s.on("post/del", p -> {
            JsonObject user = s.auth(p);
            JsonObject post = post(s, p);
            if (!str(post, "client_id").equals(str(user, "client_id"))) {
                throw new BackendServer.ApiError(201, "只能删除自己的帖子");
            }
            s.table("posts").remove(post);
            return null;
        });
        s.on("post/focus", p -> {
            JsonObject user = s.auth(p);
            JsonObject other = s.find("users", "client_id", p.get("cheyou_client_id"));
            if (other == null) {
                throw new BackendServer.ApiError(201, "用户不存在");
            }
            if (other == user) {
                throw new BackendServer.ApiError(201, "不能关注自己");
            }
            if (follows(s, "client_id", str(user, "client_id"), "cheyou_client_id").contains(str(other, "client_id"))) {
                throw new BackendServer.ApiError(201, "您已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("client_id", str(user, "client_id"));
            f.addProperty("cheyou_client_id", str(other, "client_id"));
            s.table("follows").add(f);
            return null;
        });
        s.on("post/his_fensi_list", p -> users(s, follows(s, "cheyou_client_id", str(s.auth(p), "client_id"), "client_id"), p));
        s.on("post/his_guanzhu_list", p -> users(s, follows(s, "client_id", str(s.auth(p), "client_id"), "cheyou_client_id"), p));
        s.on("post/my_collection", p -> {
            JsonArray mine = new JsonArray();
            String clientId = str(s.auth(p), "client_id");
            for (JsonElement e : rows(s, null)) {
                if (marked(s, "post_collections", e.getAsJsonObject().get("post_id").getAsString(), clientId)) {
                    mine.add(e);
                }
            }
            return BackendServer.page(mine, p);
        });
        s.on("client/my_send_post", p -> BackendServer.page(rows(s, str(s.auth(p), "client_id")), p));
        s.on("post/cheyou_homepage", p -> {
            JsonObject other = s.find("users", "client_id", p.get("cheyou_client_id"));
            if (other == null) {
                throw new BackendServer.ApiError(201, "用户不存在");
            }
            JsonObject home = user(s, other);
            home.add("post_data", BackendServer.page(rows(s, str(other, "client_id")), p));
            return home;
        });
        s.on("sale_new_car/list", p -> s.table("new_cars"));
    }

    /** The post that post_id names; 201 when there is none. */
    private static JsonObject post(BackendServer s, Map<String, String> p) {
        require(p, "post_id");
        JsonObject post = s.find("posts", "post_id", p.get("post_id"));
        if (post == null) {
            throw new BackendServer.ApiError(201, "帖子不存在");
        }
        return post;
    }

    /** The posts as list rows, newest first; only the author's when clientId is given. */
    private static JsonArray rows(BackendServer s, String clientId) {
        JsonArray out = new JsonArray();
        JsonArray posts = s.table("posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i).getAsJsonObject();
            if (clientId == null || str(post, "client_id").equals(clientId)) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"post_id", "post_title", "view_num", "post_images", "one_image_show_type", "link_type", "link_val"}) {
                    row.add(f, post.get(f));
                }
                row.addProperty("comments_num", comments(s, str(post, "post_id")).size());
                out.add(row);
            }
        }
        return out;
    }

    /** A post with its author, share data and first comments; each view counts. */
    private static JsonObject detail(BackendServer s, Map<String, String> p) {
        JsonObject post = post(s, p);
        post.addProperty("view_num", post.get("view_num").getAsInt() + 1);
        JsonObject data = post.deepCopy();
        JsonObject author = s.find("users", "client_id", str(post, "client_id"));
        data.addProperty("nick_name", nick(author));
        data.addProperty("avatar", str(author, "avatar"));
        data.addProperty("mobile", str(author, "mobile"));
        data.addProperty("cheyou_client_id", str(author, "client_id"));
        JsonArray comments = comments(s, str(post, "post_id"));
        data.addProperty("comments_num", comments.size());
        data.addProperty("vote_num", s.count("post_votes", "post_id", str(post, "post_id")));
        JsonObject fx = new JsonObject();
        fx.addProperty("fx_web_url", "http://127.0.0.1/post_share?post_id=" + str(post, "post_id"));
        fx.addProperty("fx_title", str(post, "post_title"));
        fx.addProperty("fx_desc", nick(author) + " 的帖子");
        fx.addProperty("fx_image_url", str(post, "post_images").split(";")[0]);
        JsonObject out = new JsonObject();
        out.add("post_data", data);
        out.add("fx_data", fx);
        JsonArray first = new JsonArray();
        for (int i = 0; i < comments.size() && i < 5; i++) {
            first.add(comments.get(i));
        }
        out.add("comment_data", first);
        return out;
    }

    /** The comments of a post as the app reads them, newest first. */
    private static JsonArray comments(BackendServer s, String postId) {
        JsonArray out = new JsonArray();
        JsonArray all = s.table("post_comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i).getAsJsonObject(), "post_id").equals(postId)) {
                out.add(comment(s, all.get(i).getAsJsonObject()));
            }
        }
        return out;
    }

    private static JsonObject comment(BackendServer s, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject author = s.find("users", "client_id", str(c, "client_id"));
        out.addProperty("nick_name", nick(author));
        out.addProperty("avatar", str(author, "avatar"));
        out.addProperty("mobile", str(author, "mobile"));
        JsonObject refer = new JsonObject();
        JsonObject referred = str(c, "refer_comment_id").isEmpty() ? null : s.find("post_comments", "comment_id", str(c, "refer_comment_id"));
        if (referred != null) {
            JsonObject referAuthor = s.find("users", "client_id", str(referred, "client_id"));
            refer.addProperty("refer_comment_content", str(referred, "comment"));
            refer.addProperty("refer_nick_name", nick(referAuthor));
            refer.addProperty("refer_avatar", str(referAuthor, "avatar"));
        }
        out.add("refer_comment_data", refer);
        return out;
    }

    /** Records the signed-in user's vote or collection of the post, once. */
    private static Object mark(BackendServer s, Map<String, String> p, String table, String again) {
        String clientId = str(s.auth(p), "client_id");
        String postId = str(post(s, p), "post_id");
        if (marked(s, table, postId, clientId)) {
            throw new BackendServer.ApiError(201, again);
        }
        JsonObject row = new JsonObject();
        row.addProperty("post_id", postId);
        row.addProperty("client_id", clientId);
        row.addProperty("created_at", now());
        s.table(table).add(row);
        return null;
    }

    private static boolean marked(BackendServer s, String table, String postId, String clientId) {
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), "post_id").equals(postId) && str(e.getAsJsonObject(), "client_id").equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    /** The other side (out) of the follows whose field has the value. */
    private static java.util.List<String> follows(BackendServer s, String field, String value, String out) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : s.table("follows")) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                ids.add(str(e.getAsJsonObject(), out));
            }
        }
        return ids;
    }

    private static JsonArray users(BackendServer s, java.util.List<String> ids, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            out.add(user(s, s.find("users", "client_id", id)));
        }
        return BackendServer.page(out, p);
    }

    /** A user as the forum shows one: name, avatar and counts of fans and follows. */
    private static JsonObject user(BackendServer s, JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("cheyou_client_id", str(u, "client_id"));
        out.addProperty("avatar", str(u, "avatar"));
        out.addProperty("nick_name", nick(u));
        out.addProperty("fensi_num", s.count("follows", "cheyou_client_id", str(u, "client_id")));
        out.addProperty("guanzhu_num", s.count("follows", "client_id", str(u, "client_id")));
        return out;
    }

    /** The user's nick name, else the mobile with its middle hidden. */
    private static String nick(JsonObject u) {
        if (u == null) {
            return "";
        }
        String mobile = str(u, "mobile");
        return !str(u, "nick_name").isEmpty() ? str(u, "nick_name")
                : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}

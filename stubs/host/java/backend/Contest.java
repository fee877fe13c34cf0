// Part of the backend stand-in (see BackendServer): the stores' invitation contest (seed "bisai":
// the rule titles and the teams with their member stores). A member's register_num is the number of
// clients registered with its store (users.lm_store_num); a team's is the sum of its members'.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.require;
import static backend.BackendServer.str;

class Contest {

    static void register(BackendServer s) {
        s.on("lm/bisai_index", p -> {
            JsonObject bisai = s.db.getAsJsonObject("bisai");
            JsonArray record = new JsonArray();
            for (JsonElement e : bisai.getAsJsonArray("teams")) {
                int sum = 0;
                for (JsonObject m : members(s, e.getAsJsonObject())) {
                    sum += m.get("register_num").getAsInt();
                }
                JsonObject team = new JsonObject();
                team.add("team_id", e.getAsJsonObject().get("team_id"));
                team.add("name", e.getAsJsonObject().get("name"));
                team.addProperty("register_num", String.valueOf(sum));
                record.add(team);
            }
            JsonArray guize = new JsonArray();
            for (JsonElement t : bisai.getAsJsonArray("guize")) {
                JsonObject g = new JsonObject();
                g.add("title", t);
                guize.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("record", record);
            data.add("bisai_guize", guize);
            return data;
        });
        s.on("lm/bisai_detail", p -> {
            require(p, "team_id");
            for (JsonElement e : s.db.getAsJsonObject("bisai").getAsJsonArray("teams")) {
                if (str(e.getAsJsonObject(), "team_id").equals(p.get("team_id"))) {
                    List<JsonObject> rows = members(s, e.getAsJsonObject());
                    rows.sort(Comparator.comparingInt((JsonObject m) -> m.get("register_num").getAsInt()).reversed());
                    JsonArray data = new JsonArray();
                    for (JsonObject m : rows) {
                        m.addProperty("rank", data.size() + 1);
                        m.addProperty("register_num", m.get("register_num").getAsString());
                        data.add(m);
                    }
                    return data;
                }
            }
            throw new BackendServer.ApiError(201, "战队不存在");
        });
    }

    /** The team's members, each with its count of registered clients. */
    private static List<JsonObject> members(BackendServer s, JsonObject team) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : team.getAsJsonArray("members")) {
            String num = str(e.getAsJsonObject(), "lm_store_num");
            int n = 0;
            for (JsonElement u : s.table("users")) {
                if ("client".equals(str(u.getAsJsonObject(), "role")) && num.equals(str(u.getAsJsonObject(), "lm_store_num"))) {
                    n++;
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("member_name", str(e.getAsJsonObject(), "member_name"));
            m.addProperty("register_num", n);
            out.add(m);
        }
        return out;
    }
}

// Part of the backend stand-in (see BackendServer): the car brand, series and model database, the new-car brands and the cities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Brands {

    static void register(BackendServer s) {
        // The cities with a company, by letter: [{letter, data:[{company_city, company_id}]}].
        s.on("company/city", p -> s.table("cities"));
        // The brands by letter, without their series: [{brand_letter, data:[{brand_name, brand_id}]}].
        s.on("util/get_haoserver_brand", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("car_brands")) {
                JsonObject letter = e.getAsJsonObject();
                JsonObject section = new JsonObject();
                section.add("brand_letter", letter.get("brand_letter"));
                section.add("data", strip(letter.getAsJsonArray("data"), "brand_name", "brand_id"));
                out.add(section);
            }
            return out;
        });
        // The series of a brand, in one section headed by the brand's name.
        s.on("util/get_haoserver_secbrand", p -> {
            BackendServer.require(p, "brand_id");
            for (JsonElement e : s.table("car_brands")) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject brand = b.getAsJsonObject();
                    if (brand.get("brand_id").getAsString().equals(p.get("brand_id"))) {
                        return section("brand_name", brand.get("brand_name").getAsString(),
                                strip(brand.getAsJsonArray("series"), "sec_brand_name", "sec_brand_id"));
                    }
                }
            }
            throw new BackendServer.ApiError(201, "没有该品牌");
        });
        // The models of a series, in one section headed by the series' name.
        s.on("util/get_haoserver_thirdbrand", p -> {
            BackendServer.require(p, "sec_brand_id");
            for (JsonElement e : s.table("car_brands")) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("data")) {
                    for (JsonElement x : b.getAsJsonObject().getAsJsonArray("series")) {
                        JsonObject series = x.getAsJsonObject();
                        if (series.get("sec_brand_id").getAsString().equals(p.get("sec_brand_id"))) {
                            return section("sec_brand_name", series.get("sec_brand_name").getAsString(),
                                    series.getAsJsonArray("models"));
                        }
                    }
                }
            }
            throw new BackendServer.ApiError(201, "没有该车系");
        });
        // The brands of new cars by letter, as the brand list.
        s.on("util/new_car_brand", p -> s.table("new_car_brands"));
    }

    /** The rows with only the named fields. */
    private static JsonArray strip(JsonArray rows, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = new JsonObject();
            for (String f : fields) {
                row.add(f, e.getAsJsonObject().get(f));
            }
            out.add(row);
        }
        return out;
    }

    /** A list of one section: its header under the key, its rows under data. */
    private static JsonArray section(String key, String header, JsonArray rows) {
        JsonObject section = new JsonObject();
        section.addProperty(key, header);
        section.add("data", rows);
        JsonArray out = new JsonArray();
        out.add(section);
        return out;
    }
}

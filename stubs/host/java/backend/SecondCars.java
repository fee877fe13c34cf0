// Part of the backend stand-in (see BackendServer): the second-hand cars on site at the stores
// (on_site_cars in the seed), their list with its filters and search, a car's detail, and the
// reservations to see one (on_site_buys).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import static backend.BackendServer.str;
import static backend.BackendServer.require;

class SecondCars {

    /** The fields of a list row (SelectedCarModel.DataBean); car_image is the car's images. */
    private static final String[] ROW = {"order_id", "car_model", "show_run_mileage", "register_date", "sale_price"};
    private static final String[] BUY = {"name", "apply_mobile", "car_brand", "car_model", "sale_price", "mobile", "lm_store_num"};

    static void register(BackendServer s) {
        // company_id -1 (or none) is every city; car_brand "brand-series" (or a part) matches the
        // brand and model, "" every brand; search_val matches brand or model; price (万), mileage
        // (万公里) and age (years since register_date) bands as [min, max).
        s.on("sec_car/on_site_seccar_two", p -> {
            String company = p.getOrDefault("company_id", "-1");
            String search = p.getOrDefault("search_val", "").trim();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("on_site_cars")) {
                JsonObject c = e.getAsJsonObject();
                String text = str(c, "car_brand") + " " + str(c, "car_model");
                if (!company.isEmpty() && !"-1".equals(company) && !company.equals(str(c, "company_id"))
                        || !brandMatches(text, p.get("car_brand")) || !text.contains(search)
                        || !within(num(str(c, "sale_price")), p.get("car_price_min"), p.get("car_price_max"))
                        || !within(num(str(c, "show_run_mileage")), p.get("car_mile_min"), p.get("car_mile_max"))
                        || !within(age(str(c, "register_date")), p.get("car_age_min"), p.get("car_age_max"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String f : ROW) {
                    row.addProperty(f, str(c, f));
                }
                row.addProperty("car_image", str(c, "car_images"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("data", BackendServer.page(rows, p));
            data.addProperty("company_city", cityName(s, company));
            return data;
        });
        // The car with its configuration and what a share of it shows.
        s.on("sec_car/on_site_car_detail", p -> {
            require(p, "order_id");
            JsonObject car = s.find("on_site_cars", "order_id", p.get("order_id"));
            if (car == null) {
                throw new BackendServer.ApiError(201, "车源不存在");
            }
            JsonObject out = car.deepCopy();
            out.addProperty("fenxiang_link", "http://127.0.0.1/sec_car_share");
            out.addProperty("fenxiang_title", str(car, "car_brand") + " " + str(car, "car_model"));
            out.addProperty("fenxiang_desc", "售价" + str(car, "sale_price") + "万，表显" + str(car, "show_run_mileage") + "万公里");
            out.addProperty("fenxiang_img", str(car, "car_images").split(";")[0]);
            return out;
        });
        // A signed-in person's request to see a car: name and mobile, with the car it is for.
        s.on("sec_car/on_site_buy_add", p -> {
            JsonObject user = s.auth(p);
            require(p, "name", "apply_mobile");
            JsonObject o = new JsonObject();
            for (String f : BUY) {
                o.addProperty(f, p.getOrDefault(f, ""));
            }
            o.addProperty("order_id", s.newId());
            o.addProperty("client_id", user.get("client_id").getAsString());
            s.table("on_site_buys").add(o);
            return null;
        });
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** Whether every part of the brand choice ("奥迪-奥迪A4L") is in the car's brand and model. */
    private static boolean brandMatches(String text, String brand) {
        for (String part : (brand == null ? "" : brand).split("-")) {
            if (!text.contains(part.trim())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the value lies in [min, max); a bound left out or empty is open. */
    private static boolean within(double value, String min, String max) {
        return (min == null || min.isEmpty() || value >= num(min)) && (max == null || max.isEmpty() || value < num(max));
    }

    /** Years since the yyyy-MM registration, in twelfths. */
    private static double age(String registered) {
        return ChronoUnit.MONTHS.between(YearMonth.parse(registered), YearMonth.now()) / 12.0;
    }

    private static String cityName(BackendServer s, String companyId) {
        for (JsonElement letter : s.table("cities")) {
            for (JsonElement c : letter.getAsJsonObject().getAsJsonArray("data")) {
                if (c.getAsJsonObject().get("company_id").getAsString().equals(companyId)) {
                    return c.getAsJsonObject().get("company_city").getAsString();
                }
            }
        }
        return "全国";
    }
}

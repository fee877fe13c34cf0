// Part of the backend stand-in (see BackendServer): the new-car list with its sort, brand, payment and search filters.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.str;

class NewCarList {

    /** The fields of a list row (NewCarV2). */
    private static final String[] ROW = {"car_id", "cover_image", "car_model", "car_version", "factory_price", "first_pay", "month_pay"};
    /** An upper bound the app sends for 不限. */
    private static final double NO_MAX = 9999;

    static void register(BackendServer s) {
        // sort: -1 as seeded, 1 price high to low, 2 price low to high, 3 first payment low to
        // high, 4 monthly payment low to high. brand_id -1 (or none) is every brand; search_val
        // matches brand, model or version; first_pay_min/max in 万 and month_pay_min/max in 元,
        // -1 being no bound and 9999 no upper bound.
        s.on("new_car/list_two", p -> {
            String brand = p.get("brand_id");
            String search = p.get("search_val") == null ? "" : p.get("search_val").trim().toLowerCase();
            List<JsonObject> cars = new ArrayList<>();
            for (JsonElement e : s.table("new_cars")) {
                JsonObject c = e.getAsJsonObject();
                if (!"1".equals(str(c, "status"))
                        || brand != null && !brand.isEmpty() && !"-1".equals(brand) && !brand.equals(str(c, "brand_id"))
                        || !search.isEmpty() && !(str(c, "car_brand") + " " + str(c, "car_model") + " " + str(c, "car_version")).toLowerCase().contains(search)
                        || !within(num(c, "first_pay"), p.get("first_pay_min"), p.get("first_pay_max"))
                        || !within(num(c, "month_pay"), p.get("month_pay_min"), p.get("month_pay_max"))) {
                    continue;
                }
                cars.add(c);
            }
            String sort = p.get("sort") == null ? "-1" : p.get("sort");
            if ("1".equals(sort)) {
                cars.sort(Comparator.comparingDouble((JsonObject c) -> num(c, "factory_price")).reversed());
            } else if ("2".equals(sort)) {
                cars.sort(Comparator.comparingDouble(c -> num(c, "factory_price")));
            } else if ("3".equals(sort)) {
                cars.sort(Comparator.comparingDouble(c -> num(c, "first_pay")));
            } else if ("4".equals(sort)) {
                cars.sort(Comparator.comparingDouble(c -> num(c, "month_pay")));
            }
            JsonArray rows = new JsonArray();
            for (JsonObject c : cars) {
                JsonObject row = new JsonObject();
                for (String f : ROW) {
                    row.addProperty(f, str(c, f));
                }
                rows.add(row);
            }
            return BackendServer.page(rows, p);
        });
    }

    private static double num(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the value lies in [min, max]; an empty or -1 bound, or a max of 9999, is open. */
    private static boolean within(double value, String min, String max) {
        double lo = bound(min), hi = bound(max);
        return (lo < 0 || value >= lo) && (hi < 0 || hi >= NO_MAX || value <= hi);
    }

    private static double bound(String v) {
        try {
            return v == null || v.trim().isEmpty() ? -1 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(201, "参数错误 " + v);
        }
    }
}

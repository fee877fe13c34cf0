// Part of the backend stand-in (see BackendServer): the home screens of the tabs (the 新车 home).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {

    private static final String[] CAR_FIELDS = {"car_id", "cover_image", "car_model", "car_version", "first_pay", "month_pay", "factory_price"};

    static void register(BackendServer s) {
        s.on("new_car/home", p -> {
            JsonObject data = new JsonObject();
            data.add("new_car_banners", s.table("new_car_banners"));
            data.add("jingxuan_new_car", cars(s, "jingxuan"));
            data.add("xinping_new_car", cars(s, "xinping"));
            return data;
        });
    }

    /** The new cars marked with the flag, with the fields a car tile shows. */
    private static JsonArray cars(BackendServer s, String flag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("new_cars")) {
            JsonObject car = e.getAsJsonObject();
            if (car.has(flag) && car.get(flag).getAsBoolean()) {
                JsonObject tile = new JsonObject();
                for (String f : CAR_FIELDS) {
                    tile.add(f, car.get(f));
                }
                out.add(tile);
            }
        }
        return out;
    }
}

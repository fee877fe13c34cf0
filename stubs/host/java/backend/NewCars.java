// Part of the backend stand-in (see BackendServer): new cars: the 新车 home, details, bookings, help-find requests, orders and their progress, banners.
package backend;

class NewCars {

    static void register(BackendServer s) {
    }
}

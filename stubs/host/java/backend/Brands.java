// Part of the backend stand-in (see BackendServer): the car brand, series and model database, the new-car brands and the cities.
package backend;

class Brands {

    static void register(BackendServer s) {
    }
}

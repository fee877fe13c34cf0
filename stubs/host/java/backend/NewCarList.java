// Part of the backend stand-in (see BackendServer): the new-car list with its sort, brand, payment and search filters.
package backend;

class NewCarList {

    static void register(BackendServer s) {
    }
}

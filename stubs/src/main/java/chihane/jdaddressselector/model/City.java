// Stand-in for the JDAddressSelector library (not served by any registry): a city of a province.
package chihane.jdaddressselector.model;

public class City {
    public String name;
}

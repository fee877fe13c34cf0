// Stand-in for the JDAddressSelector library (not served by any registry): a county of a city.
package chihane.jdaddressselector.model;

public class County {
    public String name;
}

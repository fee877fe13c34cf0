// Stand-in for the JDAddressSelector library (not served by any registry): a province.
package chihane.jdaddressselector.model;

public class Province {
    public String name;
}

// Stand-in for the JDAddressSelector library (not served by any registry), in this project's fork:
// told when a city is chosen and when a county (the whole address) is chosen.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county);

    void onCitySelected(Province province, City city);
}

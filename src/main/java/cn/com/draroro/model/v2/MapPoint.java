/*
 * Pairs a map Marker from the imported maps2d library with a list of Integer service types. The
 * constructor sets both at once, the setters can replace either later, and both are kept as the
 * given references without copying.
 */
package cn.com.draroro.model.v2;

import com.amap.api.maps2d.model.Marker;

import java.util.List;

public class MapPoint {

    private Marker marker;
    private List<Integer> service_type;

    public MapPoint(Marker marker, List<Integer> service_type) {
        this.marker = marker;
        this.service_type = service_type;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public List<Integer> getService_type() {
        return service_type;
    }

    public void setService_type(List<Integer> service_type) {
        this.service_type = service_type;
    }
}

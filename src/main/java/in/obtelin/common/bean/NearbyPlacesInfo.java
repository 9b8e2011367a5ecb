/*
 * Holds a place's name and vicinity text, with its geometry kept in PlaceCityBean's GeometryDTO
 * type.
 */
package in.obtelin.common.bean;

public class NearbyPlacesInfo {

    private String name;
    private String vicinity;
    private PlaceCityBean.GeometryDTO geometry;

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public PlaceCityBean.GeometryDTO getGeometry() {
        return geometry;
    }
}

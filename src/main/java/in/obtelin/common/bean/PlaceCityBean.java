/*
 * Models a place lookup result that Gson builds from nested JSON objects: a list of address
 * components, a geometry with a single location point and a viewport rectangle, and a department
 * record under sysDept, next to a few flat fields. Each nested static class mirrors one JSON
 * object and is reached only through its parent's getter, for example
 * getGeometry().getViewport().getNortheast().getLat(). Nothing here checks or links the values.
 * Any object or list missing from the JSON stays null, and any missing number stays 0 or 0.0.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceCityBean {

    /**
     * This is null when the key is absent, not an empty list, so callers that loop over it need a
     * null check.
     */
    @SerializedName("addressComponents")
    private List<AddressComponentsDTO> addressComponents;
    @SerializedName("countyName")
    private String countyName;
    /**
     * As a primitive int, a missing deptId key reads as 0, which looks the same as a real 0. The
     * nested sysDept has its own deptId, and no code here keeps the two equal.
     */
    @SerializedName("deptId")
    private int deptId;
    @SerializedName("geometry")
    private GeometryDTO geometry;
    @SerializedName("stateName")
    private String stateName;
    @SerializedName("sysDept")
    private SysDeptDTO sysDept;

    /**
     * Each getter returns the stored field directly, so any object-typed getter can return null.
     */
    public List<AddressComponentsDTO> getAddressComponents() {
        return addressComponents;
    }

    public String getCountyName() {
        return countyName;
    }

    public int getDeptId() {
        return deptId;
    }

    public GeometryDTO getGeometry() {
        return geometry;
    }

    public String getStateName() {
        return stateName;
    }

    public SysDeptDTO getSysDept() {
        return sysDept;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getAddressComponents.
     */
    public void setAddressComponents(List<AddressComponentsDTO> addressComponents) {
        this.addressComponents = addressComponents;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setGeometry(GeometryDTO geometry) {
        this.geometry = geometry;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSysDept(SysDeptDTO sysDept) {
        this.sysDept = sysDept;
    }

    /**
     * A flat record of int codes, strings and coordinates. Every numeric field is primitive, so
     * each absent key defaults to 0 or 0.0 instead of null, and flags such as delFlag and
     * isPopular arrive as ints, not booleans.
     */
    public static class SysDeptDTO {
        @SerializedName("alias")
        private String alias;
        @SerializedName("areaLevel")
        private int areaLevel;
        @SerializedName("areaName")
        private String areaName;
        @SerializedName("delFlag")
        private int delFlag;
        @SerializedName("deptId")
        private int deptId;
        @SerializedName("description")
        private String description;
        @SerializedName("isPopular")
        private int isPopular;
        /**
         * These latitude and longitude values are stored apart from geometry's location, and
         * nothing here compares the two.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("mainText")
        private String mainText;
        @SerializedName("orderNum")
        private int orderNum;
        @SerializedName("parentId")
        private int parentId;
        @SerializedName("region")
        private int region;
        @SerializedName("shortName")
        private String shortName;
        @SerializedName("sid")
        private int sid;
        @SerializedName("state")
        private String state;
        @SerializedName("stateShortName")
        private String stateShortName;

        public String getAlias() {
            return alias;
        }

        public int getAreaLevel() {
            return areaLevel;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getDescription() {
            return description;
        }

        public int getIsPopular() {
            return isPopular;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getMainText() {
            return mainText;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getParentId() {
            return parentId;
        }

        public int getRegion() {
            return region;
        }

        public String getShortName() {
            return shortName;
        }

        public int getSid() {
            return sid;
        }

        public String getState() {
            return state;
        }

        public String getStateShortName() {
            return stateShortName;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAreaLevel(int areaLevel) {
            this.areaLevel = areaLevel;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsPopular(int isPopular) {
            this.isPopular = isPopular;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMainText(String mainText) {
            this.mainText = mainText;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setRegion(int region) {
            this.region = region;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateShortName(String stateShortName) {
            this.stateShortName = stateShortName;
        }
    }

    /**
     * One address component. The annotations map the snake_case keys long_name and short_name onto
     * camelCase fields, so renaming a field is harmless but changing a key is not.
     */
    public static class AddressComponentsDTO {
        @SerializedName("long_name")
        private String longName;
        @SerializedName("short_name")
        private String shortName;
        /**
         * The list is kept as received and is null when the key is missing.
         */
        @SerializedName("types")
        private List<String> types;

        public String getLongName() {
            return longName;
        }

        public String getShortName() {
            return shortName;
        }

        public List<String> getTypes() {
            return types;
        }

        public void setLongName(String longName) {
            this.longName = longName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }
    }

    /**
     * Groups one point, location, with one rectangle, viewport. Either is null when the JSON
     * leaves it out, so chained getters need a check at each step.
     */
    public static class GeometryDTO {
        @SerializedName("location")
        private LocationDTO location;
        @SerializedName("viewport")
        private ViewportDTO viewport;

        public LocationDTO getLocation() {
            return location;
        }

        public ViewportDTO getViewport() {
            return viewport;
        }

        public void setLocation(LocationDTO location) {
            this.location = location;
        }

        public void setViewport(ViewportDTO viewport) {
            this.viewport = viewport;
        }

        /**
         * The rectangle is given by two corners, northeast and southwest. They are separate
         * classes with the same lat and lng fields, so one cannot be passed where the other is
         * expected even though their shapes match.
         */
        public static class ViewportDTO {
            @SerializedName("northeast")
            private NortheastDTO northeast;
            @SerializedName("southwest")
            private SouthwestDTO southwest;

            public NortheastDTO getNortheast() {
                return northeast;
            }

            public SouthwestDTO getSouthwest() {
                return southwest;
            }

            public void setNortheast(NortheastDTO northeast) {
                this.northeast = northeast;
            }

            public void setSouthwest(SouthwestDTO southwest) {
                this.southwest = southwest;
            }

            /**
             * lat and lng are primitive doubles, so a corner missing one of these keys reports 0.0
             * for it.
             */
            public static class SouthwestDTO {
                @SerializedName("lat")
                private double lat;
                @SerializedName("lng")
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }
            }

            public static class NortheastDTO {
                @SerializedName("lat")
                private double lat;
                @SerializedName("lng")
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }
            }
        }

        /**
         * The single point of the place, using the same lat and lng keys as the viewport corners.
         */
        public static class LocationDTO {
            @SerializedName("lat")
            private double lat;
            @SerializedName("lng")
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}

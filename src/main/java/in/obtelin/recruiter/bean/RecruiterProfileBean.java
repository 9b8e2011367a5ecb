/*
 * Read-only view of a recruiter's profile for display: name parts, email, mobile, avatar, register
 * type, a flag saying the full name is locked, and a company with its own list of locations. It
 * has getters only, so fields that are never set read as null, 0 or false.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class RecruiterProfileBean {

    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String avatar;
    private int registerType;
    /**
     * Read through isFullNameIsLocked, which follows the field name.
     */
    private boolean fullNameIsLocked;
    private CompanyBean company;

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRegisterType() {
        return registerType;
    }

    public boolean isFullNameIsLocked() {
        return fullNameIsLocked;
    }

    public CompanyBean getCompany() {
        return company;
    }

    /**
     * A different type from RecruiterProfile.CompanyBean: here industry and strength are strings,
     * not int ids, and it also carries a logo and a designation.
     */
    public static class CompanyBean {

        private String fullName;
        private String simpleName;
        private String industry;
        private String strength;
        private String logo;
        private String designation;
        /**
         * Each entry has an address and a city; the list is null when never set.
         */
        private List<LocationBean> location;

        public String getFullName() {
            return fullName;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public String getIndustry() {
            return industry;
        }

        public String getStrength() {
            return strength;
        }

        public String getLogo() {
            return logo;
        }

        public String getDesignation() {
            return designation;
        }

        public List<LocationBean> getLocation() {
            return location;
        }

        public static class LocationBean {

            private String address;
            private String city;

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }
        }
    }
}

/*
 * A read-only view of one staff approval request. All fields have getters only, so values come
 * from whatever fills the fields directly. DailyHelpUI carries the staff member's id, type and
 * labels, plus the flats they work in. StaffPerson carries the person behind it.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * One pending approval of a service staff member (maid, driver...) who asked to work in the society.
 */
public class StaffApprovalData {
    private DailyHelpUI dailyHelpUI;
    /**
     * Boxed Long, so null means no creation time was given; unbox only after a null check.
     */
    private Long approvalRequestCreatedOn;

    public DailyHelpUI getDailyHelpUI() {
        return dailyHelpUI;
    }

    public Long getApprovalRequestCreatedOn() {
        return approvalRequestCreatedOn;
    }

    /** The staff member as shown to the admin. */
    public static class DailyHelpUI {
        private String id;
        private String type;
        private String typeUI;
        private String genderUI;
        private StaffPerson person;
        /**
         * Each entry is an ApartmentResidentApproval; the list may be null when it was not filled,
         * so check before iterating.
         */
        private List<ApartmentResidentApproval> workingApartments;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTypeUI() {
            return typeUI;
        }

        public String getGenderUI() {
            return genderUI;
        }

        public StaffPerson getPerson() {
            return person;
        }

        public List<ApartmentResidentApproval> getWorkingApartments() {
            return workingApartments;
        }
    }

    /** The staff member's identity: name, phone, photo, address, entry code and ID proofs. */
    public static class StaffPerson {
        private String name;
        private String phone;
        private String photo;
        private String address;
        /**
         * Like every other field here, code can only be read, because no class in this file has
         * setters.
         */
        private String code;
        /**
         * A list of plain strings that may be null when absent, so check it before iterating.
         */
        private List<String> verificationDetails;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }

        public List<String> getVerificationDetails() {
            return verificationDetails;
        }
    }
}

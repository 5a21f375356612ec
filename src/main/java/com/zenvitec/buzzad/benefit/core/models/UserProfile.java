package com.zenvitec.buzzad.benefit.core.models;

/**
 * The user as the kit knows them: the publisher's user id, birth year and gender, and the ad id and
 * device id that the kit's session adds. Immutable; a Builder copies one and changes fields.
 */
public class UserProfile {
    public enum Gender { MALE, FEMALE }

    private final String userId;
    private final int birthYear;
    private final Gender gender;
    private final String adId;
    private final int userDeviceId;

    private UserProfile(Builder builder) {
        userId = builder.userId;
        birthYear = builder.birthYear;
        gender = builder.gender;
        adId = builder.adId;
        userDeviceId = builder.userDeviceId;
    }

    public String getUserId() { return userId; }
    public int getBirthYear() { return birthYear; }
    public Gender getGender() { return gender; }
    public String getAdId() { return adId; }
    public int getUserDeviceId() { return userDeviceId; }

    /** True while the birth year or the gender is still missing: the profile form asks for them. */
    public boolean isNotRegistered() {
        return birthYear <= 0 || gender == null;
    }

    public static class Builder {
        private String userId;
        private int birthYear;
        private Gender gender;
        private String adId;
        private int userDeviceId;

        public Builder() {
        }

        /** Starts from the given profile's values (none when it is null). */
        public Builder(UserProfile profile) {
            if (profile != null) {
                userId = profile.userId;
                birthYear = profile.birthYear;
                gender = profile.gender;
                adId = profile.adId;
                userDeviceId = profile.userDeviceId;
            }
        }

        public Builder userId(String userId) { this.userId = userId; return this; }
        public Builder birthYear(int birthYear) { this.birthYear = birthYear; return this; }
        public Builder gender(Gender gender) { this.gender = gender; return this; }
        public Builder adId(String adId) { this.adId = adId; return this; }
        public Builder userDeviceId(int userDeviceId) { this.userDeviceId = userDeviceId; return this; }

        public UserProfile build() { return new UserProfile(this); }
    }
}

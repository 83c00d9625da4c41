/*
 * Plain record for a donor or blood-request entry, with ten string fields. There are no setters,
 * so values come only from whichever constructor built the object; the empty constructor leaves
 * every field null.
 */
package com.dalsario.bindu.foundation;

public class GetterSetter {
    private String id;
    private String donorName;
    private String district;
    private String upazila;
    private String phoneNum;
    private String valid;
    private String bloodGroup;
    private String bag;
    private String date;
    private String description;

    public GetterSetter() {
    }

    /**
     * The five-field form leaves valid, bloodGroup, bag, date and description null.
     */
    public GetterSetter(String id, String donorName, String district, String upazila, String phoneNum) {
        this.id = id;
        this.donorName = donorName;
        this.district = district;
        this.upazila = upazila;
        this.phoneNum = phoneNum;
    }

    /**
     * Calls the five-field form through this(...) and then adds valid.
     */
    public GetterSetter(String id, String donorName, String district, String upazila, String phoneNum, String valid) {
        this(id, donorName, district, upazila, phoneNum);
        this.valid = valid;
    }

    /**
     * A separate form whose fourth argument is bloodGroup, not upazila, which stays null. Its
     * argument order differs from the other constructors, so callers must follow it exactly.
     */
    public GetterSetter(String id, String donorName, String district, String bloodGroup, String phoneNum, String bag, String date, String description) {
        this.id = id;
        this.donorName = donorName;
        this.district = district;
        this.bloodGroup = bloodGroup;
        this.phoneNum = phoneNum;
        this.bag = bag;
        this.date = date;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDonorName() {
        return donorName;
    }

    public String getDistrict() {
        return district;
    }

    public String getUpazila() {
        return upazila;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getValid() {
        return valid;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBag() {
        return bag;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}

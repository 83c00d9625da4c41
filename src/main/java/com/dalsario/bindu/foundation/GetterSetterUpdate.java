/*
 * Record holding profile fields plus a place name and latitude and longitude strings. The
 * three-argument form sets only loc, lat and lon, giving a location-only value. The full form
 * delegates to it first and then sets the rest.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterUpdate {
    private String id;
    private String name;
    private String dis;
    private String bG;
    private String phN;
    private String is;
    private String upz;
    private String loc;
    private String lat;
    private String lon;

    /**
     * The empty constructor leaves every field null.
     */
    public GetterSetterUpdate() {
    }

    public GetterSetterUpdate(String loc, String lat, String lon) {
        this.loc = loc;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Delegating first means loc, lat and lon are set the same way in both forms.
     */
    public GetterSetterUpdate(String id, String name, String dis, String bG, String phN, String is, String upz, String loc, String lat, String lon) {
        this(loc, lat, lon);
        this.id = id;
        this.name = name;
        this.dis = dis;
        this.bG = bG;
        this.phN = phN;
        this.is = is;
        this.upz = upz;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDis() {
        return dis;
    }

    public String getbG() {
        return bG;
    }

    public String getPhN() {
        return phN;
    }

    public String getIs() {
        return is;
    }

    public String getUpz() {
        return upz;
    }

    public String getLoc() {
        return loc;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}

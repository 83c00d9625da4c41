/*
 * Shared record type for several kinds of Realtime Database entries. Each constructor fills only
 * the fields its kind uses and leaves the rest null. The nine-argument form is the base that the
 * fourteen-argument form and the request form delegate to; the other forms set their fields
 * directly. There are no setters, so an object does not change after construction.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterFinal {
    private String sn;
    private String id;
    private String name;
    private String cnty;
    private String bG;
    private String phN;
    private String is;
    private String dis;
    private String loc;
    private String lat;
    private String lon;
    private String e1;
    private String e2;
    private String e3;
    private String password;
    private String androidId;
    private String bag;
    private String des;
    private String date;

    public GetterSetterFinal() {
    }

    /**
     * Base form, with sn first and then id through loc; every later field stays null.
     */
    public GetterSetterFinal(String sn, String id, String name, String cnty, String bG, String phN, String is, String dis, String loc) {
        this.sn = sn;
        this.id = id;
        this.name = name;
        this.cnty = cnty;
        this.bG = bG;
        this.phN = phN;
        this.is = is;
        this.dis = dis;
        this.loc = loc;
    }

    /**
     * Runs the base form and then adds lat, lon and e1 through e3.
     */
    public GetterSetterFinal(String sn, String id, String name, String cnty, String bG, String phN, String is, String dis, String loc, String lat, String lon, String e1, String e2, String e3) {
        this(sn, id, name, cnty, bG, phN, is, dis, loc);
        this.lat = lat;
        this.lon = lon;
        this.e1 = e1;
        this.e2 = e2;
        this.e3 = e3;
    }

    /**
     * Location form that sets only id, name, loc, the coordinates and e1; sn, bG, phN and the rest
     * stay null.
     */
    public GetterSetterFinal(String id, String name, String loc, String lat, String lon, String e1) {
        this.id = id;
        this.name = name;
        this.loc = loc;
        this.lat = lat;
        this.lon = lon;
        this.e1 = e1;
    }

    /**
     * Form that sets only id, phN, password and e1.
     */
    public GetterSetterFinal(String id, String phN, String password, String e1) {
        this.id = id;
        this.phN = phN;
        this.password = password;
        this.e1 = e1;
    }

    /** A blood/plasma request under Post/All (RequestActivity). */
    public GetterSetterFinal(String id, String name, String cnty, String bG, String phN, String is, String dis, String loc, String lat, String lon, String bag, String des, String date) {
        // sn is passed as null, so request records carry no sn. RequestActivity fills date as
        // day/month/year text and des as the description plus its poster suffix.
        this(null, id, name, cnty, bG, phN, is, dis, loc);
        this.lat = lat;
        this.lon = lon;
        this.bag = bag;
        this.des = des;
        this.date = date;
    }

    /**
     * Form that sets only id, androidId and phN.
     */
    public GetterSetterFinal(String id, String androidId, String phN) {
        this.id = id;
        this.androidId = androidId;
        this.phN = phN;
    }

    public String getSn() {
        return sn;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCnty() {
        return cnty;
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

    public String getDis() {
        return dis;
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

    public String getE1() {
        return e1;
    }

    public String getE2() {
        return e2;
    }

    public String getE3() {
        return e3;
    }

    public String getPassword() {
        return password;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBag() {
        return bag;
    }

    public String getDes() {
        return des;
    }

    public String getDate() {
        return date;
    }
}

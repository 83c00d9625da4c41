/*
 * Record for one blog or jobs post, read from the Realtime Database by BdJobsHelplineActivity. The
 * constructors form a chain: each longer one calls the next shorter one and sets one more field.
 * Any field beyond the chosen arity is left null. There are no setters, so the fields are fixed
 * once built.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterBlog {
    private String id;
    private String name;
    private String title;
    private String url;
    private String date;
    private String type;
    private String dis;
    private String ee;
    private String e1;
    private String e2;
    private String e3;

    /**
     * No-argument constructor, needed by DataSnapshot.getValue to create instances when
     * BdJobsHelplineActivity reads posts.
     */
    public GetterSetterBlog() {
    }

    /**
     * Base of the chain. For example, the six-argument form sets id, name, title and url here,
     * date one step up, and type last.
     */
    public GetterSetterBlog(String id, String name, String title, String url) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.url = url;
    }

    public GetterSetterBlog(String id, String name, String title, String url, String date) {
        this(id, name, title, url);
        this.date = date;
    }

    public GetterSetterBlog(String id, String name, String title, String url, String date, String type) {
        this(id, name, title, url, date);
        this.type = type;
    }

    public GetterSetterBlog(String id, String name, String title, String url, String date, String type, String dis) {
        this(id, name, title, url, date, type);
        this.dis = dis;
    }

    public GetterSetterBlog(String id, String name, String title, String url, String date, String type, String dis, String ee) {
        this(id, name, title, url, date, type, dis);
        this.ee = ee;
    }

    /**
     * Longest form. e1, e2 and e3 are set only here, after the eight-argument chain has run.
     */
    public GetterSetterBlog(String id, String name, String title, String url, String date, String type, String dis, String ee, String e1, String e2, String e3) {
        this(id, name, title, url, date, type, dis, ee);
        this.e1 = e1;
        this.e2 = e2;
        this.e3 = e3;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getDis() {
        return dis;
    }

    public String getEe() {
        return ee;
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
}

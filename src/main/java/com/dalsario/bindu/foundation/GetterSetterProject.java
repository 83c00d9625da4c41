/*
 * Record for a project entry with an image url, totals, a description, a link and a date, all
 * stored as strings. The constructors chain from the three-field base, each adding the next
 * fields, so any field past the chosen arity is null. There are no setters.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterProject {
    private String id;
    private String name;
    private String url;
    private String total;
    private String tk;
    private String dis;
    private String link;
    private String date;
    private String e1;
    private String e2;
    private String e3;

    public GetterSetterProject() {
    }

    /**
     * Base of the chain. For example, the eight-argument form runs this, adds total and tk, then
     * dis, link and date in turn.
     */
    public GetterSetterProject(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    /**
     * total and tk are strings, not numbers, so any arithmetic on them needs parsing by the
     * caller.
     */
    public GetterSetterProject(String id, String name, String url, String total, String tk) {
        this(id, name, url);
        this.total = total;
        this.tk = tk;
    }

    public GetterSetterProject(String id, String name, String url, String total, String tk, String dis) {
        this(id, name, url, total, tk);
        this.dis = dis;
    }

    public GetterSetterProject(String id, String name, String url, String total, String tk, String dis, String link) {
        this(id, name, url, total, tk, dis);
        this.link = link;
    }

    public GetterSetterProject(String id, String name, String url, String total, String tk, String dis, String link, String date) {
        this(id, name, url, total, tk, dis, link);
        this.date = date;
    }

    /**
     * Longest form; e1, e2 and e3 are set only here.
     */
    public GetterSetterProject(String id, String name, String url, String total, String tk, String dis, String link, String date, String e1, String e2, String e3) {
        this(id, name, url, total, tk, dis, link, date);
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

    public String getUrl() {
        return url;
    }

    public String getTotal() {
        return total;
    }

    public String getTk() {
        return tk;
    }

    public String getDis() {
        return dis;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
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

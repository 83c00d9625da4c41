/*
 * Record with name, location and phone strings, two int counters, and pass and e strings, filled
 * in one step by the full constructor. There are no setters.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterPrivate {
    private String name;
    private String dis;
    private String loc;
    private String phN;
    /**
     * limit and total are primitive ints, so an object made by the no-argument constructor holds 0
     * in both rather than null.
     */
    private int limit;
    private int total;
    private String pass;
    private String e;

    public GetterSetterPrivate() {
    }

    public GetterSetterPrivate(String name, String dis, String loc, String phN, int limit, int total, String pass, String e) {
        this.name = name;
        this.dis = dis;
        this.loc = loc;
        this.phN = phN;
        this.limit = limit;
        this.total = total;
        this.pass = pass;
        this.e = e;
    }

    public String getName() {
        return name;
    }

    public String getDis() {
        return dis;
    }

    public String getLoc() {
        return loc;
    }

    public String getPhN() {
        return phN;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    public String getPass() {
        return pass;
    }

    public String getE() {
        return e;
    }
}

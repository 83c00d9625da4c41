/*
 * Message record written by FeedBackActivity. It holds the sender's device id, the record's own
 * push key, name, phone, message text and a reply field. With no setters, the full constructor is
 * the only way code can fill it.
 */
package com.dalsario.bindu.foundation;

public class GetterSetterFeedBack {
    private String dID;
    private String id;
    private String name;
    private String phn;
    private String meg;
    private String reply;

    public GetterSetterFeedBack() {
    }

    public GetterSetterFeedBack(String dID, String id, String name, String phn, String meg, String reply) {
        this.dID = dID;
        this.id = id;
        this.name = name;
        this.phn = phn;
        this.meg = meg;
        this.reply = reply;
    }

    public String getdID() {
        return dID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhn() {
        return phn;
    }

    public String getMeg() {
        return meg;
    }

    public String getReply() {
        return reply;
    }
}

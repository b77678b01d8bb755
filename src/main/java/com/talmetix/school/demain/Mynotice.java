/*
 * Holds one notice's read state as a mutable record of an int id and three strings, plus public
 * constants whose values spell each field's name so callers can refer to fields by key. Setters
 * and constructors store their input unchecked, null included.
 */
package com.talmetix.school.demain;

public class Mynotice {
    private int id;
    /**
     * Each of these constants has its field's name as its value, so renaming a field means
     * updating its constant too.
     */
    public static final String Id = "id";
    private String fintMessageTypeID;//消息类型
    public static final String MessageType ="fintMessageTypeID";
    private String fintAppNoticeID;//消息ID
    public static final String NoticeId ="fintAppNoticeID";
    /**
     * A String rather than a boolean, so any text, or null, is kept as given.
     */
    private String isread;
    public static final String Isread ="isread";


    public Mynotice(int id,String fintMessageTypeID, String fintAppNoticeID, String isread) {
        this.id = id;
        this.fintMessageTypeID = fintMessageTypeID;
        this.fintAppNoticeID = fintAppNoticeID;
        this.isread = isread;
    }

    /**
     * Leaves id at the int default 0, so toString shows id=0 until setId runs.
     */
    public Mynotice( String fintMessageTypeID, String fintAppNoticeID, String isread) {

        this.fintMessageTypeID = fintMessageTypeID;
        this.fintAppNoticeID = fintAppNoticeID;
        this.isread = isread;
    }

    @Override
    public String toString() {
        return "Mynotice{" +
                "id=" + id +
                ", fintMessageTypeID='" + fintMessageTypeID + '\'' +
                ", fintAppNoticeID='" + fintAppNoticeID + '\'' +
                ", isread='" + isread + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFintMessageTypeID() {
        return fintMessageTypeID;
    }

    public void setFintMessageTypeID(String fintMessageTypeID) {
        this.fintMessageTypeID = fintMessageTypeID;
    }

    public String getFintAppNoticeID() {
        return fintAppNoticeID;
    }

    public void setFintAppNoticeID(String fintAppNoticeID) {
        this.fintAppNoticeID = fintAppNoticeID;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}

/*
 * Maps one system message to the system_msg table through xUtils annotations, with an unread count
 * and a creation time.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A system message kept in the user database; unread 0 counts as not yet read.
 */
@Table(name = "system_msg")
public class SystemMsgBean {
    /**
     * Because autoGen is false, the caller must set msgid before saving, since the database does
     * not create it.
     */
    @Column(name = "msgid", isId = true, autoGen = false)
    private String msgid;
    @Column(name = "unread")
    private int unread;
    /**
     * The column name must match the stored table exactly as spelled.
     */
    @Column(name = "creaetime")
    private Date creaetime;

    public String getMsgid() { return msgid; }
    public void setMsgid(String msgid) { this.msgid = msgid; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
    public Date getCreaetime() { return creaetime; }
    public void setCreaetime(Date creaetime) { this.creaetime = creaetime; }
}

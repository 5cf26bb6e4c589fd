/*
 * Read-only message record whose private fields have getters only. sent is a primitive, so it
 * reads false when no value was set.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * A private message.
 */
public class MessageRO {

    private Date date;
    private String content;
    private boolean sent;

    public Date getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public boolean isSent() {
        return sent;
    }
}

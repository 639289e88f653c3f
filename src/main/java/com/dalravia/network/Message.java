package com.dalravia.network;

import java.util.Date;

/**
 * One chat line: its sender, the text and when the server stored it. created arrives as epoch
 * milliseconds, so it is only read correctly by a Gson with DateTypeAdapter (MessageApi's).
 */
public class Message {

    private User user;
    private String message;
    private Date created;

    public User getUser() {
        return this.user;
    }

    public String getMessage() {
        return this.message;
    }

    public Date getCreated() {
        return this.created;
    }
}

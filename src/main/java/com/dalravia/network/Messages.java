package com.dalravia.network;

import java.util.List;

/**
 * Chat history returned by {@code GET /message/receive}: {"messages":[Message...]}.
 */
public class Messages {

    private List<Message> messages;

    public Messages(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return this.messages;
    }
}

/*
 * Holds one chat line: sender, text, an int color and a creation time read from the system clock.
 * Messages sort by that time through compareTo. The one-argument constructor sets the sender to
 * "System", which isSystemSender matches in any letter case.
 */
package com.dalravia.core;

import java.sql.Timestamp;

public class ChatMessage implements Comparable {
    private String sender;
    private String text;
    private int color;
    private Timestamp timestamp;

    /**
     * Both shorter constructors delegate here, so each message gets the millisecond at which it
     * was built.
     */
    public ChatMessage(String sender, String text, int color) {
        this.setSender(sender);
        this.setText(text);
        this.setColor(color);
        this.timestamp = new Timestamp(System.currentTimeMillis());
    }

    public ChatMessage(String text) {
        this("System", text, 0xFFD800);
    }

    public ChatMessage(String sender, String text) {
        this(sender, text, 0xFFFFFF);
    }

    public boolean isSystemSender() {
        return sender.equalsIgnoreCase("System");
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Negative when this message is older and zero for the same millisecond; a null timestamp on
     * either side throws NullPointerException.
     */
    public int compareByTimestamp(ChatMessage otherMessage) {
        return this.timestamp.compareTo(otherMessage.getTimestamp());
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for any argument that is not a ChatMessage.
        return compareByTimestamp((ChatMessage) other);
    }
}

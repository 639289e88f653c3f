/*
 * Holds a player's account fields, best-glory record and current run values such as glory and the
 * inventory JSON text. RunApi writes currGlory and inventory while a run is active, and
 * getBestGloryAt turns the stored timestamp into display text.
 */
package com.dalravia.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class User {

    private Long id;

    private String sessionId;

    private String name;

    private String oauthProvider;

    private String oauthSubject;

    private String gender;

    /**
     * Volatile because RunApi's worker thread sets it from event replies while game code reads it.
     */
    private volatile int currGlory;

    private int bestGlory;

    private String bestGloryKilledBy;

    /**
     * Milliseconds since the epoch, as passed to java.util.Date; zero formats as the epoch itself.
     */
    private long bestGloryAt;

    private long created;

    /**
     * JSON text built by RunApi.buildInventoryJson with equippedWeapon, equippableItems and
     * consumables keys.
     */
    private String inventory;

    private String killedBy;

    /**
     * Leaves every field at its default, including currGlory 0 and a null inventory.
     */
    public User() {

    }

    public User(String name) {
        this.name = name;
    }

    public Long getId() { return id; }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOauthProvider() { return oauthProvider; }

    public void setOauthProvider(String oauthProvider) { this.oauthProvider = oauthProvider; }

    public String getOauthSubject() { return oauthSubject; }

    public void setOauthSubject(String oauthSubject) { this.oauthSubject = oauthSubject; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }

    public int getCurrGlory() {
        return currGlory;
    }

    public void setCurrGlory(int currGlory) {
        this.currGlory = currGlory;
    }

    public int getBestGlory() {
        return bestGlory;
    }

    public void setBestGlory(int bestGlory) {
        this.bestGlory = bestGlory;
    }

    public String getBestGloryKilledBy() {
        return bestGloryKilledBy;
    }

    public void setBestGloryKilledBy(String bestGloryKilledBy) {
        this.bestGloryKilledBy = bestGloryKilledBy;
    }

    public String getKilledBy() {
        return killedBy;
    }

    public void setKilledBy(String killedBy) {
        this.killedBy = killedBy;
    }

    public String getBestGloryAt() {
        // A new formatter each call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared; the pattern gives day, short English month, year, 12-hour hour and AM/PM in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy h a", Locale.ENGLISH);
        return sdf.format(new Date(this.bestGloryAt));
    }

    public void setBestGloryAt(long bestGloryAt) {
        this.bestGloryAt = bestGloryAt;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

}

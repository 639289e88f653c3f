package com.dalravia.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Returned by {@code GET /user/leaderboard}: {"users":[User...]}, best glory first. AuthApi
 * builds an empty one when the fetch fails.
 */
public class Leaderboard {

    /**
     * Initialised so a failed fetch, or a response without the field, still gives a list that can
     * be iterated without a null check.
     */
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return this.users;
    }
}

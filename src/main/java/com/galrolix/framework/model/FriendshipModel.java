/*
 * Holds an in-memory map from user id to that user's Friendship, reached through a lazily created
 * singleton.
 */
package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.Friendship;

import java.util.HashMap;

public class FriendshipModel {

    private static FriendshipModel _instance;

    /**
     * Keyed by user id; putting a second Friendship for the same id replaces the first one.
     */
    HashMap<String, Friendship> friendships;

    private FriendshipModel() {
        friendships = new HashMap<String, Friendship>();
    }

    public static synchronized FriendshipModel getInstance() {
        if (_instance == null) {
            _instance = new FriendshipModel();
        }
        return _instance;
    }

    public void setFriendship(Friendship friendship, String userId) {
        friendships.put(userId, friendship);
    }

    public Friendship getFriendship(String userId) {
        return friendships.get(userId);
    }

    public void resetModel() {
        // Swaps in a new, empty singleton. Callers that still hold the old instance keep reading
        // its old map.
        _instance = null;
        _instance = new FriendshipModel();
    }
}

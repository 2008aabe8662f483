/*
 * Keeps the current user profile in memory and mirrors it as JSON in SaveData under CACHE_KEY,
 * doing all storage work on one background thread. saveUser updates memory at once and queues the
 * write. reload queues a read that replaces the in-memory profile only if no save happened after
 * that read was queued. Because the single-thread executor runs tasks one at a time in submission
 * order, a write queued earlier lands before a read queued later.
 */
package com.hy.mainui.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvedex.common.SaveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.UserProfile;

public class UserCache {
    private ExecutorService executor;
    public static final String CACHE_KEY = "cacheuser";

    private UserCache() {
        executor = Executors.newSingleThreadExecutor();
    }

    private static class SingletonHolder {
        public static UserCache INSTANCE = new UserCache();
    }

    public static UserCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private volatile UserProfile user;
    /**
     * A save counter guarded by the instance lock; a queued load compares it with the value it saw
     * when queued.
     */
    private int saveCount;

    private void loadFromStorage() {
        final int queuedSaveCount;
        synchronized (this) {
            queuedSaveCount = saveCount;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonUser = SaveData.getString(CACHE_KEY, null);
                if (!TextUtils.isEmpty(jsonUser)) {
                    UserProfile loaded = new Gson().fromJson(jsonUser, UserProfile.class);
                    synchronized (UserCache.this) {
                        // Example: a reload is queued at count 3, then saveUser raises the count
                        // to 4; the stale read is dropped and the newer profile stays.
                        if (saveCount == queuedSaveCount) {
                            user = loaded;
                        }
                    }
                }
            }
        });
    }


    public UserProfile getUser() {
        return user;
    }

    public void reload() {
        loadFromStorage();
    }

    public void saveUser(UserProfile user) {
        synchronized (this) {
            saveCount++;
            this.user = user;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Serializes the parameter captured at call time, not the field. Null is stored as
                // an empty string, which a later load skips, so memory is left as it is.
                String jsonUser = user == null ? "" : new Gson().toJson(user);
                SaveData.putString(CACHE_KEY, jsonUser);
            }
        });

    }
}

package com.galrifen.trip.client.presenter.hx_im;

import com.galrifen.trip.client.presenter.hx_im.hx_domain.RobotUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the chat (Hyphenate/EaseUI) state the chat screens read: the chat helper, the chat settings
 * and the robot users, keyed by user name.
 */
public class HxImManager {

    private static HxImManager instance;

    private final ChatHelper chatHelper = new ChatHelper();

    private final Settings settings = new Settings();

    private final Map<String, RobotUser> robotUsers = new HashMap<>();

    private HxImManager() {
    }

    public static synchronized HxImManager getInstance() {
        if (instance == null) {
            instance = new HxImManager();
        }
        return instance;
    }

    public ChatHelper getChatHelper() {
        return chatHelper;
    }

    public Settings getSettings() {
        return settings;
    }

    public Map<String, RobotUser> getRobotUsers() {
        return robotUsers;
    }

    /**
     * Per-chat state, cleared when a chat screen opens.
     */
    public static class ChatHelper {

        /**
         * No chat state outlives a chat screen here (messages are kept per conversation by the IM
         * client), so there is nothing to clear.
         */
        public void reset() {
        }
    }

    public static class Settings {

        private boolean robotEnabled;

        /**
         * Robot chat is off: no robot users are loaded.
         */
        public boolean isRobotEnabled() {
            return robotEnabled;
        }
    }
}

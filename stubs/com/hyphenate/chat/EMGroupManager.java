/*
 * Stand-in for the Hyphenate IM SDK's EMGroupManager (no IM server here): there are no groups to
 * load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}

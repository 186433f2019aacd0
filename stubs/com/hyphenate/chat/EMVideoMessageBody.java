/*
 * Stand-in for the Hyphenate IM SDK's EMVideoMessageBody (no IM server here): a video message's
 * local file, thumbnail and length in seconds; nothing is uploaded.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMNormalFileMessageBody {
    private final String localThumb;
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(new File(videoPath));
        this.localThumb = thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "video:" + getFileName() + " " + duration + "s";
    }
}

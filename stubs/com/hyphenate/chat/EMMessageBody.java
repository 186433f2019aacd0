/*
 * Stand-in for the Hyphenate IM SDK's EMMessageBody (no IM server here): the content of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

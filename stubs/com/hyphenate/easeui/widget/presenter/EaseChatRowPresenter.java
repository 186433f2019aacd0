/*
 * Stand-in for the EaseUI kit's EaseChatRowPresenter (no IM server here): the type of a custom
 * message row; the stand-in makes none.
 */
package com.hyphenate.easeui.widget.presenter;

public abstract class EaseChatRowPresenter {
}

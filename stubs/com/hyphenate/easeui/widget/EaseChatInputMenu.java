/*
 * Stand-in for the EaseUI kit's EaseChatInputMenu (no IM server here): built in code, an input box,
 * a "+" button that shows or hides the extend menu, and a send button that hands the text to the
 * listener and empties the box.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText editText;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF7F7F7);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        Button moreButton = new Button(context);
        moreButton.setText("+");
        row.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setTextColor(Color.BLACK);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setAllCaps(false);
        row.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        moreButton.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        sendButton.setOnClickListener(v -> send());
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(getContext().getString(nameRes), drawableRes, itemId, listener);
    }

    public void insertText(String text) {
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), text);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Closes the extend menu if it is open; answers true when there was nothing to close. */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            extendMenu.setVisibility(GONE);
            return false;
        }
        return true;
    }

    private void send() {
        String content = editText.getText().toString();
        if (content.trim().isEmpty()) {
            return;
        }
        editText.setText("");
        if (listener != null) {
            listener.onSendMessage(content);
        }
    }
}

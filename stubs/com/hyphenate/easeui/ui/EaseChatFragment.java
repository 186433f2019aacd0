/*
 * Stand-in for the EaseUI kit's EaseChatFragment (no IM server here): a support Fragment built in
 * code (no resources of its own) with a title bar, the conversation's messages in a list, and an
 * input menu. Sending adds the message to the in-memory conversation and the list. It reads the
 * peer from the argument "userId" (else "id") and the chat type from "chatType" (default single).
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType = EaseConstant.CHATTYPE_SINGLE;
    protected String toChatUsername;
    protected boolean isRoaming;
    protected EaseTitleBar titleBar;
    protected ListView listView;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    /**
     * Rows here are plain text, so the helper's custom row provider is never asked for and its
     * avatar callbacks never fire; the kit passes that provider to its message list and draws
     * avatars and bubbles.
     */
    private EaseChatFragmentHelper chatFragmentHelper;
    private MessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID, fragmentArgs.getString("id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = new EaseTitleBar(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setDivider(null);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputMenu = new EaseChatInputMenu(context);
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        // This listener only forwards to the helper and drops its result, while the kit's own
        // listener goes on to handle its camera, album and location items when the helper returns
        // false.
        extendMenuItemClickListener = (itemId, view) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onExtendMenuItemClick(itemId, view);
            }
        };
        registerExtendMenuItem();
        // Only typed text is wired to sending; the kit's input menu also sends big expressions and
        // voice recordings.
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
    }

    /**
     * The kit's own items (camera, album, location) need the kit's resources, which a stand-in
     * cannot have, so the base registers none; subclasses add theirs.
     */
    protected void registerExtendMenuItem() {
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        // The kit also marks the conversation's messages read and, when roaming is set, loads
        // history from the server; this stub only fetches or creates the in-memory conversation.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleClick(adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleLongClick(adapter.getItem(position));
            }
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Closes the input menu's extend menu if open, else finishes the activity. */
    public void onBackPressed() {
        if (inputMenu == null || inputMenu.onBackPressed()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /** Command messages are not shown. */
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    protected void sendFileByUri(Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme()) && getActivity() != null) {
            try (Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        // A path that cannot be found or is not a file is dropped silently, where the kit shows a
        // toast instead.
        if (path != null && new File(path).isFile()) {
            sendFileMessage(path);
        }
    }

    /** In a group chat, puts "@user " into the input box. */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType != EaseConstant.CHATTYPE_GROUP || inputMenu == null) {
            return;
        }
        inputMenu.insertText((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Unlike the kit, where sending runs asynchronously and a row shows progress until the
        // server answers, this stub stores the message and marks it sent before returning.
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.refresh();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private EMConversation.EMConversationType conversationType() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** One plain text row per message: sent ones on the right in green, received on the left in grey. */
    private final class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter() {
            refresh();
        }

        void refresh() {
            messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout row = convertView instanceof FrameLayout ? (FrameLayout) convertView : newRow(parent.getContext());
            TextView text = (TextView) row.getChildAt(0);
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            text.setText(describe(message));
            text.setBackgroundColor(sent ? 0xFFCDEFCB : 0xFFE6E6E6);
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = sent ? Gravity.END : Gravity.START;
            text.requestLayout();
            return row;
        }

        private FrameLayout newRow(Context context) {
            FrameLayout row = new FrameLayout(context);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setPadding(padding, padding, padding, padding);
            row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        private String describe(EMMessage message) {
            if (message.getBody() instanceof EMTextMessageBody) {
                return ((EMTextMessageBody) message.getBody()).getMessage();
            }
            if (message.getBody() instanceof EMNormalFileMessageBody) {
                return "[" + message.getType() + "] " + ((EMNormalFileMessageBody) message.getBody()).getFileName();
            }
            return "[" + message.getType() + "]";
        }
    }
}

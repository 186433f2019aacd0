/*
 * Chat screen built on EaseChatFragment that registers itself as its own helper, so the callbacks
 * below are what the base class reaches for menu clicks, message attributes and custom rows.
 * setUpView decides once whether the peer is a robot user, and that flag is later stamped onto
 * outgoing messages. Extra input-menu items start pickers through onExtendMenuItemClick, and their
 * results come back through onActivityResult keyed by the same request codes. ChatRowProvider
 * gives custom row type numbers to text messages that carry call or recall flags.
 */
package com.galrifen.trip.client.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.hx_im.HxImManager;
import com.galrifen.trip.client.presenter.hx_im.hx_domain.RobotUser;
import com.galrifen.trip.client.ui.activity.GoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * True only when chatType is 1 and the peer's username is a key in HxImManager's robot map;
     * otherwise it stays false. It is read by onSetMessageAttributes.
     */
    private boolean robotChat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The boolean passed to the base view is true only when robots are enabled in the IM
        // settings and chatType is not 3. Both values are read again on every view creation.
        return super.onCreateView(inflater, container, savedInstanceState, HxImManager.getInstance().getSettings().isRobotEnabled() && chatType != 3);
    }

    @Override
    protected void setUpView() {
        // Set before super.setUpView so the helper is already in place while the base setup runs.
        setChatFragmentHelper(this);
        if (chatType == 1) {
            Map<String, RobotUser> robotUsers = HxImManager.getInstance().getRobotUsers();
            // A null robot map is treated the same as a missing key, which leaves robotChat false.
            if (robotUsers != null && robotUsers.containsKey(toChatUsername)) {
                robotChat = true;
            }
        }
        super.setUpView();

        // Replaces the title bar's back action. When EasyUtils.isSingleActivity reports the host
        // as single, GoActivity is started first, and onBackPressed runs in both cases.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), GoActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Item ids 11 to 14 double as the switch cases in onExtendMenuItemClick. Id 12 is also the
        // request code of pickFile, whose result is handled by case 12 below. The call items 13
        // and 14 are added only when chatType is 1.
        inputMenu.registerExtendMenuItem(R.string.attach_video, R.drawable.em_chat_video_selector, 11, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.attach_file, R.drawable.em_chat_file_selector, 12, extendMenuItemClickListener);
        if (chatType == 1) {
            inputMenu.registerExtendMenuItem(R.string.attach_voice_call, R.drawable.em_chat_voice_call_selector, 13, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem(R.string.attach_video_call, R.drawable.em_chat_video_call_selector, 14, extendMenuItemClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The base class sees every result first; after that, only RESULT_OK results are
            // handled here.
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        // Duration defaults to 0 when the extra is absent.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail goes into the image directory under a name stamped with
                        // the current milliseconds, so repeated picks get distinct files.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // If the thumbnail is null or the write fails, the exception lands in
                            // the catch below and no video message is sent.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // Nulling the stream after a successful close keeps the finally block
                            // from closing it a second time. The finally close only runs when an
                            // exception came first.
                            fos = null;
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }

                    }
                    break;
                case 12:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // A result without a data URI sends nothing.
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case 15:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        // Request code 15 carries a username extra, which is inserted into the
                        // input through inputAtUsername.
                        inputAtUsername(username, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Every outgoing message passes through here. Only robot chats get the em_robot_message
        // attribute, and it is set to true.
        if(robotChat){
            message.setAttribute("em_robot_message", robotChat);
        }
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }


    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns false for every message, so this helper claims no bubble click.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * Maps text messages to custom row type numbers; any other message gets 0.
     */
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Declares 11 custom row types, a range that covers the numbers getCustomChatRowType
            // returns (0 to 4 and 9).
            return 11;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Flags are tested in the order voice call, video call, recall. So a received text
            // flagged both is_voice_call and is_video_call gets 2, not 4. A sent voice-call text
            // gets 1, a sent video-call text gets 3, and a recall gets 9 in either direction.
            if(message.getType() == EMMessage.Type.TXT){
                if(message.getBooleanAttribute("is_voice_call", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }else if(message.getBooleanAttribute("is_video_call", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }else if(message.getBooleanAttribute("message_recall", false)){
                    return 9;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if(message.getType() == EMMessage.Type.TXT){
            }
            // No custom presenter is supplied for any message, whatever its row type.
            return null;
        }

    }


    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Id 12 opens the file picker, and ids 13 and 14 call startVoiceCall and startVideoCall.
        // Any other id, 11 included, does nothing here. False is returned for every id.
        switch (itemId) {
            case 12:
                pickFile();
                break;
            case 13:
                startVoiceCall();
                break;
            case 14:
                startVideoCall();
                break;
            default:
                break;
        }
        return false;
    }

    protected void pickFile() {
        Intent intent;
        // Below KitKat, any openable content type can be chosen; from KitKat on, the picker is
        // limited to external MediaStore images. Either way, the pick returns to onActivityResult
        // under request code 12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }

    protected void startVoiceCall() {
    }

    protected void startVideoCall() {
    }


    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

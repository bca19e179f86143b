/*
 * Binds activity_chat_message by hand: inflate creates the layout and hands its root to the
 * private constructor. The constructor then looks up each child view once and keeps it in a final
 * field. Callers reach the views through those fields and place the layout with getRoot.
 */
package com.cysaro.aboard.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysaro.aboard.android.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/** View binding of activity_chat_message, written by hand. */
public final class ActivityChatMessageBinding implements ViewBinding {

    private final View rootView;

    public final View iconNavBack;

    public final QMUIRadiusImageView imageAvatar;

    // The title; the mute icon goes to its right.
    public final TextView captionView;

    public final View iconMore;

    public final RecyclerView recyclerview;

    public final AppCompatEditText editChatMessageInput;

    public final View imageChatPlus;

    public final View buttonSend;

    /**
     * Each lookup uses findViewById on the root; an id absent from the layout leaves that field
     * null instead of failing here.
     */
    private ActivityChatMessageBinding(View rootView) {
        this.rootView = rootView;
        iconNavBack = rootView.findViewById(R.id.icon_nav_back);
        imageAvatar = rootView.findViewById(R.id.image_avatar);
        // The field named captionView is bound to the text_title view.
        captionView = rootView.findViewById(R.id.text_title);
        iconMore = rootView.findViewById(R.id.icon_more);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        editChatMessageInput = rootView.findViewById(R.id.edit_chat_message_input);
        imageChatPlus = rootView.findViewById(R.id.image_chat_plus);
        buttonSend = rootView.findViewById(R.id.button_send);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityChatMessageBinding inflate(LayoutInflater inflater) {
        // With no parent and no attachment, the root gets no layout params from a container; the
        // caller attaches it, for example through setContentView.
        return new ActivityChatMessageBinding(inflater.inflate(R.layout.activity_chat_message, null, false));
    }
}

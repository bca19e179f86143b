/*
 * Binds one conversation row of item_conversation by hand. inflate creates the row with the
 * parent's layout params and adds it to the parent only when asked. The constructor then looks up
 * the avatar, unread count, name, time and last message views once into final fields. A list
 * adapter reads those fields to fill each row.
 */
package com.cysaro.aboard.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cysaro.aboard.android.R;

/** View binding of item_conversation, written by hand. */
public final class ItemConversationBinding implements ViewBinding {

    private final View rootView;

    public final ImageView imageAvatar;

    public final TextView textUnreadCount;

    public final TextView textUserName;

    public final TextView textMsgTime;

    public final TextView textLastMsg;

    /**
     * Looking the views up once here spares each rebind from calling findViewById again; an id
     * missing from the layout leaves its field null.
     */
    private ItemConversationBinding(View rootView) {
        this.rootView = rootView;
        imageAvatar = rootView.findViewById(R.id.image_avatar);
        textUnreadCount = rootView.findViewById(R.id.text_unread_count);
        textUserName = rootView.findViewById(R.id.text_user_name);
        textMsgTime = rootView.findViewById(R.id.text_msg_time);
        textLastMsg = rootView.findViewById(R.id.text_last_msg);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemConversationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching, which a
        // RecyclerView requires of its item views.
        View root = inflater.inflate(R.layout.item_conversation, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) parent.addView(root);
        return new ItemConversationBinding(root);
    }
}

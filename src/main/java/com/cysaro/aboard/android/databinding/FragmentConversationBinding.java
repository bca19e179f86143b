/*
 * Binds fragment_conversation by hand: the layout's root is itself the RecyclerView, so the
 * binding keeps just that view and returns it from getRoot.
 */
package com.cysaro.aboard.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysaro.aboard.android.R;

/** View binding of fragment_conversation, written by hand. */
public final class FragmentConversationBinding implements ViewBinding {

    public final RecyclerView recyclerView;

    private FragmentConversationBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return recyclerView;
    }

    public static FragmentConversationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root matching layout params, but attaching is
        // left to the next line.
        View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) parent.addView(root);
        // The layout's root must be a RecyclerView for this cast to succeed.
        return new FragmentConversationBinding((RecyclerView) root);
    }
}

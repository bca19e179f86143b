/*
 * Binds a follow-list row by finding its four children by id under the given root; the constructor
 * is private, so bind is the only way to get an instance.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysaro.aboard.android.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/** item_user_relation: one row of a follow list. */
public final class ItemUserRelationBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buttonAction;

    @NonNull
    public final ImageView iconGender;

    @NonNull
    public final QMUIRadiusImageView imageAvatar;

    @NonNull
    public final TextView textUserName;

    private ItemUserRelationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonAction,
                                    @NonNull ImageView iconGender, @NonNull QMUIRadiusImageView imageAvatar,
                                    @NonNull TextView textUserName) {
        this.rootView = rootView;
        this.buttonAction = buttonAction;
        this.iconGender = iconGender;
        this.imageAvatar = imageAvatar;
        this.textUserName = textUserName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserRelationBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when one fails it still holds the missing view's
        // id for the message below.
        int id = R.id.button_action;
        TextView buttonAction = ViewBindings.findChildViewById(rootView, id);
        if (buttonAction != null) {
            id = R.id.icon_gender;
            ImageView iconGender = ViewBindings.findChildViewById(rootView, id);
            if (iconGender != null) {
                id = R.id.image_avatar;
                QMUIRadiusImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
                if (imageAvatar != null) {
                    id = R.id.text_user_name;
                    TextView textUserName = ViewBindings.findChildViewById(rootView, id);
                    if (textUserName != null) {
                        // The root is cast only after all four are found; a root that isn't a
                        // ConstraintLayout throws ClassCastException here.
                        return new ItemUserRelationBinding((ConstraintLayout) rootView, buttonAction, iconGender, imageAvatar, textUserName);
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the stored id into its full
        // resource name, so a missing text_user_name is reported by that name rather than a
        // number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

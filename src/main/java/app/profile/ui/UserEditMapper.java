/*
 * Maps an input value to a LiveData of a Boolean Resource from the view model's user repository:
 * kind 0 sends it as a string to updateAvatar, and any other kind sends it as a list to
 * updateGallery.
 */
package app.profile.ui;

import androidx.lifecycle.LiveData;

import com.fenrazo.repository.network.Resource;

import java.util.List;

import androidx.arch.core.util.Function;

public final class UserEditMapper<T> implements Function<T, LiveData<Resource<Boolean>>> {
    public final int kind;
    public final UserEditViewModel viewModel;
    public UserEditMapper(UserEditViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
    @Override
    public final LiveData<Resource<Boolean>> apply(T it) {
        switch (this.kind) {
            case 0: {
                // The casts are chosen by kind alone, so an input of the wrong type for the kind
                // throws ClassCastException here or at the list cast.
                String avatar = (String) it;
                return viewModel.getUserRepository().updateAvatar(avatar);
            }
            default: {
                List list = (List) it;
                return viewModel.getUserRepository().updateGallery(list);
            }
        }
    }

}

package app.profile.ui;

import com.fenrazo.repository.repos.user.UserRepository;

import java.util.List;

import function.Function;

public final class UserEditMapper implements Function {
    public final int kind;
    public final UserEditViewModel viewModel;
    public UserEditMapper(UserEditViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
    @Override
    public final Object apply(Object it) {
        // The repository is read from viewModel.userRepository on every call. Kind 0 expects an
        // avatar string, and any other kind expects a List for updateGallery.
        switch (this.kind) {
            case 0: {
                String avatar = (String) it;
                UserRepository repository = (UserRepository) viewModel.userRepository.getValue();
                return repository.updateAvatar(avatar);
            }
            default: {
                List list = (List) it;
                return ((UserRepository) viewModel.userRepository.getValue()).updateGallery(list);
            }
        }
    }

}

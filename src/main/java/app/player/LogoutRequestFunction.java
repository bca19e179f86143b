package app.player;

import com.fenrazo.repository.repos.user.UserRepository;

import arch.Function;

public final class LogoutRequestFunction implements Function {
    public final int kind;
    public final SettingViewModel owner;

    public LogoutRequestFunction(SettingViewModel viewModel, int i) {
      this.kind = i;
      this.owner = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
      // kind 0 calls logout and any other value calls unregister; userRepository must hold a
      // UserRepository or the cast throws.
      switch (kind) {
        case 0:
            SettingViewModel viewModel = this.owner;
            return ((UserRepository) viewModel.userRepository.getValue()).logout();

        default:
            SettingViewModel settingViewModel = this.owner;
            return ((UserRepository) settingViewModel.userRepository.getValue()).unregister();
      }
    }
}

/*
 * Adapts a settings view model's user repository to an androidx Function, mapping a trigger value
 * to the LiveData of a logout or unregister request; the trigger value itself is never read.
 */
package app.player;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.fenrazo.repository.network.Resource;

import kotlin.Unit;

public final class LogoutRequestFunction<T> implements Function<T, LiveData<Resource<Unit>>> {
    public final int kind;
    public final SettingViewModel owner;

    public LogoutRequestFunction(SettingViewModel viewModel, int kind) {
      this.kind = kind;
      this.owner = viewModel;
    }

    @Override
    public final LiveData<Resource<Unit>> apply(T obj) {
      // kind 0 calls logout and any other value calls unregister.
      switch (kind) {
        case 0:
            return owner.getUserRepository().logout();

        default:
            return owner.getUserRepository().unregister();
      }
    }
}

/*
 * One observer class serves several LiveData sources of the user edit screen, with kind choosing
 * the handling. Kinds 0 and 2 follow a request's Resource, showing the activity's progress dialog
 * while loading and dismissing it on success or failure. Kinds 1 and 3 only show a toast. On
 * success, kind 2 swaps the view model's urls entries for the returned names and republishes the
 * list. Kinds 4 and up copy a string into one field of the activity's userModel and refresh the
 * field adapter.
 */
package app.profile.ui;

import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity;
import com.fenrazo.repository.network.Resource;
import com.fenrazo.repository.network.Status;

import androidx.lifecycle.Observer;

import java.util.List;

import app.ui.ToastsKt;
import kotlin.text.StringsKt;

public final class UserEditObserver implements Observer {

    public final int kind;
    public final UserEditActivity activity;
    public UserEditObserver(UserEditActivity activity, int kind) {
        // Every kind stores the same two fields; kind only changes behaviour in onChanged.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                this.kind = kind;
                this.activity = activity;
                break;
            default:
                this.activity = activity;
                this.kind = kind;
                break;
        }
    }
    @Override
    public final void onChanged(Object it) {
        // Kinds 0 to 3 expect a Resource and all other kinds a String; a value of the other type
        // throws ClassCastException at the cast.
        switch (kind){
            case 0: {
                Resource resource = (Resource) it;
                Status status = resource.getStatus();
                switch (status) {
                    case LOADING:
                        // The SUCCESS and FAILED branches both dismiss this dialog, so it does not
                        // stay up after the request ends.
                        activity.progressDialog().show("\u5934\u50cf\u4e0a\u4f20\u4e2d");
                        break;
                    case SUCCESS: {
                        activity.progressDialog().dismiss();
                        String data = (String) resource.getData();
                        // A null or blank result is skipped, leaving the name source's current
                        // value in place.
                        if (data != null && !StringsKt.isBlank(data)) {
                            activity.getUserEditViewModel().getNameSource().setValue(data);
                        }
                        break;
                    }
                    case FAILED:
                        activity.progressDialog().dismiss();
                        ToastsKt.showToast(activity, "\u4e0a\u4f20\u5931\u8d25", 0, 1500L, null);
                        break;
                    // Any other status is ignored.
                    default:
                        break;
                }
                break;
            }
            case 1: {
                Resource resource = (Resource) it;
                Status status = resource.getStatus();
                switch (status) {
                    case SUCCESS:
                        ToastsKt.showToast(activity, "\u5934\u50cf\u5df2\u63d0\u4ea4\u5ba1\u6838", 0, 1500L, null);
                        break;
                    case FAILED:
                        // Failure shows the Resource's own message instead of a fixed text.
                        ToastsKt.showToast(activity, resource.getMsg(), 0, 1500L, null);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 2: {
                Resource resource = (Resource) it;
                Status status = resource.getStatus();
                switch (status) {
                    case LOADING:
                        activity.progressDialog().show("\u7167\u7247\u4e0a\u4f20\u4e2d");
                        break;
                    case SUCCESS: {
                        activity.progressDialog().dismiss();
                        UserEditViewModel viewModel = activity.getUserEditViewModel();
                        // The picked files' paths in urls give way to their stored names, in
                        // upload order, before the gallery is saved.
                        List<String> paths = viewModel.getPicSource().getValue();
                        List<String> names = (List<String>) resource.getData();
                        // Each returned name replaces the first url equal to the path at the same
                        // index. Example: paths [a, b], names [x, y] and urls [a, c, b] give urls
                        // [x, c, y]. More names than paths throws IndexOutOfBoundsException, and a
                        // path missing from urls gives index -1, which also throws.
                        for (int i = 0; i < names.size(); i++) {
                            viewModel.getUrls().set(viewModel.getUrls().indexOf(paths.get(i)), names.get(i));
                        }
                        // Setting the same list object again notifies observers of the urls source
                        // about the in-place edits.
                        viewModel.getUrlsSource().setValue(viewModel.getUrls());
                        break;
                    }
                    case FAILED:
                        activity.progressDialog().dismiss();
                        ToastsKt.showToast(activity, "\u4e0a\u4f20\u5931\u8d25", 0, 1500L, null);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 3: {
                Resource resource = (Resource) it;
                Status status = resource.getStatus();
                switch (status) {
                    case SUCCESS:
                        ToastsKt.showToast(activity, "\u76f8\u518c\u5df2\u63d0\u4ea4\u5ba1\u6838", 0, 1500L, null);
                        break;
                    case FAILED:
                        ToastsKt.showToast(activity, resource.getMsg(), 0, 1500L, null);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 4: {
                // Each string kind writes one field of userModel and then repopulates the adapter
                // from the whole model, so the displayed row picks up the new value.
                String value = (String) it;
                activity.userModel.setUserName(value);
                activity.userFieldAdapter.populate(activity.userModel);
                break;
            }
            case 5: {
                String value = (String) it;
                activity.userModel.setDefinition(value);
                activity.userFieldAdapter.populate(activity.userModel);
                break;
            }
            case 6: {
                String value = (String) it;
                activity.userModel.setBirthDay(value);
                activity.userFieldAdapter.populate(activity.userModel);
                break;
            }
            // Kind 7 and above, and any negative kind, set the college.
            default: {
                String value = (String) it;
                activity.userModel.setCollege(value);
                activity.userFieldAdapter.populate(activity.userModel);
                break;
            }
        }
    }
}

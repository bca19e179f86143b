/*
 * Routes each value emitted to the chat message screen to the update picked by the action code
 * fixed at construction, so one class serves five numbered streams plus a default. Each branch
 * casts the emitted value to the type its stream carries, so pairing an action with the wrong
 * stream throws ClassCastException. The screen's binding views, its view model and its
 * conversation menu are the shared state. Actions 2 and 4 both rebuild the conversation menu from
 * the view model's stored conversation and activity, so whichever emission arrives later builds
 * the menu with both values present.
 */
package app.chat.handlers;

import com.cysaro.aboard.android.R;
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity;
import com.fenrazo.repository.api.model.activity.ActivityModel;
import com.fenrazo.repository.db.entities.ConversationEntity;
import com.fenrazo.repository.network.Resource;
import com.fenrazo.repository.network.Status;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.ui.ToastsKt;
import androidx.lifecycle.Observer;
import com.bumptech.glide.Glide;
import util.ViewsKt;

public final class ChatLiveDataObserver implements Observer {

    /**
     * Selects the branch in onChanged: 0 to 4 have their own branches, and any other value falls
     * to the generic status toast in the default branch.
     */
    public final int action;

    public final ChatMessageActivity activity;

    public ChatLiveDataObserver(ChatMessageActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        switch (action) {
            case 2:

                // A null conversation skips every view update below, but is still stored in the
                // view model and passed to buildConversationMenu.
                final ConversationEntity conversation = (ConversationEntity) value;
                if (conversation != null) {

                    /*
                     * set the title
                     */
                    activity.binding.captionView.setText(conversation.getName());

                    /*
                     * update mute status
                     */
                    if (conversation.getReceiveOpt() == 0)
                        activity.binding.captionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    else
                        activity.binding.captionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mute, 0);

                    // Only conversation type 2 shows the avatar; any other type hides it and skips
                    // the image load.
                    final boolean isGroup = conversation.getType() == 2;

                    /*
                     * show avatar
                     */
                    QMUIRadiusImageView imageAvatar = activity.binding.imageAvatar;
                    ViewsKt.setVisible(imageAvatar, isGroup);

                    if (isGroup) {

                        /*
                         * load avatar
                         */
                        Glide.with(activity.binding.imageAvatar).load(conversation.getFaceUrl())
                                .into(activity.binding.imageAvatar);
                    }
                }

                // Stored even when null, so a later action 4 emission rebuilds the menu with
                // whatever conversation is current at that time.
                activity.getViewModel().conversation = conversation;
                /*
                 * build the conversation overflow menu
                 */
                activity.conversationMenu = activity.buildConversationMenu(conversation, activity.getViewModel().activity);
                return;
            case 1:

                final Resource<V2TIMMessage> messageResource = (Resource<V2TIMMessage>) value;
                // Statuses other than FAILED and SUCCESS leave the screen untouched; both final
                // statuses clear the input and re-register the adapter observer, so a failed send
                // also clears the typed text.
                if (messageResource.getStatus() == Status.FAILED || messageResource.getStatus() == Status.SUCCESS) {
                    activity.binding.editChatMessageInput.setText("");

                    activity.registerAdapterObserver();

                    // Data can be null, for example on failure; only a non-null message reaches
                    // updateMessage.
                    final V2TIMMessage rawMessage = messageResource.getData();
                    if (rawMessage != null) {
                        activity.getViewModel().updateMessage(rawMessage);
                    }
                }
                return;
            case 3:

                final Resource<Object> errorResource = (Resource<Object>) value;
                if (errorResource.getStatus() == Status.FAILED) {
                    // Falls back to a fixed message when the resource carries no message text.
                    ToastsKt.aboardToast(activity, errorResource.getMsg() == null ? "操作失败" : errorResource.getMsg(), 1500L, null);
                }
                return;
            case 4:
                final Resource<ActivityModel> activityModelResource = (Resource<ActivityModel>) value;
                // Only SUCCESS replaces the stored activity and rebuilds the menu; on failure the
                // previous activity and menu stay.
                if (activityModelResource.getStatus() == Status.SUCCESS) {
                    activity.getViewModel().activity = activityModelResource.getData();
                    activity.conversationMenu = activity.buildConversationMenu(activity.getViewModel().conversation, activityModelResource.getData());
                }
                return;
            case 0:
                final Resource<Object> reportResource = (Resource<Object>) value;
                // Only SUCCESS shows a fixed confirmation toast; a failed report shows nothing
                // from this branch.
                if (reportResource.getStatus() == Status.SUCCESS) {
                    ToastsKt.aboardToast(activity, "举报成功", 1500L, null);
                }
                return;
            default:
                final Resource<Object> statusResource = (Resource<Object>) value;
                // SUCCESS and FAILED both toast the resource's message as it is, with no fallback
                // text; every other status is ignored.
                switch (statusResource.getStatus()) {
                    case SUCCESS:
                    case FAILED:
                        ToastsKt.aboardToast(activity, statusResource.getMsg(), 1500L, null);
                        break;
                    default:
                        break;
                }
                return;
        }
    }
}

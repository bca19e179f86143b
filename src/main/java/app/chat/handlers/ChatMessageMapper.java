/*
 * Turns a trigger value into the LiveData of the repository call it starts, through the androidx
 * Function interface; the kind fixed at construction picks the expected input type and the call
 * made. Kind 0 passes audit parameters to the activity repository, kind 1 joins or leaves the view
 * model's current activity, kind 2 files a report, and any other kind sends a chat message. Where
 * no call applies, a new MutableLiveData holding no value is returned, so an observer of it
 * receives nothing.
 */
package app.chat.handlers;

import androidx.lifecycle.LiveData;

import com.fenrazo.repository.api.model.activity.ActivityModel;
import com.fenrazo.repository.db.entities.ConversationEntity;
import com.fenrazo.repository.network.Resource;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;

public final class ChatMessageMapper implements androidx.arch.core.util.Function {

    /**
     * Read on every apply call; set once in the constructor.
     */
    public final int kind;

    public final ChatMessageViewModel viewModel;

    public ChatMessageMapper(final ChatMessageViewModel viewModel, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 0:
                final ChatMessageViewModel.AuditParams param = (ChatMessageViewModel.AuditParams) input;
                return viewModel.getActivityRepository().audit(
                        param.getActivityId(),
                        param.getUserId(),
                        param.getStatus()
                );
            case 1:
                final Integer joinOrLeave = (Integer) input;
                String activityId;
                final ActivityModel activity = viewModel.activity;
                // A missing activity, or an activity without an id, becomes an empty id, which is
                // still passed to join or left.
                if (activity == null || (activityId = activity.getActivityId()) == null) {
                    activityId = "";
                }
                // Only input 1 leaves; null or any other value joins, so 0 and 2 both call join.
                return joinOrLeave == null || joinOrLeave != 1
                        ? viewModel.getActivityRepository().join(activityId)
                        : viewModel.getActivityRepository().left(activityId);
            case 2:
                final Integer reportType = (Integer) input;
                // The user id is derived from the view model's conversation id and is used only
                // when no activity id is available.
                final String userId = ConversationEntity.Companion.getUserIdFromConversationId(viewModel.conversationId);
                final LiveData<Resource<Object>> next;
                final ActivityModel reportedActivity = viewModel.activity;
                final String reportedActivityId = reportedActivity == null ? null : reportedActivity.getActivityId();
                // The activity id takes priority over the user id. With neither, a new empty
                // MutableLiveData is returned and no report is sent.
                if (reportedActivityId != null) {
                    next = viewModel.getActivityRepository().report(reportedActivityId, reportType);
                } else if (userId != null) {
                    next = viewModel.getUserRepository().report(userId, reportType);
                } else {
                    next = new MutableLiveData<>();
                }
                return next;
            default:
                // The first element is read as any Number and the second is cast to String; both
                // sends use the view model's conversation id.
                final Pair message = (Pair) input;
                // The first int decides the send: 0 sends the second as text, 1 sends it as an image, and
                // any other value sends nothing.
                final int messageType = ((Number) message.getFirst()).intValue();
                return (messageType != 0)
                        ? (messageType == 1)
                        ? viewModel.getChatMessageRepository().sendImageMessage((String) message.getSecond(), viewModel.conversationId)
                        : new MutableLiveData<>()
                        : viewModel.getChatMessageRepository().sendTextMessage((String) message.getSecond(), viewModel.conversationId);
        }

    }
}

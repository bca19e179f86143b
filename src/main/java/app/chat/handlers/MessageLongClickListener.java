/*
 * Forwards a long press on a chat message row to the adapter's item long-click listener, passing
 * the pressed view, the holder's current binding adapter position and the bound message. Each of
 * the eight constructors takes one view-holder type, receiver or sender and audio, face, image or
 * text, and records a kind from 0 to 7. onLongClick uses that kind to cast the stored holder back
 * to its type. The position is read when the press happens, not at construction, so it follows
 * moves and inserts made after binding. Every path returns true, consuming the long press.
 */
package app.chat.handlers;

import android.view.View;

import com.fenrazo.repository.db.entities.ChatMessageEntity;

public final class MessageLongClickListener implements View.OnLongClickListener {
    /**
     * Fixed by the constructor: 0 to 3 are receiver audio, face, image and text holders; 4 to 7
     * are the sender holders in the same order.
     */
    public final int kind;
    public final ChatMessageAdapter owner;
    /**
     * Typed as Object so one field holds any of the eight holder types; kind records which cast is
     * valid.
     */
    public final Object holder;
    /**
     * The message bound to the row when the listener was built, passed unchanged to the listener.
     */
    public final ChatMessageEntity message;

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.ReceiverAudioViewHolder holder, final ChatMessageEntity message) {
        this.kind = 0;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.ReceiverFaceViewHolder holder, final ChatMessageEntity message) {
        this.kind = 1;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.ReceiverImageViewHolder holder, final ChatMessageEntity message) {
        this.kind = 2;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.ReceiverTextViewHolder holder, final ChatMessageEntity message) {
        this.kind = 3;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    /**
     * The sender constructors mirror the receiver ones, with kinds 4 to 7.
     */
    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.SenderAudioViewHolder holder, final ChatMessageEntity message) {
        this.kind = 4;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.SenderFaceViewHolder holder, final ChatMessageEntity message) {
        this.kind = 5;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.SenderImageViewHolder holder, final ChatMessageEntity message) {
        this.kind = 6;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public MessageLongClickListener(final ChatMessageAdapter owner, final ChatMessageAdapter.SenderTextViewHolder holder, final ChatMessageEntity message) {
        this.kind = 7;
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        // The cases differ only in the cast; each one makes the same listener call.
        switch (kind) {
            case 0:
                final ChatMessageAdapter.ReceiverAudioViewHolder holder0 = (ChatMessageAdapter.ReceiverAudioViewHolder) this.holder;
                // getBindingAdapterPosition returns NO_POSITION, which is -1, when the holder is
                // no longer bound, and that value is passed on unchecked.
                owner.getListener().onItemLongClick(view, holder0.getBindingAdapterPosition(), message);
                return true;
            case 1:
                final ChatMessageAdapter.ReceiverFaceViewHolder holder1 = (ChatMessageAdapter.ReceiverFaceViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder1.getBindingAdapterPosition(), message);
                return true;
            case 2:
                final ChatMessageAdapter.ReceiverImageViewHolder holder2 = (ChatMessageAdapter.ReceiverImageViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder2.getBindingAdapterPosition(), message);
                return true;
            case 3:
                final ChatMessageAdapter.ReceiverTextViewHolder holder3 = (ChatMessageAdapter.ReceiverTextViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder3.getBindingAdapterPosition(), message);
                return true;
            case 4:
                final ChatMessageAdapter.SenderAudioViewHolder holder4 = (ChatMessageAdapter.SenderAudioViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder4.getBindingAdapterPosition(), message);
                return true;
            case 5:
                final ChatMessageAdapter.SenderFaceViewHolder holder5 = (ChatMessageAdapter.SenderFaceViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder5.getBindingAdapterPosition(), message);
                return true;
            case 6:
                final ChatMessageAdapter.SenderImageViewHolder holder6 = (ChatMessageAdapter.SenderImageViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder6.getBindingAdapterPosition(), message);
                return true;
            case 7:
                final ChatMessageAdapter.SenderTextViewHolder holder7 = (ChatMessageAdapter.SenderTextViewHolder) this.holder;
                owner.getListener().onItemLongClick(view, holder7.getBindingAdapterPosition(), message);
                return true;
        }
        // Both fields are final and every constructor sets kind to 0 through 7, so the switch
        // always returns first; this line only satisfies the compiler.
        return true;
    }
}

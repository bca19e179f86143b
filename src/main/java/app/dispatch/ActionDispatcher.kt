/*
 * Routes many unrelated library callbacks through one object: each constructor stores a target
 * with a numeric kind, and every interface method casts target to the type it expects, so a
 * dispatcher should only get the callbacks matching how it was built, or the cast throws
 * ClassCastException. attachCompleter, releaseOutputBuffer and onViewTap branch on kind; the rest
 * assume one target type. Handlers write to view models or views, hand completers to futures,
 * return frames to pools, or reach private picture-selector methods by reflection.
 */
package app.dispatch

import android.view.View
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.cysaro.aboard.android.ui.user.UserRelationActivity
import com.github.chrisbanes.photoview.PhotoView
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.photoview.OnViewTapListener
import java.util.concurrent.atomic.AtomicReference
import camera.CameraRepositoryHolder
import camera.CounterHolder
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.OutputBuffer
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import dialog.ListSheet
import extractor.BinarySeeker
import framepool.FrameCollectorPool
import frames.FrameBuffer
import frames.FrameCollector
import futures.FutureAdapter
import futureutil.FutureChains
import listing.ListFragmentHolder
import app.activitydetail.LocationSelectFragment
import media.MediaEvents
import media.PlaybackSession
import mediacodec.MediaCodecUtil

/**
 * The public constructors fix the kind per target type; for example, a Format gives kind 14, the
 * target getScore casts to Format.
 */
class ActionDispatcher private constructor(
    val kind: Int,
    val target: Any
) : FutureAdapter.CompleterAttacher, ListSheet.Builder.OnItemSelectedListener, QMUIDialogAction.ActionListener,
    TabLayoutMediator.TabConfigurationStrategy, MediaEvents.Listener,
    BinarySeeker.TimeConverter, MediaCodecUtil.ScoreProvider, OutputBuffer.Owner<OutputBuffer>, OnViewTapListener,
    PictureWeChatPreviewGalleryAdapter.OnItemClickListener, QMUIKeyboardHelper.KeyboardVisibilityEventListener {

    constructor(session: PlaybackSession) : this(11, session)

    constructor(format: Format) : this(14, format)

    constructor(activity: ActivityDetailActivity) : this(6, activity)

    constructor(activity: SettingActivity) : this(9, activity)

    constructor(activity: UserRelationActivity) : this(10, activity)

    constructor(photoView: PhotoView) : this(20, photoView)

    constructor(adapter: PictureExternalPreviewActivity.SimpleFragmentAdapter) : this(17, adapter)

    constructor(activity: PictureSelectorPreviewWeChatStyleActivity) : this(18, activity)

    constructor(adapter: PictureSimpleFragmentAdapter) : this(19, adapter)

    constructor(fragment: LocationSelectFragment) : this(7, fragment)

    constructor(holder: FlacStreamMetadata) : this(13, holder)

    constructor(reference: AtomicReference<*>) : this(2, reference)

    constructor(holder: ListFragmentHolder) : this(8, holder)

    constructor(collector: FrameCollector) : this(15, collector)

    constructor(pool: FrameCollectorPool) : this(16, pool)

    constructor(future: ListenableFuture<*>) : this(5, future)

    constructor(holder: CounterHolder) : this(4, holder)

    /**
     * Stores the completer where each target keeps it and returns a text label; kinds 1 and 3
     * write under the target's lock and return the label as the synchronized block's value.
     */
    override fun attachCompleter(completer: FutureAdapter.CallbackCompleter): Any {
        // Kinds 1 to 4 have their own branches. Any other kind falls to the last branch, which
        // treats target as a ListenableFuture.
        return if (kind == 1) {
            val reader = this.target as ProcessingReader
            synchronized(reader.lock) {
                reader.completer = completer
                "ProcessingImageReader-close"
            }
        } else if (kind == 2) {
            @Suppress("UNCHECKED_CAST")
            val reference = this.target as AtomicReference<Any?>
            // AtomicReference.set publishes the completer to other threads without a lock.
            reference.set(completer)
            "startRecording"
        } else if (kind == 3) {
            val repository = this.target as CameraRepositoryHolder
            synchronized(repository.lock) {
                repository.completer = completer
                "CameraRepository-deinit"
            }
        } else if (kind == 4) {
            val holder = this.target as CounterHolder
            synchronized(holder.lock) {
                holder.completer = completer
            }
            "DeferrableSurface-termination($holder)"
        } else {
            val future = this.target as ListenableFuture<*>
            // MoreExecutors.directExecutor runs any follow-up on the thread that completes the
            // future, without moving to another thread.
            FutureChains.propagate(false, future, FutureChains.IDENTITY, completer, MoreExecutors.directExecutor())
            "nonCancellationPropagating[$future]"
        }
    }

    /**
     * index is ignored, so every action of this dialog sets unregisterSource to true.
     */
    override fun onClick(dialog: QMUIDialog, index: Int) {
        val activity = this.target as SettingActivity
        // The dialog is dismissed before the unregister source is set.
        dialog.dismiss()
        activity.viewModel.unregisterSource.setValue(true)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = this.target as UserRelationActivity
        // position indexes adapter.tabs directly, so the mediator's tab count must not exceed the
        // size of tabs.
        tab.text = activity.adapter.tabs[position].label
    }

    override fun getScore(candidate: Any?): Int {
        val format = this.target as Format
        val codecInfo = candidate as MediaCodecInfo
        // Scores are 1 when the codec supports format, 0 when it does not, and -1 when the support
        // query throws DecoderQueryException.
        var score = -1
        try {
            score = if (codecInfo.isFormatSupported(format)) 1 else 0
        } catch (e: com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
            // a failed query keeps the score at -1
        }
        return score
    }

    override fun onItemSelected(sheet: ListSheet, view: View?, position: Int, tag: String?) {
        val activity = this.target as ActivityDetailActivity
        // Positions are zero-based, so choosing the first item (position 0) reports state 1.
        activity.viewModel.reportState.setValue(position + 1)
        sheet.dismiss()
    }

    override fun onVisibilityChanged(visible: Boolean, keyboardHeight: Int): Boolean {
        val fragment = this.target as LocationSelectFragment
        return if (visible) {
            val layoutSearch: View = fragment.binding.layoutSearch
            val layoutParams = layoutSearch.layoutParams
            // For example, if 82 dp converts to 164 px and the keyboard is 600 px tall, the search
            // layout becomes 764 px high.
            layoutParams.height = QMUIDisplayHelper.dp2px(fragment.requireContext(), 82) + keyboardHeight
            // Reassigning layoutParams makes the view request a new layout with the changed
            // height.
            layoutSearch.layoutParams = layoutParams
            true
        } else {
            // Hiding the keyboard leaves the enlarged height in place.
            false
        }
    }

    override fun releaseOutputBuffer(buffer: OutputBuffer) {
        // Any kind other than 15 treats target as a FrameCollectorPool and returns the cleared
        // frame to its pool list.
        if (this.kind != 15) {
            val framePool = this.target as FrameCollectorPool
            val frame = buffer as FrameCollectorPool.PooledFrameBuffer
            frame.clear()
            framePool.pool.add(frame)
        } else {
            val collector = this.target as FrameCollector
            val frame = buffer as FrameBuffer
            synchronized(collector.lock) {
                frame.clear()
                // head++ stores the frame at the current head and then advances it, all under
                // collector.lock, so concurrent releases cannot claim the same slot.
                collector.frames[collector.head++] = frame
                collector.flush()
            }
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // Converts a time in microseconds into the sample number that the FLAC stream metadata
        // computes for it.
        return (this.target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    // The picture selector keeps these handlers private (its own lambdas), so they are called by
    // reflection.
    override fun onItemClick(position: Int, media: LocalMedia?, view: View?) {
        val activity = this.target as PictureSelectorPreviewWeChatStyleActivity
        // Int::class.java is the primitive int, which matches the private method's signature for
        // getDeclaredMethod.
        callPrivate(activity, "lambda\$initWidgets\$0", arrayOf(Int::class.java, LocalMedia::class.java, View::class.java), position, media, view)
    }

    override fun onViewTap(view: View?, x: Float, y: Float) {
        // Float::class.java is the primitive float, so the lookup matches (View, float, float)
        // parameters.
        val tapTypes = arrayOf(View::class.java, Float::class.java, Float::class.java)
        // Kind 17 calls the external preview adapter's lambda$instantiateItem$0; every other kind
        // expects target to be a PictureSimpleFragmentAdapter.
        if (this.kind != 17) {
            callPrivate(this.target as PictureSimpleFragmentAdapter, "lambda\$instantiateItem\$1", tapTypes, view, x, y)
        } else {
            callPrivate(this.target as PictureExternalPreviewActivity.SimpleFragmentAdapter, "lambda\$instantiateItem\$0", tapTypes, view, x, y)
        }
    }

    /**
     * getDeclaredMethod searches only the receiver's own class and throws NoSuchMethodException
     * when name and types don't match; isAccessible lifts the private check, and exceptions from
     * the invoked method arrive wrapped in InvocationTargetException.
     */
    private fun callPrivate(receiver: Any, name: String, types: Array<Class<*>>, vararg args: Any?) {
        receiver.javaClass.getDeclaredMethod(name, *types).apply { isAccessible = true }.invoke(receiver, *args)
    }
}

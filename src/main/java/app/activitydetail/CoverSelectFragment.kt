/*
 * Lets the user pick cover images for the activity being published and shows them in a horizontal
 * list that snaps one item at a time. onCreate builds the snap helper, onCreateView finds the
 * child views and builds the binding, and onViewCreated wires the clicks, attaches the adapter and
 * fills it from the shared PublishViewModel's cover list. MediaResultListener adds picks to the
 * adapter and selectedCovers. onImageRemoved also rewrites the shared cover list. Both refresh the
 * next button afterwards.
 */
package app.activitydetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.layout.FragmentCoverSelectBinding
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import permissions.dispatcher.PermissionUtils
import com.cysaro.aboard.android.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import base.BaseFormFragment
import androidx.viewbinding.ViewBindings
import util.setOnSingleClickListener
import engine.GlideEngine

class CoverSelectFragment : BaseFormFragment(), CoverAdapter.ImageRemoveListener {

    companion object {

        const val DEFAULT_INDEX = 0

    }

    private lateinit var binding: FragmentCoverSelectBinding
    val activityViewModel : PublishViewModel by activityViewModels()
    val coverViewModel : CoverSelectViewModel by viewModels()
    lateinit var adapter: CoverAdapter
    private lateinit var pagerSnapHelper: PagerSnapHelper
    private var progressDialog: QMUITipDialog? = null

    /**
     * Builds the loading dialog on first read and caches it in progressDialog, so later reads
     * return the same instance.
     */
    val obtainProgressDialog: QMUITipDialog
        get() {
            return progressDialog ?: run {
                QMUITipDialog.Builder(requireContext()).run {
                    setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    setTipWord("上传中")
                    create(false)
                }.also {
                    progressDialog = it
                }
            }
        }


    /**
     * Call after every change to adapter.items. The button is enabled only while at least one
     * cover is listed.
     */
    fun updateNextButton() {
        binding.buttonNext.isEnabled = adapter.items.size > 0
    }

    /**
     * The shared cover list is copied, edited and passed back through setCover rather than changed
     * in place. Each remove drops only the first entry equal to url. An out-of-range index leaves
     * the adapter alone, but the button is still refreshed.
     */
    override fun onImageRemoved(url: String, index: Int) {
        activityViewModel.run {
            val covers = cover.toMutableList()
            covers.remove(url)
            setCover(covers)
        }
        coverViewModel.selectedCovers.remove(url)
        if (index in 0 until adapter.items.size) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
            // Back under four, the add cell returns at the end.
            if (adapter.items.size == 3) adapter.notifyItemInserted(3)
        }
        updateNextButton()
    }

    /**
     * With read permission held, opens the multi-select picker, capped at MAX_COUNT minus the
     * covers already listed so the total cannot pass MAX_COUNT. Results go to MediaResultListener.
     * Without permission it only requests it, with request code 0, and does not open the gallery
     * in the same call.
     */
    override fun openGallery() {
        if (PermissionUtils.hasSelfPermissions(requireActivity(), *StoragePermissions.PERMISSIONS)) {
            PictureSelector.create(this@CoverSelectFragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(com.luck.picture.lib.R.style.picture_WeChat_style)
                .selectionMode(PictureConfig.MULTIPLE) //单选or多选
                .isSingleDirectReturn(true)
                .isWeChatStyle(true) // 是否开启微信图片选择风格
                .isGif(false)//是否显示gif
                .maxSelectNum(CoverAdapter.MAX_COUNT - adapter.items.size)
                .isPreviewImage(true) //是否可预览
                .isCamera(true)
                .isEnableCrop(false)
                .rotateEnabled(false)
                .showCropGrid(false)
                .cutOutQuality(100)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(MediaResultListener(this))
        } else {
            requestPermissions(
                StoragePermissions.PERMISSIONS,
                0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was set in onCreateView, which must run before this method.
        binding.textPreviousStep.setOnSingleClickListener(action = CloseClickHandler(this))
        binding.buttonNext.setOnSingleClickListener(action = UploadPathsHandler(this))
        binding.recyclerView.run {
            // The fragment's adapter field is first set here, so SpacingItemDecoration and
            // MediaResultListener, which read it, must not run before this.
            adapter = CoverAdapter(this@CoverSelectFragment).also {
                this@CoverSelectFragment.adapter = it
            }
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(this@CoverSelectFragment))
            // pagerSnapHelper is created in onCreate, which runs before this method, so the
            // lateinit is already set.
            pagerSnapHelper.attachToRecyclerView(this)
        }
        // Clearing before addAll means recreating the view shows the shared covers once rather
        // than appending them again.
        val covers = activityViewModel.cover
        adapter.items.run {
            clear()
            addAll(covers)
        }
        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged()
        updateNextButton()
    }

    /**
     * Inflates without a parent and looks up each required child by ID. A missing child throws
     * with the resource name. The binding stored here is read by onViewCreated and the click
     * handlers.
     */
    override fun onCreateView(): View {
        val root = layoutInflater.inflate(
            R.layout.fragment_activity_cover_select,
            null, false
        ) as ConstraintLayout
        val buttonNext = ViewBindings.findChildViewById<QMUIRoundButton>(root, R.id.button_next)
            ?: throw missingView(root, R.id.button_next)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recycler_view)
            ?: throw missingView(root, R.id.recycler_view)
        val textLabel = ViewBindings.findChildViewById<TextView>(root, R.id.text_label)
            ?: throw missingView(root, R.id.text_label)
        val textPreviousStep = ViewBindings.findChildViewById<TextView>(root, R.id.text_previous_step)
            ?: throw missingView(root, R.id.text_previous_step)
        binding = FragmentCoverSelectBinding(
            root,
            buttonNext,
            recyclerView,
            textLabel,
            textPreviousStep
        )
        return binding.root
    }

    // Same failure as a generated view binding when a required child view is absent
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Creating the snap helper here, before any view exists, is what lets onViewCreated attach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerSnapHelper = PagerSnapHelper()
    }

}

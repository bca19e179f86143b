/*
 * Shows a profile-editing screen for the UserModel passed in the "user" extra: it inflates the
 * layout by hand, wraps the looked-up children in ProfileBinding, and then fills the avatar, a
 * three-column gallery grid and a list of user fields. Gallery URLs live in two parallel lists,
 * raw ones in userEditViewModel.urls and processed ones in galleryGridAdapter.pictures, which are
 * kept the same length and order so one position addresses both. Tapping a field starts a
 * per-field edit screen through one of four result launchers. Results and view-model LiveData
 * changes are routed to UserFieldResultListener and UserEditObserver instances told apart by an
 * integer tag.
 */
package com.cysaro.aboard.android.ui.main.user.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.views.ToastDialog
import com.bumptech.glide.Glide
import com.fenrazo.repository.api.model.user.UserModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import base.BaseActivity
import base.BirthdayClickListener
import app.ui.layout.ProfileBinding
import com.fenrazo.repository.utils.ImageUrlUtils
import engine.GlideEngine
import navigation.ActivityNavigator
import permissions.dispatcher.PermissionUtils
import util.setOnSingleClickListener
import insets.WindowInsetsHelper
import app.profile.ui.EditFormViewModel
import app.profile.ui.GalleryAdapter
import app.profile.ui.GalleryItemDecoration
import app.profile.ui.GalleryResultCallback
import app.profile.ui.PermissionNames
import app.profile.ui.PickImageClickHandler
import app.profile.ui.UserEditObserver
import app.profile.ui.UserEditViewModel
import app.profile.ui.UserFieldAdapter
import app.profile.ui.UserFieldResultListener

/**
 * Acts as the listener for both adapters, receiving gallery add and picture taps and field-row
 * taps.
 */
class UserEditActivity : BaseActivity(), GalleryAdapter.GalleryListener, UserFieldAdapter.UserFieldListener {
    /**
     * Scoped to this activity by viewModels(), so its URL list survives configuration changes
     * while the adapters are rebuilt.
     */
    val userEditViewModel: UserEditViewModel by viewModels()

    lateinit var galleryGridAdapter: GalleryAdapter
    lateinit var userFieldAdapter: UserFieldAdapter

    /**
     * Assigned only after the "user" extra is found, so no other method may run before onCreate
     * gets past that check.
     */
    lateinit var userModel: UserModel

    lateinit var binding: ProfileBinding

    /**
     * Registered at the end of onCreate, which keeps them ahead of the activity being started as
     * the result API requires.
     */
    lateinit var updateUserNameLauncher: ActivityResultLauncher<Intent>
    lateinit var updateDefinitionLauncher: ActivityResultLauncher<Intent>
    lateinit var updateCollegeLauncher: ActivityResultLauncher<Intent>
    lateinit var updateBirthdayLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.install(this)
        val root = layoutInflater.inflate(
            R.layout.activity_user_edit,
            null,
            false
        )
        // Each lookup throws through missingView when the id is absent, so a layout that lacks a
        // required child fails at startup instead of later.
        val galleryRecyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.gallery_recycler_view)
            ?: throw missingView(root, R.id.gallery_recycler_view)
        val iconEdit = ViewBindings.findChildViewById<ImageView>(root, R.id.icon_edit)
            ?: throw missingView(root, R.id.icon_edit)
        val photoView = ViewBindings.findChildViewById<QMUIRadiusImageView>(root, R.id.image_avatar)
            ?: throw missingView(root, R.id.image_avatar)
        val itemRecyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.item_recycler_view)
            ?: throw missingView(root, R.id.item_recycler_view)
        val labelGallery = ViewBindings.findChildViewById<TextView>(root, R.id.label_gallery)
            ?: throw missingView(root, R.id.label_gallery)
        val layoutGallery = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout_content)
            ?: throw missingView(root, R.id.layout_content)
        val toolbar = ViewBindings.findChildViewById<QMUITopBarLayout>(root, R.id.layout_top_bar)
            ?: throw missingView(root, R.id.layout_top_bar)
        // The layout's root must be a QMUIWindowInsetLayout2, or this cast throws
        // ClassCastException.
        val rootLayout = root as QMUIWindowInsetLayout2
        binding = ProfileBinding(
            rootLayout,
            galleryRecyclerView,
            iconEdit,
            photoView,
            itemRecyclerView,
            labelGallery,
            layoutGallery,
            toolbar,
        )
        setContentView(rootLayout)

        // Without the extra the screen shows a toast and finishes, and the early return leaves the
        // adapters and launchers uninitialized.
        val userModel = intent.getParcelableExtra<UserModel>("user") ?: run {
            Toast.makeText(this, "user 不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        this.userModel = userModel
        initTopBar()
        initAvatar()
        galleryGridAdapter = GalleryAdapter(this, this)
        galleryRecyclerView.adapter = galleryGridAdapter
        galleryRecyclerView.layoutManager = GridLayoutManager(this, 3)
        galleryRecyclerView.addItemDecoration(GalleryItemDecoration(this))
        // When galleries is null, both lists stay as they are.
        val galleries = userModel.galleries
        if (galleries != null) {
            // mapNotNull drops entries without content before either list is filled. For example,
            // three galleries where one has null content give two URLs, and the view model and the
            // adapter both receive those two in the same order.
            val urls = galleries.mapNotNull { it.content }
            userEditViewModel.urls.apply {
                clear()
                addAll(urls)
            }
            galleryGridAdapter.pictures.apply {
                clear()
                addAll(urls.map { ImageUrlUtils.processUrl(it) })
            }
            galleryGridAdapter.notifyDataSetChanged()
        }
        userFieldAdapter = UserFieldAdapter(this)
        itemRecyclerView.adapter = userFieldAdapter
        itemRecyclerView.layoutManager = LinearLayoutManager(this)
        userFieldAdapter.populate(userModel)
        initUserEditViewModelLiveData()
        initUserEditFormViewModelLiveData()

        // The tags 0 to 3 map to name, definition, college and birthday, in that order.
        updateUserNameLauncher =
            registerForActivityResult(StartActivityForResult(), activityResultRegistry,
                UserFieldResultListener(this, 0))
        updateDefinitionLauncher =
            registerForActivityResult(StartActivityForResult(), activityResultRegistry,
                UserFieldResultListener(this, 1))
        updateCollegeLauncher =
            registerForActivityResult(StartActivityForResult(), activityResultRegistry,
                UserFieldResultListener(this, 2))
        updateBirthdayLauncher =
            registerForActivityResult(StartActivityForResult(), activityResultRegistry,
                UserFieldResultListener(this, 3))
    }

    // Raised when a required child view is absent from the inflated layout.
    private fun missingView(root: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    private fun initTopBar() {
        (binding.toolbar as QMUITopBarLayout).setTitle("编辑信息")
        (binding.toolbar as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener(BirthdayClickListener(this))
    }

    private fun initAvatar() {
        // Glide.with(view) ties the avatar request to the view's lifecycle.
        Glide.with(binding.photoView)
            .load(userModel.avatar)
            .into(binding.photoView)
        binding.photoView.setOnSingleClickListener(
            PickImageClickHandler(this)
        )
    }


    override fun onAddClick() {
        // When read permission is missing, the picker is not opened; the permissions are requested
        // with request code 5 instead.
        if (PermissionUtils.hasSelfPermissions(this, *PermissionNames.READ_PERMISSIONS)) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .isGif(false)
                .maxSelectNum(6 - userEditViewModel.urls.size)
                .isPreviewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .isEnableCrop(false)
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .showCropGrid(false)
                .cutOutQuality(100) // 不压缩
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(GalleryResultCallback(this))
        } else {
            ActivityCompat.requestPermissions(
                this,
                PermissionNames.READ_PERMISSIONS,
                5
            )
        }
    }

    /**
     * Removes the same position from the view-model URL list and from the adapter's display list.
     * The adapter side is bounds-checked before it notifies the grid.
     */
    override fun onPictureClick(url: String, position: Int) {
        userEditViewModel.urls.removeAt(position)
        val adapter = galleryGridAdapter
        if (position >= 0 && position < adapter.pictures.size) {
            adapter.pictures.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Going from 6 pictures to 5 brings the "add more" cell back at the end.
            if (adapter.pictures.size == 5) adapter.notifyItemInserted(5)
        }
        // Assigning the same list instance still notifies observers, because LiveData setValue
        // always dispatches.
        userEditViewModel.urlsSource.value = userEditViewModel.urls
    }

    /**
     * Created on first request and then reused for the rest of the activity's life.
     */
    private var toastDialog: ToastDialog? = null
    fun progressDialog(): ToastDialog {
        return toastDialog ?: ToastDialog(this).also { toastDialog = it }
    }

    /**
     * A second activity-scoped view model that holds the edited form fields.
     */
    val editFormViewModel: EditFormViewModel by viewModels()

    /**
     * Observers use this activity as lifecycle owner, so they stop on destroy; tags 0 to 3
     * identify which state changed.
     */
    private fun initUserEditViewModelLiveData() {
        userEditViewModel.cutPathState.observe(this, UserEditObserver(this, 0))
        userEditViewModel.nameState.observe(this, UserEditObserver(this, 1))
        userEditViewModel.picState.observe(this, UserEditObserver(this, 2))
        userEditViewModel.urlsState.observe(this, UserEditObserver(this, 3))
    }

    /**
     * Continues the tag numbering with 4 to 7, so one observer type can serve both view models.
     */
    private fun initUserEditFormViewModelLiveData() {
        editFormViewModel.username.observe(this, UserEditObserver(this, 4))
        editFormViewModel.definition.observe(this, UserEditObserver(this, 5))
        editFormViewModel.birthday.observe(this, UserEditObserver(this, 6))
        editFormViewModel.college.observe(this, UserEditObserver(this, 7))
    }

    /**
     * Row index 0 edits the name, 1 the definition, 2 the birthday and 5 the college; any other
     * index does nothing. Each launch passes the current value under the extra key the target
     * screen reads, for example "userName", which UserNameUpdateActivity returns as its initial
     * text.
     */
    override fun onItemClick(data: UserFieldAdapter.UserField, index: Int) {
        when (index) {
            0 -> updateUserNameLauncher.launch(
                ActivityNavigator.intentFor(this, UserNameUpdateActivity::class.java,
                    arrayOf<Pair<String, Any?>>("userName" to userModel.userName))
            )
            1 -> updateDefinitionLauncher.launch(
                ActivityNavigator.intentFor(this, DefinitionUpdateActivity::class.java,
                    arrayOf<Pair<String, Any?>>("definition" to userModel.definition))
            )
            2 -> updateBirthdayLauncher.launch(
                ActivityNavigator.intentFor(this, BirthdayUpdateActivity::class.java,
                    arrayOf<Pair<String, Any?>>("birthday" to userModel.birthDay))
            )
            5 -> updateCollegeLauncher.launch(
                ActivityNavigator.intentFor(this, CollegeUpdateActivity::class.java,
                    arrayOf<Pair<String, Any?>>("college" to userModel.college))
            )
        }
    }

    companion object {
        const val ZERO = 0
    }

}

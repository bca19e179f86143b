package app.activitydetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import com.fenrazo.repository.utils.ImageUrlUtils
import toast.showToast

class ResourceObserver(
    private val owner: CoverSelectFragment,
    private val data: LiveData<Resource<List<String>>>
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        // This cast is unchecked. A null result or any other status is ignored.
        when ((result as Resource<List<String>>?)?.status) {
            Status.LOADING -> {
                CoverSelectFragment.obtainProgressDialog(owner).show()
            }
            Status.SUCCESS -> {
                CoverSelectFragment.obtainProgressDialog(owner).dismiss()
                // Null data counts as an empty list. Processed URLs are appended to a copy of the
                // existing covers, and the copy is assigned back.
                val covers = result!!.data ?: emptyList()
                val mappedCovers = covers.map {
                    ImageUrlUtils.processUrl(it)
                }
                val model = owner.getActivityViewModel()
                if (mappedCovers.isNotEmpty()) {
                    model.cover = model.cover.toMutableList().apply {
                        addAll(mappedCovers)
                    }
                }
                // Removed after a final status, so a later emission cannot show the dialog or
                // navigate again.
                data.removeObserver(this)
                owner.z(DetailEditFragment())
            }
            Status.FAILED -> {
                CoverSelectFragment.obtainProgressDialog(owner).dismiss()
                // Removed here too, so each retry attaches its own observer.
                data.removeObserver(this)
                owner.showToast("上传失败")
            }
            else -> {}
        }
    }
}

/*
 * Reacts to the states of one cover upload: loading shows the progress dialog; failure hides it
 * and shows a toast; success appends the processed URLs to the activity's covers, clears the
 * selection and moves on to DetailEditFragment. On either end state it unregisters itself from
 * data, so only the first end state is acted on.
 */
package app.activitydetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import com.fenrazo.repository.utils.ImageUrlUtils
import app.ui.aboardToast

class ResourceObserver(
    private val owner: CoverSelectFragment,
    private val data: LiveData<Resource<List<String>>>
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when ((result as Resource<List<String>>?)?.status) {
            Status.LOADING -> {
                owner.obtainProgressDialog.show()
            }
            Status.SUCCESS -> {
                owner.obtainProgressDialog.dismiss()
                // Reaching here needs a non-null status, so result is non-null; missing data
                // counts as an empty list and leaves covers unchanged.
                val covers = result!!.data ?: emptyList()
                val mappedCovers = covers.map {
                    ImageUrlUtils.processUrl(it)
                }
                val model = owner.activityViewModel
                if (mappedCovers.isNotEmpty()) {
                    model.setCover(model.cover.toMutableList().apply {
                        addAll(mappedCovers)
                    })
                }
                data.removeObserver(this)
                // The uploaded files are now covers, so going back and on again uploads none twice.
                owner.coverViewModel.selectedCovers.clear()
                owner.navigate(DetailEditFragment())
            }
            Status.FAILED -> {
                owner.obtainProgressDialog.dismiss()
                data.removeObserver(this)
                owner.aboardToast("上传失败")
            }
            else -> {}
        }
    }
}

/*
 * Holds the cropped avatar's file path and a lazily created LiveData of it mapped through
 * PathMapper.MAPPER.
 */
package app.login.onboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import mapping.PathMapper

/**
 * 头像（以文件保存路径为依据）的 View Model
 */
class CutPathViewModel : ViewModel() {
    val cutPathLiveData = MutableLiveData<String>()
    val pathFlow by lazy { Transformations.map(cutPathLiveData, PathMapper.MAPPER) }
}

/*
 * Lets the user pick a place from a map with nearby place search, writing the choice into the
 * activity-scoped PublishViewModel. onCreateView builds the binding that every later step reads. A
 * one-shot location fix centres the map and seeds lastPoint; after that, each finished camera move
 * updates lastPoint and calls searchPoi, whose asynchronous results fill PoiResultAdapter only
 * when they answer the latest query. Tapping a row marks it selected, stores city, address and
 * coordinates, and enables the confirm button, which just returns.
 */
package app.activitydetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFormFragment
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.ui.layout.FragmentActivityLocationSelectBinding
import app.dispatch.ActionDispatcher
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import logging.logError
import logging.logWithTag
import util.Views
import com.qmuiteam.qmui.kotlin.onClick

class LocationSelectFragment : BaseFormFragment(), PoiResultAdapter.PoiSelectListener,
    LocationSource, AMapLocationListener,
    PoiSearch.OnPoiSearchListener {

    /**
     * Set in onCreateView, which runs before onViewCreated and every lifecycle method below.
     */
    lateinit var binding: FragmentActivityLocationSelectBinding

    private lateinit var adapter: PoiResultAdapter

    /**
     * Scoped to the activity, so the place written here is still there after this fragment is
     * popped.
     */
    private val viewModel: PublishViewModel by activityViewModels()

    private lateinit var aMap: AMap

    /**
     * Created lazily in activate and torn down in deactivate; null means no location request is
     * running.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Map-supplied callback for the my-location marker; deactivate clears it, and
     * onLocationChanged then ignores late fixes.
     */
    private var locationListener: LocationSource.OnLocationChangedListener? = null

    /**
     * Centre of the next search: the latest location fix or the map centre after the last camera
     * move. While it is null, searchPoi sends no request.
     */
    var lastPoint: LatLonPoint? = null

    /**
     * Query of the latest searchPoi call; onPoiSearched drops responses for any other query, so a
     * slow earlier search cannot overwrite newer results.
     */
    private var currentQuery: PoiSearch.Query? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map view must get the fragment's lifecycle calls, starting with onCreate before its
        // map is read.
        binding.mapView.onCreate(savedInstanceState)
        aMap = binding.mapView.map

        aMap.uiSettings.isZoomControlsEnabled = false // 隐藏右下角加减号
        aMap.uiSettings.isMyLocationButtonEnabled = false // 隐藏右上角定位箭头
        // With this fragment as location source, enabling my-location makes the map call activate,
        // which starts the fix.
        aMap.setLocationSource(this) // 设置定位监听
        aMap.isMyLocationEnabled = true

        aMap.setOnCameraChangeListener(
            CameraChangeListener(fragment = this)
        )

        // NO_FLAG is 0, a fully transparent ARGB colour, so the accuracy circle's stroke and fill
        // are invisible.
        aMap.myLocationStyle = MyLocationStyle()
            .showMyLocation(true)
            .strokeColor(NO_FLAG)
            .radiusFillColor(NO_FLAG)
            .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE) // 定位一次，且将视角移动到地图中心点。

        aMap.setOnMapLoadedListener(
            MapLoadedListener(fragment = this)
        )

        binding.topBar.setTitle("局地点")
        binding.topBar.addLeftBackImageButton()
            .onClick {
                parentFragmentManager.popBackStack()
            }

        binding.editSearch.setOnEditorActionListener(
            SearchActionListener(fragment = this)
        )

        adapter = PoiResultAdapter(listener = this)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Confirm only closes the screen; onPoiSelected has already saved the choice to the view
        // model.
        binding.buttonConfirm.onClick {
            parentFragmentManager.popBackStack()
        }

        QMUIKeyboardHelper.setVisibilityEventListener(requireActivity(), ActionDispatcher(this))
    }

    fun searchPoi() {
        // A null or blank keyword ends here, without replacing currentQuery.
        val keyword = binding.editSearch.text?.toString() ?: return
        if (keyword.isBlank()) {
            return
        }
        // Only the first page of up to 20 results is requested.
        val query = PoiSearch.Query(keyword, null)
        query.setCityLimit(true)
        query.pageSize = 20 // 设置每页最多返回多少条poiitem
        query.pageNum = 1 // 设置查询页码

        // Without lastPoint no request is sent, yet currentQuery is still replaced below, so a
        // response still in flight for an older query is then discarded.
        lastPoint?.let {
            val poiSearch = PoiSearch(requireContext(), query)
            poiSearch.setOnPoiSearchListener(this)
            // Limits results to a circle of radius 1000 around lastPoint.
            poiSearch.bound = PoiSearch.SearchBound(it, 1000, true)
            poiSearch.searchPOIAsyn()
        }

        currentQuery = query
    }

    override fun onCreateView(): View {
        val view = layoutInflater.inflate(R.layout.fragment_activity_location_select, null, false)
        // id of the required view being looked up, reported if it is missing
        var missingId = R.id.button_confirm
        // Each nested lookup first records its id, so the exception names the first absent view; a
        // layout lacking mapView, for example, throws with the mapView resource name.
        val buttonConfirm = Views.findChildView(view, R.id.button_confirm) as QMUIRoundButton?
        if (buttonConfirm != null) {
            missingId = R.id.edit_search
            val editSearch = Views.findChildView(view, R.id.edit_search) as AppCompatEditText?
            if (editSearch != null) {
                missingId = R.id.layout_search
                val layoutSearch = Views.findChildView(view, R.id.layout_search) as ConstraintLayout?
                if (layoutSearch != null) {
                    missingId = R.id.mapView
                    val mapView = Views.findChildView(view, R.id.mapView) as TextureMapView?
                    if (mapView != null) {
                        missingId = R.id.recycler_view
                        val recyclerView = Views.findChildView(view, R.id.recycler_view) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.topBar
                            val topBar = Views.findChildView(view, R.id.topBar) as QMUITopBarLayout?
                            if (topBar != null) {
                                val root = view as QMUIWindowInsetLayout2
                                binding = FragmentActivityLocationSelectBinding(
                                    root, buttonConfirm, editSearch, layoutSearch,
                                    mapView, recyclerView, topBar
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The listener is always replaced, but a client is built only when none exists, so repeated
     * calls never start parallel requests.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        locationListener = listener
        logWithTag("LocationSelect", "activate called.")
        if (locationClient == null) {
            val mLocationOption = AMapLocationClientOption()
            locationClient = AMapLocationClient(requireContext())
            locationClient?.setLocationListener(this)
            // A single fix: the client stops by itself after the first result.
            mLocationOption.isOnceLocation = true
            mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient?.setLocationOption(mLocationOption)
            locationClient?.startLocation()
        }
    }

    /**
     * Also called from onPause, so leaving the screen stops location and drops the client; the
     * next activate builds a new one.
     */
    override fun deactivate() {
        logWithTag("LocationSelect", "deactivate called.")
        locationListener = null
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {
    }

    override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
        // Only result code 1000 is handled; any other code is dropped without logging.
        if (resultCode == 1000) {
            if (result?.query != null) {
                if (result.query == currentQuery) {
                    // A new list invalidates the old selection: with row 3 selected,
                    // selectedPosition becomes NO_POSITION and row 3 is rebound without its check
                    // before the list is swapped.
                    val previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = RecyclerView.NO_POSITION
                    if (previousPosition >= 0) {
                        adapter.notifyItemChanged(previousPosition)
                    }
                    adapter.submitList(result.pois)
                }
            } else {
                logWithTag("LocationSelect", "onPoiSearched error, result is null")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        logWithTag("LocationSelect", "onLocationChanged called.")
        if (locationListener == null || location == null) {
            return
        }

        if (location.errorCode == 0) {
            locationListener?.onLocationChanged(location)
            val latLng = LatLng(
                location.latitude, location.longitude
            )
            lastPoint = LatLonPoint(latLng.latitude, latLng.longitude)
            // Centres the map at zoom 16 on the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
            // With the box empty, searchPoi returns early until a keyword is typed.
            binding.editSearch.setText("")
        } else {
            logError("定位失败， ${location.errorCode} , ${location.errorInfo}")
        }
    }

    /**
     * Moves the check mark: with row 2 selected, tapping row 5 stores 5 and rebinds rows 2 and 5,
     * so only row 5 shows the icon. A negative position is stored but not rebound.
     */
    override fun onPoiSelected(data: PoiItem, position: Int) {
        val previousPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        if (previousPosition >= 0) {
            adapter.notifyItemChanged(previousPosition)
        }
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
        viewModel.setCity(data.cityName)
        // Address is adName and snippet joined with no separator, the same text the list row
        // shows.
        viewModel.setAddress(data.adName + data.snippet)
        data.latLonPoint?.let {
            // Coordinates go into the view model's saved state; a null value removes the key
            // instead of storing null.
            val longitude: Double? = it.longitude
            if (longitude == null) {
                viewModel.savedState.remove("longitude")
            } else {
                viewModel.savedState.set("longitude", longitude)
            }
            val latitude: Double? = it.latitude
            if (latitude == null) {
                viewModel.savedState.remove("latitude")
            } else {
                viewModel.savedState.set("latitude", latitude)
            }
        }
        binding.buttonConfirm.isEnabled = true
    }

    companion object {
        const val NO_FLAG = 0
    }
}

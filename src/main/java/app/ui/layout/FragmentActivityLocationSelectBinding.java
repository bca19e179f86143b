/*
 * Holds the location step's views, all passed in by the caller and all kept: the root, a search
 * field and its container, a map, a result list, a confirm button and a top bar.
 */
package app.ui.layout;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import binding.ViewBindingHolder;

/**
 * Binding of fragment_activity_location_select, children in id order.
 */
public final class FragmentActivityLocationSelectBinding implements ViewBindingHolder {

    public final QMUIWindowInsetLayout2 rootLayout;

    public final QMUIRoundButton buttonConfirm;

    public final AppCompatEditText editSearch;

    public final ConstraintLayout layoutSearch;

    /**
     * The map is only held here; this binding makes none of the map view's lifecycle calls.
     */
    public final TextureMapView mapView;

    public final RecyclerView recyclerView;

    public final QMUITopBarLayout topBar;

    /**
     * Every argument is stored as given, with no lookup or null check, so a null shows up only
     * when its field is used.
     */
    public FragmentActivityLocationSelectBinding(QMUIWindowInsetLayout2 rootLayout, QMUIRoundButton buttonConfirm, AppCompatEditText editSearch, ConstraintLayout layoutSearch, TextureMapView mapView, RecyclerView recyclerView, QMUITopBarLayout topBar) {
        this.rootLayout = rootLayout;
        this.buttonConfirm = buttonConfirm;
        this.editSearch = editSearch;
        this.layoutSearch = layoutSearch;
        this.mapView = mapView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}

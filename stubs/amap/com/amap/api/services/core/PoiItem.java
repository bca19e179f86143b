// Stand-in for the search SDK (com.amap.api.services): one point of interest. Two items are
// equal when they are the same POI (same id) with the same details.
package com.amap.api.services.core;

import java.util.Objects;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String adName;
    private final String cityName;
    private final String typeDes;

    /**
     * The SDK's own PoiItem constructor takes only the id, point, title and snippet, with
     * district, city and type given through setters; this stub takes all seven at once and has no
     * setters.
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet,
                   String adName, String cityName, String typeDes) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.cityName = cityName;
        this.typeDes = typeDes;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTypeDes() {
        return typeDes;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PoiItem)) {
            return false;
        }
        PoiItem item = (PoiItem) other;
        return Objects.equals(poiId, item.poiId) && Objects.equals(title, item.title)
                && Objects.equals(snippet, item.snippet) && Objects.equals(adName, item.adName)
                && Objects.equals(cityName, item.cityName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(poiId);
    }

    @Override
    public String toString() {
        return title;
    }
}

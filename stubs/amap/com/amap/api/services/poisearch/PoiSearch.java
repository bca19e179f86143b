// Stand-in for the search SDK (com.amap.api.services): POI search over the small data file
// pois.tsv beside this class (a class-path resource). Matches the keyword in name or address,
// keeps the items within the search bound (ordered by distance when asked), and returns the
// requested page to the listener on the main looper with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static List<PoiItem> allPois;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        /** The query names no city, so the limit restricts nothing beyond the search bound. */
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category) {
            this.keyword = keyword;
            this.category = category;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The whole search runs on the calling thread before anything is posted, and only the result
     * is delivered on the main looper. The code is always 1000; the SDK searches in the background
     * and reports failures to the listener with error codes. The listener is read when this is
     * called, so changing it afterwards does not affect a search already started.
     */
    public void searchPOIAsyn() {
        PoiResult result = new PoiResult(query, search());
        OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        SearchBound searchBound = bound;
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : pois()) {
            boolean matches = item.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                    || item.getSnippet().toLowerCase(Locale.ROOT).contains(keyword);
            if (matches && query.category != null && !query.category.isEmpty()) {
                matches = item.getTypeDes().contains(query.category);
            }
            if (matches && searchBound != null) {
                matches = distance(searchBound.center, item.getLatLonPoint()) <= searchBound.radiusInMeters;
            }
            if (matches) {
                found.add(item);
            }
        }
        if (searchBound != null && searchBound.distanceSort) {
            found.sort(Comparator.comparingDouble(item -> distance(searchBound.center, item.getLatLonPoint())));
        }
        int from = (Math.max(1, query.pageNum) - 1) * query.pageSize;
        int to = Math.min(found.size(), from + query.pageSize);
        return from < to ? new ArrayList<>(found.subList(from, to)) : new ArrayList<>();
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(LatLonPoint from, LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Columns: id, name, address, district, city, latitude, longitude, type. */
    private static synchronized List<PoiItem> pois() {
        if (allPois == null) {
            List<PoiItem> items = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("pois.tsv")) {
                // A missing or unreadable file throws IllegalStateException out of the search
                // call, rather than reaching the listener as an error code.
                if (in == null) {
                    throw new IllegalStateException("pois.tsv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    items.add(new PoiItem(f[0],
                            new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])),
                            f[1], f[2], f[3], f[4], f[7]));
                }
            } catch (IOException e) {
                throw new IllegalStateException("pois.tsv could not be read", e);
            }
            allPois = items;
        }
        return allPois;
    }
}

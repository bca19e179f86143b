// Stand-in for the map SDK's internal base of cloud-map searches (not served): keeps the query,
// caches by getCacheKey(), and reads an item of the server's list into a CloudItemDetail
// (_id, _location "lng,lat", _name, _address; every other field goes to the custom fields).
package app.crash;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudQueryBase extends ProtocolHandler<Object, Object> {
    public Object query;
    public int queryType;

    public CloudQueryBase(Context context, Object query, int queryType) {
        super(context, query);
        this.query = query;
        this.queryType = queryType;
    }

    public abstract String getCacheKey();

    @Override
    public RequestCache.CacheKey createCacheKey() {
        String key = getCacheKey();
        return key == null ? null : new RequestCache.CacheKey(key);
    }

    public CloudItemDetail parseItemDetail(JSONObject item) throws JSONException {
        LatLonPoint point = null;
        String[] location = item.optString("_location").split(",");
        if (location.length == 2) {
            point = new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]));
        }
        return new CloudItemDetail(item.getString("_id"), point, item.optString("_name"), item.optString("_address"));
    }

    public void fillItemDetail(CloudItemDetail detail, JSONObject item) {
        HashMap<String, String> custom = new HashMap<>();
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("_id") && !key.equals("_location") && !key.equals("_name") && !key.equals("_address")) {
                custom.put(key, item.optString(key));
            }
        }
        detail.setCustomfield(custom);
    }
}

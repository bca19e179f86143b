/*
 * Builds a signed lookup-by-id request for the cloud point data search service and turns its JSON
 * reply into a single item detail. getParams puts the key, layer id, output format and id into one
 * table, joins them into a query string, sorts the pairs and signs that string with a fresh
 * timestamp. It then adds the timestamp and signature to the same table. getUrl picks the endpoint
 * scheme from the protocol setting, and parseResult reads only the first entry of data.list.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudDetailQuery extends CloudQueryBase {

    public CloudDetailQuery(Context context, CloudDetailOptions query) {
        super(context, query, 0);
    }

    @Override
    public final Map<String, String> getParams() {
        // Hashtable.put throws NullPointerException on a null value, so a null layerId or id fails
        // here before any request is built.
        Hashtable<String, String> params = new Hashtable<>(16);
        params.put("key", RequestParamUtil.getKey(this.context));
        params.put("layerId", ((CloudDetailOptions) this.query).layerId);
        params.put("output", "json");
        params.put("id", ((CloudDetailOptions) this.query).id);
        String timestamp = SignUtil.getTimestamp();
        StringBuilder builder = new StringBuilder();
        // Hashtable iteration order is not fixed, so this join alone would give an unpredictable
        // order; the sort below makes the signed string repeatable.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        String query = builder.toString();
        try {
            if (TextUtils.isEmpty(query)) {
                query = "";
            } else {
                // The signature is computed over the parameters in sorted order
                String[] pairs = query.split("&");
                // Whole pairs sort as strings, so the order is id, key, layerId, output, for
                // example "id=7&key=...&layerId=...&output=json".
                Arrays.sort(pairs);
                StringBuffer sb = new StringBuffer();
                for (int index = 0; index < pairs.length; index++) {
                    sb.append(pairs[index]).append("&");
                }

                String sorted = sb.toString();
                // Every pair was followed by "&", so this drops only the final separator.
                if (sorted.length() > 1) {
                    query = (String) sorted.subSequence(0, sorted.length() - 1);
                }
            }
        } catch (Throwable t) {
            // If anything above throws, query keeps the unsorted joined string and signing still
            // goes ahead with it.
            ErrorLogger.log(t, "ut", "sPa");
        }
        String scode = SignUtil.sign(context, timestamp, query);
        // ts and scode are added after signing, so they are not part of the signed string.
        params.put("ts", timestamp);
        params.put("scode", scode);
        return params;
    }

    @Override
    public final String getUrl() {
        StringBuilder url = new StringBuilder();
        // A protocol value of 1 selects plain http; any other value uses https.
        url.append(ServiceSettings.getInstance().getProtocol() == 1 ? "http://restsdk.amap.com/rest/me/cpoint" : "https://restsdk.amap.com/rest/me/cpoint");
        url.append("/datasearch/id");
        return url.toString();
    }

    @Override
    public final Object parseResult(String json) throws AMapException {
        CloudItemDetail cloudItemDetail = null;
        // A null or empty reply, a missing data or list, an empty list, or a parse error all
        // return null rather than throwing.
        if (json != null && !json.equals("")) {
            try {
                JSONObject object = new JSONObject(json).optJSONObject("data");
                JSONArray list = object != null ? object.optJSONArray("list") : null;
                if (list != null && list.length() > 0) {
                    JSONObject cloudItemJson = list.getJSONObject(0);
                    // The first list entry is both parsed into the detail and then used to fill
                    // further fields of that same object.
                    CloudItemDetail parsed = parseItemDetail(cloudItemJson);
                    fillItemDetail(parsed, cloudItemJson);
                    cloudItemDetail = parsed;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cloudItemDetail;
    }

    @Override
    public final String getCacheKey() {
        return null;
    }
}

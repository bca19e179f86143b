// Stand-in for the IM SDK's V2TIMImageElem (the real SDK needs native libraries): read from the IM service's message JSON. The list
// holds origin, thumb and large, in that order (here all the uploaded file); a message not sent yet has none.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
  /**
   * Lacks the SDK's getType, getUUID and downloadImage.
   */
  public static class V2TIMImage {
    private final JsonObject json;

    V2TIMImage(JsonObject json) { this.json = json; }

    public String getUrl() { return V2TIMManager.str(json, "url"); }

    public int getWidth() { return V2TIMManager.num(json, "width"); }

    public int getHeight() { return V2TIMManager.num(json, "height"); }
  }

  private final List<V2TIMImage> imageList = new ArrayList<>();

  V2TIMImageElem(JsonObject json) {
    if (json.has("imageList")) for (JsonElement e : json.getAsJsonArray("imageList")) imageList.add(new V2TIMImage(e.getAsJsonObject()));
  }

  public List<V2TIMImage> getImageList() { return imageList; }
}

// Stand-in for the IM SDK's V2TIMCustomElem (the real SDK needs native libraries): read from the IM service's message JSON.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMCustomElem {
  private final JsonObject json;

  V2TIMCustomElem(JsonObject json) { this.json = json; }

  public byte[] getData() { return V2TIMManager.bytes(V2TIMManager.str(json, "customData")); }

  public byte[] getExtension() { return V2TIMManager.bytes(V2TIMManager.str(json, "customExt")); }

  public String getDescription() { return V2TIMManager.str(json, "customDesc"); }
}

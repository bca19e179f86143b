// Stand-in for the IM SDK's V2TIMTextElem (the real SDK needs native libraries): read from the IM service's message JSON.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMTextElem {
  private final JsonObject json;

  V2TIMTextElem(JsonObject json) { this.json = json; }

  public String getText() { return V2TIMManager.str(json, "text"); }
}

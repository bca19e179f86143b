// Stand-in for the IM SDK's V2TIMFaceElem (the real SDK needs native libraries): read from the IM service's message JSON.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/**
 * Lacks the SDK's getIndex.
 */
public class V2TIMFaceElem {
  private final JsonObject json;

  V2TIMFaceElem(JsonObject json) { this.json = json; }

  public byte[] getData() { return V2TIMManager.bytes(V2TIMManager.str(json, "faceData")); }
}

// Stand-in for the IM SDK's V2TIMSoundElem (the real SDK needs native libraries): read from the IM service's message JSON; the URL
// is in the message already, so the callback is answered at once.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/**
 * Lacks the SDK's downloadSound and getDataSize.
 */
public class V2TIMSoundElem {
  private final JsonObject json;

  V2TIMSoundElem(JsonObject json) { this.json = json; }

  public void getUrl(V2TIMValueCallback<String> callback) { callback.onSuccess(V2TIMManager.str(json, "soundUrl")); }

  public int getDuration() { return V2TIMManager.num(json, "soundDuration"); }
}

// Stand-in for the IM SDK's V2TIMVideoElem (the real SDK needs native libraries): read from the IM service's message JSON; the URLs
// are in the message already, so the callbacks are answered at once.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/**
 * Lacks the SDK's downloadVideo and downloadSnapshot.
 */
public class V2TIMVideoElem {
  private final JsonObject json;

  V2TIMVideoElem(JsonObject json) { this.json = json; }

  public void getVideoUrl(V2TIMValueCallback<String> callback) { callback.onSuccess(V2TIMManager.str(json, "videoUrl")); }

  public void getSnapshotUrl(V2TIMValueCallback<String> callback) { callback.onSuccess(V2TIMManager.str(json, "snapshotUrl")); }

  public int getDuration() { return V2TIMManager.num(json, "videoDuration"); }

  public int getSnapshotWidth() { return V2TIMManager.num(json, "snapshotWidth"); }

  public int getSnapshotHeight() { return V2TIMManager.num(json, "snapshotHeight"); }
}

// Stand-in for the IM SDK's V2TIMGroupMemberInfo (the real SDK needs native libraries): read from the IM service's message JSON.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/**
 * Gives only the nickname; the SDK's class also has getUserID.
 */
public class V2TIMGroupMemberInfo {
  private final JsonObject json;

  V2TIMGroupMemberInfo(JsonObject json) { this.json = json; }

  public String getNickName() { return V2TIMManager.str(json, "nickName"); }
}

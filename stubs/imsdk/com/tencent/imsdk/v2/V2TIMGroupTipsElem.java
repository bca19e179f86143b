// Stand-in for the IM SDK's V2TIMGroupTipsElem (the real SDK needs native libraries): tips the IM service posts in an activity's
// group when a member joins or leaves.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the SDK's getGroupID, getOpMember and the later tips types such as admin changes.
 */
public class V2TIMGroupTipsElem {
  public static final int V2TIM_GROUP_TIPS_TYPE_JOIN = 1;
  public static final int V2TIM_GROUP_TIPS_TYPE_INVITE = 2;
  public static final int V2TIM_GROUP_TIPS_TYPE_QUIT = 3;
  public static final int V2TIM_GROUP_TIPS_TYPE_KICKED = 4;

  private final JsonObject json;

  V2TIMGroupTipsElem(JsonObject json) { this.json = json; }

  public int getType() { return V2TIMManager.num(json, "tipsType"); }

  public List<V2TIMGroupMemberInfo> getMemberList() {
    List<V2TIMGroupMemberInfo> list = new ArrayList<>();
    if (json.has("memberList")) for (JsonElement e : json.getAsJsonArray("memberList")) list.add(new V2TIMGroupMemberInfo(e.getAsJsonObject()));
    return list;
  }
}

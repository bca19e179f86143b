// Stand-in for the IM SDK's V2TIMMessageListGetOption (the real SDK needs native libraries); history comes from the IM service.
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
  /**
   * Only the cloud-older type exists here; the SDK also has cloud-newer and local types.
   */
  public static final int V2TIM_GET_CLOUD_OLDER_MSG = 1;

  private int getType = V2TIM_GET_CLOUD_OLDER_MSG, count;
  private String userID, groupID;
  private V2TIMMessage lastMsg;

  public int getGetType() { return getType; }

  public void setGetType(int getType) { this.getType = getType; }

  public int getCount() { return count; }

  public void setCount(int count) { this.count = count; }

  public String getUserID() { return userID; }

  public void setUserID(String userID) { this.userID = userID; }

  public String getGroupID() { return groupID; }

  public void setGroupID(String groupID) { this.groupID = groupID; }

  public V2TIMMessage getLastMsg() { return lastMsg; }

  public void setLastMsg(V2TIMMessage lastMsg) { this.lastMsg = lastMsg; }
}

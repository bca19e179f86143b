// Stand-in for the IM SDK's V2TIMConversationListener (the real SDK needs native libraries); called on the main looper.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
  public void onNewConversation(List<V2TIMConversation> conversationList) {
  }

  public void onConversationChanged(List<V2TIMConversation> conversationList) {
  }

  public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
  }
}

// Stand-in for the IM SDK's V2TIMSendCallback (the real SDK needs native libraries); see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
  void onProgress(int progress);
}

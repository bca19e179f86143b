// Stand-in for the IM SDK's V2TIMCallback (the real SDK needs native libraries); see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
  void onSuccess();

  void onError(int code, String desc);
}

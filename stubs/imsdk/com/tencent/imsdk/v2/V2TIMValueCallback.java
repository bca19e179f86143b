// Stand-in for the IM SDK's V2TIMValueCallback (the real SDK needs native libraries); see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
  void onSuccess(T t);

  void onError(int code, String desc);
}

// Stand-in for the IM SDK's V2TIMSDKListener (the real SDK needs native libraries); see V2TIMManager.
package com.tencent.imsdk.v2;

/**
 * Lacks the SDK's onConnecting, onKickedOffline and other callbacks.
 */
public abstract class V2TIMSDKListener {
  public void onConnectSuccess() {
  }

  public void onConnectFailed(int code, String error) {
  }

  public void onUserSigExpired() {
  }
}

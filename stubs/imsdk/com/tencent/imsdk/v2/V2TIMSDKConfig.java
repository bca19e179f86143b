// Stand-in for the IM SDK's V2TIMSDKConfig (the real SDK needs native libraries); the stand-in keeps no log.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
  private int logLevel;

  public int getLogLevel() { return logLevel; }

  public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
}

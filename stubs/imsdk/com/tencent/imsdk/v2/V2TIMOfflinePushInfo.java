// Stand-in for the IM SDK's V2TIMOfflinePushInfo (the real SDK needs native libraries); there is no offline push here.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
  private String title, desc;

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  public String getDesc() { return desc; }

  public void setDesc(String desc) { this.desc = desc; }
}

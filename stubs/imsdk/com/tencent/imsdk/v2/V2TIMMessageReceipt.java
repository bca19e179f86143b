// Stand-in for the IM SDK's V2TIMMessageReceipt (the real SDK needs native libraries); the IM service sends no read receipts.
package com.tencent.imsdk.v2;

/**
 * Empty here; the SDK's receipt has getUserID and isPeerRead.
 */
public class V2TIMMessageReceipt {
}

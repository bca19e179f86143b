// Stand-in for the search SDK (com.amap.api.services): a failed search request. The error code
// comes from the known messages below unless given.
package com.amap.api.services.core;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorLevel;
    private final String errorType;
    private final int errorCode;

    public AMapException(String errorMessage) {
        this(errorMessage, 0, "");
    }

    public AMapException(String errorMessage, int errorLevel, String errorType) {
        this(errorMessage, errorLevel, errorType, codeOf(errorMessage));
    }

    public AMapException(String errorMessage, int errorLevel, String errorType, int errorCode) {
        super(errorMessage);
        this.errorLevel = errorLevel;
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public String getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private static int codeOf(String errorMessage) {
        if (errorMessage == null) {
            return 0;
        }
        // Only these three messages are known here, and every other message, as well as null,
        // gives code 0; the SDK maps many more of its messages to codes.
        switch (errorMessage) {
            case "协议解析错误 - ProtocolException":
                return 1801;
            case "http或socket连接失败 - ConnectionException":
                return 1806;
            case "未知错误":
                return 1900;
            default:
                return 0;
        }
    }
}

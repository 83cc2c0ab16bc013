/*
 * Two network failure kinds, each carrying a fixed user-facing message in codeStr.
 */
package com.alsavo.http;

public enum NetCode {
    NO_CONNECTION("网络连接失败,请检查网络"),
    HTTP_ERROR("服务器出错,请稍后再试");

    public final String codeStr;

    NetCode(String codeStr) {
        this.codeStr = codeStr;
    }
}

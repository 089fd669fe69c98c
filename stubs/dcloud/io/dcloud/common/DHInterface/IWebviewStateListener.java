// Stand-in for the DCloud 5+ runtime: told of a web view's states (-1 ready, 0 loading, 3 progress, 1 loaded).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}

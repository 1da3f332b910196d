// Stand-in for KJFrameForAndroid's HttpCallBack (org.kymjs.kjframe.http.HttpCallBack), ProGuard-renamed org.a.a.b.l:
// a(String) on success, a(long, long) on progress, a(int, String) on failure; all called on the main thread.
package org.a.a.b;

public class l {
    public void a(String t) {
    }

    public void a(long count, long current) {
    }

    public void a(int errorNo, String strMsg) {
    }
}

// Stand-in for KJFrameForAndroid's KJLoger.debug (org.kymjs.kjframe.utils.KJLoger), ProGuard-renamed org.a.a.c.c_2: logs.
package org.a.a.c;

import android.util.Log;

public class c_2 {
    public static void a(String msg) {
        Log.d("KJFrame", msg);
    }
}

// Stand-in for the EaseMob chat SDK 2.x (com.easemob.util.NetUtils): network check through Android's ConnectivityManager
// (a test goes offline with shadowOf(connectivityManager).setActiveNetworkInfo(null)).
package com.easemob.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

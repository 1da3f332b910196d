// Stand-in for LitePal 1.x (org.litepal.LitePalApplication): holds the context the database is opened with
// (extend it, or call initialize(context) from the Application).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static void initialize(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}

package com.norlerel.lawyer.callback2;

import com.norlerel.lawyer.model.AppInfo;

/**
 * Keeps the owning fragment and declares no other members.
 */
class AppInfoCallback extends com.google.gson.reflect.TypeToken<AppInfo> {

    final ThirdTabFragment fragment;

    AppInfoCallback(ThirdTabFragment fragment) {
        this.fragment = fragment;
    }

}

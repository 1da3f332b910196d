// Stand-in for the JPush push SDK (cn.jpush.android.api.TagAliasCallback): answer to setAliasAndTags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

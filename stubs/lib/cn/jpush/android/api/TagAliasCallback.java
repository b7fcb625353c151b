/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): the answer to setAliasAndTags.
 * Written from the app's callers (MaoYanPushTagsManager), not from the SDK's code.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * Called on the main thread.
     *
     * @param responseCode 0 when the alias and tags were set
     * @param alias        the alias asked for (null = left unchanged)
     * @param tags         the tags asked for (null = left unchanged)
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}

/*
 * Holds one CacheManager built from a Context, with a volatile static slot for sharing a holder.
 */
package app.cache;

import android.content.Context;

import androidx.annotation.NonNull;

public final class CacheHolder {
    public final CacheManager cache;

    public static volatile CacheHolder instance;
    public CacheHolder(@NonNull Context context) {
        this.cache = new CacheManager(context);
    }

}

// Stand-in for the maker's analytics (UM) wrapper (analytics service not rebuilt): events are only logged;
// onKillProcess asks Android to end the process, never the JVM.
package com.dotools.umlibrary

import android.content.Context
import android.os.Process
import android.util.Log

object UMPostUtils {

    fun onEvent(context: Context, eventId: String) {
        Log.d("UMPostUtils", eventId)
    }

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) {
        Log.d("UMPostUtils", "$eventId $map")
    }

    fun onActivityResume(context: Context) {
    }

    fun onActivityPause(context: Context) {
    }

    fun onKillProcess(context: Context) {
        Process.killProcess(Process.myPid())
    }
}

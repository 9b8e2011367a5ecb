/*
 * Sets up the parts for diffing an adapter's list off the main thread. Updates reach the adapter
 * through a list update callback, results are posted back through a main-looper handler, and diff
 * work runs on the config's background executor.
 */
package app.list.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncListDiffer<T>(private val adapter: BaseQuickAdapter<T, *>, private val config: AsyncDifferConfig<T>) {
    private val listUpdateCallback: ListUpdateCallback
    private val mainThreadExecutor: Executor
    private var backgroundExecutor: Executor
    /**
     * Copy-on-write storage lets threads read and change the list without extra locking.
     */
    private val listeners: MutableList<Any> = CopyOnWriteArrayList()
    init {
        listUpdateCallback = BrvahListUpdateCallback(adapter)
        mainThreadExecutor = MainThreadExecutor()
        // Uses the config's background executor for diff work
        backgroundExecutor = config.backgroundThreadExecutor
    }

    /**
     * Posts each command to the main looper's queue, so it runs later on the UI thread rather than
     * inline.
     */
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}

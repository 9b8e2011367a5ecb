/*
 * Holds the executors and item callback an asynchronous list differ needs. The nested builder
 * fills in a background executor when none was set, reusing one two-thread pool shared by every
 * builder in the process.
 */
package app.list.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T> constructor(
         @RestrictTo(RestrictTo.Scope.LIBRARY)
         val mainThreadExecutor: Executor?,
         val backgroundThreadExecutor: Executor,
         private val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(
            private val mDiffCallback: DiffUtil.ItemCallback<T>
    ) {
        private var mainThreadExecutor: Executor? = null

        private var backgroundExecutor: Executor? = null

        companion object {
            private val lock = Any()
            private var sharedExecutor: Executor? = null
        }

        fun build(): AsyncDifferConfig<T> {
            if (backgroundExecutor == null) {
                // The null test runs inside the lock, so concurrent first builds create only one
                // pool.
                synchronized(lock) {
                    if (sharedExecutor == null) {
                        sharedExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundExecutor = sharedExecutor
            }
            // The non-null assertion holds because the branch above assigns the shared pool
            // whenever no executor was set.
            return AsyncDifferConfig(mainThreadExecutor, backgroundExecutor!!, mDiffCallback)
        }
    }
}

package com.heytap.nearx.cloudconfig.executor

import java.util.concurrent.Executors

/**
 * Runs work off the caller's thread, one piece at a time, in the order given.
 */
object ThreadDispatcher {
    /**
     * A task that throws does not stop later ones; the executor replaces its thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}

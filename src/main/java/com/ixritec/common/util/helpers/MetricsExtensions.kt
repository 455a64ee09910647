package com.ixritec.common.util.helpers

import com.ixritec.common.util.LogInFileTree
import retrofit2.Response

// No analytics service in this build: metrics go to the log (and the log file for support).
private const val TAG = "Metrics"

fun reportEventMetric(name: String) {
    LogInFileTree.log(TAG, "event: $name")
}

fun reportEventErrorMetric(name: String, error: Throwable) {
    LogInFileTree.log(TAG, "event error: $name: $error")
}

fun reportRequestErrorMetric(name: String, response: Response<*>?) {
    LogInFileTree.log(TAG, "request error: $name: ${response?.code() ?: "no answer"}")
}

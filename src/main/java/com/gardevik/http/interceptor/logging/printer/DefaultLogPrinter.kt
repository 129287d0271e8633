/*
 * Sends each log message to the Android system log, converting the priority with Priority.toInt.
 */
package com.gardevik.http.interceptor.logging.printer

import android.util.Log
import com.gardevik.http.interceptor.logging.Priority

class DefaultLogPrinter : IPrinter {
    override fun print(priority: Priority , tag: String , msg: String) {
        Log.println(priority.toInt() , tag , msg)
    }
}

/*
 * Contract for writing one log message with a priority and a tag to some output.
 */
package com.gardevik.http.interceptor.logging.printer

import com.gardevik.http.interceptor.logging.Priority

interface IPrinter {
    fun print(priority: Priority , tag: String , msg: String)
}

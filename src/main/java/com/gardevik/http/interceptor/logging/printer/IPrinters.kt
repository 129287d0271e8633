/*
 * Contract for printing a message made of several nullable lines, with an optional tag.
 */
package com.gardevik.http.interceptor.logging.printer

import com.gardevik.http.interceptor.logging.Priority

interface IPrinters {
    fun print(priority: Priority , tag: String? , msg: Array<String?>?)
}

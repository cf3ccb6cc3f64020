/*
 * Event carrying a flag telling whether an app download is ongoing.
 */
package com.callerix.phone.assistant.eventbus

import java.io.Serializable

class BusEventAppDownloading(val downloading: Boolean) : Serializable

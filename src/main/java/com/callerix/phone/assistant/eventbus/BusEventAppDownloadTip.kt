/*
 * Event carrying whether the app download tip should be shown.
 */
package com.callerix.phone.assistant.eventbus

import java.io.Serializable

class BusEventAppDownloadTip(val show: Boolean) : Serializable

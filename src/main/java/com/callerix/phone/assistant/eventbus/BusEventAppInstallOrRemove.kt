/*
 * Event carrying an install or removal action and its package name.
 */
package com.callerix.phone.assistant.eventbus

import java.io.Serializable

class BusEventAppInstallOrRemove(val action: String, val packageName: String) : Serializable

/*
 * Payload-free event whose type alone signals a self-upgrade status change.
 */
package com.callerix.phone.assistant.eventbus

import java.io.Serializable

class BusEventSelfUpgradeChanged : Serializable

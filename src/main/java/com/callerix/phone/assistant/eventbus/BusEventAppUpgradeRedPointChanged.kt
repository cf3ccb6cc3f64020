/*
 * Payload-free event whose type alone signals an upgrade red-point change.
 */
package com.callerix.phone.assistant.eventbus

import java.io.Serializable

class BusEventAppUpgradeRedPointChanged : Serializable

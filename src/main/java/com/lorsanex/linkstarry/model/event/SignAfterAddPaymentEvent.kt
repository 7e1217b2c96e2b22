/*
 * An event with no fields; its type alone is the signal.
 */
package com.lorsanex.linkstarry.model.event

class SignAfterAddPaymentEvent

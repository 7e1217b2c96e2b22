/*
 * Relays Firebase Cloud Messaging callbacks to the rest of the app as NotifyBroadcastEvent posts
 * on the event bus. An incoming message's data map is posted as it is. A new token is first cached
 * under "fcmToken" and then announced with a one-entry map.
 */
package com.lorsanex.linkstarry.service

import android.util.Log

import com.lorsanex.linkstarry.model.event.NotifyBroadcastEvent
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.CacheUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val NOTIFICATION_ID = 291

    val TAG = "Linkstarry"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "From: ${remoteMessage.from}")
        // Messages with an empty data map, such as notification-only ones, are logged by sender
        // but post no event.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            EventBusUtils.post(NotifyBroadcastEvent(remoteMessage.data))
        }
    }


    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.w(TAG, "GET FCM FIRST:$token")
        CacheUtils.getInstance().putObject("fcmToken", token)
        val extra: HashMap<String, String> = hashMapOf()
        // Action "-1" lets subscribers tell a token refresh apart from a message payload.
        extra.put("action", "-1")
        EventBusUtils.post(NotifyBroadcastEvent(extra))
    }
}

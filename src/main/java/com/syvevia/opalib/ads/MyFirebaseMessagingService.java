/*
 * Firebase messaging service subclass with no overrides, so inherited behavior runs unchanged.
 */
package com.syvevia.opalib.ads;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
}

// Stand-in for OneSignal's received notification: no push ever arrives here.
package com.onesignal;

public class OSNotification {
}

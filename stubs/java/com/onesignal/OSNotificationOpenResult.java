// Stand-in for OneSignal's opened-notification result: no push ever arrives here.
package com.onesignal;

public class OSNotificationOpenResult {
}

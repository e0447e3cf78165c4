/*
 * A single callback that is handed each push message's data as a Bundle.
 */
package com.draderel.unityplugins.notifications;

import android.os.Bundle;

/**
 * Told of each push message that arrives while the main activity is active; registered with
 * NotificationIntentService.addNotificationReceiver.
 */
public interface INotificationReceiver {
	void onNotificationReceived(Bundle notification);
}

/*
 * Turns one push message into its own notification, built from the "message", "item" and "type"
 * extras.
 */
package com.lorvetra.valenciaentumano.app.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.EventDetailsActivity;
import com.lorvetra.valenciaentumano.app.ItemDetailsActivity;

/**
 * Convierte un mensaje push en una notificacion. Su toque abre el item (tipo "1", "2" en su
 * pestana de oferta) o el evento (tipo "3") con la clave "item", que la pantalla pide al CMS.
 */
public class GCManagerMessages {

	public static void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String item = intent.getStringExtra("item");
		String type = intent.getStringExtra("type");

		// Any type other than "3", including a missing one, opens ItemDetailsActivity. item and
		// type are passed on unchanged.
		Intent open = new Intent(context, "3".equals(type) ? EventDetailsActivity.class : ItemDetailsActivity.class)
				.putExtra("item", item)
				.putExtra("type", type)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current time cut to an int is both the PendingIntent request code and the
		// notification id. Each message therefore gets its own notification and keeps its own
		// extras instead of replacing an earlier one.
		int id = (int) System.currentTimeMillis();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}

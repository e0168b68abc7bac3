/*
 * Receives callbacks from the GCM library. The sender ID goes to the base service through the
 * constructor. Incoming messages are passed to GCManagerMessages.onMessage. A new registration ID
 * is handed to the shared GCMManager to be sent to the server. Errors and unregistration are
 * received but not acted on.
 */
package com.lorvetra.iquiqueentumano;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.lorvetra.valenciaentumano.app.pushnotification.GCMManager;
import com.lorvetra.valenciaentumano.app.pushnotification.GCManagerMessages;

public class GCMIntentService extends GCMBaseIntentService{

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService() {
		super(SENDER_ID);
	}
 
	@Override
	protected void onError(Context context, String errorID) {	
	}

	@Override
	protected void onMessage(Context context, Intent intent) {		
		//Recibimos el mensaje
		GCManagerMessages.onMessage(context, intent);
	}

	@Override
	protected void onRegistered(Context context, String regID) {
		//Registrado y enviamos el ID al server 
		GCMManager.singleton.sendIDPushToServer(context, regID);
	
	}

	@Override
	protected void onUnregistered(Context context, String regID) {


	}

}

/*
 * Shows a splash screen whose background task waits 3.5 seconds, then opens MainTabActivity and
 * finishes the splash. While the task waits, onCreate checks the hasIdPush flag in the private
 * Application_Preferences file. If the flag is not set it registers the device for push messages;
 * otherwise it asks GCMManager whether the ID needs updating.
 */
package com.lorvetra.valenciaentumano.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorvetra.valenciaentumano.app.pushnotification.GCMManager;

public class ActivitySplash extends Activity {
	SplashTask splashTask;
	
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		 
		  splashTask = new SplashTask(this);
		  splashTask.execute(0);
		  
		  SharedPreferences preferencias =  getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE);
		  // The default is false when the key is missing, so a first launch registers the device.
		  boolean enviadoIdPush = preferencias.getBoolean("hasIdPush", false);
		  if(!enviadoIdPush){
			  GCMManager.singleton.registerDevice(this);
		  }
		  else{
			  GCMManager.singleton.checkIfNeedUpdateID(this);
		  }
		  
	  }
	  
	  public void onBackPressed() {
		  super.onBackPressed();
		  // After cancel(true) the task skips onPostExecute, so MainTabActivity is not started
		  // once the user has left.
		  splashTask.cancel(true);
		}
	  
	  /**
	   * Espera unos segundos y abre la pantalla principal.
	   * */
	  public static class SplashTask extends AsyncTask<Integer, Integer, Integer> {
		  Activity activity;
		  
		  public SplashTask(Activity context){
			  this.activity = context;
		  }
		  
	         @Override
	        protected Integer doInBackground(Integer... params) {
	            
        		try {          	
        		      // An interrupt, such as the one from cancel(true), ends the wait early and
        		      // the exception is ignored.
        		      Thread.sleep(3500);
        		  }
        		  catch(InterruptedException ie){
        		  }	
	            return null;
	        }
	        @Override
	        protected void onPostExecute(Integer id) {
	            super.onPostExecute(id);
	        	   
	        	   activity.startActivity(new Intent(activity, MainTabActivity.class));
	        	   activity.finish();
	        }
	    }

 
}

/*
 * Shows the detail screen for one offer, taking its item from intent extras, fragment arguments,
 * saved state or the item shared through mDomain. When only an item id, type or URL is known,
 * onCreateView starts ClientItemByNotificationPush, and its listener posts message 1 to
 * mLocalHandler, which calls fillView once the item has arrived. fillView formats the prices,
 * discount and savings, starts a countdown to the end of the offer's last day, and wires the call,
 * route, detail and conditions controls. It also enables the options menu, so the share intent is
 * built only after itemNegocio exists. onDestroy cancels the timer and closes the client.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.ItemDetailsActivity;
import com.lorvetra.valenciaentumano.app.adapter.PageViewGalleryAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRequestClient;
import com.lorvetra.valenciaentumano.app.manager.LoadImageAsynchFromURLManager;
import com.lorvetra.valenciaentumano.app.ws.client.ClientItemByNotificationPush;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItem;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ItemDetailsOffersFragment extends FragmentRequestClient{
	/**
	 * Tab indices kept in openTab; TAB_INFO is the default and TAB_OFFER is chosen when type is
	 * "2".
	 */
	public static final int TAB_INFO= 0;
	public static final int TAB_CONTACT= 1;
	public static final int TAB_OFFER= 2;
	public static final int TAB_LOCATION= 3;
	/**
	 * One span instance, shared by every instance of this fragment and reused on each fillView
	 * call to strike through the original price.
	 */
	private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
	private GoogleMap googleMap;
	
	ViewPager mPager;
	PageViewGalleryAdapter adapter;
	Location userLocation;
	Item itemNegocio;
	TabHost tabHost;
	
    ImageView imageViewOffer;
	/**
	 * Marker passed in msg.arg1 with handler message 3 to mean the offer image rather than a
	 * gallery index.
	 */
	private static final int IMAGE_OFFER= 500;

	
	ArrayList<LoadImageAsynchFromURLManager> imagesFromGallery;
	LoadImageAsynchFromURLManager imagenOfertaManager;
	CountDownTimer mCountDownTimer;
	TextView tvCountdown;
	TextView tvCGenerales;
	TextView textViewShow;


	ClientItemByNotificationPush client;
    String urlItem;
	String item;
	String type;
	/**
	 * posImageOferta stays -1 until the handler's message 3 records the pager position of the
	 * newest loaded image.
	 */
	int openTab, posImageOferta= -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Default tab, set before readArguments, which may restore OPEN_TAB from saved state.
		openTab= TAB_INFO;
		
		// Argumentos
		readArguments(savedInstanceState);
		// Runs after readArguments, so type "2" overrides any restored tab with the offer tab.
		if (type!= null && type.equals("2")) openTab= TAB_OFFER;
		
		imagesFromGallery= new ArrayList<LoadImageAsynchFromURLManager>();
		
		// Cargo adapters
    	adapter= new PageViewGalleryAdapter(getActivity());
		
		// fillView still checks this for null and hides the distance field in that case.
		userLocation= GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity());
		// Called when the fetch ends: it closes the progress dialog shown in onCreateView, and on
		// a good status stores the item and posts message 1, so fillView runs through
		// mLocalHandler rather than inside the callback.
		client= new ClientItemByNotificationPush(new ResultClientListener(){public void resultClient(Result result_){
			
			dismissProgressDialog();
			if(checkStatusError(result_.code)){
				itemNegocio= ((ResultItem) result_).item;
				mLocalHandler.sendEmptyMessage(1);
			}
			
		}});
        	
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// The parcelable item is saved when present; otherwise item, type and urlItem let
		// readArguments restore them so the item can be fetched again.
		if (itemNegocio!= null) outState.putParcelable("itemNegocio", itemNegocio);
		if (item!= null) {
			outState.putString("item", item);
        	outState.putString("type", type);
		}
		if (urlItem!= null) outState.putString("urlItem", urlItem);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view;		
		
		// && binds tighter than ||, so this reads as (item present with imagenes) or item id or
		// URL. With none of these the activity is finished and the base view is returned.
		if (itemNegocio!= null && itemNegocio.imagenes!= null || item!= null || urlItem!= null) {
	    	view= inflater.inflate(R.layout.f_item_details_offer, container, false);
	    	System.out.println(Build.VERSION.SDK_INT);
	    	
	    	 // On API 13 and lower the two label backgrounds are set in code.
	    	 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
	    	        TextView tvDescValor = (TextView) view.findViewById(R.id.textViewDescValor);
 			        TextView tvAhorroValor = (TextView) view.findViewById(R.id.textViewAhorroValor);
 			        tvDescValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_offer_br));
 			        tvAhorroValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_offer_bl));
	    	 }
		    // Demoras hasta que el listener de ítem devuelva el control
	    	if (urlItem != null) {
    			// urlItem takes priority over item. Both paths load asynchronously, and the view
    			// is filled later by mLocalHandler, not here.
    			client.init(mDomain.getTypeDevice(getActivity()), urlItem);
                showProgressDialog(R.string.pull_to_refresh_refreshing_label);
    			client.execute();
    		} else if (item!= null) {
    			client.init(mDomain.getTypeDevice(getActivity()), item, type);
                showProgressDialog(R.string.pull_to_refresh_refreshing_label);
    			client.execute();
    		} else fillView(view);
		} else { 			
			getActivity().finish();
			view= super.onCreateView(inflater, container, savedInstanceState);
	    }

		return view;
		
	}
	
	
	
    /**
     * Requires a non-null itemNegocio. Enabling the options menu here means onCreateOptionsMenu,
     * which dereferences itemNegocio, only runs after the data exists.
     */
    void fillView(View view) {
    	   
    	setHasOptionsMenu(true);

    	// Perfil
		TextView tvName= (TextView) view.findViewById(R.id.tvName);
		tvName.setText(itemNegocio.oferta_slogan);
			
		Domain.Singleton.getImageLoader(getActivity()).displayImage(
        getActivity(), itemNegocio.oferta_imagen, (ImageView) view.findViewById(R.id.imageViewOffer),
        Util.pixelWidthScreen(getActivity()), R.drawable.placeholder_offer_xml, true);
		
		double pIni 	= itemNegocio.oferta_precio_ini; 
		double pFin 	= itemNegocio.oferta_precio_fin;
		
		String pInicial;
		String pFinal;
	   
	    // Whole prices drop decimals: 1500.0 gives "1500", while 12.5 gives "12.50". String.format
	    // uses the default locale, so the decimal separator can be a comma.
	    if (pIni % 1 == 0) {
			int pIniEntero = (int) pIni;
			pInicial = String.valueOf(pIniEntero);
				
		} else {
			pInicial = String.format("%.2f", itemNegocio.oferta_precio_ini);
		}
		

		if (pFin % 1 == 0) {
			int pFinEntero = (int) pFin;
			pFinal = String.valueOf(pFinEntero);
		} else {
			pFinal = String.format("%.2f",itemNegocio.oferta_precio_fin);
		}
		
		//Precio tachado

		    String t = pInicial+"$";
			TextView tvAntes = (TextView) view.findViewById(R.id.textViewIni);
			// The SPANNABLE buffer type lets getText be cast to Spannable on the next line.
			tvAntes.setText(t , TextView.BufferType.SPANNABLE);
			Spannable spannable = (Spannable) tvAntes.getText();
			// The strike covers the whole string, the "$" included.
			spannable.setSpan(STRIKE_THROUGH_SPAN, 0 , t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		//Precio Final
		TextView tvFinal = (TextView) view.findViewById(R.id.textViewFin);
		tvFinal.setText(pFinal+"$");
		
	
		//Descuento
		TextView tvDescuento = (TextView) view.findViewById(R.id.textViewDescValor);
		// Guards the division, since a double divided by zero would give Infinity and a
		// meaningless percentage.
		if (pIni!=0){
			// The final price as a percent of the initial one, truncated toward zero. For example
			// 150 of 200 gives 75, shown as 25%, and 133 of 200 gives 66.5, then 66, shown as 34%.
			int descuento= (int) (((pFin*100)/pIni));
			descuento= 100 - descuento;
			String s= String.valueOf(descuento);
			tvDescuento.setText(s + "% Dcto."); 
		}else{
			tvDescuento.setText("0% Dcto.");
		}
		
		//Ahorro
		TextView tvAhorro = (TextView) view.findViewById(R.id.textViewAhorroValor);
        // Same formatting rule as the prices: 200 - 150 gives "Ahorro 50$", and 10.5 gives "Ahorro
        // 10.50$".
        double ahorro = pIni - pFin;
        if(ahorro % 1 == 0){
           	int ahorroEntero = (int) ahorro;
        	tvAhorro.setText("Ahorro "+ahorroEntero+"$");
        }else{
        	tvAhorro.setText("Ahorro "+String.format("%.2f", ahorro)+"$");
        }
       
        //-------------------------------------------------------//
        //-----------------Cuenta regresiva----------------------//
        //-------------------------------------------------------//
        
    	
    	tvCountdown = (TextView) view.findViewById(R.id.textViewCountdown);
    	// Milliseconds left until 23:59:59 on the offer's end day, computed by formatDate.
    	long mInitialTime = formatDate();
    	// A timer from an earlier view would otherwise tick on until expiry.
    	if (mCountDownTimer != null) mCountDownTimer.cancel();
    	// Ticks every second. Each fillView call builds a new timer, after cancelling the previous
    	// one on the line above.
    	mCountDownTimer = new CountDownTimer( mInitialTime, 1000) {
    		// One builder is reused across ticks and cleared at the start of each tick.
    		StringBuilder time = new StringBuilder();
           @Override
           public void onTick(long millisUntilFinished) {
              time.setLength(0);
              //¿Hay días?
			  if(millisUntilFinished > DateUtils.DAY_IN_MILLIS){
			  long numberOfDays = millisUntilFinished / DateUtils.DAY_IN_MILLIS;
			  if(numberOfDays > 1){
			  time.append(numberOfDays).append(" d\u00edas ");
			  } else{
			  	time.append(numberOfDays).append(" d\u00eda ");
			  }
			  millisUntilFinished %= DateUtils.DAY_IN_MILLIS;
			  }
              //Formato corto de horas
              else{
            	  // Below one day the time is rounded to seconds and shown as elapsed time, for
            	  // example 3,661,000 ms as "1:01:01".
            	  time.append(DateUtils.formatElapsedTime(Math.round(millisUntilFinished/1000.0)));
               }
              tvCountdown.setText("Quedan " +  time.toString());
           }
           @Override
           public void onFinish() {
              // At expiry the label shows a zero elapsed time, without the "Quedan" prefix.
              tvCountdown.setText(DateUtils.formatElapsedTime(0));
           }
        }.start();

 
       
		//-------------------------------------------------------//
		// Fin cuenta regresiva
		//-------------------------------------------------------//
    
   	
     
		// Tab info
    	((TextView) view.findViewById(R.id.textViewNombre)).setText(itemNegocio.nombre);
    	((TextView) view.findViewById(R.id.textViewDir)).setText(itemNegocio.direccion);
    	
    	
    	// Si no se puede calcular la distancia del usuario no se muestra
    	if (userLocation== null) view.findViewById(R.id.textViewLoc).setVisibility(View.GONE);
    	else  ((TextView) view.findViewById(R.id.textViewLoc)).setText(Util.getTextDistance(itemNegocio.localizacion.distanceTo(userLocation)));
    		
    	// Listener botones
    	if (itemNegocio.telefono== null || itemNegocio.telefono.equals("")) {
    		view.findViewById(R.id.imageViewPhone).setVisibility(View.GONE);
    		view.findViewById(R.id.textViewSeparator).setVisibility(View.GONE);
    	}
    	
        view.findViewById(R.id.imageViewPhone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Consigue el teléfono.
				if (itemNegocio.telefono!= null && itemNegocio.telefono.length()> 0) {
				    // The call is placed only on devices with telephony; elsewhere the click does
				    // nothing.
				    boolean hasTelephony = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
				    if (hasTelephony) {
				    	
				    	Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder("tel:").append(itemNegocio.telefono).toString()));
				    	startActivity(callIntent);
				    }					
				}
			}});
        
 
        // Builds the same dialog as showChooseRouteDialog. Both buttons open a Maps URL from the
        // user's location (saddr) to the item's location (daddr), with dirflg=w for walking and
        // dirflg=d for driving.
        view.findViewById(R.id.imageViewLocation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
 
                   AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                   .setTitle("\u00bfVer en Mapas la ruta hasta ".concat(itemNegocio.nombre).concat("?"))
                   .setPositiveButton("Ruta a Pie",
                            new DialogInterface.OnClickListener(){
                          	 
                	   
                		   	@Override
                			public void onClick(DialogInterface dialog, int whichButton) {
                		   		
               					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                			            Uri.parse(
               			            		"http://maps.google.com/maps?saddr="
               			            		.concat(String.valueOf(userLocation.getLatitude()))
               			            		.concat(",")
               			            		.concat(String.valueOf(userLocation.getLongitude()))
               			            		.concat("&daddr=")
               			            		.concat(String.valueOf(itemNegocio.localizacion.latitude))
               			            		.concat(",")
               			            		.concat(String.valueOf(itemNegocio.localizacion.longitude))
               			            		.concat("&dirflg=w")));
               					startActivity(intent);
                		   		
                		   		dialog.cancel();
                		   		
                			}
              
                            })
      
                   .setNegativeButton("Ruta en Coche",
                            new DialogInterface.OnClickListener(){
                          	 
                		   	@Override
                			public void onClick(DialogInterface dialog, int whichButton) {
                		   		
               					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                			            Uri.parse(
               			            		"http://maps.google.com/maps?saddr="
               			            		.concat(String.valueOf(userLocation.getLatitude()))
               			            		.concat(",")
               			            		.concat(String.valueOf(userLocation.getLongitude()))
               			            		.concat("&daddr=")
               			            		.concat(String.valueOf(itemNegocio.localizacion.latitude))
               			            		.concat(",")
               			            		.concat(String.valueOf(itemNegocio.localizacion.longitude))
               			            		.concat("&dirflg=d")));
               					startActivity(intent);
                		   		dialog.cancel();
                			}
              
                            });
                  
                   alert.setCancelable(true);
                   alert.create();
                   alert.show();
 
				}});

       // Opens the full business detail screen with itemNegocio as a parcelable extra. It then
       // finishes the current activity, so back does not return to the offer.
       TextView newPage = (TextView) view.findViewById (R.id.textViewFicha);
       newPage.setOnClickListener(new View.OnClickListener() {
     	  
			public void onClick(View v) {
				
				//Pasar a ficha del local
				 startActivity(new Intent(getActivity(), ItemDetailsActivity.class).putExtra("itemNegocio", itemNegocio));
				 getActivity().finish();
				
			}});

        // Tab oferta
		 ((TextView) view.findViewById(R.id.tvDescription)).setText(itemNegocio.oferta_texto);
		 ((TextView) view.findViewById(R.id.tvCOferta)).setText(itemNegocio.oferta_condiciones);
		 
         tvCGenerales = ((TextView) view.findViewById(R.id.tvCGenerales)); 
         textViewShow =(TextView) view.findViewById(R.id.textViewShow);
         // Toggles the general conditions: "[+]" expands them to unlimited lines and switches the
         // label to "[-]", and any other label collapses them to zero lines.
         textViewShow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		    		  if ("[+]".contentEquals(textViewShow.getText()))
					     {
					    	 tvCGenerales.setMaxLines(Integer.MAX_VALUE);
							 textViewShow.setText("[-]");
					     }
					     else
					     {
					    	 tvCGenerales.setMaxLines(0);
							 textViewShow.setText("[+]");
					     }
					     
				}});
               
   }
    
    /**
     * Message codes: 1 fills the view after a fetch, 4 shows the offer bitmap, and 3 adds a loaded
     * gallery image. Every message is ignored once getView() is null.
     */
    public final Handler mLocalHandler= new Handler() {
		
		public void handleMessage(Message msg) {
			if (getView()!= null) {
				switch (msg.what) {
				case 1: 
					if (itemNegocio!= null) {
						fillView(getView());
					};
					break;
					
				case 4:
					imageViewOffer.setImageBitmap(imagenOfertaManager.image);
					break;
					
				case 3:
					// For IMAGE_OFFER the last entry of imagesFromGallery is used; otherwise arg1
					// is the index into that list.
					if (msg.arg1== IMAGE_OFFER) adapter.addImageAndSort(msg.arg1, imagesFromGallery.get(imagesFromGallery.size()-1).image);
					else adapter.addImageAndSort(msg.arg1, imagesFromGallery.get(msg.arg1).image);
					// Posición de la última imagen cargada
					posImageOferta= adapter.getCount()-1;
					// The pager jumps to the newest image only while the tab tagged "tab2" is
					// showing.
					if (tabHost.getCurrentTabTag().equals("tab2")) mPager.setCurrentItem(posImageOferta, true);
					break;
					
				} // Fin switch
			}
		}
		
	};
	
	@Override
	public void onDestroy() {
		
		// Cancelling stops tick callbacks from writing to the countdown label after the fragment
		// is gone.
		if (mCountDownTimer != null) mCountDownTimer.cancel();
		imagesFromGallery= null;
		adapter.clear();
		System.gc();
		super.onDestroy();
		
		// The client is closed only after the base class's onDestroy has run.
		if (client!=null) client.close();
		
	}
	
	
	//Formato de la fecha
	public long formatDate(){
		
	SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
	String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
	Date fechaAct = null;

		try {
			fechaAct = formatoDelTexto.parse(currentDateandTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	Date fechaFin= null;
	
	//Reemplazo la hora de fecha fin por 23:59:59 para coincidir con fecha actual (24 horas)/
	long unixSeconds =  itemNegocio.oferta_fecha_fin;
    // Converts seconds to milliseconds before the Date is built.
    Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
    // Digits and colons in a SimpleDateFormat pattern are literal, so every formatted date carries
    // 23:59:59 as its time.
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy 23:59:59", Locale.getDefault());
    String formattedDate = sdf.format(date);
		try {
			fechaFin = formatoDelTexto.parse(formattedDate);
		} catch(ParseException e) {
			e.printStackTrace();
		    }
        //Restando la fecha fin con la fecha actual
		long diff = fechaFin.getTime() - fechaAct.getTime();
	    long seg=(diff / 1000) % 60;
	    long min=(diff / (60 * 1000)) % 60;
	    long hora=(diff / (60 * 60 * 1000)) % 24;
	    long dias=(diff / (24 * 60 * 60 * 1000));
	    // Rebuilds diff from days, hours, minutes and seconds, which keeps whole seconds only.
	    long milis= DateUtils.DAY_IN_MILLIS * dias + DateUtils.HOUR_IN_MILLIS * hora + DateUtils.MINUTE_IN_MILLIS * min + DateUtils.SECOND_IN_MILLIS * seg;
		   
		return milis;
		
		
		
	}
	
    /**
     * Same walk and drive route dialog as the location icon's listener. It reads userLocation and
     * itemNegocio.localizacion when a button is pressed.
     */
    public  void showChooseRouteDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
        .setTitle("\u00bfVer en Mapas la ruta hasta ".concat(itemNegocio.nombre).concat("?"))
        .setPositiveButton("Ruta a Pie",
                 new DialogInterface.OnClickListener(){
               	 
   
     		   	@Override
     			public void onClick(DialogInterface dialog, int whichButton) {
     		   		
    					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
     			            Uri.parse("http://maps.google.com/maps?saddr="
   			            		.concat(String.valueOf(userLocation.getLatitude()))
   			            		.concat(",")
   			            		.concat(String.valueOf(userLocation.getLongitude()))
   			            		.concat("&daddr=")
   			            		.concat(String.valueOf(itemNegocio.localizacion.latitude))
   			            		.concat(",")
   			            		.concat(String.valueOf(itemNegocio.localizacion.longitude))
   			            		.concat("&dirflg=w")));
    					startActivity(intent);
     		   		
     		   		dialog.cancel();
     		   		
     			}
   
                 })
           
        .setNegativeButton("Ruta en Coche",
                 new DialogInterface.OnClickListener(){
               	 
		   	@Override
			public void onClick(DialogInterface dialog, int whichButton) {
		   		
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			            Uri.parse("http://maps.google.com/maps?saddr="
		            		.concat(String.valueOf(userLocation.getLatitude()))
		            		.concat(",")
		            		.concat(String.valueOf(userLocation.getLongitude()))
		            		.concat("&daddr=")
		            		.concat(String.valueOf(itemNegocio.localizacion.latitude))
		            		.concat(",")
		            		.concat(String.valueOf(itemNegocio.localizacion.longitude))
		            		.concat("&dirflg=d")));
					startActivity(intent);
		   		dialog.cancel();
			}
   
                 });
           
        	alert.setCancelable(true);
            alert.create();
            alert.show();
   }
    
	/**
	 * With no saved state, the method calls itself with the intent extras, or else the fragment
	 * arguments, so those bundles are read by the saved-state branch and its keys. Only when
	 * neither exists is mDomain.itemToShare taken, and it is cleared so it is consumed once.
	 */
	void readArguments(Bundle savedInstanceState) {
		
		if (savedInstanceState== null) {
			
			if (getActivity().getIntent().getExtras()!= null) 
				readArguments(getActivity().getIntent().getExtras());
			else if (getArguments()!= null) readArguments(getArguments());
			else {
				// Se toma el ítem compartido por Domain
				itemNegocio = mDomain.itemToShare;
				mDomain.itemToShare= null;
		    }
		} else {
			openTab= savedInstanceState.getInt("OPEN_TAB", TAB_INFO);
			// Even when restoring, a pending shared item from mDomain wins over the bundle and is
			// consumed.
			itemNegocio = mDomain.itemToShare;
			if (itemNegocio != null) mDomain.itemToShare= null;
			else {
				// The id, type and URL are read only when no item parcelable is present. One of
				// them then drives the fetch in onCreateView.
				itemNegocio= savedInstanceState.getParcelable("itemNegocio");
				if (itemNegocio== null) {
					item= savedInstanceState.getString("item");
					type= savedInstanceState.getString("type");
					urlItem= savedInstanceState.getString("urlItem");
				}
			}
		}
		
	}
	

	/**
	 * Reached only after fillView has called setHasOptionsMenu(true), so itemNegocio is non-null
	 * here.
	 */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.action_bar_share_menu, menu);      
        super.onCreateOptionsMenu(menu, inflater);

        //-----------------------Compartir---------------------//
    	MenuItem item = menu.findItem(R.id.menu_share);
        // The provider comes through MenuItemCompat because the menu item uses the support
        // ShareActionProvider.
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
    	Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the offer's URL, built from the "oferta/" segment, the item id and
        // its name.
        myIntent.putExtra(Intent.EXTRA_TEXT, itemNegocio.getShare_url("oferta/", itemNegocio.id, itemNegocio.nombre));
        myIntent.setType("text/plain");
        myShareActionProvider.setShareIntent(myIntent);
        
    }	


  }

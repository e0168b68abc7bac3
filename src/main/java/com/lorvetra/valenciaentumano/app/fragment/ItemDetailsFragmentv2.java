/*
 * Shows one business item on a four-tab screen (info, contact, offer, location) with an image
 * gallery above the tabs. The item either arrives ready-made (from mDomain.itemToShare, a saved
 * Parcelable or intent extras) or is fetched by ClientItemByNotificationPush from an item/type
 * pair or a URL. The fetch result is posted to mLocalHandler, which then calls fillView. fillView
 * builds the tabs, starts one image download per picture plus one for the offer image, and fills
 * each tab; finished downloads come back through the same handler into the pager adapter.
 * readArguments runs in onCreate before onCreateView decides whether to fetch, fill or finish the
 * activity, and onDestroy cancels the offer countdown and closes the client.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.adapter.PageViewGalleryAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRequestClient;
import com.lorvetra.valenciaentumano.app.manager.ListenerImageAsynchFromURL;
import com.lorvetra.valenciaentumano.app.manager.LoadImageAsynchFromURLManager;
import com.lorvetra.valenciaentumano.app.ws.client.ClientItemByNotificationPush;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItem;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Item;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ItemDetailsFragmentv2 extends FragmentRequestClient {
	/**
	 * Id given to the offer image's download manager. It lies outside the 0-based gallery indices,
	 * so the handler can tell the offer image apart from the item's own pictures.
	 */
	private static final int IMAGE_OFFER = 500;
	/**
	 * Prefix that readArguments puts before urlItem.
	 */
	private static final String URL_ITEM = "http://cms.example/item/SIGNIN_TOKEN_PLACEHOLDER/";
	/**
	 * Tab indices. They match the order in which fillView adds the tabs "tab0" to "tab3", and that
	 * order is what lets tabHost.setCurrentTab(openTab) open the intended tab.
	 */
	public static final int TAB_INFO = 0;
	public static final int TAB_CONTACT = 1;
	public static final int TAB_OFFER = 2;	
	public static final int TAB_LOCATION = 3;
	
	/**
	 * One span instance, held statically, that fillTabOffer applies to the old price text.
	 */
	private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
	
	/**
	 * The item being shown. Every fill method and click listener reads it, so fillView must only
	 * run once it is set.
	 */
	Item itemNegocio;
	
	PageViewGalleryAdapter adapter;
	
	/**
	 * Counts down to the end of the offer. fillTabOffer replaces it and onDestroy cancels it.
	 */
	CountDownTimer mCountDownTimer;
	
	TabHost tabHost;
	ViewPager mPager;
	
	TextView tvCountdown;
	TextView tvCGenerales;
	TextView textViewShow;
	
	ClientItemByNotificationPush client;

	/**
	 * Tab selected when fillView finishes. It is TAB_INFO by default, the saved OPEN_TAB value
	 * when one is present, or TAB_OFFER when type is "2".
	 */
	int openTab;
	
	/**
	 * item and type are the parameters for a fetch by id. urlItem is the full request URL, with
	 * the URL_ITEM prefix already in front.
	 */
	String item;
	String type;
	String urlItem;
	
	private GoogleMap googleMap;
	
	/**
	 * Start point of the route in showChooseRouteDialog.
	 */
	Location userLocation;
	
	/**
	 * Pager position of the last image added to the adapter. It is -1 until the first download
	 * arrives, and the tab-change listener does not move the pager while it is -1.
	 */
	int posImageOferta = -1;
	
	/**
	 * Download managers in a fixed order: gallery image i sits at index i, and the offer image,
	 * when there is one, is the last entry.
	 */
	ArrayList<LoadImageAsynchFromURLManager>imagesFromGallery;
	LoadImageAsynchFromURLManager imagenOfertaManager;
	ImageView imageViewOffer;
	/**
	 * Todas las actualizaciones vía handler.
	 */
	public final Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive once the view is gone are dropped, because every case touches
			// views.
			if(getView()!=null)
			switch (msg.what) {

			/*
			 * TERMINA LA PETICION AL WEBSERVICE QUE RELLENA LA LISTA
			 */
			case 1:
				// The client callback sends what 1 after a successful fetch. Running fillView from
				// here keeps all view work on the handler.
				if(itemNegocio!=null){
					fillView(getView());
				}
				break;
				
			/*
			 * ACTUALIZA LA LISTA CUANDO UNA IMAGEN HA SIDO DESCARGADA
			 */
			case 3:
				//Actualizamos la imagen de la galería
				if(msg.arg1==IMAGE_OFFER)
					adapter.addImageAndSort(msg.arg1, imagesFromGallery.get(imagesFromGallery.size()-1).image);
				else{
					// For gallery images the manager id equals its list index, so arg1 finds the
					// manager directly. The offer image (id IMAGE_OFFER) is read from the last
					// entry, where fillView appended it.
					adapter.addImageAndSort(msg.arg1, imagesFromGallery.get(msg.arg1).image);
				}
				// After every add this points at the adapter's last page. When the offer tab is
				// open, the pager jumps to that page.
				posImageOferta = adapter.getCount()-1;
								
				//Cambio de imagen en la galería
				if(tabHost.getCurrentTabTag().equals("tab2"))
					mPager.setCurrentItem(posImageOferta, true);

				break;	
			case 4:
				imageViewOffer.setImageBitmap(imagenOfertaManager.image);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Sets the default tab first. readArguments may replace it with a saved OPEN_TAB, and a
		// type of "2" then forces the offer tab over both.
		openTab = TAB_INFO;
		readArguments(savedInstanceState);
		if(type!=null && type.equals("2"))
			openTab = TAB_OFFER;
		// The list and the adapter are created here, before onCreateView, so both exist by the
		// time fillView or a download message uses them.
		imagesFromGallery = new ArrayList<LoadImageAsynchFromURLManager>();
		adapter = new PageViewGalleryAdapter(getActivity());
		// This location is never null (the city centre when nothing is known): the route dialog
		// starts from it. fillTabInfo and fillTabOffer read the nullable one for the distance.
		userLocation = GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity());
		// Callback for the fetch started in onCreateView. It closes the progress dialog and, when
		// checkStatusError accepts the code, stores the item and sends what 1 so that fillView
		// runs. On an error code no message is sent and the tabs stay unfilled.
		client = new ClientItemByNotificationPush(new ResultClientListener() {
			
			@Override
			public void resultClient(Result result_) {
				dismissProgressDialog();
				if(checkStatusError(result_.code)){
					itemNegocio = ((ResultItem)result_).item;
					mLocalHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Guarda el estado del fragment
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The Parcelable is restored first. item/type and urlItem are only read back when there is
		// no Parcelable, and in that case a new fetch runs. Example: a urlItem of URL_ITEM + "abc"
		// is saved as "abc" and rebuilt as URL_ITEM + "abc".
		if(itemNegocio!=null)
			outState.putParcelable("itemNegocio", itemNegocio);
		if(item!=null){
			outState.putString("item", item);
			outState.putString("type", type);
		}
		// urlItem is saved without its prefix, since readArguments adds it again on restore.
		if(urlItem!=null)
			outState.putString("urlItem", urlItem.substring(URL_ITEM.length()));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		// Finishes the activity when there is nothing to show and nothing to fetch: no item with
		// an image list, no id and no URL.
		if((itemNegocio == null || itemNegocio.imagenes==null) && item==null &&(urlItem==null)){
			getActivity().finish();
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View view = inflater.inflate(R.layout.f_item_detailsv2, container, false);		

		System.out.println(Build.VERSION.SDK_INT);
		// On API 12 and below, the two offer badges get their drawables through the deprecated
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR1) {
			@SuppressWarnings("deprecation")
			TextView tvDescValor  =(TextView)view.findViewById(R.id.textViewDescValor);
			@SuppressWarnings("deprecation")
			TextView tvAhorroValor  =(TextView)view.findViewById(R.id.textViewAhorroValor);
			tvDescValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_offer_br));
			tvAhorroValor.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_offer_bl));
		}

		// urlItem wins over item when both are set. In either case the view is returned empty and
		// the handler fills it later. Only when neither is set does fillView run at once, and it
		// is passed the inflated view because getView() is still null inside onCreateView.
		if(urlItem!=null){
			client.init(mDomain.getTypeDevice(getActivity()), urlItem);
			showProgressDialog(R.string.pull_to_refresh_refreshing_label);
			client.execute();
		}
		else if(item!=null) {
			client.init(mDomain.getTypeDevice(getActivity()), item, type);
			showProgressDialog(R.string.pull_to_refresh_refreshing_label);
			client.execute();
		}else fillView(view);	

		return view;
	}
	
	/**
	 * Rellena la vista
	 */
	void fillView(View view) {
		//Habilitamos los menus en la actionbar
		setHasOptionsMenu(true);
		
		//Declaramos el view pager que tendrá la galeria
		mPager = (ViewPager) view.findViewById(R.id.pager);
		//Asignamos el adaptador al viewpager
		mPager.setAdapter(adapter);
		
		// Only the item's own pictures decide whether the gallery is hidden. An offer image is
		// still downloaded into the hidden pager.
		if(itemNegocio.imagenes.isEmpty())
			view.findViewById(R.id.imagegallery).setVisibility(View.GONE);
		
		// The gallery gets a 16:9 height taken from the screen width. Example: 720 px wide gives
		// 720*9/16 = 405 px.
		int alto = ( Util.pixelWidthScreen(getActivity()) * 9 ) /16;
		
		view.findViewById(R.id.imagegallery).setLayoutParams(
		        new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.FILL_PARENT,
		                alto));
		
		CirclePageIndicator mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setRadius(5);
		
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
	    tabHost.setup();
	    
	    TabHost.TabSpec spec = tabHost.newTabSpec("tab0").setIndicator(createTabView(getActivity(),R.drawable.selector_info)).setContent(R.id.tab_info);
	    tabHost.addTab(spec);

	    spec =  tabHost.newTabSpec("tab1").setIndicator(createTabView(getActivity(),R.drawable.selector_contact)).setContent(R.id.tab_contact);
	    tabHost.addTab(spec);

	    spec =  tabHost.newTabSpec("tab2").setIndicator(createTabView(getActivity(),R.drawable.selector_offer)).setContent(R.id.tab_offer);
	    tabHost.addTab(spec);
	    
	    // getMap can return null when no map is available. In that case the location tab is not
	    // added, its content is hidden, and only three tabs remain.
	    if (googleMap == null) {
            googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                    R.id.map)).getMap();
        }
		if(googleMap!=null){
			spec =  tabHost.newTabSpec("tab3").setIndicator(createTabView(getActivity(),R.drawable.selector_location)).setContent(R.id.tab_location);
			tabHost.addTab(spec);
		}else{
			view.findViewById(R.id.tab_location).setVisibility(View.GONE);
		}
	    tabHost.getTabWidget().setDividerDrawable(null);
	    
	    // Switching to the offer tab moves the pager to posImageOferta, but only when the item has
	    // an offer image and at least one download has already arrived.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        public void onTabChanged(String tabId) {
		        	if(tabId.equals("tab2") && posImageOferta != -1 && !Util.isNullOrEmpty(itemNegocio.oferta_imagen)){
		        		mPager.setCurrentItem(posImageOferta, true);
		        	}
		      }
	    });
				    
	    //Recorremos las imagenes de la galería y por cada una creamos un manager para que la descargue.
		for(int i = 0;i<itemNegocio.imagenes.size();i++){
			// Each manager reports its id through loadDone. The listener forwards that id as a
			// what 3 message, so the adapter is only changed from mLocalHandler.
			imagesFromGallery.add(new LoadImageAsynchFromURLManager(i,itemNegocio.imagenes.get(i),new ListenerImageAsynchFromURL() {
				
				@Override
				public void loadDone(int id) {
					Message msg = new Message();
					msg.arg1 = id;
					msg.what = 3;
					mLocalHandler.sendMessage(msg);
				}
			}));
		}
		
		// Appended after the gallery loop so that it is the last manager, which the what 3 case
		// depends on. Downloads start only after the whole list is built.
		if (!Util.isNullOrEmpty(itemNegocio.oferta_imagen))
			imagesFromGallery.add(new LoadImageAsynchFromURLManager(IMAGE_OFFER,itemNegocio.oferta_imagen,new ListenerImageAsynchFromURL() {
				
				@Override
				public void loadDone(int id) {
					Message msg = new Message();
					msg.arg1 = id;
					msg.what = 3;
					mLocalHandler.sendMessage(msg);
				}
			}));
		
		//Ejecutamos la descarga de las imagenes
		for(LoadImageAsynchFromURLManager m : imagesFromGallery)
			m.execute();	    

		// Every tab is filled before the starting tab is selected.
		fillTabInfo(view);
		fillTabContact(view);
		fillTabOffer(view);
		fillTabLocation(view);
		
		tabHost.setCurrentTab(openTab);
	}
	
	/**
	 * Shows the distance between the item's location and the last known fix, formatted by
	 * Util.getTextDistance. With no fix the distance row is hidden, and the never-null fallback
	 * kept in userLocation is not used for it.
	 */
	private void fillTabInfo(View view) {
		((TextView) view.findViewById(R.id.textViewName)).setText(itemNegocio.nombre);
		((TextView) view.findViewById(R.id.textViewAddress)).setText(itemNegocio.direccion);
		((TextView) view.findViewById(R.id.textViewCity)).setText(itemNegocio.poblacion);
		((TextView) view.findViewById(R.id.textViewDescription)).setText(itemNegocio.descripcion);
						
		Location lastLocation = GPSManagerSingleLocation.SINGLETON.getLastBestLocation(getActivity());

		if(lastLocation==null)
			view.findViewById(R.id.layoutDistance).setVisibility(View.GONE);
		else{
				((TextView)view.findViewById(R.id.textViewDistance)).setText(Util.getTextDistance(itemNegocio.localizacion.distanceTo(lastLocation)));
		}
	}
	
	private void fillTabOffer(View view) {
		
		((TextView) view.findViewById(R.id.textViewOfferName)).setText(itemNegocio.nombre);
		((TextView) view.findViewById(R.id.textViewOfferAddress)).setText(itemNegocio.direccion);
		((TextView) view.findViewById(R.id.textViewOfferCity)).setText(itemNegocio.poblacion);
		((TextView) view.findViewById(R.id.textViewOffer)).setText(itemNegocio.oferta_texto);
		((TextView) view.findViewById(R.id.tvCOferta)).setText(itemNegocio.oferta_condiciones);
		
		// formatDate gives the milliseconds left until the end of the offer's last day. That value
		// is the timer's span, and the timer ticks once per second.
		tvCountdown = (TextView) view.findViewById(R.id.textViewCountDown);
		//Contador de la oferta
		long mInitialTime = formatDate();
		// The timer writes into tvCountdown every second until onDestroy cancels it. A timer from an
		// earlier view is cancelled first.
		if(mCountDownTimer!=null)
			mCountDownTimer.cancel();
		// Example ticks: 2.5 days left shows "Quedan 2 días ", 1.5 days shows "Quedan 1 día ", and
		// 3,661,000 ms rounds to 3661 s and shows "Quedan 1:01:01". Exactly one day is not greater
		// than DAY_IN_MILLIS, so it shows "Quedan 24:00:00".
		mCountDownTimer = new CountDownTimer(mInitialTime, 1000) {
			StringBuilder time = new StringBuilder();

			@Override
			public void onTick(long millisUntilFinished) {
				time.setLength(0);
				if( millisUntilFinished > DateUtils.DAY_IN_MILLIS ){
					long count = millisUntilFinished / DateUtils.DAY_IN_MILLIS;
					if(count>1)	time.append(count).append(" días ");
					else time.append(count).append(" día "); 
					
					millisUntilFinished %= DateUtils.DAY_IN_MILLIS;
				}else{
					time.append(DateUtils.formatElapsedTime(Math.round(millisUntilFinished / 1000.0)));
				}
				
				tvCountdown.setText("Quedan " + time.toString());
			}

			// When the end date has already passed, formatDate returns zero or less and the timer
			// finishes at once, leaving "00:00".
			@Override
			public void onFinish() {
				tvCountdown.setText(DateUtils.formatElapsedTime(0));	
			}
		}.start();
		
		//Formateo los precios para comprobar si tienen decimales
		String pInicial, pFinal;
		
		// Whole prices are shown without decimals and others with two: 20.0 becomes "20", and 19.5
		// becomes "19.50" using the default locale's decimal separator.
		double pIni = itemNegocio.oferta_precio_ini;
		double pFin = itemNegocio.oferta_precio_fin;
		
		if (pIni % 1 == 0){
				int i = (int)pIni;
				pInicial = String.valueOf(i);
		}else pInicial = String.format("%.2f", itemNegocio.oferta_precio_ini);
		if(pFin % 1 == 0){
			int f = (int)pFin;
			pFinal = String.valueOf(f);
		}else pFinal = String.format("%.2f", itemNegocio.oferta_precio_fin);
		
		//Añado el texto del precio inicial y lo tacho
		String t = pInicial + "$";
		TextView tvAntes = ((TextView) view.findViewById(R.id.textViewIni));
		// The SPANNABLE buffer type is what makes getText() return a Spannable, which the cast
		// below needs. The strike covers the whole old price, "$" included.
		tvAntes.setText(t, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) tvAntes.getText();
        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//Añado el precio final
		((TextView) view.findViewById(R.id.textViewFin)).setText(pFinal +"$");
		
		//Añado el porcentaje de descuento
		TextView tvDescuento = ((TextView) view.findViewById(R.id.textViewDescValor));
		
		// The percentage is truncated before it is subtracted. Example: 30 down to 20 gives
		// (int)66.67 = 66, shown as "34% Dcto.". An old price of 0 shows "0% Dcto." without
		// dividing.
		if(pIni != 0){
			int descuento = (int)(100*pFin/pIni);
			descuento = 100 - descuento;
			String s = String.valueOf(descuento);
			tvDescuento.setText(new StringBuilder(s).append("% Dcto.").toString());
		}else tvDescuento.setText("0% Dcto.");
			
		//Añadir EL Ahorro en el caso de $
		TextView tvAhorro = ((TextView) view.findViewById(R.id.textViewAhorroValor));
		
		// Savings use the same whole-or-two-decimals rule. Example: 30 − 20 shows "Ahorro 10$",
		// and 30 − 19.5 shows "Ahorro 10.50$".
		double ahorro = pIni - pFin;
		if (ahorro % 1 == 0){
				int a = (int)ahorro;
				tvAhorro.setText("Ahorro " + a + "$");
		}else 
			tvAhorro.setText("Ahorro " + String.format("%.2f", ahorro) +"$");
		
		Location lastLocation = GPSManagerSingleLocation.SINGLETON.getLastBestLocation(getActivity());
		if(lastLocation==null)
			view.findViewById(R.id.layoutOfferDistance).setVisibility(View.GONE);
		else		
			((TextView)view.findViewById(R.id.textViewOfferDistance)).setText(Util.getTextDistance(itemNegocio.localizacion.distanceTo(lastLocation)));
	    
	    // With no offer image, or an inactive offer, the price box, info box and countdown are
	    // hidden and the offer text is shown as a bold, centred heading in the corporate colour.
	    // The timer keeps running into the hidden view.
	    if(itemNegocio.oferta_imagen == null || itemNegocio.oferta_imagen.equals("") || !itemNegocio.oferta_activa){
	    	view.findViewById(R.id.info_precios).setVisibility(View.GONE);
	    	view.findViewById(R.id.info_box).setVisibility(View.GONE);
	    	tvCountdown.setVisibility(View.GONE);	
	    	TextView textView = (TextView)view.findViewById(R.id.textViewOffer);
	    	textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
	    	textView.setTextColor(getResources().getColor(R.color.color_corporate));
	    	textView.setGravity(Gravity.CENTER);
	    }
	    
	    tvCGenerales = (TextView) view.findViewById(R.id.tvCGenerales);
	    textViewShow = (TextView) view.findViewById(R.id.textViewShow);
	
	    // Escucha el boton para desplegar/contraer
        textViewShow.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
		    		// The label text is the state: "[+]" means collapsed. Clicking it shows every
		    		// line and switches the label to "[-]", and clicking again sets zero lines.
		    		// Which action the first click takes depends on the label set in the layout.
		    		if("[+]".contentEquals(textViewShow.getText())){
		    			tvCGenerales.setMaxLines(Integer.MAX_VALUE);
		    			textViewShow.setText("[-]");
		    		}else{
		    			tvCGenerales.setMaxLines(0);
		    			textViewShow.setText("[+]");
		    		}
		    	}
        });

	}
	
	private void fillTabLocation(View view) {
		// Repeats the map lookup from fillView. When no map is available a toast is shown and the
		// tab stays empty.
		if (googleMap == null) {
	        googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
	                R.id.map)).getMap();
	    }
		if(googleMap==null){
			Toast.makeText(getActivity(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
		}else{
			googleMap.setMyLocationEnabled(true);
			
			// Places one marker on the item and animates the camera there at zoom 12.
			MarkerOptions marker = new MarkerOptions().position(new LatLng(itemNegocio.localizacion.latitude, itemNegocio.localizacion.longitude));
			googleMap.addMarker(marker);
			// Perform any camera updates here
			CameraPosition cameraPosition = new CameraPosition.Builder().target(
					new LatLng(itemNegocio.localizacion.latitude, itemNegocio.localizacion.longitude)).zoom(12).build();
	
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	
				@Override
				public boolean onMarkerClick(Marker clickedMarker) {	
					// Tapping the marker opens the route dialog. Returning false lets the map run
					// its default marker handling as well.
					showChooseRouteDialog();			
					return false;
				}
			  });
		}
	}
	
	private void fillTabContact(View view) {
		// For phone, web, email and Facebook, a null or empty value hides both the text and the
		// icon. Listeners are still attached, but each one checks the field again, so a hidden row
		// does nothing. The Facebook row shows the word "Facebook" rather than the address.
		if(itemNegocio.telefono==null || itemNegocio.telefono.equals("")){
			view.findViewById(R.id.textViewPhone).setVisibility(View.GONE);
			view.findViewById(R.id.imageViewPhone).setVisibility(View.GONE);
		}else{
			((TextView) view.findViewById(R.id.textViewPhone)).setText(itemNegocio.telefono);
		}
		
		if(itemNegocio.web==null || itemNegocio.web.equals("")){
			view.findViewById(R.id.textViewWeb).setVisibility(View.GONE);
			view.findViewById(R.id.imageViewWeb).setVisibility(View.GONE);			
		}else {
			((TextView) view.findViewById(R.id.textViewWeb)).setText(itemNegocio.web);
		}
		
		if(itemNegocio.email==null || itemNegocio.email.equals("")){
			view.findViewById(R.id.textViewEmail).setVisibility(View.GONE);
			view.findViewById(R.id.imageViewEmail).setVisibility(View.GONE);
		} else ((TextView) view.findViewById(R.id.textViewEmail)).setText(itemNegocio.email);		
		
		if(itemNegocio.facebook==null || itemNegocio.facebook.equals("")){
			view.findViewById(R.id.textViewFacebook).setVisibility(View.GONE);
			view.findViewById(R.id.imageViewFacebook).setVisibility(View.GONE);
		} else ((TextView) view.findViewById(R.id.textViewFacebook)).setText("Facebook");

		//Escucha del telefono
		view.findViewById(R.id.textViewPhone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away. It is only sent when the device reports the
				// telephony feature; on other devices the tap is ignored. The icon listener below
				// behaves the same way.
				if ((itemNegocio.telefono != null) && (itemNegocio.telefono.length()>0)){
					boolean hasTelephony = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
					if(hasTelephony){
						//Elijo el número de teléfono el cual quiero llamar.
						String number = "tel:".concat(itemNegocio.telefono);
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
						//Le indico al intent que inicie la llamada.
						startActivity(callIntent);
					}
				}
			}
		});
		view.findViewById(R.id.imageViewPhone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ((itemNegocio.telefono != null) && (itemNegocio.telefono.length()>0)){
					boolean hasTelephony = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
					if(hasTelephony){
						//Elijo el número de teléfono el cual quiero llamar.
						String number = "tel:".concat(itemNegocio.telefono);
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
						//Le indico al intent que inicie la llamada.
						startActivity(callIntent);
					}
				}
			}
		});
		
		view.findViewById(R.id.textViewWeb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.web != null) && (itemNegocio.web.length()>0)){
					String url = itemNegocio.web;
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					    url = "http://".concat(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.imageViewWeb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.web != null) && (itemNegocio.web.length()>0)){
					String url = itemNegocio.web;
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					    url = "http://".concat(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		
		view.findViewById(R.id.textViewFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.facebook != null) && (itemNegocio.facebook.length()>0)){
					String url = itemNegocio.facebook;
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					    url = "http://".concat(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.imageViewFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.facebook != null) && (itemNegocio.facebook.length()>0)){
					String url = itemNegocio.facebook;
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					    url = "http://".concat(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		
		view.findViewById(R.id.textViewEmail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.email != null) && (itemNegocio.email.length()>0)){
					// ACTION_SEND with EXTRA_EMAIL as a one-element array fills in the recipient,
					// and the chooser lets the user pick the app. The icon listener below behaves
					// the same way.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL  , new String[]{itemNegocio.email});
					startActivity(Intent.createChooser(i, "Selecciona una aplicación"));
				}
			}	
		});
		view.findViewById(R.id.imageViewEmail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((itemNegocio.email != null) && (itemNegocio.email.length()>0)){
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL  , new String[]{itemNegocio.email});
					startActivity(Intent.createChooser(i, "Selecciona una aplicación"));
				}
			}	
		});
	}
	
	/**
	 * Inflates the tab background layout with no parent and sets only its icon. The tab's content
	 * comes from the TabSpec.
	 */
	private static View createTabView(Context context, int drawable) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    ImageView image = (ImageView) view.findViewById(R.id.imageViewIconTab);
	    image.setImageResource(drawable);
	    return view;
	}
	
	/**
	 * Returns the milliseconds from now until the last second (23:59:59) of the offer's end day,
	 * in the default time zone.
	 */
	public long formatDate(){
		//FechaInicial
		//Creo una instancia para poder formatear el texto
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        
        //FechaActual
        String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        Date fechaAct = null;
        try {
        	// The current time is formatted and parsed back, which drops the milliseconds so that
        	// both dates are whole seconds.
        	fechaAct = formatoDelTexto.parse(currentDateandTime);
        } catch (ParseException ex) {
        	ex.printStackTrace();
        }
        
        //FechaFin
        Date fechaFin = null;
        long unixSeconds = itemNegocio.oferta_fecha_fin;
    	Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
    	// The pattern keeps only the day, month and year of the end date. "23:59:59" contains no
    	// pattern letters, so it is copied as-is, and parsing it gives the last second of that
    	// day.
    	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy 23:59:59", Locale.getDefault());
    	String formattedDate = sdf.format(date);
        try {
        	//Realizo un parsing de la fecha almacenada recuerden que ya anteriormente se le asigno un formato a la 
        	//instancia de la clase Date
        	fechaFin = formatoDelTexto.parse(formattedDate);
        	} catch (ParseException ex) {
            ex.printStackTrace();
        }
        
	    //Calculo los milisegundos
        long diff = fechaFin.getTime() - fechaAct.getTime();
        //Obtengo los segundos
        long seg=diff/1000%60;
        //Obtengo los minutos
        long min=(diff/(60*1000)%60);
        //Obtengo las horas
        long hora=(diff/(60*60*1000)%24);
        //Obtengo los días
        long dias=(diff/(24*60*60*1000));
        
        // Because diff is a whole number of seconds, this split and recombination returns diff
        // itself. Example: 90,061,000 ms splits into 1 day, 1 h, 1 min and 1 s, which add back up
        // to 90,061,000. A negative diff stays negative, and the timer then finishes at once.
        return dias*24*60*60*1000L + hora*60*60*1000L + min*60*1000L + seg*1000L;
	}
	
	/*
	 * Destroy coutdown and call to super's OnDestroy
	 */
	@Override
	public void onDestroy() {
		//DESTRUIMOS CUALQUER OBJETO QUE USE CountDownTimer
		if(mCountDownTimer!=null)
			mCountDownTimer.cancel();
		//LIBERAMOS MEMORIA PARA EVITAR EXCEPCION DE MEMORIA
		imagesFromGallery = null;
		// Clearing the adapter releases the downloaded bitmaps. The timer is cancelled first so
		// that no tick writes to the view.
		adapter.clear();
		System.gc();
		super.onDestroy();
		
		// The fetch client is closed after the superclass has run its own teardown.
		if(client!=null)
			client.close();
	}
	
	/**
	 * Offers two routes from userLocation to the item: the positive button opens walking
	 * directions (dirflg=w) and the negative button opens driving directions (dirflg=d). Both
	 * close the dialog after starting the maps intent.
	 */
	public void showChooseRouteDialog(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
		.setTitle("¿Ver en Mapas la ruta hasta ".concat(itemNegocio.nombre).concat("?"))
		.setPositiveButton("Ruta a Pie", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("http://maps.google.com/maps?saddr="
						.concat(String.valueOf(userLocation.getLatitude())).concat(",")
						.concat(String.valueOf(userLocation.getLongitude()))
						.concat("&daddr=")
						.concat(String.valueOf(itemNegocio.localizacion.latitude))
						.concat(",")
						.concat(String.valueOf(itemNegocio.localizacion.longitude))
						.concat("&dirflg=w")));
				startActivity(intent);
				dialog.cancel();
				
			}
		}).setNegativeButton("Ruta en Coche", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("http://maps.google.com/maps?saddr="
						.concat(String.valueOf(userLocation.getLatitude())).concat(",")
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
	 * Recupera el explote de argumentos para leerlos
	 * @param savedInstanceState
	 */
	void readArguments(Bundle savedInstanceState){
		// With no saved state, intent extras are read first and fragment arguments second. Either
		// bundle goes back through this method once, through the saved-state branch, because it is
		// non-null. With neither, the item is taken from mDomain.itemToShare and that field is
		// then cleared.
		if(savedInstanceState ==null){
			if(getActivity().getIntent().getExtras()!=null)
				readArguments(getActivity().getIntent().getExtras());
			else if(getArguments()!=null)readArguments(getArguments());
			else{
				itemNegocio = mDomain.itemToShare;
				mDomain.itemToShare = null;
			}
		}
		else {
			// Sources are tried in this order: the shared item, the saved Parcelable, then
			// item/type/urlItem for a new fetch. Taking the shared item leaves itemToShare null
			// for the next reader.
			openTab = savedInstanceState.getInt("OPEN_TAB",TAB_INFO);
			itemNegocio = mDomain.itemToShare;
			if(itemNegocio!=null)
				mDomain.itemToShare = null;
			else{
				itemNegocio = savedInstanceState.getParcelable("itemNegocio");
				if(itemNegocio==null){
					item = savedInstanceState.getString("item");
					type = savedInstanceState.getString("type");
					urlItem = savedInstanceState.getString("urlItem");
					// Rebuilds the full URL from the suffix that onSaveInstanceState stored.
					if(urlItem!=null)
						urlItem = URL_ITEM+savedInstanceState.getString("urlItem");
				}
			}
		}
	}
	
	/**
	 * setHasOptionsMenu is only called from fillView, which runs once itemNegocio is set, so this
	 * method can read the item without a null check.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu items for use in the action bar
	    inflater.inflate(R.menu.action_bar_share_menu, menu);
	    super.onCreateOptionsMenu(menu, inflater);

	    MenuItem item = menu.findItem(R.id.menu_share);

	    ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

	    Intent myIntent = new Intent();
	    myIntent.setAction(Intent.ACTION_SEND);
	    // The shared text is the address built by getShare_url from "negocio/", the item's id and
	    // its name.
	    myIntent.putExtra(Intent.EXTRA_TEXT, itemNegocio.getShare_url("negocio/", itemNegocio.id, itemNegocio.nombre));
	    myIntent.setType("text/plain");

	    //Asignamos el intent para compartir
	    myShareActionProvider.setShareIntent(myIntent);
	}
	
}

/*
 * Shows a category's splash image for 3.5 seconds, then opens that category's subcategories or
 * item list. Which screen opens depends on whether the category has children and on typeView. On
 * first creation both values come from the intent; after that they come from the saved state
 * written in onSaveInstanceState. Tapping the image either opens an item's detail and ends the
 * splash, or opens the category's link in a browser while the timer keeps running.
 */
package com.lorvetra.valenciaentumano.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.ListItemsFragment;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.model.Category;

public class ActivitySplashControlado extends Activity{
	SplashTask splashTask;
	Category category;
	/**
	 * 0 selects the normal view; any other value makes the list open in offers mode.
	 */
	int typeView;
	
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			  
		/**
		 * Cargamos el status
		 */
		if(savedInstanceState != null){
			category = savedInstanceState.getParcelable("category");
			typeView = savedInstanceState.getInt("typeView");
		}
		else{
			category = getIntent().getParcelableExtra("category");  
			// Defaults to 0 when the extra is absent.
			typeView = getIntent().getIntExtra("typeView", 0);
		}
		
		setContentView(R.layout.v_splashcontrolado);
        
        // A category is required here, because its fields are read without a null check.
        Domain.Singleton.getImageLoader(this).displayImage(this, category.splash_image, (ImageView)findViewById(R.id.imageViewSplash), Util.pixelHeightScreen(this),
        		R.drawable.placeholder_details, false);
       
         splashTask = new SplashTask(this, category, typeView);
		  splashTask.execute(0);
		  
		  findViewById(R.id.imageViewSplash).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Type 1 cancels the timer so that onPostExecute does not also open the list.
					// Type 2 leaves the timer running. Any other value does nothing.
					if(category.splash_type.equals("1")){
						startActivity(new Intent(ActivitySplashControlado.this, ItemDetailsActivity.class).putExtra("urlItem", category.splash_item));
						splashTask.cancel(true);
						finish();
					}
					else if(category.splash_type.equals("2")){

						if (!category.splash_link.startsWith("http://") && !category.splash_link.startsWith("https://")){
						     category.splash_link = "http://" + category.splash_link;
						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(category.splash_link));
						startActivity(browserIntent);
					}
				}
			});
	  }
	  
	  @Override
	  	protected void onSaveInstanceState(Bundle outState) {
	  		super.onSaveInstanceState(outState);
	  		// Saving both values lets onCreate restore them instead of rereading the intent.
	  		outState.putParcelable("category", category);
	  		outState.putInt("typeView", typeView);
	  		//TODO VALIDAR PERSISTECIA
	  	}
	  	
	  public void onBackPressed() {
		  super.onBackPressed();
		  // Cancelling keeps onPostExecute from opening the list after the user has left.
		  splashTask.cancel(true);
		}
	  
	  /**
	   * Espera unos segundos y abre la lista o subcategorias de la categoria.
	   * */
	  public static class SplashTask extends AsyncTask<Integer, Integer, Integer> {
		  /**
		   * These fields are kept so that onPostExecute can pick and start the next screen and
		   * then finish the splash.
		   */
		  Activity activity;
		  Category category;
		  int typeView;
		  
		  public SplashTask(Activity activity, Category category, int typeview){
			  this.activity = activity;
			  this.category = category;
			  this.typeView = typeview;
		  }
		  
	         @Override
	        protected Integer doInBackground(Integer... params) {
	            
        		try {          	
        		      // An interrupt from cancel(true) cuts the wait short and is ignored here.
        		      Thread.sleep(3500);
        		  }
        		  catch(InterruptedException ie){
        		  }	
	            return null;
	        }
	        @Override
	        protected void onPostExecute(Integer id) {
	            super.onPostExecute(id);
	          
	      //TODO cuando es de categoria
	      	 if(category.hasChildren){
	      		 
	      		 // A category with children shows its subcategories for type 0. Any other
	      		 // combination lists items, in offers mode when typeView is not 0.
	      		 if(typeView == 0){
	      			 // Only the category is passed; SubCategoryActivity gets no TYPE_VIEW extra.
	      			 activity.startActivity(new Intent(activity, SubCategoryActivity.class).putExtra("category", category));
	      		 }
	      		 else{
	      			activity.startActivity(new Intent(activity, ListItemActivity.class).putExtra("category", category).putExtra("TYPE_VIEW", ListItemsFragment.VIEW_SHOW_OFFERS));
	      		 }
	      	 }
	      	 else{
	      		if(typeView == 0){
	      		 // Unlike the offers branch, this branch sends no TYPE_VIEW extra.
	      		 activity.startActivity(new Intent(activity, ListItemActivity.class).putExtra("category", category));
	      		}
		      	 else{
		      		activity.startActivity(new Intent(activity, ListItemActivity.class).putExtra("category", category).putExtra("TYPE_VIEW", ListItemsFragment.VIEW_SHOW_OFFERS));
		      	    }
	      	 }
	      
	      // Finishing after the start keeps the splash out of the back stack, so pressing Back on
	      // the next screen does not return here.
	      if(activity != null){ 
	      	 activity.finish();
	      }

	        }
	    }  
}

/*
 * Splash screen that asks the server whether this device identifier is registered while a
 * background timer lights status indicators, then picks the next screen. The server callback only
 * writes isSucess, isuser and the shared user name. The handler reads those flags when message 3
 * arrives, so whatever has arrived by then decides. Offline shows the Wi-Fi settings button, a
 * known device opens MainActivity, an unknown one opens RegistrationActivity, and any other case
 * turns the indicators red and starts another round. Rounds start from onResume, so the first
 * launch and a return from Wi-Fi settings each begin one.
 */
package com.calvenix.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenix.screen.model.User;
import com.calvenix.screen.retrofit.ApiService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadingActivity extends ActionBarActivity {
	String TAG="LoadingActivity";
	 ApiService service;
	boolean isSucess;
	/**
	 * Starts true, so until a successful reply says otherwise, message 3 takes the red-and-retry
	 * branch rather than registration.
	 */
	boolean isuser = true;
	/**
	 * Built on the thread that constructs the activity, the main thread, so messages from the
	 * timer thread are handled where views may change.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				img2.setImageResource(R.drawable.green);
			}	
			if(msg.what==2){
				img3.setImageResource(R.drawable.green);
			}
			if(msg.what==3){
				if(!isOnline()){
					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
					settings.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
				}else if(isSucess && isuser){
					Intent intent=new Intent(LoadingActivity.this, MainActivity.class);
					startActivity(intent);
					finish();																						
				}else if(!isuser){
					Intent intent=new Intent(LoadingActivity.this, RegistrationActivity.class);
					startActivity(intent);
					finish();
				}else{
					img2.setImageResource(R.drawable.red);
					img3.setImageResource(R.drawable.red);
					Doonemore();
				}
			}
		}};    
    	Button settings;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private TextView tv;	
	private Thread timer;

		protected void onCreate(Bundle savedInstanceState)
				
		{
			super.onCreate(savedInstanceState);
						
			setContentView(R.layout.loading_activity);
			    img2=(ImageView)findViewById(R.id.img2);
		        img1=(ImageView)findViewById(R.id.img1);
		        img3=(ImageView)findViewById(R.id.img3);
		        tv=(TextView)findViewById(R.id.icon);
		        Typeface typeface=Typeface.createFromAsset(getResources().getAssets(),"Lato-Regular.ttf");
		        tv.setTypeface(typeface);
		        
		      settings = (Button) findViewById(R.id.connect_to_wifi);
		      settings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
			});
		      RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api.example/").build();
		     service = restAdapter.create(ApiService.class);
		     // This call is asynchronous, and neither callback navigates; they only set state for
		     // the next message 3.
		     service.CheckImein(CalveNix.imei, new Callback<User>(){

				@Override
				public void failure(RetrofitError error) {
					Log.e(TAG, "falire"+error.toString());
					isSucess=false;
					Toast.makeText(getApplicationContext(), "Connectivity problem", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void success(User user, Response response) {
					isSucess=true;
					Log.d(TAG, "Sucess"+user.isUser()+user.getUser_name()+user.getEmail());
					isuser = user.isUser();
				
					if(isuser) {
                        CalveNix.userName = user.getUser_name();
					}
				}});
			
			
			
		}
		public boolean isOnline() {   
	        ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        // A network that is still connecting counts as online, so the settings button is not
	        // shown for it.
	        return netInfo != null && netInfo.isConnectedOrConnecting();   
	    }
		@Override
		protected void onResume() {
			super.onResume();			
			Doonemore();					
		}
		/**
		 * Messages 1, 2 and 3 arrive about 1.0 s, 1.7 s and 2.1 s after this call. A round still
		 * running is stopped first, so only one message 3 is pending at a time.
		 */
		void Doonemore(){
			if(timer!=null){
				// Interrupting makes the old thread's sleep throw, so it ends without sending its
				// later messages.
				timer.interrupt();
			}
			handler.removeMessages(3);
			timer=new Thread(new Runnable() {				
				public void run() {
					try {						
						Thread.sleep(1000);
						handler.sendEmptyMessage(1);
						Thread.sleep(700);
						handler.sendEmptyMessage(2);
						Thread.sleep(400);
						handler.sendEmptyMessage(3);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
				}
			});
			timer.start();
		}

}

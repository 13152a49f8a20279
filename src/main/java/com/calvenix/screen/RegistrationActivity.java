/*
 * Registration form that checks the typed name, email, phone number and state, then posts them
 * with the device identifier to the server. The reply counts as success when its text contains
 * "success", which opens MainActivity; any other reply or an error shows a failure toast. The
 * progress bar is hidden either way. The toolbar title view is reached by reflection so its font
 * and alignment can be set.
 */
package com.calvenix.screen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenix.screen.model.RegDetails;
import com.calvenix.screen.retrofit.ApiService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.Field;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationActivity extends ActionBarActivity {
	AutoCompleteTextView state;
	Button register;
	Toolbar toolbar;
	static String stateID ;
	String stateFrmSpinner;
	ApiService service;
	ProgressBar progressBar;
	SmoothProgressBar smoothProgressBar;
	String emailAdresss;
	EditText editEmail,editPhoneNumber,editUserName;
	String phoneNumber;
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.registration);
		// Each screen builds its own adapter and ApiService, so this one is separate from the
		// loading screen's.
		RestAdapter restAdapter=new RestAdapter.Builder().setEndpoint("https://api.example").build();
		service=restAdapter.create(ApiService.class);
		smoothProgressBar=(SmoothProgressBar)findViewById(R.id.progressBar);
		state=(AutoCompleteTextView)findViewById(R.id.spinnerStates);
			editEmail = (EditText) findViewById(R.id.edit_email);
		editPhoneNumber= (EditText) findViewById(R.id.edit_phoneno);
		editUserName = (EditText) findViewById(R.id.edit_username);
		register=(Button)findViewById(R.id.button_register);
		toolbar=(Toolbar)findViewById(R.id.my_aweseome_toolbar);
		toolbar.setTitle(R.string.registration);

	        setSupportActionBar(toolbar);
	   		Typeface typeface=Typeface.createFromAsset(getResources().getAssets(),"Lato-Regular.ttf");

		// Both calls fetch the title view again through reflection; the font and centring apply to
		// whatever view the toolbar holds in that field at this point.
		getActionBarTextView().setTypeface(typeface);
		getActionBarTextView().setGravity(Gravity.CENTER_HORIZONTAL);
		toolbar.inflateMenu(R.menu.menu_main);		
		ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.select_dialog_item, statelist.stateList);
		adapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		state .setAdapter (adapter);
		// Suggestions from statelist.stateList appear after one typed character, but the field
		// still accepts any text, and later only emptiness is checked, not membership in the list.
		state.setThreshold(1);
		register.setTypeface(typeface);		
		 
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				String username = editUserName.getText().toString();
				// Stored before validation, so a rejected attempt still replaces the shared user
				// name with the typed one.
				CalveNix.userName = username;
				phoneNumber = editPhoneNumber.getText().toString();

								emailAdresss = editEmail.getText().toString();
								stateID = state.getText().toString();
											// Checks run in this order, only the first failure is
											// shown, and nothing is sent. Example: a name, a valid
											// email and phone "98765" pass the empty tests but
											// stop at length 5, not 10. Length counts characters,
											// so spaces or dashes count too.
											if(username==null || username.equals("")){
												Toast.makeText(getApplicationContext(), "Enter the username", Toast.LENGTH_SHORT).show();
												
											}else if(emailAdresss==null||emailAdresss.equals("")){
												Toast.makeText(getApplicationContext(), "Enter the email", Toast.LENGTH_SHORT).show();
											}else if(!isEmailValid(emailAdresss)){
												Toast.makeText(getApplicationContext(), "Email is invalid", Toast.LENGTH_SHORT).show();
											}else if(phoneNumber==null||phoneNumber.equals("")){
												Toast.makeText(getApplicationContext(), "Enter the phoneNumber", Toast.LENGTH_SHORT).show();
											}else if(phoneNumber.length()!=10){
												Toast.makeText(getApplicationContext(), "Phone number should be 10 letters", Toast.LENGTH_SHORT).show();
								             }else if(stateID==null||stateID.equals("")){
												Toast.makeText(getApplicationContext(), "Phone choose the city", Toast.LENGTH_SHORT).show();
											}else{

												// Sent asynchronously with the device identifier
												// recorded at application start; the callbacks run
												// when a reply or an error returns.
												service.postJson(new RegDetails(emailAdresss,CalveNix.imei,username,phoneNumber,stateID),new Callback<Object>() {

													@Override
													public void success(Object regDetails, Response response) {

                                                        Log.d("Retrofit","Reg-email ="+regDetails.toString()+"Response"+response.toString());


                                                        // The reply is typed as Object, so success is judged
                                                        // only by its toString() text; any reply whose text
                                                        // contains "success" opens MainActivity.
                                                        if(regDetails.toString().contains("success")){

                                                        smoothProgressBar.setVisibility(View.INVISIBLE);
														Intent intent=new Intent(RegistrationActivity.this,MainActivity.class);

														startActivity(intent);

                                                        }else{
                                                            smoothProgressBar.setVisibility(View.INVISIBLE);
                                                            Toast.makeText(getApplicationContext(),"Login is failed", Toast.LENGTH_SHORT).show();

                                                        }
													}

													@SuppressWarnings("deprecation")
													@Override
													public void failure(RetrofitError error) {

														smoothProgressBar.setVisibility(View.INVISIBLE);
														Toast.makeText(getApplicationContext(),"Login is failed", Toast.LENGTH_SHORT).show();

                                                        Log.d("Retrofit","Error"+error.toString());
													}
												});
												
											}
								                    }
											});
							        }
	           
	           boolean isEmailValid(CharSequence email) {
	        	    // matches() needs the whole string to fit the platform pattern, so leading or
	        	    // trailing spaces make it invalid.
	        	    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	        	}
	           /**
	            * Reads the toolbar's mTitleTextView field by reflection; if the field is missing
	            * or cannot be read, the exceptions are swallowed and null is returned.
	            */
	           public TextView getActionBarTextView() {
	        	    TextView titleTextView = null;

	        	    try {
	        	        Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
	        	        f.setAccessible(true);
	        	        titleTextView = (TextView) f.get(toolbar);
	        	    } catch (NoSuchFieldException e) { }
	        	      catch (IllegalAccessException e) { }

	        	    return titleTextView;
	        	}
	           

			
			}

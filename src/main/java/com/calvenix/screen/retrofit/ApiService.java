/*
 * Declares the app's REST calls as Retrofit interface methods; each returns void and delivers the
 * parsed response, or an error, to its Callback asynchronously. The requests cover center details
 * by id, user lookup by IMEI, the free image list, registration posts, free questions and a
 * multipart image upload.
 */
package com.calvenix.screen.retrofit;

import com.calvenix.screen.gallery.Gallery_Explorer;
import com.calvenix.screen.model.Explorer;
import com.calvenix.screen.model.RegDetails;
import com.calvenix.screen.model.User;
import com.calvenix.screen.test.QuestionExplorer;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ApiService {
	
	@GET("/nata_centers/natacenter_details.json?id=")
	void getCenter(@Query("id") int id,Callback<Explorer> callback);

	
	@GET("/nata_users/user_verification.json?imei_no=")
	void CheckImein(@Query("imei_no") String imei_no,Callback<User> callback);
	
	@GET("/free_sketchlibraries/free_sketchimages.json")
	void LoadImages(Callback<Gallery_Explorer> callback);

	
	@POST("/nata_users/save/")
	void postJson(@Body RegDetails reg, Callback<Object> informationCallback);
	
	@GET("/questions/free_questions.json")
	void allQuestion(Callback<QuestionExplorer> callback);
	
	/**
	 * Sends the file as a multipart part named image to the endpoint root.
	 */
	@Multipart
	@POST("/")
	void uploadImage(@Part("image") TypedFile file, Callback<Object> callback);
	

}

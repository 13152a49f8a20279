/*
 * Carries a user's email, user name and an isUser flag through plain getters and setters; the flag
 * stays false until it is set.
 */
package com.calvenix.screen.model;

public class User {
	String email, user_name;
    boolean isUser;
    

	public String getEmail() {
		return email;
	}

	public String getUser_name() {
		return user_name;
	}
	 public boolean isUser() {
	        return isUser;
	    }
	

	public void setEmail(String email) {
		this.email = email;
	}
	public void setUser(boolean isUser)
	{
		this.isUser=isUser;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


}

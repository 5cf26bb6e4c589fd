/*
 * Builds the URLs for a LinkedIn OAuth 2 authorization-code login and keeps the resulting access
 * token, name and identifier in a process-wide singleton. getAuthorizationUrl creates a random
 * state and records it. getVerifier later returns the code from a redirect URI only when that
 * URI's state matches the recorded one. getAccessTokenUrl and getProfileUrl build the next
 * requests from the code and then the token. getServiceDataRO packages the stored fields for the
 * service layer, and init clears them.
 */
package com.galrolix.framework.model;

import android.net.Uri;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.ServiceDataRO;

public class LinkedinModel {

	private static LinkedinModel _instance;

	private static final SecureRandom STATE_RANDOM = new SecureRandom();
	/**
	 * Static and volatile so a state written by getAuthorizationUrl on one thread is seen by
	 * getVerifier on another; only the most recently issued state is kept.
	 */
	private static volatile String state;
	private static final String QUESTION_MARK = "?";
	private static final String AMPERSAND = "&";
	private static final String EQUALS = "=";

	private static final String RESPONSE_TYPE_PARAM = "response_type";
	private static final String RESPONSE_TYPE_VALUE = "code";
	private static final String CLIENT_ID_PARAM = "client_id";
	private static final String STATE_PARAM = "state";
	private static final String REDIRECT_URI_PARAM = "redirect_uri";
	public static final String OAUTH_CALLBACK_URL = "http://localhost";
	private static final String GRANT_TYPE_PARAM = "grant_type";
	private static final String GRANT_TYPE = "authorization_code";
	private static final String SECRET_KEY_PARAM = "client_secret";
	private static final String OAUTH_ACCESS_TOKEN_PARAM = "oauth2_access_token";

	private static final String AUTHORIZATION_URL = "https://www.linkedin.com/uas/oauth2/authorization";
	private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/uas/oauth2/accessToken";
	private static final String PROFILE_URL = "https://api.linkedin.com/v1/people/~";

	private String accessToken;
	private String name;
	private String identifier;

	/**
	 * Creates the model object and initialize it
	 * Private LinkedinModel constructor
	 */
	private LinkedinModel() 
	{
		
	}

	/**
	 * Public LinkedinModel accessor
	 */
	synchronized public static LinkedinModel getInstance() 
	{
		if (_instance == null)
			_instance = new LinkedinModel();

		return _instance;
	}
	
	public static String getAuthorizationUrl() 
	{
		// 130 random bits printed in base 32 give a string of at most 26 characters, since 26 × 5
		// = 130.
		String currentState = new BigInteger(130, STATE_RANDOM).toString(32);
		// Replaces any earlier state, so a redirect produced from an older authorization URL no
		// longer matches.
		state = currentState;
		String authorizationUrl = new StringBuffer().append(AUTHORIZATION_URL).append(QUESTION_MARK)
																			  .append(RESPONSE_TYPE_PARAM).append(EQUALS).append(RESPONSE_TYPE_VALUE).append(AMPERSAND)
																			  .append(CLIENT_ID_PARAM).append(EQUALS).append(GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().getKeyAPI()).append(AMPERSAND)
																			  .append(STATE_PARAM).append(EQUALS).append(currentState).append(AMPERSAND)
																			  .append(REDIRECT_URI_PARAM).append(EQUALS).append(OAUTH_CALLBACK_URL).toString();
		
		return authorizationUrl;
	}

	public static String getAccessTokenUrl(String code) 
	{
		String accessTokenUrl = new StringBuffer().append(ACCESS_TOKEN_URL).append(QUESTION_MARK)
																		    .append(GRANT_TYPE_PARAM).append(EQUALS).append(GRANT_TYPE).append(AMPERSAND)
																		    .append(RESPONSE_TYPE_VALUE).append(EQUALS).append(code).append(AMPERSAND)
																		    .append(CLIENT_ID_PARAM).append(EQUALS).append(GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().getKeyAPI()).append(AMPERSAND)
																		    .append(REDIRECT_URI_PARAM).append(EQUALS).append(OAUTH_CALLBACK_URL).append(AMPERSAND)
																		    .append(SECRET_KEY_PARAM).append(EQUALS).append(GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().getKeySecret()).toString();

		return accessTokenUrl;
	}
	
	public static final String getProfileUrl(String token)
	{
		String profileUrl = new StringBuffer().append(PROFILE_URL).append(QUESTION_MARK).append(OAUTH_ACCESS_TOKEN_PARAM).append(EQUALS).append(token).toString();
		
		return profileUrl;
	}

	/**
	 * Clears only the stored login data; the pending state is left as is.
	 */
	public void init() 
	{
		this.accessToken = null;
		this.name = null;
		this.identifier = null;
	}

	public String getVerifier(Uri uri)
	{
		// Read once into a local so the null check and the comparison see the same value even if a
		// new state is issued meanwhile.
		String expectedState = state;
		String returnedState = uri.getQueryParameter(STATE_PARAM);
		// A null expected state means no authorization URL has been built in this process. In that
		// case, or on a missing or different state parameter, null is returned.
		if (expectedState == null || !expectedState.equals(returnedState))
			return null;
		
		String verifier = uri.getQueryParameter("code");
		
		return verifier;
	}
	
	public ServiceDataRO getServiceDataRO()
	{
		// Built fresh on each call from the current fields, which are null before the setters run
		// or after init.
		ServiceDataRO serviceDataRO = new ServiceDataRO();
		serviceDataRO.setType(ServiceDataRO.TokenTypeRO.LINKEDIN);
		serviceDataRO.setIdentifier(this.identifier);
		serviceDataRO.setName(this.name);
		serviceDataRO.setToken(this.accessToken);
		
		return serviceDataRO;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}

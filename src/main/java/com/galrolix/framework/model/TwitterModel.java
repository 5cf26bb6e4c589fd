/*
 * Holds the Twitter OAuth state for sign-in with twitter4j. The consumer key and secret from the
 * app configuration build one factory. A request token is fetched once with the callback URL, the
 * verifier is read from the callback URI, and the access token obtained from both is cached until
 * init clears it. The cached access token is then packed into a service-data object naming Twitter
 * as its type.
 */
package com.galrolix.framework.model;

import android.net.Uri;

import com.galrolix.framework.configuration.TwitterConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.ServiceDataRO;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterModel {

    private static TwitterModel _instance;

    private Twitter twitter;
    /**
     * Both tokens are cached between calls; init resets them so a new sign-in starts over.
     */
    private RequestToken requestToken = null;
    private AccessToken accessToken = null;
    private TwitterFactory twitterFactory = null;

    // Twitter oauth urls
    public static final String TWITTER_CALLBACK_URL = "oauth://com.galrolix.chik.Twitter_oAuth";
    /**
     * Query parameter names read from the callback URI.
     */
    public static final String TWITTER_TOKEN_PARAMETER_URL = "oauth_token";
    public static final String TWITTER_VERIFIER_PARAMETER_URL = "oauth_verifier";

    private TwitterModel(){
        TwitterConfiguration twitterConf = GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration();
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(twitterConf.getConsumerKey());
        builder.setOAuthConsumerSecret(twitterConf.getConsumerSecret());
        Configuration configuration = builder.build();
        twitterFactory = new TwitterFactory(configuration);
        twitter = twitterFactory.getInstance();
    }


    public static synchronized TwitterModel getInstance() {
        if(_instance == null) {
            _instance = new TwitterModel();
        }

        return _instance;
    }

    public void init()
    {
        requestToken = null;
        accessToken = null;
    }


    public TwitterFactory getTwitterFactory()
    {
        return twitterFactory;
    }

    public void setTwitterFactory( AccessToken accessToken )
    {
        // Leaves the factory as it is and replaces the client with one authorised by the given
        // access token.
        twitter = twitterFactory.getInstance( accessToken );
    }

    public Twitter getTwitter()
    {
        return twitter;
    }

    public RequestToken getRequestToken(){

        if(requestToken == null){
            try {
                // Uses a fresh unauthorised client from the factory; on failure the error is only
                // printed and null is returned, so the next call tries again.
                requestToken = twitterFactory.getInstance().getOAuthRequestToken(TWITTER_CALLBACK_URL);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }

        return requestToken;
    }


    /**
     * Read the oauth verifier from the Twitter callback uri.
     *
     * @param uri
     *            The callback uri.
     * @return the value of the oauth_verifier query parameter, or null if absent.
     */
    public String getVerifier(Uri uri)
    {
        return uri.getQueryParameter(TWITTER_VERIFIER_PARAMETER_URL);
    }


    public AccessToken getAccessToken(String verifier){

        if(accessToken == null){
            try {
                // Exchanges the cached request token and the verifier, so it must follow
                // getRequestToken in the same flow; an error leaves the token null and a later
                // call may retry.
                accessToken = getTwitter().getOAuthAccessToken(getRequestToken(), verifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return accessToken;
    }

    public ServiceDataRO getServiceDataRO(){

        // Null until an access token has been obtained, for example before the callback or after
        // init.
        if(accessToken == null){
            return null;
        }

        ServiceDataRO serviceDataRO = new ServiceDataRO();
        serviceDataRO.setType(ServiceDataRO.TokenTypeRO.TWITTER);
        serviceDataRO.setIdentifier(String.valueOf(accessToken.getUserId()));
        serviceDataRO.setName(accessToken.getScreenName());
        serviceDataRO.setToken(accessToken.getToken());
        serviceDataRO.setSecret(accessToken.getTokenSecret());

        return serviceDataRO;
    }
}

/*
 * Google+ settings with only the inherited social network flags and nothing added.
 */
package com.galrolix.framework.configuration;

public class GooglePlusConfiguration extends SocialNetworkConfiguration {

}

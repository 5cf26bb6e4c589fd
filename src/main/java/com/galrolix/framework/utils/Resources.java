package com.galrolix.framework.utils;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.R;
import com.galrolix.framework.model.DateModel;

import java.util.Date;
import java.util.Locale;

/**
 * Groups the app's strings, colors, numbers, drawables, flags and dimensions as static members of
 * nested classes. Most fields are static final values read through Util.getAppContext() when their
 * nested class is initialised. That context must therefore exist before any of these classes is
 * first touched, or initialisation fails. Each nested class initialises on its own, so touching
 * only ColorResources does not load every string. Values copied into static finals keep the
 * language and configuration in force at that moment, for as long as the class stays loaded.
 */
public class Resources {

	/**
	 * Strings resources.
	 */
	public static class StringResources {

		/** Name of instance ID. */
		public static final String FUNCTION_INSTANCE_ID = "functionInstanceId";
		/** Name of parameter name. */
		public static final String FUNCTION_NAME = "name";
		/** Name of parameter identifier. */
		public static final String FUNCTION_IDENTIFIER = "identifier";
		/** Name of parameter location. */
		public static final String FUNCTION_LOCATION = "location";
		/** Name of confirmation. */
		public static final String FUNCTION_CONFIRMATION = "confirmation";
		/** Name of url. */
		public static final String FUNCTION_URL = "url";
		/** Name of application url. */
		public static final String FUNCTION_APP_URL = "app_url";
		/** Name of package. */
		public static final String FUNCTION_PACKAGE = "package";
		/** Parameter function split string. */
		public static final String FUNCTION_PARAMETER_SPLIT = "|";

		/** Preferences file name. */
		public static final String PREFERENCES = Util.getAppContext().getResources().getString(R.string.preferences);

		/** Account ID preference name. */
		public static final String PREFERENCE_ACCOUNT_ID = "AccountId";
		/** Profile ID preference name. */
		public static final String PREFERENCE_PROFILE_ID = "ProfileId";
		/** Session ID preference name. */
		public static final String PREFERENCE_SESSION_ID = "SessionId";
		/** Session password preference name. */
		public static final String PREFERENCE_SESSION_PWD = "SessionPwd";
		/** Status preference name. */
		public static final String PREFERENCE_STATUS = "Status";
		/** Picture URL preference name. */
		public static final String PREFERENCE_PICTURE_URL = "PictureUrl";
		/** Last feed sync date preference name. */
		public static final String PREFERENCE_LAST_FEED_SYNCHRONIZATION_DATE = "LastFeedSynchronizationDate";
		/** Last contact sync date preference name. */
		public static final String PREFERENCE_LAST_CONTACT_SYNCHRONIZATION_DATE = "LastContactSynchronizationDate";
		/** Status when guest. */
		public static final String PREFERENCE_ISGUEST = "IsGuest";
		/** Last difference found between server and local time. */
		public static final String PREFERENCE_DATE_DIFF = "DateDiff";
		/** Current handled zone. */
		public static final String PREFERENCE_ZONE_ID = "ZoneID";
		/** Current handled zone name. */
		public static final String PREFERENCE_ZONE_NAME = "ZoneName";

		/** Last notification ID preference name. */
		public static final String PREFERENCE_NOTIFICATION_ID = "NotificationId";
		/** Framework ID preference name. */
		public static final String PREFERENCE_CURRENT_FRAMEWORK = "CurrentFramework";
		/** Language ID preference name. */
		public static final String PREFERENCE_CURRENT_LANGUAGE = "CurrentLanguage";
		/** Current talk ID preference name. */
		public static final String PREFERENCE_TALK_ID = "TalkId";
		/** Preference name. */
		public static final String PREFERENCE_NAME = "Galrolix";
		/** Application logs tag. */
		public static final String TAG = "Galrolix";
		/** Talk file tag. */
		public static final String TALK_FILE_TAG = "[#file]";
		/** Talk GPS tag. */
		public static final String TALK_GPS_TAG = "[#geo]";
		/** Talk parameter split string. */
		public static final String TALK_PARAMETER_SPLIT = "|";
		/** Talk local recommendation tag. */
		public static final String TALK_RECOMMENDATION_LOCALE_TAG = "[#vcardlocal]";
		/** Talk recommendation tag. */
		public static final String TALK_RECOMMENDATION_TAG = "[#vcard]";
		/** Login button separator. */
		public static final String LOGIN_BUTTON_CONNECTION_SEPARATOR = Util.getAppContext().getResources()
				.getString(R.string.login_button_connection_separator);
		/** Forgot password button on login dialog. */
		public static final String LOGIN_DIALOG_FORGOT_PASSWORD = Util.getAppContext().getResources()
				.getString(R.string.login_dialog_forgot_password);
		/** No identifier on login dialog. */
		public static final String LOGIN_DIALOG_NO_IDENTIFIER = Util.getAppContext().getResources()
				.getString(R.string.login_dialog_no_identifier);
		/** No password on login dialog. */
		public static final String LOGIN_DIALOG_NO_PASSWORD = Util.getAppContext().getResources()
				.getString(R.string.login_dialog_no_password);
		/** Subscription title 1. */
		public static final String SUBSCRIPTION_ONE_TITLE = Util.getAppContext().getResources()
				.getString(R.string.subscription_one_title);
		/** Subscription title 2. */
		public static final String SUBSCRIPTION_TWO_TITLE = Util.getAppContext().getResources()
				.getString(R.string.subscription_two_title);
		/** Subscription confirmation button on step 3. */
		public static final String SUBSCRIPTION_THREE_BUTTON_CONFIRM = Util.getAppContext().getResources()
				.getString(R.string.subscription_three_button_confirm);
		/** Publish dialog title. */
		public static final String PUBLISH_DIALOG_TITLE = Util.getAppContext().getResources()
				.getString(R.string.publish_dialog_title);
		/** my badge viewer fragment title. */
		public static final String MY_BADGE_VIEWER_FRAGMENT_TITLE = Util.getAppContext().getResources()
				.getString(R.string.my_badge_viewer_fragment_title);

		/** my badge viewer message. */
		public static final String MY_BADGE_VIEWER_FRAGMENT_MESSAGE_USER_NOT_CONNECTED = Util.getAppContext()
				.getResources()
				.getString(R.string.my_badge_viewer_fragment_message_user_not_connected);

		/** qrcode viewer message. */
		public static final String QRCODE_VIEWER_FRAGMENT_MESSAGE_NO_QRCODE = Util.getAppContext().getResources()
				.getString(R.string.qrcode_viewer_fragment_message_no_qrcode);

		/** talk fragment my mobile chat disabled. */
		public static final String TALK_FRAGMENT_MY_MOBILE_CHAT_DISABLED = Util.getAppContext().getResources()
				.getString(R.string.talk_fragment_my_mobile_chat_disabled);

		/** Pending admin menu item. */
		public static final String PENDING_ADMIN_MENU_TITLE = Util.getAppContext().getResources()
				.getString(R.string.pending_admin_menu_title);
		/** Pending admin popup title. */
		public static final String PENDING_ADMIN_POP_UP_TITLE = Util.getAppContext().getResources()
				.getString(R.string.pending_admin_pop_up_title);

		/** Pending admin popup message. */
		public static final String PENDING_ADMIN_POP_UP_MESSAGE = Util.getAppContext().getResources()
				.getString(R.string.pending_admin_pop_up_message);

		/** Login title. */
		public static final String LOGIN_TITLE = String.format(Util.getAppContext().getResources()
				.getString(R.string.login_title), Util.getAppContext().getResources().getString(R.string.app_name));

		/** Separator point. */
		public static final String SEPARATOR_POINT = Util.getAppContext().getResources()
				.getString(R.string.separator_point);

		/** Discussions. */
		public static final String DISCUSSIONS = Util.getAppContext().getResources().getString(R.string.discussions);

		/** UBER fragment message for promo code . */
		public static final String UBER_FRAGMENT_MESSAGE_PROMO = Util.getAppContext()
				.getString(R.string.uber_fragment_message_promo);

		/** Error message. */
		public static final String YOU_DONT_FOLLOW_OR_PARTICIPATE_IN_ANY_EVENT = Util.getAppContext().getResources()
				.getString(R.string.you_dont_follow_or_participate_in_any_event);

		/** Error message. */
		public static final String THIS_MEMBER_DOESNT_FOLLOW_OR_PARTICIPATE_IN_ANY_EVENT = Util.getAppContext()
				.getResources()
				.getString(R.string.this_member_doesnt_follow_or_participate_in_any_event);

		/** Facebook application ID key. */
		public static final String FACEBOOK_APPID = Util.getAppContext().getResources().getString(R.string.facebook_app_id);
		/** Twitter consumer key. */
		public static final String TWITTER_CONSUMER_KEY = Util.getAppContext().getResources()
				.getString(R.string.twitter_consumer_key);
		/** Twitter consumer secret. */
		public static final String TWITTER_CONSUMER_SECRET = Util.getAppContext().getResources()
				.getString(R.string.twitter_consumer_secret);

		/** LinkedIn consumer key. */
		public static final String LINKEDIN_CONSUMER_KEY = Util.getAppContext().getResources()
				.getString(R.string.linkedin_consumer_key);
		/** LinkedIn consumer secret. */
		public static final String LINKEDIN_CONSUMER_SECRET = Util.getAppContext().getResources()
				.getString(R.string.linkedin_consumer_secret);

		/**
		 * Read once, like the other labels, at class initialisation.
		 */
		public static final String FEED_SEPARATOR = Util.getAppContext().getString(R.string.feed_separator);

		/** application name. */
		public static final String APPLICATION_NAME = Util.getAppContext().getString(R.string.app_name);

		/** goto. */
		public static final String GOTO = Util.getAppContext().getString(R.string.go_to);

		/** CASHLESS. */
		public static final String CASHLESS = Util.getAppContext().getString(R.string.cashless);

		/** select group dialog message. */
		public static final String SELECT_GROUP = Util.getAppContext().getString(R.string.select_group);

		/** Country code. */
		public static final String COUNTRY_CODE = Locale.getDefault().getCountry();

		/** my guest. */
		public static final String MY_GUEST = Util.getAppContext().getString(R.string.my_guest);

		/** SSL error title. */
		public static final String SSL_ERROR_TITLE = Util.getAppContext().getString(R.string.ssl_error_title);
		/** SSL error message. */
		public static final String SSL_ERROR_MESSAGE = Util.getAppContext().getString(R.string.ssl_error_message);
		/** Guest title. */
		public static final String GUEST_TITLE = Util.getAppContext().getString(R.string.guest_title);

		/** Subscription error when wrong password inserted. */
		public static final String SUBSCRIPTION_WRONG_PASSWORD = Util.getAppContext().getResources()
				.getString(R.string.subscription_wrong_password);
		/** Subscription error when wrong e-mail inserted. */
		public static final String SUBSCRIPTION_WRONG_EMAIL = Util.getAppContext().getResources()
				.getString(R.string.subscription_wrong_email);
		/** Subscription error when nickname is empty. */
		public static final String SUBSCRIPTION_NICKNAME_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_nickname_empty);
		/** Subscription error when e-mail is empty. */
		public static final String SUBSCRIPTION_EMAIL_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_email_empty);
		/** Subscription error when password is empty. */
		public static final String SUBSCRIPTION_PASSWORD_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_password_empty);
		/** Subscription error when phone number bis empty. */
		public static final String SUBSCRIPTION_PHONE_NUMBER_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_phone_number_empty);
		/** Subscription error when first name is empty. */
		public static final String SUBSCRIPTION_FIRST_NAME_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_firstname_empty);
		/** Subscription error when last name is empty. */
		public static final String SUBSCRIPTION_LAST_NAME_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_lastname_empty);
		/** Subscription error when birthday is empty. */
		public static final String SUBSCRIPTION_BIRTHDAY_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_birthday_empty);
		/** Subscription error when gender is empty. */
		public static final String SUBSCRIPTION_GENDER_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_gender_empty);
		/** Subscription error when e-mail has been sent successfully. */
		public static final String SUBSCRIPTION_EMAIL_SENT = Util.getAppContext().getResources()
				.getString(R.string.subscription_email_sent);
		/** Subscription error when e-mail has not been sent. */
		public static final String SUBSCRIPTION_EMAIL_ERROR = Util.getAppContext().getResources()
				.getString(R.string.subscription_email_error);
		/** Subscription legal information not accepted. */
		public static final String SUBSCRIPTION_CGU_MUST_ACCEPT = Util.getAppContext().getResources()
				.getString(R.string.subscription_cgu_must_accept);
		/** Subscription first field not filled. */
		public static final String SUBSCRIPTION_FIELD_EMPTY1 = Util.getAppContext().getResources()
				.getString(R.string.subscription_field_empty1);
		/** Subscription zone not filled. */
		public static final String SUBSCRIPTION_ZONE_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.subscription_zone_empty);
		/** Resource containing UTF-8 value. */
		public static final String ENCODING = "UTF-8";
		/** Firstname resource. */
		public static final String FIRSTNAME = Util.getAppContext().getResources().getString(R.string.firstname);
		/** Lastname resource. */
		public static final String LASTNAME = Util.getAppContext().getResources().getString(R.string.lastname);
		/** Email resource. */
		public static final String EMAIL = Util.getAppContext().getResources().getString(R.string.email);
		/** Website resource. */
		public static final String WEBSITE = Util.getAppContext().getResources().getString(R.string.website);
		/** Birthday resource. */
		public static final String BIRTHDATE = Util.getAppContext().getResources().getString(R.string.birthdate);
		/** Phone number resource. */
		public static final String PHONE_NUMBER = Util.getAppContext().getResources().getString(R.string.phone_number);
		/** Function resource. */
		public static final String FUNCTION = Util.getAppContext().getResources().getString(R.string.function);
		/** Organisation resource. */
		public static final String ORGANISATION = Util.getAppContext().getResources().getString(R.string.organisation);
		/** Category resource. */
		public static final String CATEGORY = Util.getAppContext().getResources().getString(R.string.category);
		/** Last media. */
		public static final String LAST_MEDIA = Util.getAppContext().getResources().getString(R.string.last_media);
		/** Galery. */
		public static final String GALERY = Util.getAppContext().getResources().getString(R.string.galery);
		/** Event empty model. */
		public static final String NO_EVENT = Util.getAppContext().getResources().getString(R.string.no_event);
		/** Place. */
		public static final String PLACE = Util.getAppContext().getResources().getString(R.string.place);
		/** Profile album empty. */
		public static final String PROFILE_ALBUM_EMPTY = Util.getAppContext().getString(R.string.profile_album_empty);
		/** Feeds empty. */
		public static final String FEEDS_EMPTY = Util.getAppContext().getString(R.string.feeds_empty);
		/** Feeds header labels. */
		public static final String FEEDS_HEADER_IMAGE = Util.getAppContext().getString(R.string.feeds_header_image);
		/**
		 * Feed header label, read once at class initialisation.
		 */
		public static final String FEEDS_HEADER_STATUS = Util.getAppContext().getString(R.string.feeds_header_status);
		public static final String FEEDS_HEADER_DISCUSSION = Util.getAppContext()
				.getString(R.string.feeds_header_discussion);
		/** Profile group actions. */
		public static final String PROFILE_GROUP_DISABLE_NOTIFY = Util.getAppContext()
				.getString(R.string.profile_group_disable_notify);
		/**
		 * Group action label, read once at class initialisation.
		 */
		public static final String PROFILE_GROUP_NOTIFY = Util.getAppContext().getString(R.string.profile_group_notify);
		public static final String PROFILE_GROUP_QUIT = Util.getAppContext().getString(R.string.profile_group_quit);
		public static final String PROFILE_GROUP_JOIN = Util.getAppContext().getString(R.string.profile_group_join);
		/**
		 * Plain labels from here on, each read once when StringResources initialises.
		 */
		public static final String CITY = Util.getAppContext().getString(R.string.city);
		public static final String POSTAL_CODE = Util.getAppContext().getString(R.string.postal_code);
		public static final String CONTACT = Util.getAppContext().getString(R.string.contact);
		public static final String CONTACT_TITLE = Util.getAppContext().getString(R.string.contact_title);
		public static final String CONTACTS = Util.getAppContext().getString(R.string.contacts);
		public static final String PLANS = Util.getAppContext().getString(R.string.plans);
		public static final String COMPANY = Util.getAppContext().getString(R.string.company);
		public static final String CIVILITY = Util.getAppContext().getString(R.string.civility);
		public static final String STRUCTURE_TYPE = Util.getAppContext().getString(R.string.structure_type);
		public static final String COMPANY_ACTORS = Util.getAppContext().getString(R.string.company_actors);
		public static final String COMPANIES = Util.getAppContext().getString(R.string.companies);
		public static final String NEWS = Util.getAppContext().getString(R.string.news);
		public static final String MY_MESSAGES = Util.getAppContext().getString(R.string.my_messages);
		public static final String MESSAGE = Util.getAppContext().getString(R.string.message);
		public static final String MY_PROFILE = Util.getAppContext().getString(R.string.my_profile);
		public static final String MY_INFORMATION = Util.getAppContext().getString(R.string.my_information);
		public static final String EVENTS = Util.getAppContext().getString(R.string.events);
		public static final String ALL_EVENTS = Util.getAppContext().getString(R.string.all_events);
		public static final String MY_EVENTS = Util.getAppContext().getString(R.string.my_events);
		public static final String PARTNERS = Util.getAppContext().getString(R.string.partners);
		public static final String MY_FUNCTIONS = Util.getAppContext().getString(R.string.my_functions);
		public static final String BROWSE_PRO_PAGES = Util.getAppContext().getString(R.string.browse_pro_pages);
		public static final String SETTINGS = Util.getAppContext().getString(R.string.settings);
		public static final String GENDER = Util.getAppContext().getString(R.string.gender);
		public static final String GENDER_MALE = Util.getAppContext().getString(R.string.gender_male);
		public static final String GENDER_FEMALE = Util.getAppContext().getString(R.string.gender_female);
		public static final String SCAN_INVITATION = Util.getAppContext().getString(R.string.scan_invitation);
		/** Menu labels. */
		public static final String MENU_BOOK_TALK = Util.getAppContext().getString(R.string.menu_beetalk);
		/**
		 * Menu label, read once at class initialisation.
		 */
		public static final String MENU_MY_FUNCTIONS = Util.getAppContext().getString(R.string.menu_my_functions);
		public static final String CGU = Util.getAppContext().getString(R.string.cgu);
		public static final String MENU_MY_CATALOG_FUNCTIONS = Util.getAppContext()
				.getString(R.string.menu_my_catalog_function);
		public static final String RECOMMEND_APP = Util.getAppContext().getString(R.string.recommend_app);
		public static final String CHANGE_EDITION = Util.getAppContext().getString(R.string.change_edition);
		/** Change password resource. */
		public static final String CHANGE_PASSWORD = Util.getAppContext().getResources().getString(R.string.change_password);
		/** Change password errors and success message. */
		public static final String CHANGE_PASSWORD_OLD_EMPTY = Util.getAppContext()
				.getString(R.string.change_password_old_empty);
		/**
		 * Password-change messages, each read once at class initialisation.
		 */
		public static final String CHANGE_PASSWORD_NEW_EMPTY = Util.getAppContext()
				.getString(R.string.change_password_new_empty);
		public static final String CHANGE_PASSWORD_CONFIRM_EMPTY = Util.getAppContext()
				.getString(R.string.change_password_confirm_empty);
		public static final String CHANGE_PASSWORD_CONFIRM_ERROR = Util.getAppContext()
				.getString(R.string.change_password_confirm_error);
		public static final String CHANGE_PASSWORD_SUCCESS = Util.getAppContext()
				.getString(R.string.change_password_success);
		/** Forgot password e-mail sent. */
		public static final String FORGOT_PASSWORD_EMAIL_SENT = Util.getAppContext()
				.getString(R.string.forgot_password_email_sent);
		/** uploadResource. */
		public static final String UPLOAD = Util.getAppContext().getResources().getString(R.string.upload);
		/** uploadResource. */
		public static final String UPLOAD_MESSAGE = Util.getAppContext().getResources().getString(R.string.upload_message);
		/** uploadResource. */
		public static final String UPLOAD_VIDEO_MESSAGE = Util.getAppContext().getResources()
				.getString(R.string.upload_video_message);
		/** My skills. */
		public static final String MY_SKILLS = Util.getAppContext().getResources().getString(R.string.my_skills);

		/** guest facebook. */
		public static final String GUEST_FACEBOOK = Util.getAppContext().getResources().getString(R.string.facebook_guest);
		/** guest connect. */
		public static final String GUEST_CONNECT = Util.getAppContext().getResources().getString(R.string.guest_connect);
		/** find facebook friends. */
		public static final String FIND_FACEBOOK_FRIENDS = Util.getAppContext().getResources()
				.getString(R.string.find_facebook_friends);
		/** guest continue. */
		public static final String GUEST_CONTINUE = Util.getAppContext().getResources().getString(R.string.guest_continue);
		/** guest register. */
		public static final String GUEST_REGISTER = Util.getAppContext().getResources().getString(R.string.guest_register);
		/** registered. */
		public static final String REGISTERED = Util.getAppContext().getResources().getString(R.string.registered);
		/** register. */
		public static final String REGISTER = Util.getAppContext().getResources().getString(R.string.register);
		/** send post dialog title. */
		public static final String SEND_POST = Util.getAppContext().getResources().getString(R.string.send_post);
		/** send post discussion hint. */
		public static final String SEND_POST_HINT_DISCUSSION = Util.getAppContext().getResources()
				.getString(R.string.send_post_hint_discussion);
		/** send post dialog warning, no group selected. */
		public static final String SEND_POST_NO_GROUP_SELECTED = Util.getAppContext().getResources()
				.getString(R.string.send_post_no_group_selected);
		/** Suppress progress. */
		public static final String SUPPRESS_PROGRESS = Util.getAppContext().getResources()
				.getString(R.string.suppress_progress);
		/** Synchronization first step. */
		public static final String SYNCHRO_START = Util.getAppContext().getResources().getString(R.string.synchro_start);
		/** Synchronization second step. */
		public static final String SYNCHRO_IMPORT = Util.getAppContext().getResources().getString(R.string.synchro_import);
		/** Network connected error. */
		public static final String NETWORK_ERROR = Util.getAppContext().getResources().getString(R.string.network_error);
		/** API error. */
		public static final String SERVICE_ERROR = Util.getAppContext().getResources().getString(R.string.service_error);
		/** Photo downloaded. */
		public static final String PHOTO_DOWNLOAD_SUCCESS = Util.getAppContext().getResources()
				.getString(R.string.photo_download_success);
		/** Photo download error. */
		public static final String PHOTO_DOWNLOAD_ERROR = Util.getAppContext().getResources()
				.getString(R.string.photo_download_error);
		/** Photo download progress. */
		public static final String PHOTO_DOWNLOAD_PROGRESS = Util.getAppContext().getResources()
				.getString(R.string.photo_download_progress);
		/** Video play error. */
		public static final String VIDEO_PLAY_ERROR = Util.getAppContext().getResources()
				.getString(R.string.video_play_error);
		/** Video. */
		public static final String VIDEO = Util.getAppContext().getString(R.string.video);
		/** Address configuration. */
		public static final String CONFIGURE_ADDRESS = Util.getAppContext().getResources()
				.getString(R.string.configure_address);
		/** Address preferences label. */
		public static final String ADDRESS = Util.getAppContext().getResources().getString(R.string.address);
		/** Address saved. */
		public static final String MY_INFORMATION_SAVED = Util.getAppContext().getResources()
				.getString(R.string.my_information_saved);
		/** Common button labels. */
		public static final String SEND = Util.getAppContext().getResources().getString(R.string.send);
		/**
		 * Button labels, each read once at class initialisation.
		 */
		public static final String CANCEL = Util.getAppContext().getResources().getString(R.string.cancel);
		public static final String OK = Util.getAppContext().getResources().getString(R.string.ok);
		public static final String VALID = Util.getAppContext().getResources().getString(R.string.valid);
		public static final String YES = Util.getAppContext().getResources().getString(R.string.yes);
		public static final String NO = Util.getAppContext().getResources().getString(R.string.no);
		public static final String SAVE = Util.getAppContext().getResources().getString(R.string.save);
		public static final String RETRY = Util.getAppContext().getResources().getString(R.string.retry);
		public static final String SUBSCRIBE = Util.getAppContext().getResources().getString(R.string.subscribe);
		public static final String VISUALIZE = Util.getAppContext().getResources().getString(R.string.visualize);
		public static final String LOCATION = Util.getAppContext().getResources().getString(R.string.location);
		public static final String PHOTO = Util.getAppContext().getResources().getString(R.string.photo);
		public static final String PHOTOS = Util.getAppContext().getResources().getString(R.string.photos);
		public static final String CHOOSE_SKILLS = Util.getAppContext().getResources().getString(R.string.choose_skills);
		public static final String CHOOSE_DATE = Util.getAppContext().getResources().getString(R.string.choose_date);

		/**  skills updated. */
		public static final String SKILLS_UPDATED = Util.getAppContext().getResources().getString(R.string.skills_updated);
		/**  launch navigatore. */
		public static final String LAUNCH_NAVIGATION = Util.getAppContext().getResources()
				.getString(R.string.launch_navigation);
		/**
		 * Plain labels, each read once at class initialisation.
		 */
		public static final String ADMINISTRATOR = Util.getAppContext().getString(R.string.administrator);
		public static final String ALL_TIMETABLES = Util.getAppContext().getString(R.string.all_timetables);
		public static final String ALL_CONTRIBUTORS = Util.getAppContext().getString(R.string.all_contributors);
		public static final String BE_NOTIFIED_PROGRAMMATION = Util.getAppContext()
				.getString(R.string.be_notified_programmation);
		public static final String ALL = Util.getAppContext().getString(R.string.all);
		public static final String WITH_APPOINTMENT = Util.getAppContext().getString(R.string.with_appointment);
		public static final String SINGLE_IMAGE = Util.getAppContext().getString(R.string.single_image);
		public static final String MULTI_IMAGES = Util.getAppContext().getString(R.string.multi_images);
		public static final String SINGLE_MESSAGE = Util.getAppContext().getString(R.string.single_message);
		public static final String MULTI_MESSAGE = Util.getAppContext().getString(R.string.multi_messages);
		public static final String MY_CONTACTS = Util.getAppContext().getString(R.string.my_contacts);
		/** Google Maps external application installation. */
		public static final String GOOGLEMAPS_ASK_INSTALL = Util.getAppContext().getResources()
				.getString(R.string.googlemaps_ask_install);

		/** Post success messages. */
		public static final String POST_SUCCESS = Util.getAppContext().getString(R.string.post_success);
		/**
		 * Post success message, read once at class initialisation.
		 */
		public static final String POST_SUCCESS_WITH_VIDEO = Util.getAppContext()
				.getString(R.string.post_success_with_video);
		public static final String POST_SUCCESS_TWITTER = Util.getAppContext().getString(R.string.post_success_twitter);
		public static final String POST_SUCCESS_GOOGLEPLUS = Util.getAppContext()
				.getString(R.string.post_success_googleplus);
		public static final String POST_SUCCESS_LINKEDIN = Util.getAppContext()
				.getString(R.string.post_success_linkedin);
		/** Share success messages. */
		public static final String SHARE_MEDIA_TWITTER = Util.getAppContext()
				.getString(R.string.share_media_success_twitter);
		/**
		 * Share success message, read once at class initialisation.
		 */
		public static final String SHARE_MEDIA_GOOGLEPLUS = Util.getAppContext()
				.getString(R.string.share_media_success_googleplus);
		public static final String SHARE_MEDIA_LINKEDIN = Util.getAppContext()
				.getString(R.string.share_media_success_linkedin);
		public static final String SHARE_CONTENT_TWITTER = Util.getAppContext()
				.getString(R.string.share_content_success_twitter);
		public static final String SHARE_CONTENT_GOOGLEPLUS = Util.getAppContext()
				.getString(R.string.share_content_success_googleplus);
		public static final String SHARE_CONTENT_LINKEDIN = Util.getAppContext()
				.getString(R.string.share_content_success_linkedin);
		public static final String SHARE_ERROR = Util.getAppContext().getString(R.string.share_error);
		/** Function messages. */
		public static final String FUNCTION_REMOVE_CONFIRM = Util.getAppContext()
				.getString(R.string.function_remove_confirm);
		/**
		 * Function messages, each read once at class initialisation.
		 */
		public static final String FUNCTION_ADDED = Util.getAppContext().getString(R.string.function_added);
		public static final String FUNCTION_SAVED = Util.getAppContext().getString(R.string.function_saved);
		public static final String FUNCTIONS_EMPTY = Util.getAppContext().getString(R.string.functions_list_empty);

		/** select picture source dialog message. */
		public static final String SELECT_PICTURE = Util.getAppContext().getResources()
				.getString(R.string.select_picture);
		/** select picture camera dialog message. */
		public static final String SELECT_PICTURE_CAMERA = Util.getAppContext().getResources()
				.getString(R.string.select_picture_camera);
		/** select picture gallery dialog message. */
		public static final String SELECT_PICTURE_GALLERY = Util.getAppContext().getResources()
				.getString(R.string.select_picture_gallery);
		/** select from device dialog message. */
		public static final String SELECT_FROM_DEVICE = Util.getAppContext().getResources()
				.getString(R.string.select_from_device);
		/** Select video from url dialog message. */
		public static final String SELECT_VIDEO_FROM_URL = Util.getAppContext().getResources()
				.getString(R.string.select_video_from_url);
		/** select picture confirmation dialog message. */
		public static final String SELECT_PICTURE_CONFIRMATION = Util.getAppContext().getResources()
				.getString(R.string.select_picture_confiration);
		/** select crop application dialog message. */
		public static final String SELECT_CROP_APP = Util.getAppContext().getResources()
				.getString(R.string.select_crop_app);
		/** Find friends dialog message. */
		public static final String FIND_MY_FRIENDS = Util.getAppContext().getResources().getString(R.string.find_friends);
		/** No results to search. */
		public static final String NO_RESULT_SEARCH = Util.getAppContext().getResources()
				.getString(R.string.no_result_search);
		/** Login progress dialog message. */
		public static final String LOGIN_PROGRESS = Util.getAppContext().getResources().getString(R.string.login_progress);
		/** Loading. */
		public static final String LOADING = Util.getAppContext().getResources().getString(R.string.loading);
		/** Loading progress. */
		public static final String LOADING_PROGRESS = Util.getAppContext().getResources()
				.getString(R.string.loading_progress);
		/** Saving progress. */
		public static final String SAVING_PROGRESS = Util.getAppContext().getResources()
				.getString(R.string.saving_progress);
		/** Working progress. */
		public static final String WORKING_PROGRESS = Util.getAppContext().getResources()
				.getString(R.string.working_progress);
		/** Login with social network success. */
		public static final String LOGIN_SOCIALNETWORK_SUCCESS = Util.getAppContext().getResources()
				.getString(R.string.login_socialnetwork_success);
		/** Wait for photo to load end. */
		public static final String WAIT_FOR_PHOTO_LOAD_END = Util.getAppContext().getResources()
				.getString(R.string.wait_for_photo_load_end);
		/** Use this resource when a feed is to be deleted. */
		public static final String DELETE_FEED = Util.getAppContext().getResources().getString(R.string.delete_feed);
		/** Use this resource when a feed comment is to be deleted. */
		public static final String DELETE_FEED_COMMENT = Util.getAppContext().getResources()
				.getString(R.string.delete_feed_comment);
		/** Use this resource when a posted feed is to be reported as abusive or false. */
		public static final String REPORT_FEED = Util.getAppContext().getResources().getString(R.string.report_feed);
		/** Use this resource when a posted feed comment is to be reported as abusive or false. */
		public static final String REPORT_FEED_COMMENT = Util.getAppContext().getResources()
				.getString(R.string.report_feed_comment);
		/** Use this resource when a report of an abusive or false post was successfull. */
		public static final String REPORT_FEED_SUCCESS = Util.getAppContext().getResources()
				.getString(R.string.report_feed_success);
		/** Use this resource when a report of an abusive or false comment was successfull. */
		public static final String REPORT_FEED_SUCCESS_COMMENT = Util.getAppContext().getResources()
				.getString(R.string.report_feed_success_comment);
		/** Use this resource when a photo is to be deleted. */
		public static final String DELETE_PHOTO_CONFIRM = Util.getAppContext().getResources()
				.getString(R.string.delete_photo_confirm);

		/** Event switch after label. */
		public static final String EVENT_SWITCH_AFTER = Util.getAppContext().getResources()
				.getString(R.string.event_switch_after);
		/** Event switch before label. */
		public static final String EVENT_SWITCH_BEFORE = Util.getAppContext().getResources()
				.getString(R.string.event_switch_before);
		/** Feeds are empty. */
		public static final String FEED_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.feeds_empty);
		/** Notifications are empty. */
		public static final String NOTIFICATIONS_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.notifications_empty);
		/** Members are empty. */
		public static final String MEMBERS_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.members_empty);
		/** Facebook friends are empty. */
		public static final String FACEBOOK_FRIENDS_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.facebook_friends_empty);
		/** Facebook friends. */
		public static final String FACEBOOK_FRIENDS = Util.getAppContext().getResources()
				.getString(R.string.facebook_friends);
		/** My friends. */
		public static final String MY_FRIENDS = Util.getAppContext().getResources()
				.getString(R.string.my_friends);
		/** All user. */
		public static final String ALL_USER = Util.getAppContext().getResources()
				.getString(R.string.all_users);
		/** Display. */
		public static final String DISPLAY = Util.getAppContext().getResources()
				.getString(R.string.display);
		/** Undefined talk item label. */
		public static final String TALK_UNDEFINED = Util.getAppContext().getResources().getString(R.string.talk_undefined);
		/** Talk list is empty label. */
		public static final String TALK_LIST_EMPTY = Util.getAppContext().getResources().getString(R.string.talk_list_empty);
		/** Talk friend list is empty label. */
		public static final String TALK_FRIENDS_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.talk_friends_empty);
		/** Confirmation when asking to send GPS from talk. */
		public static final String TALK_GPS_CONFIRM = Util.getAppContext().getResources()
				.getString(R.string.talk_gps_confirm);
		/** GPS talk send was validated. */
		public static final String TALK_GPS_SENT = Util.getAppContext().getResources().getString(R.string.talk_gps_sent);
		/** GPS error. */
		public static final String GPS_ERROR = Util.getAppContext().getResources().getString(R.string.gps_error);
		/** Text displayed in hint when nothing is typed on search menu. */
		public static final String SEARCH_HINT_MENU = Util.getAppContext().getResources()
				.getString(R.string.search_menu_view_query_hint);
		/** Search results when search is empty. */
		public static final String SEARCH_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.search_empty);
		/** Search results when search area is empty. */
		public static final String SEARCH_AREA_NO_RESULTS = Util.getAppContext().getResources()
				.getString(R.string.search_area_no_results);
		/** Generic no results when search area is empty. */
		public static final String NO_RESULTS = Util.getAppContext().getResources()
				.getString(R.string.no_results);
		/** File was send from talk. */
		public static final String TALK_FILE_SENT = Util.getAppContext().getResources().getString(R.string.talk_file_sent);
		/** Talk element title. */
		public static final String TALK_ELEMENT_TITLE = Util.getAppContext().getResources()
				.getString(R.string.talk_element_title);
		/** Talk element GPS. */
		public static final String TALK_ELEMENT_GPS = Util.getAppContext().getResources()
				.getString(R.string.talk_element_gps);
		/** Talk element picture. */
		public static final String TALK_ELEMENT_PICTURE = Util.getAppContext().getResources()
				.getString(R.string.talk_element_picture);
		/** Talk adapter action menu title. */
		public static final String TALKADAPTER_ACTION = Util.getAppContext().getResources()
				.getString(R.string.talkadapter_action);
		/** Copy talk value into clipboard. */
		public static final String TALKADAPTER_ACTION_COPY = Util.getAppContext().getResources()
				.getString(R.string.talkadapter_action_copy);
		/** Social network configured. */
		public static final String SOCIAL_CONFIGURE = Util.getAppContext().getResources()
				.getString(R.string.social_configure);
		/** Search section contents none. */
		public static final String SEARCH_SECTION_RESULTS_CONTENT_NONE = Util.getAppContext().getResources()
				.getString(R.string.search_section_result_content_none);
		/** Search section professionnals contents. */
		public static final String SEARCH_SECTION_PRO = Util.getAppContext().getResources()
				.getString(R.string.search_section_pro);
		/** Search section professionnals found. */
		public static final String SEARCH_SECTION_PRO_CONTENT = Util.getAppContext().getResources()
				.getString(R.string.search_section_pro_content);
		/** Profile not found. */
		public static final String PROFILE_NOTFOUND = Util.getAppContext().getResources()
				.getString(R.string.profile_notfound);
		/** Profile Information. */
		public static final String PROFILE_INFORMATION = Util.getAppContext().getResources()
				.getString(R.string.profile_information);
		/** the theater. */
		public static final String THE_THEATER = Util.getAppContext().getResources()
				.getString(R.string.the_theater);
		/** Profile no favorites. */
		public static final String EMPTY_FAVORITES = Util.getAppContext().getResources()
				.getString(R.string.empty_favorites);
		/** Profile description2. */
		public static final String PROFILE_DESCRIPTION2 = Util.getAppContext().getResources()
				.getString(R.string.profile_description2);
		/** Profile group. */
		public static final String PROFILE_GROUP = Util.getAppContext().getResources()
				.getString(R.string.profile_group);
		/** group must subscribe.**/
		public static final String GROUP_MUST_SUBSCRIBE = Util.getAppContext().getResources()
				.getString(R.string.group_must_subscribe);
		/** Profile Apps. */
		public static final String PROFILE_APPS = Util.getAppContext().getResources()
				.getString(R.string.profile_apps);
		/** favorite. */
		public static final String FAVORITE = Util.getAppContext().getResources()
				.getString(R.string.favorite);
		/** favorites. */
		public static final String FAVORITES = Util.getAppContext().getResources()
				.getString(R.string.favorites);
		/** subscribed. */
		public static final String SUBSCRIBED = Util.getAppContext().getResources()
				.getString(R.string.subscribed);
		/** Call. */
		public static final String CALL = Util.getAppContext().getResources().getString(R.string.call);
		/** Follow. */
		public static final String FOLLOW = Util.getAppContext().getResources().getString(R.string.follow);
		/** Unfollow. */
		public static final String UNFOLLOW = Util.getAppContext().getResources().getString(R.string.unfollow);
		/** Follower. */
		public static final String FOLLOWER = Util.getAppContext().getResources().getString(R.string.follower);
		/** Followers. */
		public static final String FOLLOWERS = Util.getAppContext().getResources().getString(R.string.followers);
		/** My followers. */
		public static final String MY_FOLLOWERS = Util.getAppContext().getResources().getString(R.string.my_followers);
		/** Following. */
		public static final String FOLLOWING = Util.getAppContext().getResources().getString(R.string.following);
		/** Followings. */
		public static final String FOLLOWINGS = Util.getAppContext().getResources().getString(R.string.followings);
		/** My followings. */
		public static final String MY_FOLLOWINGS = Util.getAppContext().getResources().getString(R.string.my_followings);
		/** Participant. */
		public static final String PARTICIPANT = Util.getAppContext().getResources().getString(R.string.participant);
		/** Participants. */
		public static final String PARTICIPANTS = Util.getAppContext().getResources().getString(R.string.participants);
		/** Join. */
		public static final String JOIN = Util.getAppContext().getResources().getString(R.string.join);
		/** Enter password. */
		public static final String ENTER_PASS = Util.getAppContext().getResources().getString(R.string.enter_pass);
		/** No subscriber string. */
		public static final String NO_SUBSCRIBER = Util.getAppContext().getResources()
				.getString(R.string.no_subscriber);
		/** Subscriber string. */
		public static final String SUBSCRIBER = Util.getAppContext().getResources()
				.getString(R.string.subscriber);
		/** Subscribers string. */
		public static final String SUBSCRIBERS = Util.getAppContext().getResources()
				.getString(R.string.subscribers);
		/** Modify my profile string. */
		public static final String MODIFY_MY_PROFILE = Util.getAppContext().getResources()
				.getString(R.string.modify_my_profile);
		/** My Album picture added string. */
		public static final String MY_ALBUM_PICTURE_ADDED = Util.getAppContext().getResources()
				.getString(R.string.my_album_picture_added);
		/** My Album remove picture confirmation string. */
		public static final String MY_ALBUM_PICTURE_REMOVE_CONFIRM = Util.getAppContext().getResources()
				.getString(R.string.my_album_picture_remove_confirm);
		/** My Album picture removed string. */
		public static final String MY_ALBUM_PICTURE_REMOVED = Util.getAppContext().getResources()
				.getString(R.string.my_album_picture_removed);
		/** New news notification. */
		public static final String NOTIFICATION_NEW_NEWS = Util.getAppContext().getResources()
				.getString(R.string.notification_new_news);
		/** New follower notification. */
		public static final String NOTIFICATION_NEW_FOLLOWER = Util.getAppContext().getResources()
				.getString(R.string.notification_new_follower);
		/** Add. */
		public static final String SEND_ADD = Util.getAppContext().getResources()
				.getString(R.string.send_add);
		/** Add url. */
		public static final String SEND_ADD_URL = Util.getAppContext().getResources()
				.getString(R.string.send_add_url);
		/** Add image. */
		public static final String SEND_ADD_IMAGE = Util.getAppContext().getResources()
				.getString(R.string.send_add_image);
		/** Not given information. */
		public static final String NOT_GIVEN = Util.getAppContext().getResources()
				.getString(R.string.not_given);
		/** Web URL default text. */
		public static final String WEB_URL_DEFAULT = Util.getAppContext().getResources()
				.getString(R.string.web_url_default);
		/** Tomorrow text. */
		public static final String TOMORROW = Util.getAppContext().getResources()
				.getString(R.string.tomorrow);
		/** Today text. */
		public static final String TODAY = Util.getAppContext().getResources()
				.getString(R.string.today);
		/** yesterday text. */
		public static final String YESTERDAY = Util.getAppContext().getResources()
				.getString(R.string.yesterday);
		/** Monday text. */
		public static final String MONDAY = Util.getAppContext().getResources()
				.getString(R.string.monday);
		/** TUSEDAY text. */
		public static final String TUESDAY = Util.getAppContext().getResources()
				.getString(R.string.tuesday);
		/** WEDNESDAY text. */
		public static final String WEDNESDAY = Util.getAppContext().getResources()
				.getString(R.string.wednesday);
		/** THIRSDAY text. */
		public static final String THURSDAY = Util.getAppContext().getResources()
				.getString(R.string.thursday);
		/** FRIDAY text. */
		public static final String FRIDAY = Util.getAppContext().getResources()
				.getString(R.string.friday);
		/** SATURDAY text. */
		public static final String SATURDAY = Util.getAppContext().getResources()
				.getString(R.string.saturday);
		/** SUNDAY text. */
		public static final String SUNDAY = Util.getAppContext().getResources()
				.getString(R.string.sunday);
		/** JANUARY text. */
		public static final String JANUARY = Util.getAppContext().getResources()
				.getString(R.string.january);
		/** FEBRUARY text. */
		public static final String FEBRUARY = Util.getAppContext().getResources()
				.getString(R.string.february);
		/** MARCH text. */
		public static final String MARCH = Util.getAppContext().getResources()
				.getString(R.string.march);
		/** APRIL text. */
		public static final String APRIL = Util.getAppContext().getResources()
				.getString(R.string.april);
		/** MAY text. */
		public static final String MAY = Util.getAppContext().getResources()
				.getString(R.string.may);
		/** JUNE text. */
		public static final String JUNE = Util.getAppContext().getResources()
				.getString(R.string.june);
		/** JULY text. */
		public static final String JULY = Util.getAppContext().getResources()
				.getString(R.string.july);
		/** AUGUST text. */
		public static final String AUGUST = Util.getAppContext().getResources()
				.getString(R.string.august);
		/** SEPTEMBER text. */
		public static final String SEPTEMBER = Util.getAppContext().getResources()
				.getString(R.string.september);
		/** OCTOBER text. */
		public static final String OCTOBER = Util.getAppContext().getResources()
				.getString(R.string.october);
		/** NOVEMBER text. */
		public static final String NOVEMBER = Util.getAppContext().getResources()
				.getString(R.string.november);
		/** DECEMBER text. */
		public static final String DECEMBER = Util.getAppContext().getResources()
				.getString(R.string.december);
		/** Like feed button. */
		public static final String LIKE = Util.getAppContext().getResources()
				.getString(R.string.like);
		/** Cancel Like feed button. */
		public static final String CANCEL_LIKE = Util.getAppContext().getResources()
				.getString(R.string.cancel_like);
		/** Dislike feed button. */
		public static final String DISLIKE = Util.getAppContext().getResources()
				.getString(R.string.dislike);
		/** Cancel Dislike feed button. */
		public static final String CANCEL_DISLIKE = Util.getAppContext().getResources()
				.getString(R.string.cancel_dislike);
		/** Comment feed button. */
		public static final String COMMENT = Util.getAppContext().getResources()
				.getString(R.string.comment);
		/** Comment feed button. */
		public static final String COMMENT_SINGLE = Util.getAppContext().getResources()
				.getString(R.string.comment_single);
		/** Comments feed button. */
		public static final String COMMENTS = Util.getAppContext().getResources()
				.getString(R.string.comments);
		/** Share feed button. */
		public static final String SHARE = Util.getAppContext().getResources()
				.getString(R.string.share);
		/** Internal share option. */
		public static final String INTERNAL_SHARE = Util.getAppContext().getResources()
				.getString(R.string.internal_share);
		/** Share by SMS. */
		public static final String SHARE_BY_SMS = Util.getAppContext().getResources()
				.getString(R.string.share_by_sms);
		/** Share by Email. */
		public static final String SHARE_BY_EMAIL = Util.getAppContext().getResources()
				.getString(R.string.share_by_email);
		/** Share by Facebook. */
		public static final String SHARE_BY_FACEBOOK = Util.getAppContext().getResources()
				.getString(R.string.share_by_facebook);
		/** Share by Twitter. */
		public static final String SHARE_BY_TWITTER = Util.getAppContext().getResources()
				.getString(R.string.share_by_twitter);
		/** Share by Linked In. */
		public static final String SHARE_BY_LINKEDIN = Util.getAppContext().getResources()
				.getString(R.string.share_by_linkedin);
		/** No Itinerary found. */
		public static final String ITINERARY_NOTFOUND = Util.getAppContext().getResources()
				.getString(R.string.Itinerary_notfound);
		/** Settings, section : authentification. */
		public static final String SETTINGS_SECTION_AUTHENTIFICATION = Util.getAppContext().getResources()
				.getString(R.string.settings_section_authentification);
		/** Settings, section : facebook. */
		public static final String SETTINGS_SECTION_FACEBOOK = Util.getAppContext().getResources()
				.getString(R.string.settings_section_facebook);
		/** Settings, section : twitter. */
		public static final String SETTINGS_SECTION_TWITTER = Util.getAppContext().getResources()
				.getString(R.string.settings_section_twitter);
		/** Settings, section : google plus. */
		public static final String SETTINGS_SECTION_GOOGLEPLUS = Util.getAppContext().getResources()
				.getString(R.string.settings_section_googleplus);
		/** Settings, section : linkedin. */
		public static final String SETTINGS_SECTION_LINKEDIN = Util.getAppContext().getResources()
				.getString(R.string.settings_section_linkedin);
		/** Settings, section : about. */
		public static final String SETTINGS_SECTION_ABOUT = Util.getAppContext().getResources()
				.getString(R.string.settings_section_about);
		/** Radio name. */
		public static final String RADIO_NAME = Util.getAppContext().getResources()
				.getString(R.string.radio_name);
		/** Stop playing radio. */
		public static final String RADIO_STOP = Util.getAppContext().getResources()
				.getString(R.string.radio_stop);
		/** Next source on playing radio. */
		public static final String RADIO_NEXT = Util.getAppContext().getResources()
				.getString(R.string.radio_next);
		/** Previous source on playing radio. */
		public static final String RADIO_PREVIOUS = Util.getAppContext().getResources()
				.getString(R.string.radio_previous);
		/** Play radio. */
		public static final String RADIO_PLAY = Util.getAppContext().getResources()
				.getString(R.string.radio_play);
		/** Pause radio. */
		public static final String RADIO_PAUSE = Util.getAppContext().getResources()
				.getString(R.string.radio_pause);
		/** Playing radio. */
		public static final String RADIO_PLAYING = Util.getAppContext().getResources()
				.getString(R.string.radio_playing);
		/** Playing radio. */
		public static final String RADIO_PLAYING_FULL = Util.getAppContext().getResources()
				.getString(R.string.radio_playing_full);
		/** Menu radio. */
		public static final String MENU_RADIO = Util.getAppContext().getResources()
				.getString(R.string.menu_radio);
		/** Change zone. */
		public static final String CHANGE_ZONE = Util.getAppContext().getResources()
				.getString(R.string.change_zone);
		/**
		 * Zone labels, each read once at class initialisation.
		 */
		public static final String ZONE = Util.getAppContext().getResources().getString(R.string.zone);
		public static final String ALL_ZONES = Util.getAppContext().getResources().getString(R.string.all_zones);
		/** Comment on Facebook. */
		public static final String COMMENT_ON_FACEBOOK = Util.getAppContext().getResources()
				.getString(R.string.comment_on_facebook);
		/** Rate this app. */
		public static final String RATE_THIS_APP = Util.getAppContext().getString(R.string.rate_this_app);
		/** Image added. */
		public static final String IMAGE_ADDED = Util.getAppContext().getResources()
				.getString(R.string.image_added);
		/** Showing Common Links. */
		public static final String USEFUL_LINKS = Util.getAppContext().getResources()
				.getString(R.string.useful_links);
		/** Profile biography. */
		public static final String BIOGRAPHY = Util.getAppContext().getResources()
				.getString(R.string.biography);
		/** Custom single type title. */
		public static final String TITLE = Util.getAppContext().getResources()
				.getString(R.string.title);
		/** Agenda. */
		public static final String AGENDA = Util.getAppContext().getResources()
				.getString(R.string.agenda);
		/**
		 * Label read once at class initialisation.
		 */
		public static final String AGENDA_OFF = Util.getAppContext().getResources()
				.getString(R.string.agenda_off);
		public static final String EVENT_PRO = Util.getAppContext().getResources()
				.getString(R.string.event_pro);
		/** Photos. */
		public static String PHOTOS_NUMBER(Integer number, boolean addNumber) {
			// A null count is treated as 0. With addNumber false and a count of 0, the bare label
			// is returned. Otherwise the count is formatted in, for example 3 gives photos_number
			// with 3.
			int number1 = (number != null ? number : 0);
			if (!addNumber && (number1 == 0)) {
				return Util.getAppContext().getString(R.string.photos);
			} else {
				return String.format(Util.getAppContext().getString(R.string.photos_number), number1);
			}
		}

		/** Participants.
		 * @param addNumber Show the number even when it is zero.
		 * @param begin Put the number before the label. */
		public static String PARTICIPANTS_NUMBER(Integer number, boolean addNumber, boolean begin) {
			// Null counts become 0. The comparison with the int literal unboxes the Integer, so it
			// tests the value, not identity. With addNumber false and 0, only the plain label is
			// returned.
			Integer number1 = (number != null ? number : 0);
			if (!addNumber && (number1 == 0)) {
				return Util.getAppContext().getString(R.string.participants);
			} else {
				// With begin set, only counts above 1 use the plural pattern. Both 0 (reached when
				// addNumber is true) and 1 use the singular pattern, for example 1 gives
				// participant_number_numbefore.
				if (begin) {
					if (number1 > 1) {
						return String.format(Util.getAppContext().getString(R.string.participants_number_numbefore),
								number1);
					} else {
						return String.format(Util.getAppContext().getString(R.string.participant_number_numbefore),
								number1);
					}
				} else {
					// Without begin, the same pattern is used for every count, including 0 and 1.
					return String.format(Util.getAppContext().getString(R.string.participants_number), number1);
				}
			}
		}

		/** Become follower. */
		public static final String BECOME_FOLLOWER = Util.getAppContext().getResources()
				.getString(R.string.become_follower);
		/** Follower cover. */
		public static final String FOLLOWER_COVER = Util.getAppContext().getResources()
				.getString(R.string.follower_cover);
		/** Followers cover. */
		public static final String FOLLOWERS_COVER = Util.getAppContext().getResources()
				.getString(R.string.followers_cover);

		/** My space. */
		public static final String MY_SPACE = Util.getAppContext().getResources()
				.getString(R.string.my_space);

		/** Followers. */
		public static String FOLLOWERS_NUMBER(Integer number, boolean addNumber, boolean begin) {
			// Same rules as PARTICIPANTS_NUMBER. Null becomes 0, and the plain label is returned
			// only when addNumber is false and the count is 0.
			Integer number1 = (number != null ? number : 0);
			if (!addNumber && (number1 == 0)) {
				return Util.getAppContext().getString(R.string.followers);
			} else {
				if (begin) {
					// Only counts above 1 take the plural pattern, so 0 and 1 both use
					// follower_number_numbefore.
					if (number1 > 1) {
						return String.format(Util.getAppContext().getString(R.string.followers_number_numbefore),
								number1);
					} else {
						return String.format(Util.getAppContext().getString(R.string.follower_number_numbefore),
								number1);
					}
				} else {
					return String.format(Util.getAppContext().getString(R.string.followers_number), number1);
				}
			}
		}

		/** From. */
		public static String FROM(int value) {
			// The pattern must accept one integer argument.
			return String.format(Util.getAppContext().getString(R.string.from), value);
		}

		/** Members. */
		public static String MEMBERS_NUMBER(Integer number, boolean addNumber, boolean begin) {
			// Same rules as PARTICIPANTS_NUMBER, applied to members. Null counts as 0.
			Integer number1 = (number != null ? number : 0);
			if (!addNumber && (number1 == 0)) {
				return Util.getAppContext().getString(R.string.members);
			} else {
				if (begin) {
					// Counts of 0 and 1 use the singular member_number_numbefore pattern, and 2 or
					// more use the plural one.
					if (number1 > 1) {
						return String.format(Util.getAppContext().getString(R.string.members_number_numbefore),
								number1);
					} else {
						return String.format(Util.getAppContext().getString(R.string.member_number_numbefore),
								number1);
					}
				} else {
					return String.format(Util.getAppContext().getString(R.string.members_number), number1);
				}
			}
		}

		/** quick access item more items text. */
		public static final String QUICK_ITEM_ACCESS_MORE_ITEMS_TEXT = Util.getAppContext().getResources()
				.getString(R.string.quick_item_access_more_items_text);

		/** quick access item find text. */
		public static final String QUICK_ITEM_ACCESS_FIND_TEXT = Util.getAppContext().getResources()
				.getString(R.string.quick_item_access_find_text);

		/** Validation. */
		public static final String VALIDATION = Util.getAppContext().getResources()
				.getString(R.string.validation);

		/** Publication. */
		public static final String PUBLICATION = Util.getAppContext().getResources()
				.getString(R.string.publication);
		/**
		 * A method rather than a constant, so it reads the default locale on every call.
		 * COUNTRY_CODE, by contrast, is fixed when StringResources is first initialised.
		 */
		public static String LOCALE() {
			return Locale.getDefault().toString();
		}

		/** quick access item follow toast text. */
		public static final String QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT = Util.getAppContext().getResources()
				.getString(R.string.quick_item_access_follow_toast_text);

		/** quick access item vote toast text. */
		public static final String QUICK_ITEM_ACCESS_VOTE_TOAST_TEXT = Util.getAppContext().getResources()
				.getString(R.string.quick_item_access_vote_toast_text);

		/** Web link. */
		public static final String WEB_LINK = Util.getAppContext().getResources()
				.getString(R.string.web_link);

		/** Blog link. */
		public static final String BLOG_LINK = Util.getAppContext().getResources()
				.getString(R.string.blog_link);

		/** People who likes. */
		public static final String PEOPLE_WHO_LIKES = Util.getAppContext().getResources()
				.getString(R.string.people_who_likes);

		/** Talk send image. */
		public static final String SEND_IMAGE = Util.getAppContext().getResources()
				.getString(R.string.send_image);

		/** Talk send GPS position. */
		public static final String SEND_POSITION = Util.getAppContext().getResources()
				.getString(R.string.send_position);

		/** Talk delete messages. */
		public static final String DELETE_MESSAGES = Util.getAppContext().getResources()
				.getString(R.string.delete_messages);

		/** Talk delete messages confirmation. */
		public static final String DELETE_MESSAGES_CONFIRMATION = Util.getAppContext().getResources()
				.getString(R.string.delete_messages_confirmation);

		/** appointment. */
		public static final String CONFIRMATION_APPOINTMENT = Util.getAppContext().getResources()
				.getString(R.string.confirmation_appointment);

		/** See on web. */
		public static final String SEE_ON_WEB = Util.getAppContext().getResources()
				.getString(R.string.see_on_web);

		/** My badge. */
		public static final String MY_BADGE = Util.getAppContext().getResources()
				.getString(R.string.my_badge);

		/** My pass. */
		public static final String MY_PASS = Util.getAppContext().getResources()
				.getString(R.string.my_pass);

		/** View All. */
		public static final String VIEW_ALL = Util.getAppContext().getResources()
				.getString(R.string.view_all);

		/** MIN. */
		public static final String MIN = Util.getAppContext().getResources()
				.getString(R.string.min);

		/** Go to back Home. */
		public static final String GO_BACK_HOME = Util.getAppContext().getResources()
				.getString(R.string.go_back_home);

		/** Uber. */
		public static final String UBER = Util.getAppContext().getResources()
				.getString(R.string.uber);

		/** Price. */
		public static final String PRICE = Util.getAppContext().getResources()
				.getString(R.string.price);

		/** no ticket has been added to the app yet. */
		public static final String NO_TICKET_HAS_BEEN_ADDED_IN_THE_APP_YET = Util.getAppContext().getResources()
				.getString(R.string.no_ticket_has_been_added_in_the_app_yet);

		/** book your pass. */
		public static final String BOOK_YOUR_PASS = Util.getAppContext().getResources()
				.getString(R.string.book_your_pass);

		/** your confirmation email. */
		public static final String YOU_CAN_ADD_YOUR_TICKET_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL = Util
				.getAppContext()
				.getResources()
				.getString(R.string.you_can_add_your_ticket_in_the_app_from_your_confirmation_email);

		/** you need pass onsite payment. */
		public static final String YOU_NEED_A_CASHLESS_PASS_TO_BUY_ON_SITE = Util.getAppContext().getResources()
				.getString(R.string.you_need_a_cashless_pass_to_buy_on_site);

		/** buy a cashless pass. */
		public static final String BUY_A_CASHLESS_PASS = Util.getAppContext().getResources()
				.getString(R.string.buy_a_cashless_pass);

		/** your confirmation email. */
		public static final String YOU_CAN_ADD_YOUR_CASHLESS_PASS_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL = Util
				.getAppContext()
				.getResources()
				.getString(R.string.you_can_add_your_cashless_pass_in_the_app_from_your_confirmation_email);

		/** my cashless pass. */
		public static final String MY_CASHLESS_PASS = Util.getAppContext().getString(R.string.my_cashless_pass);

		/** your points of interest. */
		public static final String POINTS_OF_INTEREST = Util.getAppContext().getResources()
				.getString(R.string.points_of_interest);

		/** practical info. */
		public static final String PRACTICAL_INFOS = Util.getAppContext().getResources()
				.getString(R.string.practical_infos);

		/** No change . */
		public static final String NO_CHANGE_TO_SAVE = Util.getAppContext().getResources()
				.getString(R.string.no_change_to_save);

		/** fail_upload . */
		public static final String FAIL_UPLOAD = Util.getAppContext().getResources()
				.getString(R.string.fail_upload);

		/** Contributors. */
		public static final String CONTRIBUTORS = Util.getAppContext().getResources()
				.getString(R.string.contributors);

		/** guests. */
		public static final String GUESTS = Util.getAppContext().getResources()
				.getString(R.string.guests);

		/** appointment. */
		public static final String APPOINTMENT = Util.getAppContext().getResources()
				.getString(R.string.appointment);

		/** new appointment. */
		public static final String NEW_APPOINTMENT = Util.getAppContext().getResources()
				.getString(R.string.new_appointment);

		/** show. */
		public static final String SHOW = Util.getAppContext().getResources()
				.getString(R.string.show);

		/** author. */
		public static final String AUTHOR = Util.getAppContext().getResources()
				.getString(R.string.author);

		/** interpreter. */
		public static final String INTERPRETER = Util.getAppContext().getResources()
				.getString(R.string.interpreter);

		/** shows. */
		public static final String SHOWS = Util.getAppContext().getResources()
				.getString(R.string.shows);

		/** authors. */
		public static final String AUTHORS = Util.getAppContext().getResources()
				.getString(R.string.authors);

		/** interpreters. */
		public static final String INTERPRETERS = Util.getAppContext().getResources()
				.getString(R.string.interpreters);

		/** store. */
		public static final String STORE = Util.getAppContext().getResources()
				.getString(R.string.store);

		/** my show. */
		public static final String MY_SHOW = Util.getAppContext().getResources()
				.getString(R.string.my_show);

		/** my author. */
		public static final String MY_AUTHOR = Util.getAppContext().getResources()
				.getString(R.string.my_author);

		/** my interpreter. */
		public static final String MY_INTERPRETER = Util.getAppContext().getResources()
				.getString(R.string.my_interpreter);

		/** my Theater. */
		public static final String MY_THEATER = Util.getAppContext().getResources()
				.getString(R.string.my_theater);

		/** theater. */
		public static final String THEATER = Util.getAppContext().getResources()
				.getString(R.string.theater);

		/** all show. */
		public static final String ALL_SHOW = Util.getAppContext().getResources()
				.getString(R.string.all_show);

		/** all author. */
		public static final String ALL_AUTHOR = Util.getAppContext().getResources()
				.getString(R.string.all_author);

		/** all interpreter. */
		public static final String ALL_INTERPRETER = Util.getAppContext().getResources()
				.getString(R.string.all_interpreter);

		/** all Theater. */
		public static final String ALL_THEATER = Util.getAppContext().getResources()
				.getString(R.string.all_theater);

		/** welcome points. */
		public static final String WELCOME_POINTS = Util.getAppContext().getResources()
				.getString(R.string.welcome_points);

		/** where to eat. */
		public static final String WHERE_TO_EAT = Util.getAppContext().getResources()
				.getString(R.string.where_to_eat);

		/** where to sleep. */
		public static final String WHERE_TO_SLEEP = Util.getAppContext().getResources()
				.getString(R.string.where_to_sleep);

		/** my notification. */
		public static final String MY_NOTIFICATION = Util.getAppContext().getResources()
				.getString(R.string.my_notification);

		/** places. */
		public static final String PLACES = Util.getAppContext().getResources()
				.getString(R.string.places);

		/** Reminder message. */
		public static final String REMINDER_MESSAGE = Util.getAppContext().getResources()
				.getString(R.string.reminder_message);

		/** Reminder notification title. */
		public static final String REMINDER_NOTIFICATION_TITLE = Util.getAppContext().getResources()
				.getString(R.string.reminder_notification_title);

		/**
		 * Reminder title label, read once at class initialisation.
		 */
		public static final String REMINDER_NOTIFICATION_TITLE_AT = Util.getAppContext().getResources()
				.getString(R.string.reminder_notification_title_at);

		/** Error when an ID is not a long. */
		public static final String ERROR_ID_NOT_LONG = Util.getAppContext().getResources()
				.getString(R.string.error_id_not_long);

		/** Error when my subscribed profiles list is empty. */
		public static final String PROFILE_LIST_MY_SUBSCRIBED_EMPTY_TEXT = Util.getAppContext().getResources()
				.getString(R.string.profile_list_my_subscribed_empty_text);

		/** Error when my subscribers profiles list is empty. */
		public static final String PROFILE_LIST_MY_SUBSCRIBERS_EMPTY_TEXT = Util.getAppContext().getResources()
				.getString(R.string.profile_list_my_subscribers_empty_text);
		/** Yes / no button for subscribing event. */
		public static final String SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL = Util.getAppContext().getResources()
				.getString(R.string.subscription_header_btn_yes_text_normal);

		/** Yes / no button for subscribing event. */
		public static final String SUBSCRIPTION_HEADER_BTN_YES_TEXT_SELECTED = Util.getAppContext().getResources()
				.getString(R.string.subscription_header_btn_yes_text_selected);

		/** Yes / no button for subscribing event. */
		public static final String SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL = Util.getAppContext().getResources()
				.getString(R.string.subscription_header_btn_maybe_text_normal);

		/** Yes / no button for subscribing event. */
		public static final String SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_SELECTED = Util.getAppContext().getResources()
				.getString(R.string.subscription_header_btn_maybe_text_selected);

		/** Subscribers "maybe" button text, plural. */
		public static final String SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_PLURAL = Util.getAppContext().getResources()
				.getString(R.string.subscribers_header_btn_maybe_text_plural);

		/** Subscribers "maybe" button text, single. */
		public static final String SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_SINGLE = Util.getAppContext().getResources()
				.getString(R.string.subscribers_header_btn_maybe_text_single);

		/** No messages yet with the given user. */
		public static String TALK_FRAGMENT_NO_MESSAGES(String displayName) {
			// The pattern must hold one placeholder, which receives displayName.
			return String.format(Util.getAppContext().getResources()
					.getString(R.string.start_a_private_messaging_with_user), displayName);
		}

		/** The given user has disabled mobile chat. */
		public static String TALK_FRAGMENT_USER_MOBILE_CHAT_DISABLED(String displayName) {
			// The pattern must hold one placeholder, which receives displayName.
			return String.format(Util.getAppContext().getResources()
					.getString(R.string.user_has_disabled_mobile_chat), displayName);
		}

		/** no identifier on add ticket dialog. */
		public static final String ADD_TICKET_DIALOG_NO_IDENTIFIER_EMPTY = Util.getAppContext().getResources()
				.getString(R.string.add_ticket_dialog_no_identifier_empty);
		
		/** Need to be connected to get your ticket. */
		public static final String NEED_TO_BE_CONNECTED_TO_GET_YOUR_TICKET = Util.getAppContext().getResources()
				.getString(R.string.need_to_be_connected_to_get_your_ticket);
		
		/** Getting your ticket. */
		public static final String GETTING_YOUR_TICKET = Util.getAppContext().getResources()
				.getString(R.string.getting_your_ticket);
		
		/** No ticket found. */
		public static final String NO_TICKET_FOUND = Util.getAppContext().getResources()
				.getString(R.string.no_ticket_found);
		
		/** Add ticket title. */
		public static final String ADD_TICKET = Util.getAppContext().getResources()
				.getString(R.string.add_ticket);
		
		/** Request owner send success. */
		public static final String REQUEST_OWNER_SEND_SUCCESS = Util.getAppContext().getResources()
				.getString(R.string.request_owner_send_success);

		/** Admin. */
		public static final String ADMIN = Util.getAppContext().getResources()
				.getString(R.string.admin);

		/** Follower flag. */
		public static final String FLAG_FOLLOWER = Util.getAppContext().getResources()
				.getString(R.string.flag_follower);
		
		/** Scan my cashless pass. */
		public static final String SCAN_MY_CASHLESS_PASS = Util.getAppContext().getResources()
				.getString(R.string.scan_my_cashless_pass);
		
		/** Plan. */
		public static final String PLAN = Util.getAppContext().getResources()
				.getString(R.string.plan);
		
		/** Participate. */
		public static final String PARTICIPATE = Util.getAppContext().getResources()
				.getString(R.string.participate);
		
		/** un-participate. */
		public static final String UNPARTICIPATE = Util.getAppContext().getResources()
				.getString(R.string.unparticipate);

		/** Dialog fragment feed delete. */
		public static final String DIALOG_DELETE_FEED = Util.getAppContext().getString(R.string.feed_dialog_fragment_delete);

		/** Dialog fragment feed report. */
		public static final String DIALOG_REPORT_FEED = Util.getAppContext().getString(R.string.feed_dialog_fragment_report);

		/** Dialog fragment feed share. */
		public static final String DIALOG_SHARE_FEED = Util.getAppContext().getString(R.string.feed_dialog_fragment_share);

		/** Dialog fragment feed internal share. */
		public static final String DIALOG_INTERNAL_SHARE_FEED = Util.getAppContext().getString(
				R.string.feed_dialog_fragment_internal_share);

		/** Dialog fragment feed update. */
		public static final String DIALOG_UPDATE_FEED = Util.getAppContext().getString(R.string.feed_dialog_fragment_update);

		/** Dialog fragment feed friends share. */
		public static final String DIALOG_FRIENDS_SHARE_FEED = Util.getAppContext().getString(
				R.string.feed_dialog_fragment_friends_share);

		/** Video URL error. */
		public static final String DIALOG_VIDEO_URL_ERROR = Util.getAppContext().getString(R.string.dialog_video_url_error);

		/** Dialog fragment from request ownership. */
		public static final String SPINNER_SELECT_CATEGORY = Util.getAppContext().getString(R.string.select_category);

		/** Dialog fragment from request ownership. */
		public static final String REQUEST_OWNERSHIP_PAGE_NAME_EMPTY = Util.getAppContext().getString(
				R.string.request_owner_page_name_empty);

		/** Dialog fragment from request ownership. */
		public static final String REQUEST_OWNERSHIP_CATEGORY_EMPTY = Util.getAppContext().getString(
				R.string.request_owner_category_empty);

		/** Dialog fragment from request ownership. */
		public static final String REQUEST_OWNERSHIP_CITY_EMPTY = Util.getAppContext().getString(
				R.string.request_owner_city_empty);

		/** My program. */
		public static final String MY_PROGRAM = Util.getAppContext().getString(R.string.my_program);

		/** No content. */
		public static final String NO_CONTENT = Util.getAppContext().getString(R.string.feeds_empty);		
		/** my_contributors. */
		public static final String MY_CONTRIBUTORS = Util.getAppContext().getString(R.string.my_exhibitors);

		/** my_exhibitors. */
		public static final String MY_EXHIBITORS = Util.getAppContext().getString(R.string.my_exhibitors);

		/** my_exhibitors_empty. */
		public static final String MY_EXHIBITORS_EMPTY = Util.getAppContext().getString(R.string.my_exhibitors_empty);		
		
		/** my_artists. */
		public static final String MY_ARTISTS = Util.getAppContext().getString(R.string.my_artists);

		/** my_artists_empty. */
		public static final String MY_ARTISTS_EMPTY = Util.getAppContext().getString(R.string.my_artists_empty);

		/** my_guests_empty. */
		public static final String MY_GUESTS_EMPTY = Util.getAppContext().getString(R.string.my_guests_empty);		

		/** my_shows_empty. */
		public static final String MY_SHOWS_EMPTY = Util.getAppContext().getString(R.string.my_shows_empty);

		/** my_authors_empty. */
		public static final String MY_AUTHORS_EMPTY = Util.getAppContext().getString(R.string.my_authors_empty);

		/** my_theaters_empty. */
		public static final String MY_THEATERS_EMPTY = Util.getAppContext().getString(R.string.my_theaters_empty);

		/** my_interpreters_empty. */
		public static final String MY_INTERPRETERS_EMPTY = Util.getAppContext().getString(R.string.my_interpreters_empty);
		
		/** e_ticket. */
		public static final String E_TICKET = Util.getAppContext().getString(R.string.e_ticket);

		/** Page information. */
		public static final String PROFILE_DESCRIPTION_2 = Util.getAppContext().getString(R.string.profile_description2);

		/** Page information. */
		public static final String PROFILE_DESCRIPTION_3 = Util.getAppContext().getString(R.string.profile_description3);

		/** Page sponsored. */
		public static final String PAGE_SPONSORED = Util.getAppContext().getString(R.string.page_sponsored);

		/** Login button email. */
		public static final String LOGIN_BUTTON_EMAIL = Util.getAppContext().getString(R.string.login_button_email);
		/** Login button email 2. */
		public static final String LOGIN_BUTTON_EMAIL2 = Util.getAppContext().getString(R.string.login_button_email2);
		/** Sign in text. */
		public static final String YOU_ALREADY_HAVE_AN_ACCOUNT = Util.getAppContext().getString(
				R.string.you_already_have_an_account_sign_in);
		/** No account text. */
		public static final String YOU_DONT_HAVE_AN_ACCOUNT = Util.getAppContext().getString(
				R.string.you_dont_have_an_account_sign_in);
		/** Qcm. */
		public static final String QCM = Util.getAppContext().getString(R.string.qcm);

		/** Qcm title. */
		public static final String QCM_TITLE = Util.getAppContext().getString(R.string.qcm_title);

		/** Qcm message. */
		public static final String QCM_MESSAGE = Util.getAppContext().getString(R.string.qcm_message);

		/** Qcm start. */
		public static final String QCM_START = Util.getAppContext().getString(R.string.qcm_start);

		/** Qcm next. */
		public static final String QCM_NEXT = Util.getAppContext().getString(R.string.qcm_next);

		/** Qcm Leave warning. */
		public static final String QCM_LEAVE_WARNING = Util.getAppContext().getString(R.string.qcm_leave_warning);

		/** Qcm score message. */
		public static final String QCM_SCORE_MESSAGE = Util.getAppContext().getString(R.string.qcm_score_message);

		/** Qcm see result. */
		public static final String QCM_SEE_RESULT = Util.getAppContext().getString(R.string.qcm_result);

		/** Qcm end message. */
		public static final String QCM_END_MESSAGE = Util.getAppContext().getString(R.string.qcm_end_message);

		/** Qcm select message. */
		public static final String QCM_NO_SELECTED = Util.getAppContext().getString(R.string.qcm_no_selected);

		/** Around ME . */
		public static final String AROUND_ME = Util.getAppContext().getString(R.string.around_me);
		
		/** Menu toast Begin.  */
		public static final String MENU_TOAST_BEGIN = Util.getAppContext().getString(R.string.menu_toast_begin);
		/** Menu toast End. */
		public static final String MENU_TOAST_END = Util.getAppContext().getString(R.string.menu_toast_end);

		/**
		 * Label read once at class initialisation.
		 */
		public static final String VIDEOS = Util.getAppContext().getString(R.string.videos);
		
		/** Video duration warning. */
		public static String WARNING_VIDEO_DURATION(int number) {
			// The resource is formatted with number as its only argument, through the context's
			// getString with arguments.
			return Util.getAppContext().getString(R.string.warning_video_duration, number);
		}

		/** Edit profile. */
		public static final String EDIT_PROFIL = Util.getAppContext().getString(R.string.edit_profil);
		
		/** My photos. */
		public static final String MY_PHOTOS = Util.getAppContext().getString(R.string.my_photos);
		
		/** My favorites. */
		public static final String MY_FAVORITES = Util.getAppContext().getString(R.string.my_favorites);
		
		/** The community. */
		public static final String THE_COMMUNITY = Util.getAppContext().getString(R.string.the_community);
		
		/** Useful numbers. */
		public static final String USEFUL_NUMBERS = Util.getAppContext().getString(R.string.useful_numbers);
		
		/** About. */
		public static final String ABOUT = Util.getAppContext().getString(R.string.about);
		
		/** Max photo warning. */
		public static final String WARNING_MAX_PHOTO = Util.getAppContext().getString(R.string.warning_max_photo);
		
		/** Album edition validation. */
		public static final String ALBUM_EDITION_VALIDATION = Util.getAppContext().getString(R.string.album_edition_validation);

		/** Mail msg. */
		public static final String MAIL_MSG = Util.getAppContext().getString(R.string.mail_msg);

		/** Ticketing. */
		public static final String TICKETING = Util.getAppContext().getString(R.string.ticketing);

		/** Festival. */
		public static final String FESTIVAL = Util.getAppContext().getString(R.string.festival);

		/** Max profiles selection message. */
		public static String SELECT_MAX_PROFILES(int maxProfiles) {
			// The pattern must accept one integer argument.
			return String.format(Util.getAppContext().getString(R.string.select_max_profiles), maxProfiles);
		}

		/** Terms and conditions checkbox text. */
		public static String SUBSCRIPTION_ONE_CHECKBOX_CGU(String str) {
			// str is placed into the terms pattern as its only argument.
			return String.format(Util.getAppContext().getResources().getString(R.string.accept_the_terms_and_conditions_of_use), str);
		}

		/** Event user created. */
		public static String EVENT_USER_CREATED(String value) {
			// value is placed into the pattern as its only argument.
			return String.format(Util.getAppContext().getString(R.string.event_user_created), value);
		}

		/** Feeds action flag. */
		public static String FEEDS_FOOTERS_ACTION_VALUE(int stringID, String value) {
			// stringID is any format resource supplied by the caller and must take one string
			// argument. trim() drops surrounding whitespace, which matters when value is empty and
			// the pattern had spaces around the placeholder.
			return String.format(Util.getAppContext().getString(stringID), value).trim();
		}

		/**
		 * The context's getString with arguments formats the resource with name as its only
		 * argument.
		 */
		public static String ROUTE_TO_profile(String name) {
			return Util.getAppContext().getString(R.string.route_to_profile, name);
		}

		/** last update. */
		public static String LAST_UPDATE(Date date) {
			// A null date shows "..." in place of the formatted date. The pattern is the same in
			// both branches.
			if (date != null) {
				return String.format(Util.getAppContext().getString(R.string.last_update), DateModel.getFeedString(date, true, false));
			}
			return String.format(Util.getAppContext().getString(R.string.last_update), "...");
		}

		/**
		 * Returns the selected label when selected is true, and the add label otherwise.
		 */
		public static String FRIEND_BtAdd(boolean selected) {
			if (selected)
				return Util.getAppContext().getString(R.string.friend_selected);
			else
				return Util.getAppContext().getString(R.string.friend_add);
		}

		/**
		 * Search results. Depends on if something was found or not.
		 */
		public static String SEARCH_FOUND(int nbResults) {
			// Any count of 0 or below, negatives included, returns the fixed SEARCH_EMPTY text
			// rather than a formatted number.
			return nbResults > 0 ? String.format(Util.getAppContext().getString(R.string.search_found), nbResults) : SEARCH_EMPTY;
		}

		/** Map Search results. */
		public static String MAP_SEARCH_FOUND(int value) {
			// Same rule as SEARCH_FOUND. Only positive counts are formatted, everything else gives
			// SEARCH_EMPTY.
			return value > 0 ? String.format(Util.getAppContext().getString(R.string.map_search_found), value) : SEARCH_EMPTY;
		}

		/** Map Search Place results. */
		public static String MAP_SEARCH_PLACE_FOUND(int value) {
			// Same rule as SEARCH_FOUND, using the place-specific pattern.
			return value > 0 ? String.format(Util.getAppContext().getString(R.string.map_search_place_found), value)
					: SEARCH_EMPTY;
		}

		/**
		 * GPS received from talk.
		 */
		public static String TALK_GPS_RECEIVED(String user) {
			// trim() removes whitespace left around the user placeholder, for example when user is
			// empty.
			return String.format(Util.getAppContext().getString(R.string.talk_gps_received), user).trim();
		}

		/** File was received from talk. */
		public static String TALK_FILE_RECEIVED(String user) {
			// trim() removes whitespace left around the user placeholder, for example when user is
			// empty.
			return String.format(Util.getAppContext().getString(R.string.talk_file_received), user).trim();
		}

		/** Recommendation was sent from talk. */
		public static String TALK_RECOMMENDATION_SENT(String firstName, String lastName) {
			// First and last name fill the pattern in that order.
			return String.format(Util.getAppContext().getString(R.string.talk_recommendation_sent), firstName, lastName);
		}

		/** Recommendation was received from talk. */
		public static String TALK_RECOMMENDATION_RECEIVED(String user, String firstName, String lastName) {
			// The three arguments fill the pattern in order: user, first name, last name. The
			// result is trimmed at both ends.
			return String.format(Util.getAppContext().getString(R.string.talk_recommendation_received), user, firstName, lastName)
					.trim();
		}

		/** Connection detail, with first and last name. */
		public static String CONNECTION_DETAIL(String firstName, String lastName) {
			// The names are joined with one space before formatting, so the pattern has a single
			// placeholder. For example "Ann" and "Lee" become "Ann Lee".
			return String.format(Util.getAppContext().getString(R.string.connection_detail), firstName + " " + lastName);
		}

		/** Connection detail, with ID only. */
		public static String CONNECTION_DETAIL_ID(String id) {
			// The id is inserted as given. No name lookup happens here.
			return String.format(Util.getAppContext().getString(R.string.connection_detail_id), id);
		}

		/** Social network change. */
		public static String SOCIAL_CHANGE(String socialNetwork) {
			// The network name fills the pattern's single placeholder.
			return String.format(Util.getAppContext().getString(R.string.social_change), socialNetwork);
		}

		/** Social network connected. */
		public static String SOCIAL_CONNECTED(String socialNetwork) {
			// The network name fills the pattern's single placeholder.
			return String.format(Util.getAppContext().getString(R.string.social_connected), socialNetwork);
		}

		/** Calculate forgot password header. */
		public static String FORGOT_PASSWORD_HEADER(boolean firstname) {
			// Chooses between two fixed resources. No formatting is applied.
			if (firstname)
				return Util.getAppContext().getString(R.string.forgot_password_info_email_nickname);
			else
				return Util.getAppContext().getString(R.string.forgot_password_info_email);
		}

		/**
		 * Builds the count phrase first, then wraps it in search_section_result. For example 0
		 * gives the "none" text, 1 the "one" text, and 5 gives search_section_result_some with 5,
		 * each inserted into the outer pattern. Negative counts fall into the last branch.
		 */
		public static String SEARCH_SECTION_RESULTS(int nbResults) {
			String results;
			if (nbResults == 0)
				results = Util.getAppContext().getString(R.string.search_section_result_none);
			else if (nbResults == 1)
				results = Util.getAppContext().getString(R.string.search_section_result_one);
			else
				results = String.format(Util.getAppContext().getString(R.string.search_section_result_some), nbResults);
			// The outer pattern must take exactly one string argument, which is the phrase chosen
			// above.
			return String.format(Util.getAppContext().getString(R.string.search_section_result), results);
		}

		/** Version of application. */
		public static String VERSION_APP(String version) {
			// The version string fills the pattern's single placeholder.
			return String.format(Util.getAppContext().getString(R.string.version_app), version);
		}

		/** Version of supported framework for application. */
		public static String VERSION_FRAMEWORK(String app, String framework) {
			// The pattern takes the app value first, then the framework value.
			return String.format(Util.getAppContext().getString(R.string.version_framework), app, framework);
		}

		/** Title when playing a radio from slide menu. */
		public static String RADIO_SLIDE_MENU_PLAYING(String radioName) {
			// The radio name fills the pattern's single placeholder.
			return String.format(Util.getAppContext().getString(R.string.radio_slide_menu_playing), radioName);
		}

		/** Zone selection suggestion. */
		public static String ZONE_SELECTION_SUGGESTION(String zoneName) {
			// The zone name fills the pattern's single placeholder.
			return String.format(Util.getAppContext().getString(R.string.zone_selection_suggestion), zoneName);
		}

		/** View comments button text. */
		public static String VIEW_COMMENTS_WITH_NUMBER(int number) {
			// Only positive counts show the view label, with the number appended in brackets
			// outside the resource, for example 4 gives label + " (4)". Zero or negative counts
			// switch to the add-a-comment text.
			if (number > 0)
				return Util.getAppContext().getString(R.string.view_comments) + " (" + number + ")";
			else
				return Util.getAppContext().getString(R.string.add_a_comment);
		}

		/**
		 * A null count becomes 0. Only counts above 1 take the plural images word, so 0 and 1 both
		 * use the single-image word. The pattern receives the number, then that word.
		 */
		public static String FAILED_IMAGES(Integer number) {
			int number1 = (number != null ? number : 0);
			if (number1 > 1) {
				return String.format(Util.getAppContext().getString(R.string.image_dialog_error), number1,
						Util.getAppContext().getString(R.string.multi_images));
			} else {
				return String.format(Util.getAppContext().getString(R.string.image_dialog_error), number1,
						Util.getAppContext().getString(R.string.single_image));
			}
		}

	}

	/**
	 * Color resources.
	 */
	public static class ColorResources {

		/**
		 * Colors are stored as packed ARGB ints, resolved once when ColorResources initialises.
		 * Later theme or configuration changes are not picked up.
		 */
		public static final int GRAY_LIGHT = Util.getAppContext().getResources().getColor(R.color.gray_light);

		public static final int GRAY = Util.getAppContext().getResources().getColor(R.color.gray);

		/**
		 * This color comes from the platform's android.R, not from the app's own R.
		 */
		public static final int GRAY_DARKER = Util.getAppContext().getResources().getColor(android.R.color.darker_gray);

		public static final int GRAY_DARK = Util.getAppContext().getResources().getColor(R.color.gray_dark);

		/** Facebook gray. */
		public static final int FACEBOOK_GRAY = Util.getAppContext().getResources().getColor(R.color.facebook_gray);

		/** Main color. */
		public static final int MAIN_COLOR = Util.getAppContext().getResources().getColor(R.color.main_color);

		/** Main color (dark). */
		public static final int MAIN_COLOR_DARK = Util.getAppContext().getResources().getColor(R.color.main_color_dark);

		/** Main color, highlighted version. Used for things like selected / hover, etc. */
		public static final int MAIN_COLOR_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.main_color_highlighted);

		/** Second main color. */
		public static final int MAIN_COLOR_SECOND = Util.getAppContext().getResources().getColor(R.color.main_color_second);

		/** Second main color, highlighted version. Used for things like selected / hover, etc. */
		public static final int MAIN_COLOR_SECOND_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.main_color_second_highlighted);

		/** Color that will be used for cell borders. */
		public static final int BORDER_COLOR = Util.getAppContext().getResources().getColor(R.color.divider_color);

		/** Cancel button on touch color. */
		public static final int CANCEL_BUTTON_ON_TOUCH_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.activity_login_cancel_button_on_touch_color);

		/** Cancel button on click color. */
		public static final int CANCEL_BUTTON_ON_CLICK_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.activity_login_cancel_button_on_click_color);

		/** Feed title user cell first text view color. */
		public static final int FEED_TITLE_USER_TEXT_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.feed_item_title_cell_first_text_color);

		/** Album slider cell color of see more button. */
		public static final int ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.album_slider_header_show_more_picto_color);

		/** Album slider cell background color of see more button. */
		public static final int ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_BACKGROUND_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.album_slider_header_show_more_picto_background_color);

		/** Sliding menu section text color. */
		public static final int MENU_SECTION_TEXT = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_section_text_color);

		/** Sliding menu section text color, highlighted version. Used for things like selected / hover, etc. */
		public static final int MENU_SECTION_TEXT_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_section_text_highlighted_color);

		/** Sliding menu section background color. */
		public static final int MENU_SECTION_BACKGROUND = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_section_background_color);

		/**
		 * Sliding menu section background color highlighted version. Used for things like selected / hover, etc.
		 */
		public static final int MENU_SECTION_BACKGROUND_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_section_background_highlighted_color);

		/** Sliding menu item text color. */
		public static final int MENU_ITEM_TEXT = Util.getAppContext().getResources().getColor(R.color.slide_menu_item_text_color);

		/** Sliding menu item text color, highlighted version. Used for things like selected / hover, etc. */
		public static final int MENU_ITEM_TEXT_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_item_text_highlighted_color);

		/** Sliding menu item background color. */
		public static final int MENU_ITEM_BACKGROUND = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_item_background_color);

		/** Sliding menu item background color, highlighted version. Used for things like selected / hover, etc. */
		public static final int MENU_ITEM_BACKGROUND_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.slide_menu_item_background_highlighted_color);

		/** Navigation bar button color, used to display things. */
		public static final int NAVBAR_BUTTON = Util.getAppContext().getResources().getColor(R.color.navbar_second_color);

		/**
		 * Navigation bar button color, highlighted version. Used for things like selected / hover, etc.
		 */
		public static final int NAVBAR_BUTTON_HIGHLIGHTED = Util.getAppContext().getResources()
				.getColor(R.color.navbar_button_highlighted);

		/** Color of default picto. */
		public static final int PICTO_DEFAULT_COLOR = Util.getAppContext().getResources().getColor(R.color.picto_default_color);

		/** Background color of default picto. */
		public static final int PICTO_DEFAULT_BACKGROUND_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.picto_default_background_color);

		/** Color of menu picto. */
		public static final int PICTO_MENU_COLOR = Util.getAppContext().getResources().getColor(R.color.picto_menu_color);

		/** Color of menu picto highlighted version. Used for things like selected / hover, etc. */
		public static final int PICTO_MENU_HIGHLIGHTED_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.picto_menu_highlighted_color);

		/**
		 * Color of action report picto.
		 */
		public static final int PICTO_ACTION_REPORT = Util.getAppContext().getResources().getColor(R.color.picto_action_report);

		/** Color of feed footer pictos. */
		public static final int PICTO_FEED_FOOTER = Util.getAppContext().getResources().getColor(R.color.picto_feed_footer);

		/** Color of pictos inside popup background. */
		public static final int PICTO_POPUP_COLOR = Util.getAppContext().getResources().getColor(R.color.picto_popup_color);

		/** Title feed item cell cancel picto color. */
		public static final int PICTO_CANCEL_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.feed_item_title_cell_cancel_picto_color);

		/** Profile full cell follow button text color. */
		public static final int PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.profile_full_cell_follow_text_color);
		/** Picto color on profile header cover. */
		public static final int PROFILE_HEADER_COVER_PICTO_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.profile_header_cover_picto_color);
		/** Picto container background color on profile header cover. */
		public static final int PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.profile_header_cover_picto_background_color);

		/** Background color of quick access bar. */
		public static final int QUICK_ACCESS_BAR_BACKGROUND_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.quick_access_bar_background_color);
		/** Login activity CGU text color on checkbox. */
		public static final int SUBSCRIPTION_ONE_CHECKBOX_LINK_COLOR = Util.getAppContext().getResources()
				.getColor(R.color.subscription_one_cgu_link_text_color);

		/**
		 * Color read once at class initialisation.
		 */
		public static final int BUTTON_MORE_ENABLED = Util.getAppContext().getResources()
				.getColor(R.color.button_more_enabled_color);

		public static final int BUTTON_MORE_DISABLED = Util.getAppContext().getResources()
				.getColor(R.color.button_more_disabled_color);

		/** Resource color. */
		public static final int STL_INDICATOR_COLOR_SELECTED = Util.getAppContext().getResources()
				.getColor(R.color.stl_indicator_color_selected);

		/**
		 * Tab layout color read once at class initialisation.
		 */
		public static final int STL_TEXT_COLOR_STATE_SELECTED = Util.getAppContext().getResources()
				.getColor(R.color.stl_text_color_state_selected);

		public static final int STL_BACKGROUND = Util.getAppContext().getResources()
				.getColor(R.color.stl_background);

		public static final int STL_TEXT_COLOR_STATE_NORMAL = Util.getAppContext().getResources()
				.getColor(R.color.stl_text_color_state_normal);
	}

	/**
	 * Number resources.
	 */
	public static class NumberResources {

		/** Port to be used for XMPP connections. */
		public static final int XMPP_PORT = 5222;

		/** Port timeout for XMPP reply. 40 seconds. */
		public static final int XMPP_REPLY_TIMEOUT = 40000;

		/** Check talk connection period. */
		public static final int CHECK_TALK_CONNECTION_PERIOD = 15000;

		/** Contact's synchronisation period. */
		public static final int CONTACTS_SYNCHRO_PERIOD = 7200000;

		/** Microdegrees precision. */
		public static final double GEOPOINT_PRECISION = 1000000.0;

		/** Default toast duration. */
		public static final int DEFAULT_TOAST_DURATION = 300;

		/** search profiles, number of results to return. */
		public static final int SEARCH_PROFILES_NB_RESULTS = 10;

		/** Service error code. */
		public static final int SERVICE_ERROR_CODE = 500;

		/** Border size for buttons, defined in dimension file. */
		public static final int BUTTON_BORDER_SIZE = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.button_border_size);

		/** Border size for linear layouts, defined in dimension file. */
		public static final int LINEARLAYOUT_BORDER_SIZE = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.linearlayout_border_size);

		/** Border size for navigation bar, defined in dimension file. */
		public static final int NAVIGATION_BAR_BORDER_SIZE = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.navigation_bar_border_size);

		/** Border size for relative layouts, defined in dimension file. */
		public static final int RELATIVELAYOUT_BORDER_SIZE = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.relativelayout_border_size);

		/** Border size for sliding tab layouts, defined in dimension file. */
		public static final int SLIDING_TAB_LAYOUT_BORDER_SIZE = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.sliding_tab_layout_border_size);

		/** Padding border size, defined in dimension file. */
		public static final int PADDING_BORDER = Util.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.padding_border);

		/** QUICK ACCESS USER HEIGHT, defined in dimension file. */
		public static final int QUICK_ACCESS_USER_HEIGHT = (int) Util.getAppContext().getResources()
				.getDimension(R.dimen.quick_access_user_height);
	}

	/**
	 * Drawable resources.
	 */
	public static class DrawableResources {

		/** Icon for empty function (function overlay). */
		public static Drawable ICON_FUNCTION_EMPTY() {
			// Drawables are methods, not static constants. Each call asks Resources again, so
			// callers do not share one Drawable object held in a static field, and mutating bounds
			// or alpha on one returned drawable does not touch a field here.
			return Util.getAppContext().getResources().getDrawable(R.drawable.icon_function_empty);
		}

		/** Function default image. */
		public static Drawable FUNCTION_DEFAULT() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.function_default);
		}

		/** Icon for bar : create new profile . */
		public static Drawable BAR_HOME_NEW_PROFILE() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.feed_left_create);
		}

		/** Icon for bar : default feed. */
		public static Drawable BAR_HOME_FEED_DEFAULT() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.feed_left_default);
		}

		/** Search button. */
		public static Drawable BUTTON_SEARCH() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.icon_search);
		}

		/** Search button disabled. */
		public static Drawable BUTTON_SEARCH_OFF() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.icon_search_disabled);
		}

		/** Drawable resource. */
		public static Drawable RADIO_PLAY() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.radio_play);
		}

		/** Drawable resource. */
		public static Drawable RADIO_PAUSE() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.radio_pause);
		}

		/** Drawable resource. */
		public static Drawable LOGO_COLOR() {
			return Util.getAppContext().getResources().getDrawable(R.drawable.logo_color);
		}
	}

	/**
	 * Boolean resources.
	 */
	public static class BooleanResources {

		/** Is the app running on a tablet ? */
		public static final boolean isTablet = Util.getAppContext().getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Dimensions read with getDimension come back as float pixels already scaled for the device
	 * density, and are fixed at class initialisation.
	 */
	public static class DimenResources {

		/**
		 * These margins are float pixels and are not rounded. Cast or round them where an int is
		 * required.
		 */
		public static final float LOGIN_BUTTON_CONNECTION_SEPARATOR_TOP_MARGIN = Util.getAppContext().getResources()
				.getDimension(R.dimen.login_button_connection_separator_top_margin);
		public static final float LOGIN_BUTTON_CONNECTION_SEPARATOR_BOTTOM_MARGIN = Util.getAppContext().getResources()
				.getDimension(R.dimen.login_button_connection_separator_bottom_margin);

		/** Feed cell margins used to stick items to layout. */
		public static final float FEED_MARGINED = Util.getAppContext().getResources().getDimension(R.dimen.feed_margined);

		/** Feed cell margins with profile image : used to stick items with feed profile layout. */
		public static final float FEED_PROFILE_MARGINED = Util.getAppContext().getResources()
				.getDimension(R.dimen.feed_profile_margined);

		/** Feed cell margins with event image : used to stick items with feed event layout. */
		public static final float FEED_EVENT_MARGINED = Util.getAppContext().getResources()
				.getDimension(R.dimen.feed_event_margined);
	}

}

/*
 * A chat message that carries a recommended profile. It holds a ProfileRO, either passed in or
 * parsed from a string by ProfileModel, and renders different texts depending on whether the
 * message was sent or received. Its XMPP payload is the marker "[#vcardlocal]" followed by
 * ProfileModel's string form of that profile.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.ro.ProfileRO;
import com.galrolix.framework.utils.Resources;

public class TalkMessageRecommendationLocale extends TalkMessage {

	private final ProfileRO profileRO;

	public TalkMessageRecommendationLocale(ProfileRO profileRO) {
		this.profileRO = profileRO;
	}

	public TalkMessageRecommendationLocale(String profilStr) {
		this.profileRO = ProfileModel.getInstance().getProfileROFromString(profilStr);
	}

	public ProfileRO getProfileRO() {
		return profileRO;
	}

	private String getDisplayName() {
		// Builds the recommended person's label from first name, last name and company through
		// ProfileModel, so both text variants name the profile the same way.
		return ProfileModel.getInstance().getProfileDisplayName(profileRO.getFirstname(), profileRO.getLastname(), profileRO.getCompanyName());
	}

	@Override
	protected String buildDisplayedMessage() {
		if (isSent()) {
			return Resources.StringResources.TALK_RECOMMENDATION_SENT(getProfileRO().getName(), getDisplayName());
		} else {
			// A received recommendation also names who sent it, taken from this message's own
			// profile.
			return Resources.StringResources.TALK_RECOMMENDATION_RECEIVED(getProfile().getDisplayName(), getProfileRO().getName(), getDisplayName());
		}
	}
	@Override
	public String getNotifiedMessage() {
		if (isSent()) {
			return Resources.StringResources.TALK_RECOMMENDATION_SENT(getProfileRO().getName(), getDisplayName());
		} else {
			// The notification text fills the sender slot with an empty string rather than a
			// display name.
			return Resources.StringResources.TALK_RECOMMENDATION_RECEIVED("", getProfileRO().getName(), getDisplayName());
		}
	}

	@Override
	public String getXmppMessage() {
		return String.format("%s%s", "[#vcardlocal]", ProfileModel.getInstance().getStringFromProfileRO(getProfileRO()));
	}

}

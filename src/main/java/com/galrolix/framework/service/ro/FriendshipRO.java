package com.galrolix.framework.service.ro;

public class FriendshipRO {
    
    private Long profileId;
    private String comment;
    private Long score;
    @Deprecated
    private Boolean subscribed = false;
    private SubscriptionStatusRO subscriptionStatus = SubscriptionStatusRO.UNDEFINED;
    private Boolean notification = false;

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    /**
     * @return the score
     */
    public Long getScore() {
        return score;
    }
    
    /**
     * @param score the score to set
     */
    public void setScore(Long score) {
        this.score = score;
    }
    
    /**
     * @return the subscribed
     */
    @Deprecated
    public Boolean getSubscribed() {
        // A null subscribed, which setSubscriptionStatus produces for UNDEFINED and MAYBE, is
        // reported as false, so the getter never returns null.
        return subscribed == null ? false : subscribed;
    }

    /**
     * @param subscribed the subscribed to set
     */
    @Deprecated
    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }
    
    /**
     * @return the subscriptionStatus
     */
    public SubscriptionStatusRO getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * @param subscriptionStatus the subscriptionStatus to set
     */
    public void setSubscriptionStatus(SubscriptionStatusRO subscriptionStatus) {
        // A null status throws NullPointerException from the switch, after the field has already
        // been assigned.
        this.subscriptionStatus = subscriptionStatus;
        // Keeps the deprecated subscribed flag in step: YES gives true, NO gives false, any other
        // status gives null.
        switch (subscriptionStatus) {
        case YES:
            this.subscribed = true;
            break;
        case NO:
            this.subscribed = false;
            break;
        default:
            this.subscribed = null;
            break;
        }
    }

    /**
     * @return the notification
     */
    public Boolean getNotification() {
        return notification;
    }

    /**
     * @param notification the notification to set
     */
    public void setNotification(Boolean notification) {
        this.notification = notification;
    }
    
    /**
     * @return the profileId
     */
    public Long getProfileId() {
        return profileId;
    }

    /**
     * @param profileId the profileId to set
     */
    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }
    
    
    public enum SubscriptionStatusRO {
        
        UNDEFINED,
        YES,
        NO, 
        MAYBE
    }


}

/*
 * Describes which fields a sign-up flow asks for, split into up to three steps. The factories fill
 * step one (the nickname and email flags and the username source), and the long form also fills
 * step two's personal fields. Step three has no fields and no factory sets it, so
 * getSubscriptionStepThree returns null unless a caller sets it. createDefault chooses an
 * email-based username and a fixed step-two selection.
 */
package com.galrolix.framework.configuration;

public class SubscriptionStep {

    private SubscriptionStepOne subscriptionStepOne;
    private SubscriptionStepTwo subscriptionStepTwo;
    private SubscriptionStepThree subscriptionStepThree;

    public SubscriptionStepOne getSubscriptionStepOne() {
        return subscriptionStepOne;
    }

    public void setSubscriptionStepOne(SubscriptionStepOne subscriptionStepOne) {
        this.subscriptionStepOne = subscriptionStepOne;
    }

    public SubscriptionStepTwo getSubscriptionStepTwo() {
        return subscriptionStepTwo;
    }

    public void setSubscriptionStepTwo(SubscriptionStepTwo subscriptionStepTwo) {
        this.subscriptionStepTwo = subscriptionStepTwo;
    }

    public SubscriptionStepThree getSubscriptionStepThree() {
        return subscriptionStepThree;
    }

    public void setSubscriptionStepThree(SubscriptionStepThree subscriptionStepThree) {
        this.subscriptionStepThree = subscriptionStepThree;
    }

    /**
     * Create a complete SubscriptionStep Model
     */
    public static SubscriptionStep create(boolean nickname,
                                          boolean email,
                                          SubscriptionStepOne.SubscriptionUsername username,

                                          boolean firstname,
                                          boolean lastname,
                                          boolean nameslast,
                                          boolean phone,
                                          boolean emailtwo,
                                          boolean ville,
                                          boolean birthday,
                                          boolean name,
                                          boolean chat) {
        // Builds step one, then step two, attaching each to the result. Step three stays null and
        // name2 stays false.
        SubscriptionStep subscriptionStep = new SubscriptionStep();

        SubscriptionStepOne subscriptionStepOne = new SubscriptionStepOne();
        subscriptionStepOne.setNickname(nickname);
        subscriptionStepOne.setEmail(email);
        subscriptionStepOne.setUsername(username);
        subscriptionStep.setSubscriptionStepOne(subscriptionStepOne);

        SubscriptionStepTwo subscriptionStepTwo = new SubscriptionStepTwo();
        subscriptionStepTwo.setFirstname(firstname);
        subscriptionStepTwo.setLastname(lastname);
        // The nameslast argument sets step two's name flag.
        subscriptionStepTwo.setName(nameslast);
        subscriptionStepTwo.setPhone(phone);
        // emailtwo goes to step two's own email flag, which is separate from the email flag in
        // step one.
        subscriptionStepTwo.setEmail(emailtwo);
        subscriptionStepTwo.setVille(ville);
        subscriptionStepTwo.setBirthday(birthday);
        subscriptionStepTwo.setChat(chat);
        subscriptionStep.setSubscriptionStepTwo(subscriptionStepTwo);

        return subscriptionStep;
    }

    /**
     * Step two stays null here, so reading its flags without a null check throws
     * NullPointerException.
     */
    public static SubscriptionStep create(boolean nickname,
                                          boolean email,
                                          SubscriptionStepOne.SubscriptionUsername username) {
        SubscriptionStep subscriptionStep = new SubscriptionStep();

        SubscriptionStepOne subscriptionStepOne = new SubscriptionStepOne();
        subscriptionStepOne.setNickname(nickname);
        subscriptionStepOne.setEmail(email);
        subscriptionStepOne.setUsername(username);
        subscriptionStep.setSubscriptionStepOne(subscriptionStepOne);

        return subscriptionStep;

    }

    public static SubscriptionStep createDefault() {
        // The arguments go in order: no nickname, email asked, EMAIL as username. In step two,
        // first name, last name, name, phone, email and chat are on, and ville and birthday are
        // off.
        return create(false, true, SubscriptionStepOne.SubscriptionUsername.EMAIL, true, true, true, true, true, false, false, false, true);
    }

    public static class SubscriptionStepOne {


        private boolean nickname;
        private boolean email;
        private SubscriptionUsername username;

        /**
         * Returns a Boolean boxed from a primitive, so it is never null. The setter takes a
         * Boolean, and passing null throws NullPointerException on unboxing.
         */
        public Boolean getNickname() {
            return nickname;
        }

        public void setNickname(Boolean nickname) {
            this.nickname = nickname;
        }

        public boolean getEmail() {
            return email;
        }

        public void setEmail(boolean email) {
            this.email = email;
        }

        public SubscriptionUsername getUsername() {
            return username;
        }

        public void setUsername(SubscriptionUsername username) {
            this.username = username;
        }

        /**
         * createDefault selects EMAIL.
         */
        public enum SubscriptionUsername {
            NICKNAME,
            EMAIL
        }
    }

    public static class SubscriptionStepTwo {
        private boolean firstname;
        private boolean lastname;
        private boolean name;
        private boolean phone;
        private boolean email;
        private boolean ville;
        private boolean birthday;
        private boolean chat;
        /**
         * Neither factory sets this flag, so it stays false unless setName2 is called.
         */
        private boolean name2;

        public boolean getFirstname() {
            return firstname;
        }

        public void setFirstname(boolean firstname) {
            this.firstname = firstname;
        }

        public boolean getLastname() {
            return lastname;
        }

        public void setLastname(boolean lastname) {
            this.lastname = lastname;
        }

        public boolean getName() {
            return name;
        }

        public void setName(boolean name) {
            this.name = name;
        }

        public boolean getPhone() {
            return phone;
        }

        public void setPhone(boolean phone) {
            this.phone = phone;
        }

        public boolean getEmail() {
            return email;
        }

        public void setEmail(boolean email) {
            this.email = email;
        }


        public boolean getVille() {
            return ville;
        }

        public void setVille(boolean ville) {
            this.ville = ville;
        }


        public boolean getBirthday() {
            return birthday;
        }

        public void setBirthday(boolean birthday) {
            this.birthday = birthday;
        }


        public boolean getChat() {
            return chat;
        }

        public void setChat(boolean chat) {
            this.chat = chat;
        }
        public boolean getName2() {
            return name2;
        }

        public void setName2(boolean name2) {
            this.name2 = name2;
        }
    }

    /**
     * Has no members, and nothing in this class creates one.
     */
    public static class SubscriptionStepThree {
    }
}

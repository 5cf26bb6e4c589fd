/*
 * Holds the setup for one form of user information. For each field it keeps a display title, a
 * shown flag and a required flag, and it also keeps a location type and a chat flag. The
 * constructor resets the fourteen fields that the bulk setters cover. Callers then adjust fields
 * one at a time through three-argument setters such as setCity, or in groups through the
 * setFieldsShown, setFieldsRequired and setFieldsTitle overloads, and readers query the result
 * through the is/get accessors. The bulk setters and setAllFieldsShownRequired reach only some of
 * the fields, so the others keep whatever their own setters last wrote.
 */
package com.galrolix.framework.configuration;

/**
 *         Configuration class that defines which information fields are shown and required, and their titles
 */
public class InformationsContentConfiguration {
    public static final String TYPE_MY = "myinformations";
    public static final String TYPE_SUBSCRIPTION = "subscription";

    /**
     * Chooses which kind of location input applies to the form. The constructor starts it at CITY,
     * and setLocationType can replace it with any constant or with null.
     */
    public enum LocationType {
        CITY, ADDRESS, COUNTRY
    }

    /**
     * Each field below is a triple of title, shown flag and required flag. The shown and required
     * flags are stored separately and never checked against each other, so a field can be required
     * while hidden unless setAllFieldsShownRequired is used to line them up.
     */
    private String nicknameTitle;
    private boolean nicknameShown;
    private boolean nicknameRequired;

    /**
     * Company is not among the fields the constructor resets or the bulk setters touch. Its flags
     * start false by Java default, its title starts null, and only setCompany changes them.
     */
    private String companyTitle;
    private boolean companyShown;
    private boolean companyRequired;

    /**
     * Website sits outside the bulk setters and the constructor reset, so its title stays null
     * until setWebsite runs.
     */
    private String websiteTitle;
    private boolean websiteShown;
    private boolean websiteRequired;

    private String firstnameTitle;
    private boolean firstnameShown;
    private boolean firstnameRequired;

    private String lastnameTitle;
    private boolean lastnameShown;
    private boolean lastnameRequired;

    private String nameTitle;
    private boolean nameShown;
    private boolean nameRequired;

    private String phoneTitle;
    private boolean phoneShown;
    private boolean phoneRequired;

    /**
     * The second phone triple appears in no bulk setter, so the constructor leaves phone2Title
     * null rather than empty. Only setPhone2 and the phone2 single-purpose setters write these
     * fields.
     */
    private String phone2Title;
    private boolean phone2Shown;
    private boolean phone2Required;

    private String emailTitle;
    private boolean emailShown;
    private boolean emailRequired;

    /**
     * name2 belongs to both bulk setter families, but name3 and name4 below do not. Those two keep
     * null titles and false flags until setName3, setName4 or their own setters change them.
     */
    private String name2Title;
    private boolean name2Shown;
    private boolean name2Required;

    private String name3Title;
    private boolean name3Shown;
    private boolean name3Required;

    private String name4Title;
    private boolean name4Shown;
    private boolean name4Required;

    private String birthdayTitle;
    private boolean birthdayShown;
    private boolean birthdayRequired;

    private String cityTitle;
    private boolean cityShown;
    private boolean cityRequired;

    private String genderTitle;
    private boolean genderShown;
    private boolean genderRequired;

    private String zoneTitle;
    private boolean zoneShown;
    private boolean zoneRequired;


    /**
     * The twelve-argument bulk setters write only this first description triple. The
     * fourteen-argument versions also write description2 and description3.
     */
    private String descriptionTitle;
    private boolean descriptionShown;
    private boolean descriptionRequired;

    private String descriptionTitle2;
    private boolean descriptionShown2;
    private boolean descriptionRequired2;

    private String descriptionTitle3;
    private boolean descriptionShown3;
    private boolean descriptionRequired3;

    /**
     * Never null after construction unless a caller passes null to setLocationType.
     */
    private LocationType locationType;

    /**
     * The constructor's reset and every bulk setter skip this flag, so it changes only through
     * setChatShown. The explicit false matches the Java default.
     */
    private boolean chatShown = false;

    /**
     * Postal code is outside every bulk setter, so getPostalCodeTitle returns null until
     * setPostalCode is called.
     */
    private String postalCodeTitle;
    private boolean postalCodeShown;
    private boolean postalCodeRequired;

    /**
     * These postal code, company and website readers return the raw field with no fallback.
     */
    public boolean isPostalCodeShown() {
        return postalCodeShown;
    }

    public String getPostalCodeTitle() {
        return postalCodeTitle;
    }

    public boolean isPostalCodeRequired() {
        return postalCodeRequired;
    }

    public boolean isCompanyRequired() {
        return companyRequired;
    }

    public boolean isCompanyShown() {
        return companyShown;
    }

    public boolean isWebsiteShown() {
        return websiteShown;
    }

    public boolean isWebsiteRequired() {
        return websiteRequired;
    }

    /**
     * Default constructor;
     */
    public InformationsContentConfiguration() {

        // default to city
        locationType = LocationType.CITY;

        // The fourteen-argument overloads are used so that description2 and description3 are reset
        // along with the other twelve fields. After these three calls each of those fourteen
        // fields is hidden, optional and titled with the empty string. Fields outside the
        // overloads, such as phone2 or postal code, keep false flags and null titles.
        setFieldsRequired(false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        setFieldsShown(false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        setFieldsTitle("", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Each three-argument setter replaces all three parts of one field together. A caller that
     * wants to change only the title must pass the current flags again, or use the single-purpose
     * setters further down.
     */
    public void setNickname(boolean shown, boolean required, String title) {
        nicknameShown = shown;
        nicknameRequired = required;
        nicknameTitle = title;
    }

    public void setCompany(boolean shown, boolean required, String title) {
        companyShown = shown;
        companyRequired = required;
        companyTitle = title;
    }

    public void setWebsite(boolean shown, boolean required, String title) {
        websiteShown = shown;
        websiteRequired = required;
        websiteTitle = title;
    }

    public void setFirstname(boolean shown, boolean required, String title) {
        firstnameShown = shown;
        firstnameRequired = required;
        firstnameTitle = title;
    }

    public void setLastname(boolean shown, boolean required, String title) {
        lastnameShown = shown;
        lastnameRequired = required;
        lastnameTitle = title;
    }

    public void setPhone(boolean shown, boolean required, String title) {
        phoneShown = shown;
        phoneRequired = required;
        phoneTitle = title;
    }
    /**
     * Setting phone2 through this method is the only way, besides its single setters, to give it a
     * non-null title.
     */
    public void setPhone2(boolean shown, boolean required, String title) {
        phone2Shown = shown;
        phone2Required = required;
        phone2Title = title;
    }
    public void setEmail(boolean shown, boolean required, String title) {
        emailShown = shown;
        emailRequired = required;
        emailTitle = title;
    }
    /**
     * The name triple is also written by every bulk setter, so a later bulk call overwrites what
     * this method stores.
     */
    public void setName(boolean shown, boolean required, String title) {
        nameShown = shown;
        nameRequired = required;
        nameTitle = title;
    }
    public void setName2(boolean shown, boolean required, String title) {
        name2Shown = shown;
        name2Required = required;
        name2Title = title;
    }
    public void setName3(boolean shown, boolean required, String title) {
        name3Shown = shown;
        name3Required = required;
        name3Title = title;
    }
    public void setName4(boolean shown, boolean required, String title) {
        name4Shown = shown;
        name4Required = required;
        name4Title = title;
    }
    /**
     * Birthday is covered by every bulk setter and by setAllFieldsShownRequired, so later calls to
     * those replace these values.
     */
    public void setBirthday(boolean shown, boolean required, String title) {
        birthdayShown = shown;
        birthdayRequired = required;
        birthdayTitle = title;
    }
    /**
     * City is covered by every bulk setter and by setAllFieldsShownRequired, so later calls to
     * those replace these values.
     */
    public void setCity(boolean shown, boolean required, String title) {
        cityShown = shown;
        cityRequired = required;
        cityTitle = title;
    }

    public void setPostalCode(boolean shown, boolean required, String title) {
        postalCodeShown = shown;
        postalCodeRequired = required;
        postalCodeTitle = title;
    }

    public void setGender(boolean shown, boolean required, String title) {
        genderShown = shown;
        genderRequired = required;
        genderTitle = title;
    }

    /**
     * Writes required before shown, unlike the setters above. The order has no effect because
     * these are independent field writes.
     */
    public void setZone(boolean shown, boolean required, String title) {
        zoneRequired = required;
        zoneShown = shown;
        zoneTitle = title;
    }

    /**
     * Touches only the first description triple. description2 and description3 have their own
     * setters below.
     */
    public void setDescription(boolean shown, boolean required, String title) {
        descriptionRequired = required;
        descriptionShown = shown;
        descriptionTitle = title;
    }

    public void setDescription2(boolean shown, boolean required, String title) {
        descriptionRequired2 = required;
        descriptionShown2 = shown;
        descriptionTitle2 = title;
    }

    public void setDescription3(boolean shown, boolean required, String title) {
        descriptionRequired3 = required;
        descriptionShown3 = shown;
        descriptionTitle3 = title;
    }

    /**
     * Set required status for fields
     * @param nicknameRequired nickname required state.
     * @param firstnameRequired firstname required state.
     * @param lastnameRequired lastname required state.
     * @param phoneRequired phone required state.
     * @param emailRequired email required state.
     */
    public void setFieldsRequired(boolean nicknameRequired, boolean firstnameRequired, boolean lastnameRequired,
                                  boolean phoneRequired, boolean emailRequired, boolean nameRequired, boolean name2Required, boolean birthdayRequired, boolean cityRequired, boolean genderRequired, boolean zoneRequired,
                                  boolean descriptionRequired) {
        // Stores the twelve required flags in the order given. descriptionRequired2 and
        // descriptionRequired3 keep their earlier values. For example, after
        // setDescriptionRequired2(true), a call with twelve false arguments still leaves
        // isDescriptionRequired2() true.
        this.nicknameRequired = nicknameRequired;
        this.firstnameRequired = firstnameRequired;
        this.lastnameRequired = lastnameRequired;
        this.phoneRequired = phoneRequired;
        this.emailRequired = emailRequired;
        this.nameRequired = nameRequired;
        this.name2Required = name2Required;
        this.birthdayRequired = birthdayRequired;
        this.cityRequired = cityRequired;
        this.genderRequired = genderRequired;
        this.zoneRequired = zoneRequired;
        this.descriptionRequired = descriptionRequired;
    }

    /**
     * Set required status for fields
     * @param nicknameRequired nickname required state.
     * @param firstnameRequired firstname required state.
     * @param lastnameRequired lastname required state.
     * @param phoneRequired phone required state.
     * @param emailRequired email required state.
     */
    public void setFieldsRequired(boolean nicknameRequired, boolean firstnameRequired, boolean lastnameRequired,
                                  boolean phoneRequired, boolean emailRequired, boolean nameRequired, boolean name2Required, boolean birthdayRequired, boolean cityRequired, boolean genderRequired, boolean zoneRequired,
                                  boolean descriptionRequired, boolean descriptionRequired2, boolean descriptionRequired3) {
        // Uses the same positional order as the twelve-argument version, with the two extra
        // description flags last. Arguments are matched only by position, so two swapped booleans
        // still compile and land on the wrong fields. phone2, name3, name4, company, website and
        // postal code are left as they were.
        this.nicknameRequired = nicknameRequired;
        this.firstnameRequired = firstnameRequired;
        this.lastnameRequired = lastnameRequired;
        this.phoneRequired = phoneRequired;
        this.emailRequired = emailRequired;
        this.nameRequired = nameRequired;
        this.name2Required = name2Required;
        this.birthdayRequired = birthdayRequired;
        this.cityRequired = cityRequired;
        this.genderRequired = genderRequired;
        this.zoneRequired = zoneRequired;
        this.descriptionRequired = descriptionRequired;
        this.descriptionRequired2 = descriptionRequired2;
        this.descriptionRequired3 = descriptionRequired3;
    }


    /**
     * The required-flag accessors below read and write one field each, with no validation and no
     * link to the matching shown flag.
     */
    public boolean isNicknameRequired() {
        return nicknameRequired;
    }

    public void setNicknameRequired(boolean nicknameRequired) {
        this.nicknameRequired = nicknameRequired;
    }

    public boolean isFirstnameRequired() {
        return firstnameRequired;
    }

    public void setFirstnameRequired(boolean firstnameRequired) {
        this.firstnameRequired = firstnameRequired;
    }

    public boolean isLastnameRequired() {
        return lastnameRequired;
    }

    public void setLastnameRequired(boolean lastnameRequired) {
        this.lastnameRequired = lastnameRequired;
    }

    public boolean isNameRequired() {
        return nameRequired;
    }

    public void setNameRequired(boolean nameRequired) {
        this.nameRequired = nameRequired;
    }

    public boolean isPhoneRequired() {
        return phoneRequired;
    }

    public void setPhoneRequired(boolean phoneRequired) {
        this.phoneRequired = phoneRequired;
    }

    public boolean isPhone2Required() {
        return phone2Required;
    }

    public void setPhone2Required(boolean phone2Required) {
        this.phone2Required = phone2Required;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public boolean isName2Required() {
        return name2Required;
    }

    public void setName2Required(boolean name2Required) {
        this.name2Required = name2Required;
    }

    public boolean isBirthdayRequired() {
        return birthdayRequired;
    }

    public void setBirthdayRequired(boolean birthdayRequired) {
        this.birthdayRequired = birthdayRequired;
    }

    public boolean isCityRequired() {
        return cityRequired;
    }

    public void setCityRequired(boolean cityRequired) {
        this.cityRequired = cityRequired;
    }

    /**
     * description2 and description3 have required flags that the twelve-argument bulk setter and
     * setAllFieldsShownRequired both leave alone.
     */
    public boolean isDescriptionRequired2() {
        return descriptionRequired2;
    }

    public void setDescriptionRequired2(boolean descriptionRequired2) {
        this.descriptionRequired2 = descriptionRequired2;
    }

    public boolean isDescriptionRequired3() {
        return descriptionRequired3;
    }

    public void setDescriptionRequired3(boolean descriptionRequired3) {
        this.descriptionRequired3 = descriptionRequired3;
    }

    /**
     * Set shown status for fields
     * @param nickname nickname shown state.
     * @param firstName firstname shown state.
     * @param lastName lastname shown state.
     * @param phone phone shown state.
     * @param email email shown state.
     */
    public void setFieldsShown(boolean nickname, boolean firstName, boolean lastName, boolean phone,
                               boolean email, boolean name, boolean name2, boolean birthday, boolean city, boolean gender, boolean zone, boolean description) {
        // Goes through the single setters for eleven fields but writes descriptionShown directly.
        // The result is the same, because setDescriptionShown only assigns the field. description2
        // and description3 keep their earlier shown flags.
        setNicknameShown(nickname);
        setFirstnameShown(firstName);
        setLastnameShown(lastName);
        setPhoneShown(phone);
        setEmailShown(email);
        setNameShown(name);
        setName2Shown(name2);
        setBirthdayShown(birthday);
        setCityShown(city);
        setGenderShown(gender);
        setZoneShown(zone);
        this.descriptionShown = description;

    }


    /**
     * Set shown status for fields
     * @param nickname nickname shown state.
     * @param firstName firstname shown state.
     * @param lastName lastname shown state.
     * @param phone phone shown state.
     * @param email email shown state.
     */
    public void setFieldsShown(boolean nickname, boolean firstName, boolean lastName, boolean phone,
                               boolean email, boolean name, boolean name2, boolean birthday, boolean city, boolean gender, boolean zone, boolean description, boolean description2, boolean description3) {
        // Adds description2 and description3 to the twelve-argument version, in the same
        // positional order as the matching setFieldsRequired and setFieldsTitle overloads.
        setNicknameShown(nickname);
        setFirstnameShown(firstName);
        setLastnameShown(lastName);
        setPhoneShown(phone);
        setEmailShown(email);
        setNameShown(name);
        setName2Shown(name2);
        setBirthdayShown(birthday);
        setCityShown(city);
        setGenderShown(gender);
        setZoneShown(zone);
        this.descriptionShown = description;
        this.descriptionShown2 = description2;
        this.descriptionShown3 = description3;

    }


    /**
     * The shown-flag accessors below are plain reads and writes. Changing a shown flag never
     * changes the required flag for that field.
     */
    public boolean isNicknameShown() {
        return nicknameShown;
    }

    public void setNicknameShown(boolean nicknameShown) {
        this.nicknameShown = nicknameShown;
    }

    public boolean isFirstnameShown() {
        return firstnameShown;
    }

    public void setFirstnameShown(boolean firstnameShown) {
        this.firstnameShown = firstnameShown;
    }

    public boolean isLastnameShown() {
        return lastnameShown;
    }

    public void setLastnameShown(boolean lastnameShown) {
        this.lastnameShown = lastnameShown;
    }

    public boolean isNameShown() {
        return nameShown;
    }

    public void setNameShown(boolean nameShown) {
        this.nameShown = nameShown;
    }

    public boolean isPhoneShown() {
        return phoneShown;
    }

    public void setPhoneShown(boolean phoneShown) {
        this.phoneShown = phoneShown;
    }

    public boolean isPhone2Shown() {
        return phone2Shown;
    }

    public void setPhone2Shown(boolean phone2Shown) {
        this.phone2Shown = phone2Shown;
    }

    public boolean isEmailShown() {
        return emailShown;
    }

    public void setEmailShown(boolean emailShown) {
        this.emailShown = emailShown;
    }

    public boolean isName2Shown() {
        return name2Shown;
    }

    public void setName2Shown(boolean name2Shown) {
        this.name2Shown = name2Shown;
    }
    /**
     * name3 and name4 have no place in any bulk setter, so these accessors and the three-argument
     * setters are the only writers.
     */
    public boolean isName3Shown() {
        return name3Shown;
    }

    public void setName3Shown(boolean name3Shown) {
        this.name3Shown = name3Shown;
    }
    public boolean isName4Shown() {
        return name4Shown;
    }

    public void setName4Shown(boolean name4Shown) {
        this.name4Shown = name4Shown;
    }
    public boolean isName3Required() {
        return name3Required;
    }

    public void setName3Required(boolean name3Required) {
        this.name3Required = name3Required;
    }

    public boolean isName4Required() {
        return name4Required;
    }

    public void setName4Required(boolean name4Required) {
        this.name4Required = name4Required;
    }

    public String getName3Title() {
        return name3Title;
    }

    public void setName3Title(String name3Title) {
        this.name3Title = name3Title;
    }

    public String getName4Title() {
        return name4Title;
    }

    public void setName4Title(String name4Title) {
        this.name4Title = name4Title;
    }
    /**
     * The chat flag has no title or required part. It stays false until this setter is called.
     */
    public boolean isChatShown() {
        return chatShown;
    }

    public void setChatShown(boolean chatShown) {
        this.chatShown = chatShown;
    }

    public boolean isBirthdayShown() {
        return birthdayShown;
    }

    public void setBirthdayShown(boolean birthdayShown) {
        this.birthdayShown = birthdayShown;
    }

    public boolean isCityShown() {
        return cityShown;
    }

    public void setCityShown(boolean cityShown) {
        this.cityShown = cityShown;
    }


    public boolean isDescriptionShown() {
        return descriptionShown;
    }

    public void setDescriptionShown(boolean descriptionShown) {
        this.descriptionShown = descriptionShown;
    }
    /**
     * The shown flags for description2 and description3 change through these setters,
     * setDescription2, setDescription3, or the fourteen-argument setFieldsShown.
     */
    public boolean isDescriptionShown2() {
        return descriptionShown2;
    }

    public void setDescriptionShown2(boolean descriptionShown2) {
        this.descriptionShown2 = descriptionShown2;
    }
    public boolean isDescriptionShown3() {
        return descriptionShown3;
    }

    public void setDescriptionShown3(boolean descriptionShown3) {
        this.descriptionShown3 = descriptionShown3;
    }

    /**
     * All shown fields are required fields too.
     */
    public void setAllFieldsShownRequired() {
        // Copies the current shown flag into the required flag for twelve fields, so it must run
        // after the shown flags are final. If it runs first, it copies old values. Example: with
        // cityShown true and genderShown false, cityRequired becomes true and genderRequired
        // becomes false, even if genderRequired was true before. The required flags for
        // description2, description3, phone2, name3, name4, company, website and postal code are
        // left untouched.
        nicknameRequired = nicknameShown;
        firstnameRequired = firstnameShown;
        lastnameRequired = lastnameShown;
        phoneRequired = phoneShown;
        emailRequired = emailShown;
        nameRequired = nameShown;
        name2Required = name2Shown;
        birthdayRequired = birthdayShown;
        cityRequired = cityShown;
        // Gender goes through its setter, which has the same effect as the direct writes next to
        // it.
        setGenderRequired(genderShown);
        zoneRequired = zoneShown;
        descriptionRequired = descriptionShown;

    }

    public void setFieldsTitle(String nickname, String firstName, String lastName, String phone, String email, String name,
                               String name2, String birthday, String city, String gender, String zone, String description) {
        // Stores each title exactly as given, so null or empty strings pass through to the
        // getters. description2 and description3 keep their earlier titles.
        setNicknameTitle(nickname);
        setFirstnameTitle(firstName);
        setLastnameTitle(lastName);
        setPhoneTitle(phone);
        setEmailTitle(email);
        setNameTitle(name);
        setName2Title(name2);
        setBirthdayTitle(birthday);
        setCityTitle(city);
        setGenderTitle(gender);
        zoneTitle = zone;
        descriptionTitle = description;
    }

    public void setFieldsTitle(String nickname, String firstName, String lastName, String phone, String email, String name,
                               String name2, String birthday, String city, String gender, String zone, String description, String description2, String description3) {
        // Same order as the twelve-argument version, with the two extra description titles last.
        // The constructor calls this overload with fourteen empty strings.
        setNicknameTitle(nickname);
        setFirstnameTitle(firstName);
        setLastnameTitle(lastName);
        setPhoneTitle(phone);
        setEmailTitle(email);
        setNameTitle(name);
        setName2Title(name2);
        setBirthdayTitle(birthday);
        setCityTitle(city);
        setGenderTitle(gender);
        zoneTitle = zone;
        descriptionTitle = description;
        descriptionTitle2 = description2;
        descriptionTitle3 = description3;
    }

    public void setFieldsTitle(InformationsContentConfiguration infoConfiguration) {
        // Copies the fourteen titles the bulk setters cover from another instance. It does not
        // copy flags, the location type, or the titles of phone2, name3, name4, company, website
        // or postal code. A null argument makes the first getter call throw NullPointerException.
        // Passing this instance itself rewrites each title with its own value. Because Java
        // strings are immutable, sharing the references between both instances is harmless.
        setNicknameTitle(infoConfiguration.getNicknameTitle());
        setFirstnameTitle(infoConfiguration.getFirstnameTitle());
        setLastnameTitle(infoConfiguration.getLastnameTitle());
        setPhoneTitle(infoConfiguration.getPhoneTitle());
        setEmailTitle(infoConfiguration.getEmailTitle());
        setNameTitle(infoConfiguration.getNameTitle());
        setName2Title(infoConfiguration.getName2Title());
        setBirthdayTitle(infoConfiguration.getBirthdayTitle());
        setCityTitle(infoConfiguration.getCityTitle());
        setGenderTitle(infoConfiguration.getGenderTitle());
        zoneTitle = infoConfiguration.getZoneTitle();
        descriptionTitle = infoConfiguration.getDescriptionTitle();
        descriptionTitle2 = infoConfiguration.getDescriptionTitle2();
        descriptionTitle3 = infoConfiguration.getDescriptionTitle3();
    }

    /**
     * Title getters return whatever was last stored. For the fourteen covered fields that is the
     * empty string after construction, until a setter replaces it.
     */
    public String getNicknameTitle() {
        return nicknameTitle;
    }

    public void setNicknameTitle(String nicknameTitle) {
        this.nicknameTitle = nicknameTitle;
    }

    public String getFirstnameTitle() {
        return firstnameTitle;
    }

    public void setFirstnameTitle(String firstnameTitle) {
        this.firstnameTitle = firstnameTitle;
    }

    public String getLastnameTitle() {
        return lastnameTitle;
    }

    public void setLastnameTitle(String lastnameTitle) {
        this.lastnameTitle = lastnameTitle;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getPhoneTitle() {
        return phoneTitle;
    }

    public void setPhoneTitle(String phoneTitle) {
        this.phoneTitle = phoneTitle;
    }

    public String getPhone2Title() {
        return phone2Title;
    }

    public void setPhone2Title(String phone2Title) {
        this.phone2Title = phone2Title;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    /**
     * name2Title is part of every bulk title setter and of the copy overload, unlike the name3 and
     * name4 titles.
     */
    public String getName2Title() {
        return name2Title;
    }

    public void setName2Title(String name2Title) {
        this.name2Title = name2Title;
    }

    public String getBirthdayTitle() {
        return birthdayTitle;
    }

    public void setBirthdayTitle(String birthdayTitle) {
        this.birthdayTitle = birthdayTitle;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public String getGenderTitle() {
        return genderTitle;
    }

    /**
     * zoneTitle is read here, but the bulk setters assign it directly rather than through
     * setZoneTitle.
     */
    public String getZoneTitle() {
        return zoneTitle;
    }

    public void setZoneTitle(String zoneTitle) {
        this.zoneTitle = zoneTitle;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }
    /**
     * The titles of description2 and description3 are reset by the constructor and copied by the
     * instance overload of setFieldsTitle.
     */
    public String getDescriptionTitle2() {
        return descriptionTitle2;
    }

    public void setDescriptionTitle2(String descriptionTitle2) {
        this.descriptionTitle2 = descriptionTitle2;
    }
    public String getDescriptionTitle3() {
        return descriptionTitle3;
    }
    public void setDescriptionTitle3(String descriptionTitle3) {
        this.descriptionTitle3 = descriptionTitle3;
    }

    public void setGenderTitle(String genderTitle) {
        this.genderTitle = genderTitle;
    }

    /**
     * The gender accessors are spread through the rest of the class but follow the same one-field
     * read/write pattern as the others.
     */
    public boolean isGenderShown() {
        return genderShown;
    }

    public boolean isZoneShown() {
        return zoneShown;
    }

    public void setZoneShown(boolean zoneShown) {
        this.zoneShown = zoneShown;
    }


    public void setGenderShown(boolean genderShown) {
        this.genderShown = genderShown;
    }

    /**
     * setAllFieldsShownRequired also writes genderRequired through setGenderRequired.
     */
    public boolean isGenderRequired() {
        return genderRequired;
    }

    public boolean isZoneRequired() {
        return zoneRequired;
    }

    public void setZoneRequired(boolean zoneRequired) {
        this.zoneRequired = zoneRequired;
    }

    public boolean isDescriptionRequired() {
        return descriptionRequired;
    }

    public void setDescriptionRequired(boolean descriptionRequired) {
        this.descriptionRequired = descriptionRequired;
    }
    public void setGenderRequired(boolean genderRequired) {
        this.genderRequired = genderRequired;
    }
    /**
     * Returns CITY for a new instance, or whatever setLocationType last stored, which may be null.
     */
    public LocationType getLocationType() {
        return locationType;
    }

    /**
     * Accepts any value without checking, including null, and replaces the CITY default set by the
     * constructor.
     */
    public void setLocationType(LocationType type) {

        locationType = type;
    }
}

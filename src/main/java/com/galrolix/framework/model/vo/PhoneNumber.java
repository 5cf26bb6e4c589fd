/*
 * Pair of a label and a number as text: name holds the label and phone the number, both stored
 * unchanged and null until set.
 */
package com.galrolix.framework.model.vo;

/**
 * Phone number of a phone book contact, with its label (mobile, work...).
 */
public class PhoneNumber {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

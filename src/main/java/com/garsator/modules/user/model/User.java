/*
 * Holds one user's mobile number as a plain string, with a getter and a setter.
 */
package com.garsator.modules.user.model;

public class User {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Three public mutable fields. Until set, text and id are null and isCheck is false.
 */
package com.norderen.edu.home.bean;

public class TabSlectBean {
    public String text;
    public boolean isCheck;
    public String id;

}

package com.braleno.bean;

public class SMS {
    public String sms_id;
    public String sms_desc;
}

/*
 * Builds every server endpoint URL the app uses by joining a fixed path onto one base address. The
 * one exception is turnOn, which is built from its own switch address.
 */
package com.fenrebex.hreducation.utils;

public class Constants {
    // The server's and the switch's addresses come from the system properties hreducation.server
    // and hreducation.switch (scheme, host and port), with the app's own addresses as defaults.
    public static String staticUrl = System.getProperty("hreducation.server", "http://203.0.113.10") + "/wq_teach/";
    /**
     * Each endpoint below is built from baseUrl once, when the class is first loaded. The system
     * properties must therefore be set before then. Reassigning staticUrl or baseUrl later leaves
     * these values unchanged.
     */
    public static String baseUrl = staticUrl + "index.php/";
    public static String information = baseUrl + "Index/Information";
    public static String index = baseUrl + "Index/Index";
    public static String getMajor = baseUrl + "Index/GetMajor";
    public static String register = baseUrl + "Index/Register";
    public static String forget_code = baseUrl + "Index/ForgetPwdCode";
    public static String register_code = baseUrl + "Index/RegGetCode";
    public static String login = baseUrl + "Index/Login";
    public static String forget_change_password = baseUrl + "Index/ForgetEditPwd";
    public static String getUserInfor = baseUrl + "Index/GetUserInfo";
    public static String editUserInfor = baseUrl + "Index/EditUserInfo";
    public static String editPwd = baseUrl + "Index/EditPwd";
    public static String CourseType = baseUrl + "Index/CourseType";
    public static String CourseList = baseUrl + "Index/CourseList";
    public static String TopicList = baseUrl + "Index/TopicList";
    public static String NoticeList = baseUrl + "Index/NoticeList";
    public static String NoticeDetail = baseUrl + "Index/NoticeDetail";
    public static String Answer = baseUrl + "Index/Answer";
    public static String Activate = baseUrl + "Index/Activate";
    public static String isActivated = baseUrl + "/Index/IsJh";
    public static String Start = baseUrl + "/Index/Start";
    /**
     * turnOn does not use staticUrl, so changing hreducation.server has no effect on it.
     */
    public static String turnOn = System.getProperty("hreducation.switch", "http://203.0.113.20") + "/json_test4.php";
}

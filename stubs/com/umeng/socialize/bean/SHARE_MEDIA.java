// Stand-in for the Umeng share SDK (not served): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline"), WEIXIN_FAVORITE("wxfavorite"), QQ("qq"), QZONE("qzone"),
    DINGTALK("dingtalk"), WXWORK("wxwork"), SMS("sms"), EMAIL("email"), WHATSAPP("whatsapp");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

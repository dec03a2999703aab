// Stand-in for the ipaynow payment plug-in (a billing service, not rebuilt).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}

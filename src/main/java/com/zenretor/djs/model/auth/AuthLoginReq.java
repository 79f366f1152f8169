/*
 * Builds the outgoing packet with fun code "41", which AuthLoginAns also uses. Callers fill
 * authInfo with AuthInfo entries. toJson then builds the head object with toHeadJsonObj, appends
 * each entry's JSON to the inherited publicBody_Data array in list order, and returns the head
 * object as a string.
 */
package com.zenretor.djs.model.auth;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthLoginReq extends PacketHead {

    public static class AuthInfo extends JsonBean {
        public String Na;//用户ID
        public String Pa;//用户密码
        public String UD;//设备唯一性id
        public String Pr;//登录时下发的信息模版版本号
        public String Ver;//APP更新版本号
        public String CR;//芯片编号
        public String CarType;//手机型号
        public String BM;
        public String OED;//集团单位登录后的私信息的版本号
        public String OD;//登录后集团接收下发的信息模版版本号
        public String SR;//登录后服务区域
        public String UR;//登录后用户关注大区域
        public String SER;//登录后应急资源的版本号
        public String NOMSG;//1有1没有
    }



    public ArrayList<AuthInfo> authInfo;

    public AuthLoginReq() {
        authInfo = new ArrayList<AuthInfo>();
        publicHeader_fun = "41";
    }

    @Override
    public String toJson() {
        // The head object is built first and stringified last, so entries added to authInfo after
        // toJson returns are not in the returned string.
        JSONObject jo = super.toHeadJsonObj();
        JSONArray jarry = this.publicBody_Data;
        for (int i = 0; i < authInfo.size(); i++) {
            jarry.put(authInfo.get(i).toJsonObj());
        }

        return jo.toString();
    }
}

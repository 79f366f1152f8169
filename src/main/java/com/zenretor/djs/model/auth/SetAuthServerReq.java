/*
 * Builds the request with fun code "2". Each SetAuthServerData holds a type, a ProxyInfo that
 * starts as null, and a list of AuthServerInfo entries with address and count strings. toJson
 * appends every SetAuthServerData to the inherited body array after building the head object.
 */
package com.zenretor.djs.model.auth;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetAuthServerReq extends PacketHead {

    public static class AuthServerInfo extends JsonBean {
        public String IP;
        public String Port;
        public String MaxCount;
        public String OnLineCount;

    }

    public static class ProxyInfo extends JsonBean {
        public String PType;
        public String PIP;
        public String PPort;
        public String PUser;
        public String PPwd;
    }

    public static class SetAuthServerData extends JsonBean {
        public String type;
        public ProxyInfo Proxy;
        /**
         * Starts empty, so an entry with no servers still has a list. Proxy, by contrast, stays
         * null unless a caller sets it.
         */
        public List<AuthServerInfo> Info = new ArrayList<AuthServerInfo>();
    }

    public List<SetAuthServerData> data;

    public SetAuthServerReq() {
        data = new ArrayList<SetAuthServerData>();
        publicHeader_fun = "2";
    }

    @Override
    public String toJson() {
        JSONObject jo = super.toHeadJsonObj();
        JSONArray jArray = this.publicBody_Data;

        // If converting an entry throws, the exception is logged, the remaining entries are
        // skipped, and the string is still returned below.
        try {
            for (int i = 0; i < data.size(); i++) {
                jArray.put(data.get(i).toJsonObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}

/*
 * Builds the request with fun code "1". Callers add ServerInfo entries, each carrying a Type.
 * toJson appends them in order to the inherited body array after building the head object, then
 * returns the head object as a string.
 */
package com.zenretor.djs.model.auth;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfoReq extends PacketHead {

    public ServerInfoReq() {
        serverInfo = new ArrayList<>();
        publicHeader_fun = "1";
    }

    public static class ServerInfo extends JsonBean {
        public String Type;
    }
    public ArrayList<ServerInfo> serverInfo;

    @Override
    public String toJson() {
        JSONObject jo = super.toHeadJsonObj();
        JSONArray jarry = this.publicBody_Data;
        for (int i = 0; i < serverInfo.size(); i++) {
            jarry.put(serverInfo.get(i).toJsonObj());
        }
        return jo.toString();
    }
}

/*
 * Parses the packet that answers SetAuthServerReq; both classes use fun code "2". Each body
 * element becomes an AuthServerInfo with type and uReserve and is appended to serverInfo. This
 * AuthServerInfo is a different class from the one in SetAuthServerReq, despite the same simple
 * name. toJson returns null.
 */
package com.zenretor.djs.model.auth;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAuthServerAns extends ReturnPacketHead {

    public static class AuthServerInfo extends JsonBean {
        public String type;
        public String uReserve;
    }

    public SetAuthServerAns() {
        serverInfo = new ArrayList<AuthServerInfo>();
        publicHeader_fun = "2";
    }

    public ArrayList<AuthServerInfo> serverInfo;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String strJson) {
        JSONArray myJarray;
        // If there is no body array, serverInfo is left as it was. Because the list is never
        // cleared, repeated calls append rather than replace.
        myJarray = this.getPacketHeadFromJson(strJson).publicBody_Data;
        if (myJarray != null) {
            JSONObject obj;
            // a malformed entry stops parsing of the remaining entries
            try {
                for (int i = 0; i < myJarray.length(); i++) {
                    obj = (JSONObject) myJarray.get(i);
                    AuthServerInfo packet = new AuthServerInfo();
                    packet.fromJsonString(obj);
                    this.serverInfo.add(packet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

}

/*
 * Parses the packet that answers ServerInfoReq; both classes use fun code "1". Each element of the
 * body array becomes a ServerInfoList and is appended to data in order. Each ServerInfoList starts
 * with an empty RInfo list of ServerInfo entries. toJson returns null, because this packet is only
 * read.
 */
package com.zenretor.djs.model.auth;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfoAns extends ReturnPacketHead {
    public static class ServerInfo extends JsonBean {
        public String Name;
        public String IP;
        public String Port;
    }

    public static class ServerInfoList extends JsonBean {
        public List<ServerInfo> RInfo;
        public ServerInfoList(){
            RInfo = new ArrayList<>();
        }
    }
    public ServerInfoAns() {
        data = new ArrayList<>();
        publicHeader_fun = "1";
    }

    public List<ServerInfoList> data;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String strJson) {
        // Unlike SetAuthServerAns, this try also covers reading the head, and it catches every
        // Exception, including a failed cast of a non-object element. Any failure is logged, and
        // this is returned with whatever entries were added before it.
        try {
            JSONArray myJarray;
            myJarray = this.getPacketHeadFromJson(strJson).publicBody_Data;


            if (myJarray != null) {
                JSONObject obj;
                for (int i = 0; i < myJarray.length(); i++) {
                    obj = (JSONObject) myJarray.get(i);
                    ServerInfoList packet = new ServerInfoList();
                    packet.fromJsonString(obj);
                    this.data.add(packet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }
}

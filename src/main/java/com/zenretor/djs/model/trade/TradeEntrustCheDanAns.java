/*
 * Decodes JSON text for function code "407" into EntrustInfoAns records in ansInfo, one per
 * element of the publicBody_Data array from getPacketHeadFromJson. toJson returns null, so the
 * class only reads JSON.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeEntrustCheDanAns extends ReturnPacketHead {


    @Override
    public String toJson() {
        return null;
    }

    /**
     * An element that is not a JSON object fails the cast. A JSONException is printed, and the
     * records parsed up to then stay in ansInfo, which only ever grows.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                EntrustInfoAns ans = new EntrustInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeEntrustCheDanAns(){
        publicHeader_fun = "407";
    }

    public ArrayList<EntrustInfoAns> ansInfo = new ArrayList<>();


    /**
     * Only info is taken from each element.
     */
    public static class EntrustInfoAns extends JsonBean {
        public String info;
    }

}

/*
 * Decodes JSON text for function code "414" into a list of CancleHoldPriceInfoAns records.
 * fromJsonString walks the publicBody_Data array of the head from getPacketHeadFromJson and
 * appends one record per element to ansInfo. toJson returns null.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeCancleHoldChangePriceAns extends ReturnPacketHead {


    @Override
    public String toJson() {
        return null;
    }

    /**
     * Every element must be a JSON object, because the cast would fail on anything else. A
     * JSONException is printed and the records parsed so far are kept. Results are appended to
     * ansInfo and never replace what is already there.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                CancleHoldPriceInfoAns ans = new CancleHoldPriceInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeCancleHoldChangePriceAns(){
        publicHeader_fun = "414";
    }

    public ArrayList<CancleHoldPriceInfoAns> ansInfo = new ArrayList<>();


    /**
     * Only the info key is carried over from each element.
     */
    public static class CancleHoldPriceInfoAns extends JsonBean {
        public String info;
    }
}

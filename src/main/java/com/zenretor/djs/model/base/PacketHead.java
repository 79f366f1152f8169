/*
 * Base for request packets: each instance starts with header defaults, its own serial number from
 * QuoteRows.nextSequence() and its creation time in milliseconds, and subclasses supply toJson.
 */
package com.zenretor.djs.model.base;

import com.zenretor.api.view.QuoteRows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PacketHead {
    public String publicHeader_Direction = "R";
    public String publicHeader_SerialNo = QuoteRows.nextSequence()+"";
    public String publicHeader_TimeOut= "30";
    public String publicHeader_fun;

    public JSONArray publicBody_Data;

    public long sendTime = System.currentTimeMillis();
	
	public abstract String toJson();

    public JSONObject toHeadJsonObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("publicHeader_Direction", publicHeader_Direction);
            object.put("publicHeader_SerialNo", publicHeader_SerialNo);
            object.put("publicHeader_TimeOut", publicHeader_TimeOut);
            object.put("publicHeader_fun", publicHeader_fun);

            // Each call puts a fresh array in the object, so entries added to publicBody_Data
            // afterwards appear in the returned JSON.
            publicBody_Data = new JSONArray();
            object.put("publicBody_Data", publicBody_Data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}

/*
 * Parses an answer whose publicHeader_fun is "63", the value KeyBoardInfoReq also sets.
 * getPacketHeadFromJson reads the head, then each body array element becomes a
 * KeyBoardInfoAns$KeyBoardInfo that is appended to keyBoardInfo. toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取键盘信息
 */
public class KeyBoardInfoAns extends ReturnPacketHead {
    public KeyBoardInfoAns() {
        publicHeader_fun = "63";
    }

    public ArrayList<KeyBoardInfoAns$KeyBoardInfo> keyBoardInfo = new ArrayList<KeyBoardInfoAns$KeyBoardInfo>();

    @Override
    public ReturnPacketHead fromJsonString(String str) {
        JSONArray array = this.getPacketHeadFromJson(str).publicBody_Data;
        try {
            // A JSONException stops the loop. Elements already parsed stay in keyBoardInfo, and
            // the method still returns this.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                KeyBoardInfoAns$KeyBoardInfo pInfo = new KeyBoardInfoAns$KeyBoardInfo();
                pInfo.fromJsonString(json);
                // This method never clears keyBoardInfo, so a second call adds to the earlier
                // entries.
                keyBoardInfo.add(pInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toJson() {
        return null;
    }

}

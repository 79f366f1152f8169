/*
 * Parses a JSON text holding an index name and a list of lines into this bean and its nested line
 * and data-point holders. fromJsonString reads each element of Lines into an IndexLines and each
 * element of that line's Data array into an IndexLineData, appending both in input order. Parsed
 * lines add to whatever Lines already holds, so a second call extends the list rather than
 * replacing it.
 */
package com.zenretor.djs.model.index;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KlineIndexBean extends JsonBean{

    public  String IndexName ;
    public  ArrayList<IndexLines> Lines = new ArrayList<>() ;

    

    /**
     * A missing key or a non-string value throws inside the try; the catch prints it and returns,
     * keeping IndexName and every line appended before the failure.
     */
    public void fromJsonString(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            IndexName = obj.getString("IndexName");
            JSONArray jsonArray = obj.getJSONArray("Lines");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject infoObj = (JSONObject) jsonArray.get(i);
                IndexLines info = new IndexLines();


                info.LName = (String) infoObj.get("LName");
                info.LType = (String) infoObj.get("LType");
                info.DStyle = (String) infoObj.get("DStyle");
                info.LColor = (String) infoObj.get("LColor");
                info.LThick = (String) infoObj.get("LThick");


                JSONArray dataArray = infoObj.getJSONArray("Data");
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject obj2 = (JSONObject) dataArray.get(j);

                    // Only Value1 is read for each point, so Value2 to Value4, and the line's
                    // ValueNum, stay null after parsing.
                    IndexLineData indexData = new IndexLineData();
                    indexData.Value1 = obj2.getString("Value1");
                    info.Data.add(indexData);
                }

                // A line is appended only after all of its points parse, so a failure partway
                // through Data drops that whole line.
                Lines.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class IndexLines extends JsonBean{
        public String LName;
        public String LType;
        public String DStyle;
        public String LColor;
        public String LThick;
        public String ValueNum;
        public ArrayList<IndexLineData> Data = new ArrayList<>();

    }

    public static class IndexLineData extends JsonBean{
        public String  Value1;
        public String  Value2;
        public String  Value3;
        public String  Value4;
    }
}

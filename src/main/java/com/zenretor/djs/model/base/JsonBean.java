/*
 * Copies a bean's own declared fields to and from org.json objects by reflection, pairing each
 * field with the JSON key of the same name. fromJsonString and toJsonObj handle the same field
 * kinds: boxed String, Integer, Long and Double, lists of nested beans, and single nested beans. A
 * failure on one field is printed, and the loop moves on to the next field.
 */
package com.zenretor.djs.model.base;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBean {
    public  void fromJsonString(JSONObject j){
        // getDeclaredFields gives only the fields of the runtime subclass itself, not inherited
        // ones. Types are matched by exact class, so a primitive int or double field fits no
        // branch and is left untouched.
        Field[] fields=getClass().getDeclaredFields();
        for(Field f:fields){
            String fieldName = f.getName();
            Class<?> fieldTyep = f.getType();
            try{
                if(fieldTyep==String.class){
                    // A missing key, a value of another type or a field reflection may not write
                    // throws here; the catch below prints it and leaves the field unchanged.
                    f.set(this, (String)j.get(fieldName));
                }else if(fieldTyep==Integer.class){
                    f.set(this, (Integer)j.get(fieldName));
                }else if(fieldTyep==Long.class){
                    f.set(this, (Long)j.get(fieldName));
                }else if(fieldTyep==Double.class){
                    f.set(this, (Double)j.get(fieldName));
                }else if(fieldTyep==ArrayList.class||fieldTyep==List.class){
                    JSONArray jsonArray= (JSONArray)j.get(fieldName);
                    ArrayList al = new ArrayList();
                    // The element class comes from the generic declaration, e.g. List<Foo> gives
                    // Foo. It must extend JsonBean and have a no-argument constructor, and each
                    // array entry must be a JSON object.
                    ParameterizedType clz=(ParameterizedType)f.getGenericType();
                    Class clz1=(Class)clz.getActualTypeArguments()[0];

                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject ttt=(JSONObject)jsonArray.get(i);
                        JsonBean jj=(JsonBean)clz1.newInstance();
                        jj.fromJsonString(ttt);
                        al.add(jj);
                    }
                    f.set(this,al);

                }else if((fieldTyep.getSuperclass())==JsonBean.class){
                    JsonBean obj = (JsonBean) fieldTyep.newInstance();
                    obj.fromJsonString((JSONObject) j.get(fieldName));
                    f.set(this, obj);
                }
            }catch(Exception e){
                System.err.println(this.getClass().getName()+".fromJsonString: " + e.getMessage());
            }
        }
    }

    public JSONObject toJsonObj(){
        Class<?> cls = this.getClass();
        Field[] fields=cls.getDeclaredFields();
        JSONObject j=new JSONObject();
        for(Field f:fields) {
            String fieldName = f.getName();
            Class<?> fieldTyep = f.getType();
            try{
                if(fieldTyep==String.class){
                    j.put(fieldName, (String)f.get(this));
                }else if(fieldTyep==Integer.class){
                    j.put(fieldName, (Integer)f.get(this));
                }else if(fieldTyep==Long.class){
                    j.put(fieldName, (Long)f.get(this));
                }else if(fieldTyep==Double.class){
                    j.put(fieldName, (Double)f.get(this));
                }else if(fieldTyep==ArrayList.class||fieldTyep==List.class){
                    // A null list throws when its size is read; the catch then leaves the key out
                    // of the result.
                    ArrayList al=(ArrayList)f.get(this);
                    JSONArray jsonArray = new JSONArray();
                    for(int i=0;i<al.size();i++){
                        jsonArray.put((((JsonBean)al.get(i)).toJsonObj()));
                    }
                    j.put(fieldName, jsonArray);
                }else if((fieldTyep.getSuperclass()) == JsonBean.class){
                    JsonBean fvalue = (JsonBean) f.get(this);
                    j.put(fieldName, fvalue.toJsonObj());
                }
            }catch(Exception e){
                // just continue
                e.printStackTrace();
            }
        }
        return j;
    }

    public String toJsonStr() {
        JSONObject j = this.toJsonObj();
        return j.toString();
    }

}

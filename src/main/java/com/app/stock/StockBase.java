package com.app.stock;

/**
 * 证券基本信息。
 * 
 */
public class StockBase
{
   /** 证券名称。 */
   public String strName = "";
   /** 汉字字符串的拼音首字母字符串。 */
   public String strPinyin = "";
   /** 汉字字符串的全拼音串。 */
   public String strFullPinyin = "";
   /** 拼音矩阵 */
   public char[][] cPinyinArray = null;
   
   /**
    * 默认构造函数
    */
   public StockBase()
   {
   }

   /**
    * 构造函数
    * 
    * @param name 证券名称串
    * @param py 拼音首字母串
    * @param fpy 拼音全拼串
    * @param twoD 拼音矩阵
    */
   public StockBase(String name, String py, String fpy, char[][] twoD)
   {
      // References are stored as passed, so the pinyin matrix is shared with the caller.
      strName = name;
      strPinyin = py;
      strFullPinyin = fpy;
      cPinyinArray = twoD;
   }
   
   /**
    * 拷贝操作。
    * 
    * @param that 证券信息
    */
   public void copy(StockBase that)
   {
      // Shallow copy: both objects then share one cPinyinArray, and editing its rows affects both.
      this.strName = that.strName;
      this.strPinyin = that.strPinyin;
      this.strFullPinyin = that.strFullPinyin;
      this.cPinyinArray = that.cPinyinArray;
   }
   
   /**
    * 返回汉字字符串的全拼音串。
    * 
    * @return 汉字字符串的全拼音串
    */
   public String getFullPinyin()
   {
      return strFullPinyin;
   }
   /**
    * 返回证券名称串。
    * @return 证券名称串
    */
   public String getName() 
   {
      return strName;
   }
   /**
    * 返回汉字字符串的拼音首字母字符串。
    * @return 汉字字符串的拼音首字母字符串。
    */
   public String getPinyin()
   {
      return strPinyin;
   }
   /**
    * 拼音矩阵访问。
    * 
    * @return 拼音矩阵
    */
   public char[][] getPinyinArray()
   {
      // Returns the stored matrix itself. It is null after the default constructor until set.
      return cPinyinArray;
   }
   /**
    * 全拼音串设置。
    * @param fpy 全拼音串
    */
   public void setFullPinyin(String fpy)
   {
      this.strFullPinyin = fpy;
   }
   /**
    * 证券名称设置。
    * @param name 证券名称
    */   
   public void setName(String name)
   {
      this.strName = name;
   }
   /**
    * 拼音首字母串设置。
    * @param py 拼音首字母串
    */
   public void setPinyin(String py)
   {
      this.strPinyin = py;
   }
   /**
    * 拼音矩阵设置。
    * @param twoD 拼音矩阵
    */
   public void setPinyinArray(char[][] twoD)
   {
      cPinyinArray = twoD;
   }
   
}

package com.app.stock;

/**
 * 证券基本信息。
 * 
 */
public final class StockItem extends StockBase
{
   /** 股票类型。 */
   private String type;
   /** 股票代码。 */
   private String code;
   /** 股票缓存索引键。 */
   private String key;
   
   /**
    * 构造函数。
    * 
    * @param tp 股票类型
    * @param n 股票名称
    * @param code 股票代码
    * @param py 汉字的拼音首字母串
    * @param fpy 汉字的拼音全拼串
    * @param twoD 拼音矩阵
    */
   public StockItem(String tp, String n, String code, String py, String fpy, char[][] twoD)
   {
      super(n, py, fpy, twoD);
      this.type = tp;
      this.code = code; 
      // Built once from code and name with no separator, so "000001" and "ABC" give "000001ABC". A
      // later setName() does not update it.
      this.key = code + n;
   }
   
   /**
    * 访问缓存索引键。
    * 
    * @return String 缓存索引键
    */
   public final String getKey()
   {
      return key;
   }
   
   /**
    * 访问股票类型。
    * 
    * @return String 股票类型
    */
   public final String getType()
   {
      return type;
   }
   
   /**
    * 访问股票代码。
    * @return String 股票代码
    */
   public final String getCode()
   {
      return code;
   }
   
}

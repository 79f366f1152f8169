package com.app.stock;

/**
 * 二维点(X,Y)
 *
 */
public final class FloatPoint
{
   /** X坐标。 */
   public float x = 0.0f;
   /** Y坐标。 */
   public float y = 0.0f;
   
   /**
    * 构造函数。
    * 
    * @param xx X坐标
    * @param yy Y坐标
    */
   public FloatPoint(float xx, float yy)
   {
      // Values are stored as given, with no range or NaN check.
      x = xx;
      y = yy;
   }
}

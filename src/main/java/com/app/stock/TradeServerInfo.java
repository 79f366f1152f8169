package com.app.stock;

/**
 * 券商服务器信息。
 * 
 *
 */
public final class TradeServerInfo extends StockBase
{
   /** 券商交易服务器 IP 地址。 */
   private String serverIp = "";
   /** 券商交易服务器 IP对应端口。 */
   private String serverPort = "";

   /**
    * 默认构造函数
    */
   public TradeServerInfo()
   {
      
   }

   /**
    * 带参构造函数。
    * 
    * @param name 证券名称
    * @param ip IP地址
    * @param port 端口
    * @param py 拼音首字母串
    * @param fpy 拼音全拼音串
    * @param twoD 拼音矩阵
    */
   public TradeServerInfo(String name, String ip, String port, String py, String fpy, char[][] twoD)
   {
      // The port is kept as text and is not parsed or checked here.
      super(name, py, fpy, twoD);
      serverIp = ip;
      serverPort = port;
   }

   /**
    * 返回服务器 IP 地址。
    * 
    * @return 服务器 IP 地址。
    */
   public final String getServerIp()
   {
      return serverIp;
   }
   
   /**
    * 拷贝另一服务器信息。
    * @param that TradeServerInfo
    */
   public final void copyFrom(TradeServerInfo that)
   {
      // Base fields are copied first, sharing the pinyin matrix, and then the IP and port.
      super.copy(that);
      this.serverIp = that.serverIp;
      this.serverPort = that.serverPort;
   }

   /**
    * 服务器 IP 地址设置。
    * 
    * @param ip 服务器 IP 地址
    */
   public final void setServerIp(String ip)
   {
      serverIp = ip;
   }

   /**
    * 服务器 IP对应端口。
    * 
    * @return 服务器 IP对应端口
    */
   public final String getServerPort()
   {
      return serverPort;
   }

   /**
    * 设置服务器 IP对应端口。
    * 
    * @param port 服务器 IP对应端口。
    */
   public final void setServerPort(String port)
   {
      serverPort = port;
   }

   /**
    * {@inheritDoc}
    * @return  服务器信息
    */
   @Override
   public final String toString()
   {
      // Leaves out the full pinyin and the pinyin matrix.
      return "TradeServerInfo [serverName=" + strName + ", serverIP=" + serverIp
      + ", serverPort=" + serverPort + ", py=" + strPinyin + "]";
   }
}

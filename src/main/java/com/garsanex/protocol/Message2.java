/*
 * Plain holder for a message record with a numeric type and id and six text fields; toString
 * prints a Chinese-labelled summary.
 */
package com.garsanex.protocol;

public final class Message2 {
   public int messageType;
   public int messageId;
   public String title;
   public String content;
   public String createTime;
   public String typeName;
   public String extra1, extra2;

   {
      messageType = 1;
      messageId = 0;
      title = "";
      content = "";
      createTime = "";
      typeName = "";
      extra1 = "";
      extra2 = "";
   }

   public Message2() {
   }

   public Message2(int messageType, int messageId, String title, String content, String createTime, String typeName) {
      // Delegates with empty strings for both extras.
      this(messageType, messageId, title, content, createTime, typeName, "", "");
   }

   public Message2(int messageType, int messageId, String title, String content,
         String createTime, String typeName, String extra1, String extra2) {
      this.messageType = messageType;
      this.messageId = messageId;
      this.title = title;
      this.content = content;
      this.createTime = createTime;
      this.typeName = typeName;
      this.extra1 = extra1;
      this.extra2 = extra2;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // extra1 and extra2 are not printed.
      sb.append("消息类型：").append(messageType).append(" 消息ID：" + messageId);
      sb.append(" 标题：").append(title).append(" 内容").append(content);
      sb.append("\r\n创建时间：").append(createTime).append(" 消息类型名称：").append(typeName);
      sb.append("\r\n");

      return sb.toString();
   }
}

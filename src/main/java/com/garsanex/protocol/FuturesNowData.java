/*
 * Holds one instrument's latest futures or stock quote in mutable public fields and fills them
 * from several message shapes: flag-driven partial updates, full packets, bundles whose index or
 * extended section is chosen by contractType, a one-level short record, or another instance. The
 * book depth lives in bidLevels/askLevels beside their counts. Some fill paths share the source's
 * arrays, while the full-packet and instance copies allocate their own, so a later in-place
 * partial update may change objects another holder also sees. clear zeroes the running prices and
 * volumes and drops the depth arrays.
 */
package com.garsanex.protocol;

import app.log.Log2;

public final class FuturesNowData {
   public SymbolEx book;
   public int contractType;
   public int updateTime;
   /**
    * Starts at 1 from the constructor. applyDelta overwrites it on every call from quote.channel,
    * and applyUpdate overwrites it only when flags[0] bit 2048 is set.
    */
   public byte hasTrade;
   public float lastPrice;
   public float openPrice;
   public float highPrice;
   public float lowPrice;
   public float totalAmount;
   public float prevClose;
   public float prevSettle;
   public float settlePrice;
   public long prevHolding;
   public long sellVolume;
   public long totalVolume;
   public long holdingIncrease;
   public long totalHolding;
   public float volumeRatio;
   public float innerVolume;
   public float outerVolume;
   /**
    * The depth counts are not checked against the lengths of bidLevels/askLevels. applyFull sets
    * 12, applyShort sets 1, and applyDelta sets anything from 0 to 15 per side.
    */
   public byte bidStructCount;
   public byte askStructCount;
   public VolumePrice[] bidLevels;
   public VolumePrice[] askLevels;
   public int uplimit;
   public short downlimit;
   public int openInterest;
   /**
    * Fixed 8-byte buffer. applyFull and copyFrom copy the source's whole reserved array into it,
    * so the source array must be at most 8 bytes long.
    */
   public byte[] reserved;
   public int dataCode;
  public float averagePrice;
   /**
    * Starts at contractCodeLength bytes and is reallocated to the source's length whenever a copy
    * brings a different size; the same holds for typeCopy and permissionCopy.
    */
   public byte[] contractCopy;
   public byte[] typeCopy;
    public byte[] permissionCopy;
    public short bidPermission;
    public short askPermission;
   public int bidCount;
   public int askCount;
   public int tradeCount;
   public float changeRatio;
   public float amplitude;
   /**
    * Starts at zero. applyUpdate changes it only under flags[3] bits 2048, 4096 and 8192.
    */
   public float bidBase;
   public float askBase;
   public float midBase;
  
   /**
    * Preallocates book and the byte buffers so the copy methods can write into them without null
    * checks. The depth arrays stay null until a fill method sets them.
    */
   public FuturesNowData() {
      this.book = new SymbolEx();
      this.hasTrade = 1;
      this.reserved = new byte[8];
      this.contractCopy = new byte[ProtocolSizes.contractCodeLength];
      this.permissionCopy = new byte[ProtocolSizes.contractCodeLength];
      this.typeCopy = new byte[ProtocolSizes.contractCodeLength];
      this.bidBase = 0.0F;
      this.askBase = 0.0F;
      this.midBase = 0.0F;
   }
  
   /**
    * Resets the running price, volume and depth fields. updateTime, prevClose, prevSettle,
    * prevHolding, totalHolding, contractType, the limits, book and the code buffers keep their
    * values. The depth arrays become null, which applyUpdate treats as the cue to allocate fresh
    * ones.
    */
   public final void clear() {
      this.lastPrice = 0.0F;
      this.openPrice = 0.0F;
      this.highPrice = 0.0F;
      this.lowPrice = 0.0F;
      this.totalAmount = 0.0F;
      this.settlePrice = 0.0F;
      this.sellVolume = 0L;
      this.totalVolume = 0L;
      this.holdingIncrease = 0L;
      this.volumeRatio = 0.0F;
      this.innerVolume = 0.0F;
      this.outerVolume = 0.0F;
      this.bidStructCount = 0;
      this.askStructCount = 0;
      this.bidLevels = null;
      this.askLevels = null;
   }

   /**
    * Copies only the fields whose bit is set in quote.flags, pairing each bit with one source
    * field by position rather than by name. For example, flags 20 (4 | 16) writes quote.open into
    * prevClose and quote.low into lastPrice and leaves everything else as it was. No branch tests
    * bit value 2.
    */
   public final void applyDelta(StockQuote quote) {
      // hasTrade is taken from the channel on every call, whatever the flags say.
      this.hasTrade = quote.channel;
      int flags = quote.flags;
      if(( flags & 1) == 1 ) {
         this.updateTime = quote.priceRaw;
      }

      if(( flags & 4) == 4 ) {
         this.prevClose = quote.open;
      }

      if(( flags & 8 ) == 8 ) {
         this.prevSettle = quote.high;
      }

      if(( flags & 16 ) == 16 ) {
    	  this.lastPrice = quote.low;
      }

      if(( flags & 32 ) == 32 ) {
         this.openPrice = quote.close;
      }

      if(( flags & 64 ) == 64 ) {
         this.highPrice = quote.avgPrice;
      }

      if(( flags & 128 ) == 128 ) {
         this.lowPrice = quote.preClose;
      }

      if(( flags & 256 ) == 256 ) {
         this.settlePrice = quote.turnover;
      }

      if(( flags & 512 ) == 512 ) {
         this.sellVolume = quote.bidVolume;
      }

      if(( flags & 2048 ) == 2048 ) {
         this.totalAmount = quote.ratio;
      }

      if(( flags & 1024 ) == 1024 ) {
         this.totalVolume = quote.askVolume;
      }

      if(( flags & 4096) == 4096) {
         this.holdingIncrease = quote.openInterest;
      }

      if(( flags & 8192) == 8192 ) {
         this.totalHolding = quote.settlement;
      }

      if(( flags & 16384 ) == 16384 ) {
         this.innerVolume = quote.limitUp;
      }

      if(( flags & 32768 ) == 32768 ) {
         this.outerVolume = quote.limitDown;
      }

      if(( flags & 65536) == 65536 ) {
         this.volumeRatio = quote.weight;
      }

      if(( flags & 131072 ) == 131072 ) {
         // low nibble: bid level count, high nibble: ask level count
         byte countValue = quote.tradeCount;
         // Worked example: 0x35 gives 5 bid and 3 ask levels. For a negative byte such as 0xA3,
         // the shift sign-extends to -6, and the & 15 brings it back to 10.
         this.bidStructCount = (byte)(countValue & 15);
         this.askStructCount = (byte)(countValue >> 4 & 15);
         // The quote's level arrays are shared, not copied, so the counts above may differ from
         // their lengths, and later edits through either object are visible to both.
         this.bidLevels = quote.buys;
         this.askLevels = quote.sells;
      }

   }

   /**
    * Takes the headline prices, contractType and updateTime from the ticker. It then reads the
    * rest from bundle.index when contractType is 0 and from bundle.extended otherwise. The branch
    * is chosen after contractType is assigned, so it follows the incoming value.
    */
   public final void applyQuote(QuoteBundle bundle) {
      this.lastPrice = bundle.ticker.lastPrice;
      this.openPrice = bundle.ticker.openPrice;
      this.highPrice = bundle.ticker.highPrice;
      this.lowPrice = bundle.ticker.lowPrice;
      this.contractType = bundle.ticker.contractType;
      this.updateTime = bundle.ticker.updateTime;
      // The symbol and book are copied only when present, so a bundle without them keeps the
      // previously held identity.
      if(bundle.ticker.symbol != null) {
         this.book.symbol.copyFrom(bundle.ticker.symbol);
      }

      if(bundle.ticker.book != null) {
         this.book.copyFrom(bundle.ticker.book);
      }

      // The index branch leaves prevSettle, prevHolding, holdingIncrease and totalHolding
      // untouched, and the extended branch leaves totalAmount untouched, so those keep whatever an
      // earlier fill put there. Both branches share their level arrays with the source.
      if(this.contractType == 0) {
         this.prevClose = bundle.index.prevClose;
         this.settlePrice = bundle.index.settlePrice;
         this.sellVolume = bundle.index.sellVolume;
         this.totalVolume = bundle.index.totalVolume;
         this.totalAmount = bundle.index.totalAmount;
         this.volumeRatio = bundle.index.volumeRatio;
         this.innerVolume = bundle.index.innerVolume;
         this.outerVolume = bundle.index.outerVolume;
         this.bidStructCount = bundle.index.bidStructCount;
         this.askStructCount = bundle.index.askStructCount;
         this.bidLevels = bundle.index.bidLevels;
         this.askLevels = bundle.index.askLevels;
      } else {
         this.prevClose = bundle.extended.prevClose;
         this.prevSettle = bundle.extended.prevSettle;
         this.settlePrice = bundle.extended.settlePrice;
         this.prevHolding = bundle.extended.prevHolding;
         this.holdingIncrease = bundle.extended.holdingIncrease;
         this.totalHolding = bundle.extended.totalHolding;
         this.totalVolume = bundle.extended.totalVolume;
         this.sellVolume = bundle.extended.sellVolume;
         this.volumeRatio = bundle.extended.volumeRatio;
         this.innerVolume = bundle.extended.innerVolume;
         this.outerVolume = bundle.extended.outerVolume;
         this.bidStructCount = bundle.extended.bidStructCount;
         this.askStructCount = bundle.extended.askStructCount;
         this.bidLevels = bundle.extended.bidLevels;
         this.askLevels = bundle.extended.askLevels;
      }

   }

   /**
    * Same index/extended split as applyQuote, read from the parser's sections. parser.base.book is
    * copied with no null check, so it must be present.
    */
   public final void applySnapshot(QuoteParser parser) {
      this.lastPrice = parser.base.lastPrice;
      this.openPrice = parser.base.openPrice;
      this.highPrice = parser.base.highPrice;
      this.lowPrice = parser.base.lowPrice;
      this.contractType = parser.base.contractType;
      this.updateTime = parser.base.updateTime;
      this.book.copyFrom(parser.base.book);
      if(this.contractType == 0) {
         this.prevClose = parser.index.prevClose;
         this.settlePrice = parser.index.settlePrice;
         this.sellVolume = parser.index.sellVolume;
         this.totalVolume = parser.index.totalVolume;
         this.totalAmount = parser.index.totalAmount;
         this.volumeRatio = parser.index.volumeRatio;
         this.innerVolume = parser.index.innerVolume;
         this.outerVolume = parser.index.outerVolume;
         this.bidStructCount = parser.index.bidStructCount;
         this.askStructCount = parser.index.askStructCount;
         this.bidLevels = parser.index.bidLevels;
         this.askLevels = parser.index.askLevels;
      } else {
         this.prevClose = parser.extended.prevClose;
         this.prevSettle = parser.extended.prevSettle;
         this.settlePrice = parser.extended.settlePrice;
         this.prevHolding = parser.extended.prevHolding;
         this.holdingIncrease = parser.extended.holdingIncrease;
         this.totalHolding = parser.extended.totalHolding;
         this.totalVolume = parser.extended.totalVolume;
         this.sellVolume = parser.extended.sellVolume;
         this.volumeRatio = parser.extended.volumeRatio;
         this.innerVolume = parser.extended.innerVolume;
         this.outerVolume = parser.extended.outerVolume;
         this.bidStructCount = parser.extended.bidStructCount;
         this.askStructCount = parser.extended.askStructCount;
         this.bidLevels = parser.extended.bidLevels;
         this.askLevels = parser.extended.askLevels;
      }

   }

   /**
    * Replaces the whole state from a full packet and builds its own 12-level depth, so the result
    * shares no level objects with the packet; contractType is left as it was. packet.bidLevels and
    * packet.askLevels must each hold at least 12 entries.
    */
   public final void applyFull(FuturesPacket packet) {
      this.book.copyFrom(packet.book);
      this.updateTime = packet.updateTime;
      this.hasTrade = packet.hasTrade;
      this.lastPrice = packet.lastPrice;
      this.openPrice = packet.openPrice;
      this.highPrice = packet.highPrice;
      this.lowPrice = packet.lowPrice;
      this.prevClose = packet.prevClose;
      this.prevSettle = packet.prevSettle;
      this.settlePrice = packet.settlePrice;
      this.prevHolding = packet.prevHolding;
      this.holdingIncrease = packet.holdingIncrease;
      this.totalHolding = packet.totalHolding;
      this.sellVolume = packet.sellVolume;
      this.totalVolume = packet.totalVolume;
      this.totalAmount = packet.totalAmount;
      this.volumeRatio = packet.volumeRatio;
      this.innerVolume = packet.innerVolume;
      this.outerVolume = packet.outerVolume;
      this.uplimit = packet.uplimit;
      this.downlimit = packet.downlimit;
      // Depth is always treated as 12 levels here, whatever the packet's own counts say.
      this.bidStructCount = this.askStructCount = 12;
      this.bidLevels = new VolumePrice[this.bidStructCount];
      this.askLevels = new VolumePrice[this.askStructCount];

      for(int i = 0; i < 12; ++i) {
         this.bidLevels[i] = new VolumePrice();
         this.askLevels[i] = new VolumePrice();
         // A null source level leaves the fresh VolumePrice as constructed instead of failing.
         if(packet.bidLevels[i] != null) {
            this.bidLevels[i].copyFrom(packet.bidLevels[i]);
         }

         if(packet.askLevels[i] != null) {
            this.askLevels[i].copyFrom(packet.askLevels[i]);
         }
      }

      this.openInterest = packet.openInterest;
      // This copy is outside any try block, so packet.reserved must be non-null and at most 8
      // bytes long. Otherwise the exception propagates and the fields after it are not filled.
      System.arraycopy(packet.reserved, 0, this.reserved, 0, packet.reserved.length);
      this.dataCode = packet.dataCode;

      try {
         // Resizing first keeps contractCopy exactly as long as the source. Any exception here,
         // such as a null source, is logged, and the remaining fields are still copied; the
         // permission and type codes below follow the same pattern.
         if(packet.contractCode.length != this.contractCopy.length) {
            this.contractCopy = new byte[packet.contractCode.length];
         }

         System.arraycopy(packet.contractCode, 0, this.contractCopy, 0, packet.contractCode.length);
      } catch (Exception e) {
         Log2.debugLog.error("FuturesNowData", "期货合约复制失败：" + e.toString());
      }

      try {
         if(packet.permissionCode.length != this.permissionCopy.length) {
            this.permissionCopy = new byte[packet.permissionCode.length];
         }

         System.arraycopy(packet.permissionCode, 0, this.permissionCopy, 0, packet.permissionCode.length);
      } catch (Exception e) {
         Log2.debugLog.error("FuturesNowData", "期权合约复制失败：" + e.toString());
      }

      this.bidPermission = packet.bidPermission;
      this.askPermission = packet.askPermission;
      this.bidCount = packet.bidCount;
      this.askCount = packet.askCount;
      this.tradeCount = packet.tradeCount;
      this.changeRatio = packet.changeRatio;
      this.amplitude = packet.amplitude;

      try {
         if(packet.typeCode.length != this.typeCopy.length) {
            this.typeCopy = new byte[packet.typeCode.length];
         }

         System.arraycopy(packet.typeCode, 0, this.typeCopy, 0, packet.typeCode.length);
      } catch (Exception e) {
         Log2.debugLog.error("FuturesNowData", "期权类型复制失败：" + e.toString());
      }

      this.averagePrice = packet.averagePrice;
      this.bidBase = packet.bidBase;
      this.askBase = packet.askBase;
      this.midBase = packet.midBase;
   }

   /**
    * Reduces the quote to one level per side, with lastPrice taken from quote.ratio and the
    * identity from quote.header. The VolumePrice objects created for slot 0 are immediately
    * replaced by quote.first and quote.second, so both slots end up holding the record's own
    * objects. A later applyUpdate on these length-1 arrays may only address level 0.
    */
   public final void applyShort(QuoteRecord quote) {
      this.bidStructCount = 1;
      this.askStructCount = 1;
      this.lastPrice = quote.ratio;
      this.bidLevels = new VolumePrice[this.bidStructCount];
      this.bidLevels[0] = new VolumePrice();
      this.askLevels = new VolumePrice[this.askStructCount];
      this.askLevels[0] = new VolumePrice();
      this.bidLevels[0] = quote.first;
      this.askLevels[0] = quote.second;
      this.book.copyFrom(quote.header);
   }

   /**
    * Copies every field from another instance and does nothing when it is null. Depth arrays are
    * rebuilt level by level, sized from the other's arrays rather than its counts. If that throws,
    * for example because the other's array is null, the other's array is shared instead.
    */
   public final void copyFrom(FuturesNowData other) {
      if(other != null) {
         this.book.copyFrom(other.book);
         this.contractType = other.contractType;
         this.updateTime = other.updateTime;
         this.hasTrade = other.hasTrade;
         this.lastPrice = other.lastPrice;
         this.openPrice = other.openPrice;
         this.highPrice = other.highPrice;
         this.lowPrice = other.lowPrice;
         this.totalAmount = other.totalAmount;
         this.prevClose = other.prevClose;
         this.prevSettle = other.prevSettle;
         this.settlePrice = other.settlePrice;
         this.prevHolding = other.prevHolding;
         this.sellVolume = other.sellVolume;
         this.totalVolume = other.totalVolume;
         this.holdingIncrease = other.holdingIncrease;
         this.totalHolding = other.totalHolding;
         this.volumeRatio = other.volumeRatio;
         this.innerVolume = other.innerVolume;
         this.outerVolume = other.outerVolume;
         this.bidStructCount = other.bidStructCount;
         this.askStructCount = other.askStructCount;
         this.uplimit = other.uplimit;
         this.downlimit = other.downlimit;
         int length;
         int i;
         // When the copied count is zero, the existing level array is kept rather than cleared, so
         // an instance may hold levels while reporting a count of 0; the ask side below works the
         // same way.
         if(this.bidStructCount != 0) {
            try {
               length = other.bidLevels.length;
               this.bidLevels = new VolumePrice[length];

               for(i = 0; i < length; ++i) {
                  this.bidLevels[i] = new VolumePrice();
                  this.bidLevels[i].copyFrom(other.bidLevels[i]);
               }
            } catch (Exception e) {
               this.bidLevels = other.bidLevels;
            }
         }

         if(this.askStructCount != 0) {
            try {
               length = other.askLevels.length;
               this.askLevels = new VolumePrice[length];

               for(i = 0; i < length; ++i) {
                  this.askLevels[i] = new VolumePrice();
                  this.askLevels[i].copyFrom(other.askLevels[i]);
               }
            } catch (Exception e) {
               this.askLevels = other.askLevels;
            }
         }

         this.openInterest = other.openInterest;
         // Copies the other's whole reserved array into the 8-byte buffer, outside any try block.
         System.arraycopy(other.reserved, 0, this.reserved, 0, other.reserved.length);
         this.dataCode = other.dataCode;

         // Same resize-then-copy pattern as applyFull. Failures are logged and do not stop the
         // rest of the copy.
         try {
            if(other.contractCopy.length != this.contractCopy.length) {
               this.contractCopy = new byte[other.contractCopy.length];
            }

            System.arraycopy(other.contractCopy, 0, this.contractCopy, 0, other.contractCopy.length);
         } catch (Exception e) {
            Log2.debugLog.error("FuturesNowData", "期货合约复制失败：" + e.toString());
         }

         try {
            if(other.permissionCopy.length != this.permissionCopy.length) {
               this.permissionCopy = new byte[other.permissionCopy.length];
            }

            System.arraycopy(other.permissionCopy, 0, this.permissionCopy, 0, other.permissionCopy.length);
         } catch (Exception e) {
            Log2.debugLog.error("FuturesNowData", "期权合约复制失败：" + e.toString());
         }

         this.bidPermission = other.bidPermission;
         this.askPermission = other.askPermission;
         this.bidCount = other.bidCount;
         this.askCount = other.askCount;
         this.tradeCount = other.tradeCount;
         this.changeRatio = other.changeRatio;
         this.amplitude = other.amplitude;

         try {
            if(other.typeCopy.length != this.typeCopy.length) {
               this.typeCopy = new byte[other.typeCopy.length];
            }

            System.arraycopy(other.typeCopy, 0, this.typeCopy, 0, other.typeCopy.length);
         } catch (Exception e) {
            Log2.debugLog.error("FuturesNowData", "期权类型复制失败：" + e.toString());
         }

         this.averagePrice = other.averagePrice;
         this.bidBase = other.bidBase;
         this.askBase = other.askBase;
         this.midBase = other.midBase;
      }

   }

   /**
    * Applies a partial packet. packet.flags is read as four bit masks, and each set bit copies one
    * field, leaving unflagged fields as they were; only updateTime is copied on every call. Level
    * values are written into the existing VolumePrice objects, so if the arrays were shared by an
    * earlier fill, that source sees the change too.
    */
   public final void applyUpdate(FuturesPacket packet) {
      // When no depth is held yet, arrays are allocated to the packet's lengths. The level bits
      // below address indexes 0 to 11, so held arrays need at least 12 entries whenever those bits
      // are set.
      if(this.bidLevels == null) {
         int length = packet.bidLevels.length;
         this.bidLevels = new VolumePrice[length];

         for(int i = 0; i < length; ++i) {
            this.bidLevels[i] = new VolumePrice();
         }
      }

      if(this.askLevels == null) {
         int length = packet.askLevels.length;
         this.askLevels = new VolumePrice[length];

         for(int i = 0; i < length; ++i) {
            this.askLevels[i] = new VolumePrice();
         }
      }

      // flags[3] is read first, for the change ratio (bit 24) and amplitude (bit 25). packet.flags
      // must therefore hold at least four masks.
      if((packet.flags[3] & 16777216) == 16777216) {
         this.changeRatio = packet.changeRatio;
      }

      if((packet.flags[3] & 33554432) == 33554432) {
         this.amplitude = packet.amplitude;
      }

      this.updateTime = packet.updateTime;
      if((packet.flags[0] & 2048) == 2048) {
         this.hasTrade = packet.hasTrade;
      }

      if((packet.flags[0] & 4096) == 4096) {
         this.lastPrice = packet.lastPrice;
      }

      if((packet.flags[0] & 8192) == 8192) {
         this.openPrice = packet.openPrice;
      }

      if((packet.flags[0] & 16384) == 16384) {
         this.highPrice = packet.highPrice;
      }

      if((packet.flags[0] & 32768) == 32768) {
         this.lowPrice = packet.lowPrice;
      }

      if((packet.flags[0] & 65536) == 65536) {
         this.settlePrice = packet.settlePrice;
      }

      // Both 65536 and 131072 write settlePrice. When both are set, averagePrice wins because this
      // check runs second.
      if((packet.flags[0] & 131072) == 131072) {
         this.settlePrice = packet.averagePrice;
      }

      if((packet.flags[0] & 262144) == 262144) {
         this.prevClose = packet.prevClose;
      }

      // Logs the old and new prevSettle at debug level before overwriting it.
      if((packet.flags[0] & 524288) == 524288) {
          Log2.debugLog.debug("dev-entrust", "赋值前后：fLastAvg=" + this.prevSettle + ", newLastAvg=" + packet.prevSettle);
          this.prevSettle = packet.prevSettle;
      }

      if((packet.flags[0] & 8388608) == 8388608) {
         this.prevHolding = packet.prevHolding;
      }

      if((packet.flags[0] & 16777216) == 16777216) {
         this.holdingIncrease = packet.holdingIncrease;
      }

      if((packet.flags[0] & 33554432) == 33554432) {
         this.totalHolding = packet.totalHolding;
      }

      if((packet.flags[0] & 1048576) == 1048576) {
         this.sellVolume = packet.sellVolume;
      }

      if((packet.flags[0] & 2097152) == 2097152) {
         this.totalVolume = packet.totalVolume;
      }

      if((packet.flags[0] & 4194304) == 4194304) {
         this.totalAmount = packet.totalAmount;
      }

      if((packet.flags[0] & 67108864) == 67108864) {
         this.volumeRatio = packet.volumeRatio;
      }

      if((packet.flags[0] & 134217728) == 134217728) {
         this.innerVolume = packet.innerVolume;
      }

      if((packet.flags[0] & 268435456) == 268435456) {
         this.outerVolume = packet.outerVolume;
      }

      // The limit bits sit low in flags[0] but are checked after the price fields. The order has
      // no effect, since each branch writes a different field.
      if((packet.flags[0] & 64) == 64) {
         this.uplimit = packet.uplimit;
      }

      if((packet.flags[0] & 128) == 128) {
         this.downlimit = packet.downlimit;
      }

      // flags[1] maps bid prices of levels 0 to 11 to bit values 8 through 16384 (bits 3 to 14),
      // and bid volumes to 32768 through 67108864 (bits 15 to 26). For example, 32776 (8 | 32768)
      // updates both the price and the volume of level 0.
      if((packet.flags[1] & 8) == 8) {
         this.bidLevels[0].price = packet.bidLevels[0].price;
      }

      if((packet.flags[1] & 16) == 16) {
         this.bidLevels[1].price = packet.bidLevels[1].price;
      }

      if((packet.flags[1] & 32) == 32) {
         this.bidLevels[2].price = packet.bidLevels[2].price;
      }

      if((packet.flags[1] & 64) == 64) {
         this.bidLevels[3].price = packet.bidLevels[3].price;
      }

      if((packet.flags[1] & 128) == 128) {
         this.bidLevels[4].price = packet.bidLevels[4].price;
      }

      if((packet.flags[1] & 256) == 256) {
         this.bidLevels[5].price = packet.bidLevels[5].price;
      }

      if((packet.flags[1] & 512) == 512) {
         this.bidLevels[6].price = packet.bidLevels[6].price;
      }

      if((packet.flags[1] & 1024) == 1024) {
         this.bidLevels[7].price = packet.bidLevels[7].price;
      }

      if((packet.flags[1] & 2048) == 2048) {
         this.bidLevels[8].price = packet.bidLevels[8].price;
      }

      if((packet.flags[1] & 4096) == 4096) {
         this.bidLevels[9].price = packet.bidLevels[9].price;
      }

      if((packet.flags[1] & 8192) == 8192) {
         this.bidLevels[10].price = packet.bidLevels[10].price;
      }

      if((packet.flags[1] & 16384) == 16384) {
         this.bidLevels[11].price = packet.bidLevels[11].price;
      }

      if((packet.flags[1] & 32768) == 32768) {
         this.bidLevels[0].volume = packet.bidLevels[0].volume;
      }

      if((packet.flags[1] & 65536) == 65536) {
         this.bidLevels[1].volume = packet.bidLevels[1].volume;
      }

      if((packet.flags[1] & 131072) == 131072) {
         this.bidLevels[2].volume = packet.bidLevels[2].volume;
      }

      if((packet.flags[1] & 262144) == 262144) {
         this.bidLevels[3].volume = packet.bidLevels[3].volume;
      }

      if((packet.flags[1] & 524288) == 524288) {
         this.bidLevels[4].volume = packet.bidLevels[4].volume;
      }

      if((packet.flags[1] & 1048576) == 1048576) {
         this.bidLevels[5].volume = packet.bidLevels[5].volume;
      }

      if((packet.flags[1] & 2097152) == 2097152) {
         this.bidLevels[6].volume = packet.bidLevels[6].volume;
      }

      if((packet.flags[1] & 4194304) == 4194304) {
         this.bidLevels[7].volume = packet.bidLevels[7].volume;
      }

      if((packet.flags[1] & 8388608) == 8388608) {
         this.bidLevels[8].volume = packet.bidLevels[8].volume;
      }

      if((packet.flags[1] & 16777216) == 16777216) {
         this.bidLevels[9].volume = packet.bidLevels[9].volume;
      }

      if((packet.flags[1] & 33554432) == 33554432) {
         this.bidLevels[10].volume = packet.bidLevels[10].volume;
      }

      if((packet.flags[1] & 67108864) == 67108864) {
         this.bidLevels[11].volume = packet.bidLevels[11].volume;
      }

      // flags[2] does the same for asks: prices on bit values 128 through 262144 (bits 7 to 18),
      // volumes on 524288 through 1073741824 (bits 19 to 30). For example, 524416 (128 | 524288)
      // updates ask level 0 price and volume.
      if((packet.flags[2] & 128) == 128) {
         this.askLevels[0].price = packet.askLevels[0].price;
      }

      if((packet.flags[2] & 256) == 256) {
         this.askLevels[1].price = packet.askLevels[1].price;
      }

      if((packet.flags[2] & 512) == 512) {
         this.askLevels[2].price = packet.askLevels[2].price;
      }

      if((packet.flags[2] & 1024) == 1024) {
         this.askLevels[3].price = packet.askLevels[3].price;
      }

      if((packet.flags[2] & 2048) == 2048) {
         this.askLevels[4].price = packet.askLevels[4].price;
      }

      if((packet.flags[2] & 4096) == 4096) {
         this.askLevels[5].price = packet.askLevels[5].price;
      }

      if((packet.flags[2] & 8192) == 8192) {
         this.askLevels[6].price = packet.askLevels[6].price;
      }

      if((packet.flags[2] & 16384) == 16384) {
         this.askLevels[7].price = packet.askLevels[7].price;
      }

      if((packet.flags[2] & 32768) == 32768) {
         this.askLevels[8].price = packet.askLevels[8].price;
      }

      if((packet.flags[2] & 65536) == 65536) {
         this.askLevels[9].price = packet.askLevels[9].price;
      }

      if((packet.flags[2] & 131072) == 131072) {
         this.askLevels[10].price = packet.askLevels[10].price;
      }

      if((packet.flags[2] & 262144) == 262144) {
         this.askLevels[11].price = packet.askLevels[11].price;
      }

      if((packet.flags[2] & 524288) == 524288) {
         this.askLevels[0].volume = packet.askLevels[0].volume;
      }

      if((packet.flags[2] & 1048576) == 1048576) {
         this.askLevels[1].volume = packet.askLevels[1].volume;
      }

      if((packet.flags[2] & 2097152) == 2097152) {
         this.askLevels[2].volume = packet.askLevels[2].volume;
      }

      if((packet.flags[2] & 4194304) == 4194304) {
         this.askLevels[3].volume = packet.askLevels[3].volume;
      }

      if((packet.flags[2] & 8388608) == 8388608) {
         this.askLevels[4].volume = packet.askLevels[4].volume;
      }

      if((packet.flags[2] & 16777216) == 16777216) {
         this.askLevels[5].volume = packet.askLevels[5].volume;
      }

      if((packet.flags[2] & 33554432) == 33554432) {
         this.askLevels[6].volume = packet.askLevels[6].volume;
      }

      if((packet.flags[2] & 67108864) == 67108864) {
         this.askLevels[7].volume = packet.askLevels[7].volume;
      }

      if((packet.flags[2] & 134217728) == 134217728) {
         this.askLevels[8].volume = packet.askLevels[8].volume;
      }

      if((packet.flags[2] & 268435456) == 268435456) {
         this.askLevels[9].volume = packet.askLevels[9].volume;
      }

      if((packet.flags[2] & 536870912) == 536870912) {
         this.askLevels[10].volume = packet.askLevels[10].volume;
      }

      if((packet.flags[2] & 1073741824) == 1073741824) {
         this.askLevels[11].volume = packet.askLevels[11].volume;
      }

      // flags[3] carries the three base values on bits 11 to 13.
      if((packet.flags[3] & 2048) == 2048) {
         this.bidBase = packet.bidBase;
      }

      if((packet.flags[3] & 4096) == 4096) {
         this.askBase = packet.askBase;
      }

      if((packet.flags[3] & 8192) == 8192) {
         this.midBase = packet.midBase;
      }

   }

   /**
    * Builds a multi-line debug dump with Chinese labels, followed by every held bid level and then
    * every ask level, one per line. Null arrays are skipped, and a null entry prints as "null".
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder("[FuturesNowData]");
      builder.append(this.book.toString()).append(" 期货/股票：" + this.contractType);
      builder.append(" 更新时间：" + this.updateTime).append(" 是否有成交：" + this.hasTrade);
      builder.append(" 最新价：" + this.lastPrice).append(" 开盘：" + this.openPrice);
      builder.append(" 最低：" + this.lowPrice).append(" 最高：" + this.highPrice);
      builder.append(" \n总成交额：" + this.totalAmount).append(" 昨收：" + this.prevClose);
      builder.append(" 昨结算：" + this.prevSettle).append(" 结算价：" + this.settlePrice);
      builder.append(" 昨持仓：" + this.prevHolding).append(" \n现手：" + this.sellVolume);
      builder.append(" 总手：" + this.totalVolume).append(" 增仓量：" + this.holdingIncrease);
      builder.append(" 总持仓量：" + this.totalHolding).append(" 量比：" + this.volumeRatio);
      builder.append(" \n内盘：" + this.innerVolume).append(" 外盘：" + this.outerVolume);
      builder.append(" 买量价结构个数：" + this.bidStructCount).append(" 卖量结构个数：" + this.askStructCount);
      int length;
      if(this.bidLevels != null) {
         length = this.bidLevels.length;

         for(int i = 0; i < length; ++i) {
            builder.append(this.bidLevels[i]).append("\n");
         }
      }

      if(this.askLevels != null) {
         length = this.askLevels.length;

         for(int i = 0; i < length; ++i) {
            builder.append(this.askLevels[i]).append("\n");
         }
      }

      builder.append("\n");
      return builder.toString();
   }
}

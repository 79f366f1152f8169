/*
 * Plain holder of chart layout data with no behaviour of its own. It keeps bar and column counts,
 * capacities, row height, level count and flags, per-row and per-column coordinate arrays,
 * volumes, and a set of chart rectangles.
 */
package com.garsanex.protocol;

import com.app.stock.ChartRect;

public final class MarketStatistics {
	   public int barCount;
	   public int columnCount;
	   public int barXCapacity;
	   public int columnCapacity;
	   public int rowCapacity;
	   public int rowHeight;
	   public int levelCount;
	   public int flags;
	   /**
	    * The float arrays start null and must be allocated by whoever fills the layout. The
	    * rectangles are created zeroed, so they are never null to begin with.
	    */
	   public float[] rowY = null;
	   public float[] columnX = null;
	   public float[] volumes = null;
	   public ChartRect openValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect axisRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect frameRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect lowValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect avgValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect totalValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect upValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
	   public ChartRect downValue = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

}

/*
 * Fills a QuoteRow's five cells (newPrice, zhangdie, zhangfu, vol, hold) from its CommodityDetail,
 * using the market's showVolumeUnit from QuoteLoginRetWrap.marketCodeMap. All five cells share one
 * sort order taken from the sign of zhangdieF, and a zero newPrice blanks every cell to "-". Rows
 * without a detail are left untouched. nextSequence hands out increasing integers under the class
 * lock.
 */
package com.zenretor.api.view;

import app.util.TextUtil;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

public final class QuoteRows {
    private static int staticKey = 1;

    public static void buildRows(QuoteRow row)
    {
        MarketInfoWrap info = QuoteLoginRetWrap.marketCodeMap
                .get(row.getMarketCode());
        CommodityDetail detail = row.getDetail();
        if (detail != null)
        {
            // Called before any detail field is read.
            detail.caclDynamicsValue();
            int unit = row.getDetail().unit;
            int volumeUnit;
            // An unknown market code gives 0, which leaves the volume undivided.
            if (info == null)
                volumeUnit = 0;
            else
                volumeUnit = info.showVolumeUnit;
            SortColumn sc1 = new SortColumn();
            sc1.setText(TextUtil.formatSignedDiff(detail.newPrice, detail.newPrice, unit));
            SortColumn zhangdie = new SortColumn();
            zhangdie.setText(detail.zhangdie);
            SortColumn zhangfu = new SortColumn();
            zhangfu.setText(detail.zhangfu);
            SortColumn vol = new SortColumn();
            int volume = detail.vol;
            // Integer division: vol 12345 with unit 100 shows "123", while vol 50 becomes 0 and
            // shows "-".
            if (volumeUnit != 0)
                volume = volume / volumeUnit;
            if (volume == 0)
                vol.setText("-");
            else
                vol.setText(volume + "");
            SortColumn hold = new SortColumn();
            hold.setText(TextUtil.formatSignedDiff(detail.hold, detail.hold, unit));

            // 1 = rising, 2 = falling, 0 = unchanged
            if (detail.zhangdieF > 0){
                sc1.setSortOrder(1);
                zhangdie.setSortOrder(1);
                zhangfu.setSortOrder(1);
                vol.setSortOrder(1);
                hold.setSortOrder(1);
            }
            else if (detail.zhangdieF < 0){
                sc1.setSortOrder(2);
                zhangdie.setSortOrder(2);
                zhangfu.setSortOrder(2);
                vol.setSortOrder(2);
                hold.setSortOrder(2);
            }
            else
            {
                sc1.setSortOrder(0);
                zhangdie.setSortOrder(0);
                zhangfu.setSortOrder(0);
                vol.setSortOrder(0);
                hold.setSortOrder(0);
            }

            // Checked after the sign so that a zero price overrides both the order and the text
            // set above.
            if (detail.newPrice == 0.0F)
            {
                sc1.setSortOrder(0);
                zhangdie.setSortOrder(0);
                zhangfu.setSortOrder(0);
                vol.setSortOrder(0);
                hold.setSortOrder(0);
                sc1.setText("-");
                zhangdie.setText("-");
                zhangfu.setText("-");
                vol.setText("-");
                hold.setText("-");
            }
            row.setCells(new SortColumn[] { sc1, zhangdie, zhangfu,
                    vol, hold });
        }
    }

    public static synchronized int nextSequence()
    {
        // Pre-increment from 1, so the first call returns 2; synchronized keeps concurrent callers
        // from getting the same value.
        return ++staticKey;
    }
}

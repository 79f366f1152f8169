/*
 * Adapter that turns QuoteData entries into tick rows of up to five columns: time, price change
 * against the base price, volume with a direction sign, change in amount against the following
 * entry, and a label that classifies that change. Each cell string carries a one-character prefix
 * ('+', '-' or space). signColor turns that prefix into a text color, and the prefix is cut off
 * before display. A row's divider is shown when the next entry falls in a different hour and
 * minute.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TextUtil;
import app.util.ViewFinder;
import com.auth.login.AppContext;
import com.auth.login.QuotePriceHandler;
import com.garsanex.protocol.QuoteData;
import com.app.stock.ColorTheme;
import com.app.stock.DosDateTime;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.List;

final class TickDetailAdapter extends BaseAdapter
{
    /**
     * The adapter's own list. setItems replaces its contents, and each row also reads the entry
     * that follows it.
     */
    private final List<QuoteData> items;
    private final Context context;
    /**
     * Taken from AppContext's priceHandler at construction. It supplies the base price, the volume
     * precision and the current quote's decimals.
     */
    private final QuotePriceHandler quoteCache;
    /**
     * Fixed for each adapter, so the column hiding in getView is the same for every recycled row.
     */
    private final int columnCount;
    
    /**
     * Maps the first character to a color: '+' gives ColorTheme.raiseColor, '-' gives
     * ColorTheme.fallColor, and anything else gives the fixed value -7. An empty string would
     * throw at charAt(0).
     */
    private static int signColor(final String s) {
        final char first = s.charAt(0);
        int n = -7;
        switch (first) {
            case '+': {
                n = ColorTheme.raiseColor;
                break;
            }
            case '-': {
                n = ColorTheme.fallColor;
                break;
            }
        }
        return n;
    }
    
    /**
     * Shifts the hour forward by 8 and wraps it, so hour 18 gives (18 + 8 + 24) % 24 = 2. The
     * padded hour, minute and second are then joined with colons after a leading space, which acts
     * as the neutral prefix.
     */
    private static String formatTime(final DosDateTime dosDateTime) {
        final int n = (dosDateTime.hour + 8 + 24) % 24;
        return " " + TextUtil.padTwoDigits(n) + ":" + TextUtil.padTwoDigits(dosDateTime.minute) + ":" + TextUtil.padTwoDigits(dosDateTime.second);
    }
    
    /**
     * Compares the two strings up to their last colon, which is the hour and minute: " 09:30:15"
     * and " 09:30:59" match. Any exception, such as a null or a string with no colon, yields
     * false.
     */
    private static boolean sameTimeKey(final String s, final String s2) {
        boolean b = false;
        try {
            b = s.substring(0, s.lastIndexOf(':')).equals(s2.substring(0, s2.lastIndexOf(':')));
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * A null or empty list is ignored, and the current rows are kept.
     */
    public final void setItems(final List<QuoteData> list) {
        if (list != null && list.size() > 0) {
            this.items.clear();
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    
    // The last entry is not shown; it only serves as the base for the amount difference of the entry before it.
    public final int getCount() {
        int n;
        // With no items the count is 0, not -1.
        if ((n = this.items.size()) > 0) {
            --n;
        }
        else {
            n = 0;
        }
        return n;
    }
    
    public final Object getItem(final int n) {
        return this.items.get(n);
    }
    
    public final long getItemId(final int n) {
        return n;
    }
    
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.activity_tick_main_item, (ViewGroup)null);
        }
        final TextView textView = (TextView)ViewFinder.findCachedView(inflate, R.id.header_id_1);
        final TextView textView2 = (TextView)ViewFinder.findCachedView(inflate, R.id.header_id_2);
        final TextView textView3 = (TextView)ViewFinder.findCachedView(inflate, R.id.header_id_3);
        final TextView textView4 = (TextView)ViewFinder.findCachedView(inflate, R.id.header_id_4);
        final TextView textView5 = (TextView)ViewFinder.findCachedView(inflate, R.id.header_id_5);
        final View viewById = inflate.findViewById(R.id.divide_id);
        // When the column count equals TickDealDetailActivity.headerCount, the fourth and fifth
        // cells are hidden, and the loop below never fills them.
        if (this.columnCount == TickDealDetailActivity.headerCount) {
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
        }
        final int size = this.items.size();
        long n2 = 0L;
        // n2 is the following entry's amount and serves as the base for the change in columns 3
        // and 4. For the final entry it is that entry's own amount, so its change is 0.
        if (size > n && size > 0) {
            n2 = ((n == size - 1) ? this.items.get(n).amount : this.items.get(n + 1).amount);
        }
        final QuoteData quoteData = this.items.get(n);
        final byte precision = this.quoteCache.getCurrentQuote().book.decimals;
        boolean b = false;
        for (int i = 0; i < this.columnCount; ++i) {
            switch (i) {
                case 0: {
                    final DosDateTime dosDateTime = new DosDateTime();
                    dosDateTime.unpack(quoteData.timestamp);
                    final String time = formatTime(dosDateTime);
                    // The divider flag is set only when another entry follows; b becomes true when
                    // that entry's hour and minute differ from this row's.
                    if (n + 1 < size) {
                        final DosDateTime dosDateTime2 = new DosDateTime();
                        dosDateTime2.unpack(this.items.get(n + 1).timestamp);
                        b = !sameTimeKey(time, formatTime(dosDateTime2));
                    }
                    textView.setText((CharSequence)time.substring(1));
                    // The time string always starts with a space, so this cell always gets the -7
                    // color.
                    textView.setTextColor(signColor(time));
                    continue;
                }
                case 1: {
                    // The sign prefix of price minus base price picks the color and is then cut
                    // off before display.
                    final String formatSignedDiff = TextUtil.formatSignedDiff(quoteData.price, this.quoteCache.getBasePrice(), precision);
                    textView2.setText((CharSequence)formatSignedDiff.substring(1));
                    textView2.setTextColor(signColor(formatSignedDiff));
                    continue;
                }
                case 2: {
                    String text;
                    // Flag 2 gives a '+' prefix, flag 1 a '-' prefix, and any other flag a space.
                    // A volume formatted as "0" is shown as "-".
                    if (quoteData.flag == 2) {
                        text = "+";
                    }
                    else if (quoteData.flag == 1) {
                        text = "-";
                    }
                    else {
                        text = " ";
                    }
                    String formatNumberScaled = TextUtil.formatNumberScaled(quoteData.volume, 0, true, this.quoteCache.getPrecision());
                    if (formatNumberScaled.equals("0")) {
                        formatNumberScaled = "-";
                    }
                    final String string = text + formatNumberScaled;
                    textView3.setText((CharSequence)string.substring(1));
                    textView3.setTextColor(signColor(string));
                    continue;
                }
                case 3: {
                    String string2;
                    if (n == size - 1) {
                        string2 = " " + String.valueOf(n2);
                    }
                    else {
                        // For example, amount 1200 with a following amount of 1150 gives " 50".
                        // The prefix is always a space, so the color is -7 whatever the sign, and
                        // a zero amount shows 0.
                        string2 = " " + String.valueOf(quoteData.amount - n2);
                    }
                    if (quoteData.amount == 0L) {
                        string2 = " 0";
                    }
                    textView4.setText((CharSequence)string2.substring(1));
                    textView4.setTextColor(signColor(string2));
                    continue;
                }
                case 4: {
                    final long volume = quoteData.volume;
                    // n3 is the change in amount, and together with volume it picks the label.
                    // When n3 is 0 the flag decides. volume == n3 and volume == -n3 each have
                    // their own label. Otherwise, when n3 is below volume, the flag and the sign
                    // of n3 decide. For example, volume 10, n3 4 and flag 2 give the
                    // positive-change label for flag 2, while volume 5 with n3 8 stays "-".
                    final long n3 = quoteData.amount - n2;
                    final byte flag = quoteData.flag;
                    String s2 = "-";
                    if (n3 == 0L) {
                        if (flag == 1) {
                            s2 = "\u7a7a\u6362";
                        }
                        else if (flag == 2) {
                            s2 = "\u591a\u6362";
                        }
                    }
                    else if (volume == n3) {
                        s2 = "\u53cc\u5f00";
                    }
                    else if (volume == -n3) {
                        s2 = "\u53cc\u5e73";
                    }
                    else if (n3 < volume) {
                        if (n3 > 0L) {
                            if (flag == 1) {
                                s2 = "\u7a7a\u5f00";
                            }
                            else if (flag == 2) {
                                s2 = "\u591a\u5f00";
                            }
                        }
                        else if (n3 < 0L) {
                            if (flag == 1) {
                                s2 = "\u591a\u5e73";
                            }
                            else if (flag == 2) {
                                s2 = "\u7a7a\u5e73";
                            }
                        }
                    }
                    String s3;
                    // The flag alone sets the color prefix, whichever label was chosen above.
                    switch (flag) {
                        case 1: {
                            s3 = "-";
                            break;
                        }
                        case 2: {
                            s3 = "+";
                            break;
                        }
                        default: {
                            s3 = " ";
                            break;
                        }
                    }
                    final String string3 = s3 + s2;
                    textView5.setText((CharSequence)string3.substring(1));
                    textView5.setTextColor(signColor(string3));
                    continue;
                }
                default: {
                    continue;
                }
            }
        }
        // b stays false for the final entry and whenever column 0 is not processed.
        viewById.setVisibility(b ? View.VISIBLE : View.GONE);
        return inflate;
    }
    
    public TickDetailAdapter(final Context context, final int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.items = new ArrayList<QuoteData>();
        this.quoteCache = AppContext.getInstance().priceHandler;
    }
}

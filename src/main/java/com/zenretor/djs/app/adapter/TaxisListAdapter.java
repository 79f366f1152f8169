/*
 * Adapter for a quote list that may begin with one hot-zone row. When hotZoneItems is non-empty,
 * position 0 shows three hot blocks and every other position maps to items at position minus one.
 * Ordinary rows show the code, the latest price and one column chosen by sortType, and the first
 * ordinary row also shows a header. Clicks on blocks, the header's more text and the rise/fall
 * cell go through small listener classes to the shared TaxisFrontPageView. Text cells are centred
 * by padding, and when a view has no width yet this is deferred through TaxisTextAlignRunnable.
 */
package com.zenretor.djs.app.adapter;

import app.prefs.UserSettings;
import app.util.TextUtil;
import app.util.ViewFinder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.stock.ColorTheme;
import com.zenretor.djs.app.view.TaxisFrontPageView;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaxisListAdapter extends BaseAdapter {

	private final Context context;

	private final LayoutInflater inflater;

	private List<QuoteRow> items = new ArrayList<QuoteRow>();

	private List<QuoteRow> hotZoneItems = new ArrayList<QuoteRow>();

	/**
	 * Recomputed from hotZoneItems at the top of every getView, so it is only meaningful during a
	 * bind.
	 */
	private boolean hasHotZone;
	
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * Chooses the rise/fall column's cell: 0 uses cells[2], 1 cells[1], 2 cells[3], 3 cells[4],
	 * and any other value cells[0].
	 */
	private int sortType = 0;

	/**
	 * Package-visible so the listener classes can reach the front page view through the adapter.
	 */
	TaxisFrontPageView frontPageView;
	

	public TaxisListAdapter(Context context,TaxisFrontPageView frontPageView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// The initial sort type is read once from UserSettings.taxisType; setSortType changes it
		// afterwards without writing it back.
		UserSettings userSeting = new UserSettings(context);
		sortType = userSeting.taxisType;
		
		this.frontPageView = frontPageView;
	}


	public final List<QuoteRow> getHotZoneItems() {
		return hotZoneItems;
	}

	public final void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public final void setItems(List<QuoteRow> items) {
		this.items = items;
	}

	public final List<QuoteRow> getItems() {
		return this.items;
	}

	public final void setHotZoneItems(List<QuoteRow> items) {
		this.hotZoneItems = items;
	}

	public final int getSortType() {
		return sortType;
	}

	@Override
	public final int getCount() {
		// Adds one row for the hot zone when it has items; for example, 10 items and 3 hot items
		// give 11.
		return items.size() + (hotZoneItems.size() > 0 ? 1 : 0);
	}

	@Override
	public final Object getItem(int position) {
		// The hot-zone row has no backing item, so position 0 returns null and every later
		// position shifts down by one.
		if (hotZoneItems.size() > 0) {
			if (position == 0) {
				return null;
			} else {
				return items.get(position - 1);
			}
		} else {
			return items.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int taxisTextMoreID;
		hasHotZone = hotZoneItems.size() != 0;

		if (position == 0 && hasHotZone) {
			// A reused view is kept only if it contains the first hot-block name view, which tells
			// a hot-zone layout apart from an ordinary row; otherwise a new hot-zone layout is
			// inflated.
			if (view != null && view.findViewById(R.id.tvHotBlockName1) != null) {

			} else {
				view = inflater.inflate(R.layout.item_lv_fragment_taxis_hotzone, null);
			}
			// All hot-zone binding sits in one try. With fewer than three hot items, get(1) or
			// get(2) throws; the exception is caught and printed, and later blocks stay unbound.
			try {
				TextView hotTextView1 = (TextView) view.findViewById(R.id.tvHotBlockName1);
				TextView hotTextView2 = (TextView) view.findViewById(R.id.tvHotBlockName2);
				TextView hotTextView3 = (TextView) view.findViewById(R.id.tvHotBlockName3);
				
				TextView hotTextPrice1 = (TextView) view.findViewById(R.id.tvHotBlockPrice1);
				TextView hotTextPrice2 = (TextView) view.findViewById(R.id.tvHotBlockPrice2);
				TextView hotTextPrice3 = (TextView) view.findViewById(R.id.tvHotBlockPrice3);
				
				TextView hotTextChange1 = (TextView) view.findViewById(R.id.tvHotBlockAdr1);
				TextView hotTextChange2 = (TextView) view.findViewById(R.id.tvHotBlockAdr2);
				TextView hotTextChange3 = (TextView) view.findViewById(R.id.tvHotBlockAdr3);
						
				LinearLayout hotLayout1 = (LinearLayout) view.findViewById(R.id.hot_block_1);
				LinearLayout hotLayout2 = (LinearLayout) view.findViewById(R.id.hot_block_2);
				LinearLayout hotLayout3 = (LinearLayout) view.findViewById(R.id.hot_block_3);

				if (!hotZoneItems.isEmpty()) {
					QuoteRow item = hotZoneItems.get(0);
					if (item != null) {
						hotTextView1.setText(item.getCode());
						SortColumn[] hotZoneCells = item.getCells();
						// A block needs at least three cells: cells[0] goes to the price view, and
						// cells[1] and cells[2] are joined with two spaces in the change view. A
						// shorter array leaves that block's old texts in place.
						if (hotZoneCells != null && hotZoneCells.length >= 3) {
							String tmp = hotZoneCells[0].getDisplayText();
							// A blank price shows as "-", so the block never displays empty price
							// text.
							tmp = TextUtil.isBlank(tmp) ? "-" : tmp;
							hotTextPrice1.setText(tmp.trim());

							String diff = hotZoneCells[1].getDisplayText();

							// The block's background follows the sort order of cells[1] through
							// getChangeColor.
							hotLayout1.setBackgroundColor(this.getChangeColor(hotZoneCells[1].getSortOrder()));

							tmp = hotZoneCells[2].getDisplayText();
							// Sort order 1 puts a "+" on both change parts; for example, "1.20"
							// and "0.5%" become "+1.20  +0.5%".
							if (hotZoneCells[1].getSortOrder() == 1) {
								diff = "+" + diff.trim();
								tmp = "+" + tmp.trim();
							}
							hotTextChange1.setText(diff + "  " + tmp);
						}
					} else {
						// A null hot item clears all of the block's texts and resets its
						// background to the default text colour.
						hotTextPrice1.setText("");
						hotTextView1.setText("");
						hotLayout1.setBackgroundColor(getChangeColor(0));
						hotTextChange1.setText("");
					}
					item = hotZoneItems.get(1);
					if (item != null) {
						hotTextView2.setText(item.getCode());
						SortColumn[] hotZoneCells = item.getCells();
						if (hotZoneCells != null && hotZoneCells.length >= 3) {
							String tmp = hotZoneCells[0].getDisplayText();
							tmp = TextUtil.isBlank(tmp) ? "-" : tmp;
							hotTextPrice2.setText(tmp.trim());

							String diff = hotZoneCells[1].getDisplayText();
							hotLayout2.setBackgroundColor(getChangeColor(hotZoneCells[1].getSortOrder()));
							tmp = hotZoneCells[2].getDisplayText();
							if (hotZoneCells[1].getSortOrder() == 1) {
								diff = "+" + diff.trim();
								tmp = "+" + tmp.trim();
							}
							hotTextChange2.setText(diff + "  " + tmp);
						}
					} else {
						hotTextPrice2.setText("");
						hotTextView2.setText("");
						hotLayout2.setBackgroundColor(getChangeColor(0));
						hotTextChange2.setText("");
					}
					item = hotZoneItems.get(2);
					if (item != null) {
						String name = item.getCode();
						SortColumn[] hotZoneCells = item.getCells();
						if (hotZoneCells != null && hotZoneCells.length >= 3) {
							String newPrice = hotZoneCells[0].getDisplayText();
							String diff = hotZoneCells[1].getDisplayText();
							String changeRate = hotZoneCells[2].getDisplayText();
							// The third block applies the same "+" rule and three-cell check as
							// the first two but sets its views after building the strings, so a
							// short cell array leaves even its name untouched.
							if (hotZoneCells[1].getSortOrder() == 1) {
								diff = "+" + diff.trim();
								changeRate = "+"+ changeRate.trim();
							}

							newPrice = TextUtil.isBlank(newPrice) ? "-"	: newPrice;
							hotTextPrice3.setText(newPrice.trim());
							hotTextView3.setText(name);
							hotLayout3.setBackgroundColor(getChangeColor(hotZoneCells[1].getSortOrder()));
							hotTextChange3.setText(diff + "  " + changeRate);
						}
					} else {
						hotTextPrice3.setText("");
						hotTextView3.setText("");
						hotLayout3.setBackgroundColor(getChangeColor(0));
						hotTextChange3.setText("");
					}
					
					// Every bind creates a fresh listener for each block, bound to that block's
					// own hot item.
					hotLayout1.setOnClickListener(new HotBlockOneClickListener(this,hotZoneItems.get(0)));
					hotLayout2.setOnClickListener(new HotBlockTwoClickListener(this,hotZoneItems.get(1)));
					hotLayout3.setOnClickListener(new HotBlockThreeClickListener(this,hotZoneItems.get(2)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Same reuse check as the hot row: a view without name_id is replaced by a newly
			// inflated ordinary-row layout.
			if (view != null && view.findViewById(R.id.name_id) != null) {

			} else {
				view = inflater.inflate(R.layout.item_lv_fragment_quote_taxis, null);
			}

			TextView producnName_TextView_Id = (TextView) view
					.findViewById(R.id.name_id);
			TextView latestPrice_TextView_Id = (TextView) view
					.findViewById(R.id.newest_price_id);
			TextView riseFall_TextView_Id = (TextView) view
					.findViewById(R.id.rise_fall_item_id);
			RelativeLayout layoutHead = (RelativeLayout) view.findViewById(R.id.layoutHead);
			View lineBottom = view.findViewById(R.id.taxis_list_bottom_line);
			
			// offset counts the hot rows before the list, either 0 or 1, and serves both the
			// header check and the items index.
			int offset = 0;
			if (hasHotZone){
				offset = 1;
			}
			
			// Only the first ordinary row shows layoutHead and wires the header and more
			// listeners; every other row hides layoutHead.
			if (position == offset) {
				if (layoutHead != null) {
					layoutHead.setVisibility(View.VISIBLE);
					
					layoutHead.setOnClickListener(new TaxisHeaderClickListener(this));
				}
				
				taxisTextMoreID = R.id.tvItemRight;
				TextView textMore = (TextView) ViewFinder.findCachedView(view, taxisTextMoreID);
				if (textMore != null) {
					textMore.setOnClickListener(new TaxisMoreClickListener(this));
				}
	        } else {
		        if (layoutHead != null) {
		        	layoutHead.setVisibility(View.GONE);
		        }
	        }
			
			// Only the last row of the whole list hides its bottom divider.
			if (position == getCount() - 1) {
				lineBottom.setVisibility(View.GONE);
			} else {
				lineBottom.setVisibility(View.VISIBLE);
			}
			

			QuoteRow item = null;
			try {
				// A missing item or short cell array throws into the catch below, leaving the row
				// partly bound with whatever a reused view held.
				item = items.get(position - offset);
				String name = item.getCode().trim();
				if (name != null && name.trim().length() != 0) {
					// A blank code leaves the earlier text of a reused view unchanged.
					producnName_TextView_Id.setText(name);
				
				}

				SortColumn[] cells = item.getCells();
				if (cells != null) {
					riseFall_TextView_Id.setOnClickListener(this.riseFallClickListener);

					// 更新行字段
					String newPrice = cells[0].getDisplayText();
					newPrice = TextUtil.isBlank(newPrice) ? "-" : newPrice;
					latestPrice_TextView_Id.setText(newPrice);
					
					// 文字居中
					alignText(latestPrice_TextView_Id, newPrice);
					
					// The rise/fall cell's background follows cells[1]'s sort order: 1 gives the
					// raise colour, 2 the fall colour, anything else the default.
					riseFall_TextView_Id.setBackgroundColor(this.getChangeColor(cells[1].getSortOrder()));
					
					String val;
					// For types 0 and 1, a "+" is added when cells[1]'s sort order is 1; for
					// example, type 0 with order 1 shows "+" followed by the trimmed cells[2]
					// text. Types 2 and 3 read cells[3] and cells[4], so a shorter array throws
					// into the catch.
					switch (sortType) {
					case 0:
						val = cells[2].getDisplayText();
						if (cells[1].getSortOrder() == 1) {
							val = "+" + val.trim();
						}
						break;
					case 1:
						val = cells[1].getDisplayText();
						if (cells[1].getSortOrder() == 1) {
							val = "+"+ val.trim();
						}
						break;
					case 2:
						val = cells[3].getDisplayText();
						break;
					case 3:
						val = cells[4].getDisplayText();
						break;
					default:
						val = cells[0].getDisplayText();
						break;
					}
					riseFall_TextView_Id.setText(val);
					alignText(riseFall_TextView_Id, val);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	// 涨或跌的事件
	View.OnClickListener riseFallClickListener = new TaxisRiseFallClickListener(this);


	private void alignText(TextView tv, String text) {
		final int width = tv.getWidth();
		// With a known width the padding is applied now; otherwise centring is posted to the
		// view's message queue.
		if (width != 0) {
			centerTextByPadding(tv, width, text);
		} else {
			// View尚未完成布局，待布局后再设定
			tv.setGravity(Gravity.CENTER);
			Runnable textAlignRunnable = new TaxisTextAlignRunnable(this,tv,text);
			tv.post(textAlignRunnable);
		}
	}

	/**
	 * Centres text using LEFT gravity plus equal left and right padding; for example, width 200
	 * and text width 120 give padding 40 on each side. Text at least as wide as the view leaves
	 * the padding unchanged, and top and bottom padding are always kept.
	 */
	static void centerTextByPadding(final TextView tv, final int width,
			String text) {
		tv.setGravity(Gravity.LEFT);

		float textWidth = tv.getPaint().measureText(text);

		int paddingLeft = tv.getPaddingLeft();
		int paddingRight = tv.getPaddingRight();

		int padding = 0;
		if (textWidth < width) {
			padding = (int) ((float) (width - textWidth) / 2);
			tv.setPadding(padding, tv.getPaddingTop(), padding,
					tv.getPaddingBottom());
		}
	}


	/**
	 * Maps a sort order to a colour: 1 gives the block_raise_color resource, 2 block_fall_color,
	 * and 0 or any other value ColorTheme.defaultTextColor.
	 */
	private int getChangeColor(int v) {

		int color =ColorTheme.defaultTextColor;
		switch (v) {
		case 0:
			color =ColorTheme.defaultTextColor;
			break;
		case 1:
			color = this.context.getResources().getColor(R.color.block_raise_color);	
			break;
		case 2:
			color = this.context.getResources().getColor(R.color.block_fall_color);
			break;
		default:
			color =ColorTheme.defaultTextColor;
			break;
		}
		return color;
	}

}

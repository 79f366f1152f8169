/*
 * Drives an ongoing expanded notification that lists the stocks held in the client's stockStore,
 * five rows per page, with live quotes. start or restart loads the list as JSON, requests quotes
 * for the current page through QuoteManager, posts the notification and schedules a RefreshTask.
 * refreshIfNeeded, also reached through the NotifyHandler, requests quotes again only when
 * AppState reports the quote source ready. Each redraw rebuilds the rows from QuoteManager's
 * latest quotes, and paging or sort-mode changes trigger a redraw. The items list is guarded by
 * its own lock, and the timer fields by the instance lock.
 */
package com.lorsaren.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import app.util.AndroidUtils;
import app.util.TextUtil;
import com.auth.login.QuoteManager;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.Symbol;
import com.app.stock.AppConfig;
import com.lorsaren.GuideHelperActivityForFirstLogin;
import com.lorsaren.market.JQuoteToMC;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.state.AppState;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StockNotifier
{
	/**
	 * Singleton reference, set both by getInstance and by the constructor itself.
	 */
	private static StockNotifier instance;
	/**
	 * Number of parsed list entries. It starts at 20 until loadItems replaces it, and any change
	 * in the count sends pageIndex back to the first page.
	 */
	private int itemCount = 20;
	/**
	 * Zero-based page of five rows: page 2 shows item positions 10 to 14.
	 */
	private int pageIndex;
	/**
	 * Selects the third column: 0 is the price change, 1 the percent change and 2 the volume.
	 * cycleSortMode rotates it, and paging resets it to 0.
	 */
	private int sortMode = 0;
	private boolean canNext = true;
	private boolean canPrev = true;
	private boolean started = false;
	/**
	 * stockType copied from the stock store; 0 makes the see-more link use type 8021, and any
	 * other value uses 8020.
	 */
	private int marketStatus = 0;
	private Timer timer;
	private RefreshTask timerTask;
	/**
	 * Rows parsed from the stored JSON, each a map of name, market and code strings. Every access
	 * in this class is inside synchronized(items).
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList();
	/**
	 * Markets whose detail fetch has already been started. Each market is fetched at most once
	 * until start or restart clears the set.
	 */
	private HashSet<Integer> pendingMarkets = new HashSet();

	Handler handler = new NotifyHandler(this);
	/** 内容的标题 */
	private CharSequence contentText;
	Context context;

	private StockNotifier( Context context )
	{
		instance = this;
		this.context = context;
		this.pageIndex = 0;
	}

	/**
	 * Builds one row for items[position]. It finds the matching quote among QuoteManager's current
	 * quotes, fills in the price, the sort-mode column and that column's colored background, and
	 * attaches two clicks: the row opens JQuoteToMC, and the third column broadcasts switch_field.
	 * With an empty list, only the background is set.
	 */
	private RemoteViews buildItemView( int position )
	{
		RemoteViews views = new RemoteViews( this.context.getPackageName(),
				R.layout.notification_item_layout );
		if (Build.VERSION.SDK_INT >= 21) {
			views.setInt(R.id.row_col, "setBackgroundResource", R.drawable.selector_notification_item_for_l);
		}
		synchronized( this.items )
		{
			if( this.items.size() > 0 )
			{
				HashMap item = (HashMap) this.items.get( position );
				views.setTextViewText( R.id.row_col_1, (CharSequence) item.get( "name" ) );
				Symbol target = new Symbol();
				Symbol source = new Symbol();
				try
				{
					source.code = ( (String) item.get( "code" ) ).getBytes( "UTF-8" );
				}
				catch( UnsupportedEncodingException e )
				{

					e.printStackTrace();
				}
				try
				{
					// A market string that does not parse is silently ignored, and the Symbol
					// keeps its default market.
					source.market = Short.parseShort( (String) item
							.get( "market" ) );
				}
				catch( Exception e )
				{

				}
				target.copyFrom( source );
				ArrayList quotes = QuoteManager.getInstance( this.context ).getQuotes();
				int size = quotes.size();
				int j = 0;
				// Scans every quote instead of stopping at the first match, so a symbol that
				// appears twice has its texts written again by the later quote.
				while( j < size )
				{
					FuturesNowData quote = (FuturesNowData) quotes.get( j );
					if( ( quote != null )
							&& ( quote.book.symbol.sameAs( target ) ) )
					{
						HashMap values = new HashMap();
						byte decimals = quote.book.decimals;
						int contractType = quote.contractType;
						// Reference price for the change. Contract type 0 prefers prevSettle and
						// other types prefer prevClose; each falls back to the other when it is
						// zero.
						float basePrice = 0.0F;
						if( contractType == 0 )
						{
							basePrice = quote.prevSettle;
							if( basePrice == 0.0F )
							{
								basePrice = quote.prevClose;
							}
						}
						else
						{
							basePrice = quote.prevClose;
							if( basePrice == 0.0F )
							{
								basePrice = quote.prevSettle;
							}
						}
						values.put( "newPrice", TextUtil.formatSignedDiff(
								quote.lastPrice, basePrice, decimals ) );
						StringBuilder changeText = new StringBuilder();
						// Example: last 10.50 against a base of 10.00 gives a change of 0.50,
						// which gets a '+' in front and is later drawn on the red background.
						float change = quote.lastPrice - basePrice;
						changeText.append( TextUtil.formatFloat( change, decimals ) );
						if( change > 0.0F )
						{
							changeText.insert( 0, '+' );
						}
						else if( change < 0.0F )
						{
							changeText.insert( 0, '-' );
						}
						else
						{
							changeText.insert( 0, ' ' );
						}
						// When either price is zero the change means nothing, so the text becomes
						// " -", whose leading space later selects the gray background.
						if( ( basePrice == 0.0F ) || ( quote.lastPrice == 0.0F ) )
						{
							changeText.delete( 0, changeText.length() );
							changeText.insert( 0, " -" );
						}
						values.put( "adr", changeText.toString() );
						StringBuilder percentText = new StringBuilder();
						// Percent is change / base * 100, for example 0.50 / 10.00 * 100 = 5.00%.
						// A zero base makes this a float division by zero, but the block below
						// then replaces the text with " -".
						percentText.append( TextUtil.formatFloat( change / basePrice * 100.0F, 2 ) + "%" );
						if( change > 0.0F )
						{
							percentText.insert( 0, '+' );
						}
						else if( change < 0.0F )
						{
							percentText.insert( 0, '-' );
						}
						else
						{
							percentText.insert( 0, ' ' );
						}
						if( ( quote.lastPrice == 0.0F ) || ( basePrice == 0.0F ) )
						{
							percentText.delete( 0, percentText.length() );
							percentText.insert( 0, " -" );
						}
						values.put( "amplitude", percentText.toString() );
						StringBuilder volumeText = new StringBuilder();

						int schemaId = 0;
						short market = quote.book.symbol.market;
						// For non-zero contract types, volume is scaled with the market detail's
						// limit. Until that detail arrives, schemaId stays 0 and one
						// PriceFetchTask is started for the market.
						StockSnapshot snapshot = QuoteManager.getInstance(context).getQuoteDetail(market);
						if( snapshot != null )
						{
							schemaId = snapshot.limit;
						}
						else if( !pendingMarkets.contains( (int) market ) )
						{
							// 行情详情尚未加载，异步请求一次
							PriceFetchTask task = new PriceFetchTask( this );
							// The market is marked before the task starts, so later rows or
							// redraws for the same market skip the fetch until pendingMarkets is
							// cleared.
							pendingMarkets.add( (int) market );
							task.execute( new Integer[]
							{ Integer.valueOf( market ) } );
						}
						// Contract type 0 shows "-" for zero volume and otherwise scales with
						// argument 1. Other types always scale with schemaId, even when the volume
						// is zero.
						if( contractType == 0 )
						{
							if( quote.totalVolume == 0L )
							{
								volumeText.append( "-" );
							}
							else
							{
								volumeText.append( TextUtil.formatNumberScaled(
										quote.totalVolume, 0, true, 1 ) );
							}
						}
						else
						{
							volumeText.append( TextUtil.formatNumberScaled(
									quote.totalVolume, 0, true,
									schemaId ) );
						}
						values.put( "volume", volumeText.toString() );
						CharSequence newPrice = (String) values.get( "newPrice" );
						String priceText;
						if( newPrice == null )
						{
							priceText = "-";
						}
						else
						{
							priceText = newPrice.toString();
						}
						// Drops the first character of the formatted price, while the
						// one-character placeholder "-" is left as it is.
						if( priceText.length() > 1 )
						{
							priceText = priceText.substring( 1 );
						}
						views.setTextViewText( R.id.row_col_2, priceText );
						String changeValue = (String) values.get( "adr" );

						String fieldText = "";
						// The third column strips a leading space or '-' from the change or
						// percent text but keeps '+'. The color below still comes from the
						// unstripped change text.
						if( this.sortMode == 0 )
						{
							if( changeValue != null )
							{
								fieldText = stripSign( changeValue );
							}
							else
							{
								fieldText = changeValue;
							}
						}
						else if( this.sortMode == 1 )
						{
							fieldText = (String) values.get( "amplitude" );
							if( fieldText != null )
							{
								fieldText = stripSign( fieldText );
							}
						}
						else if( this.sortMode == 2 )
						{
							fieldText = (String) values.get( "volume" );
						}
						int background;
						if( ( changeValue == null ) || ( fieldText == null ) )
						{
							views.setTextViewText( R.id.row_col_3, "-" );
						}
						else
						{
							views.setTextViewText( R.id.row_col_3, fieldText );
							// The color follows the sign character of the change: '+' gives red,
							// '-' gives green, and anything else gives gray, including the space
							// of a zero or missing change.
							if( changeValue.length() > 1 )
							{
								switch( changeValue.charAt( 0 ) )
								{
								case '+':
									background = R.drawable.round_red_back;
									break;
								case ',':
								case '.':
								default:
									background = R.drawable.round_gray_back;
									break;
								case '-':
									background = R.drawable.round_green_back;
								}
							}
							else
							{
								background = R.drawable.round_gray_back;
							}
							views.setInt( R.id.row_col_3, "setBackgroundResource",
									background );
						}
					}
					j++;
				}
				// Row click target: a PushBundle of type 8022 carrying this row's market and code
				// becomes the extras of the JQuoteToMC intent. It is filled before putExtras
				// copies it.
				PushBundle pushBundle = new PushBundle();
				pushBundle.setType( 8022 );
				pushBundle.setMarket( (String) item.get( "market" ) );
				pushBundle.setCode( (String) item.get( "code" ) );
				Intent quoteIntent;
				(quoteIntent = new Intent( this.context, JQuoteToMC.class )).setFlags( 270532608 );
				quoteIntent.putExtras( pushBundle.getBundle() );
				// The position serves as the request code, so each row keeps its own
				// PendingIntent; intents that differ only in their extras would otherwise resolve
				// to a single shared PendingIntent.
				views.setOnClickPendingIntent( R.id.row_col,
						PendingIntent.getActivity( this.context, position, quoteIntent,
								134217728 ) );
				Intent switchIntent;
				(switchIntent = new Intent( this.context, QuoteNotiReceiver.class )).setAction( "com.zenretor.action.switch_field" );
				views.setOnClickPendingIntent( R.id.row_col_3,
						PendingIntent.getBroadcast( this.context, position, switchIntent, 0 ) );
			}
		}
		return views;
	}

	/**
	 * Lazily creates the single notifier. The context from the first call is kept, and contexts
	 * passed in later calls are ignored.
	 */
	public static StockNotifier getInstance( Context context )
	{
		if( instance == null )
		{
			instance = new StockNotifier( context );
		}
		return instance;
	}

	/**
	 * Removes a leading space or '-' from strings longer than one character: " -" becomes "-",
	 * while "+1.20" and "-" stay unchanged.
	 */
	private static String stripSign( String text )
	{
		if( text.length() > 1 )
		{
			switch( text.charAt( 0 ) )
			{
			case ' ':
			case '-':
				return text.substring( 1 );
			}
		}
		return text;
	}

	/**
	 * Reloads items from the stock store's localStock JSON array and copies stockType into
	 * marketStatus. It returns true whenever the JSON string is non-empty, even when a
	 * JSONException stops parsing partway and leaves only the rows read so far. For null or empty
	 * JSON it returns false and leaves items empty.
	 */
	private boolean loadItems()
	{
		boolean loaded = false;
		synchronized( this.items )
		{
			this.items.clear();
			// When no client exists yet, AppConfig is initialized from the application context so
			// the stock store can be read.
			if (AppConfig.getClient() == null)
			{
				AppConfig.init(this.context.getApplicationContext());
			}
			AppConfig.getClient().stockStore.load();
			String json = AppConfig.getClient().stockStore.localStock;
			this.marketStatus = AppConfig.getClient().stockStore.stockType;
			if( ( json != null ) && ( !json.equals( "" ) ) )
			{
				try
				{
					JSONArray array = new JSONArray( json );
					int count = array.length();
					// A changed list size resets paging to the first page. On the first load, any
					// size other than the initial 20 does so.
					if( this.itemCount != count )
					{
						this.pageIndex = 0;
					}
					this.itemCount = count;
					for( int j = 0; j < count; j++ )
					{
						HashMap item = new HashMap();
						JSONObject object = array.getJSONObject( j );
						item.put( "name", object.getString( "name" ) );
						item.put( "market", object.getString( "market" ) );
						item.put( "code", object.getString( "code" ) );
						this.items.add( item );
					}
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
				loaded = true;
			}
		}
		return loaded;
	}

	/**
	 * Builds the Symbols for the current page. count is the number of items left after
	 * pageIndex*5, capped at 5, so 12 items on page 2 give positions 10 and 11. An empty list
	 * returns null. A page past the end makes count negative, and the outer catch turns the
	 * resulting exception into null.
	 */
	private Symbol[] buildPageRequests()
	{
		try
		{
			synchronized( this.items )
			{
				int size = this.items.size();
				if( size > 0 )
				{
					int count = size - this.pageIndex * 5;
					if( count >= 5 )
					{
						count = 5;
					}
					Symbol[] symbols = new Symbol[count];

					for( int k = 0; k < count; k++ )
					{
						int position = this.pageIndex * 5 + k;
						// Positions at or beyond itemCount leave their array slot null.
						if( position < this.itemCount )
						{
							HashMap item = (HashMap) this.items.get( position );
							symbols[k] = new Symbol();
							try
							{
								symbols[k].code = ( (String) item
										.get( "code" ) ).getBytes( "UTF-8" );
							}
							catch( UnsupportedEncodingException e )
							{
								e.printStackTrace();
							}
							try
							{
								symbols[k].market = Short
										.parseShort( (String) item.get( "market" ) );
							}
							catch( Exception e )
							{
							}
						}
					}
					return symbols;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests quotes only when the active quote source is ready. The secondary source needs
	 * secondaryQuoteReady, and the primary source needs both login and readiness; otherwise the
	 * call does nothing.
	 */
	final void refreshIfNeeded()
	{
		if( AppState.useSecondaryQuote )
		{
			if( AppState.secondaryQuoteReady )
			{
				updateQuotes();
			}
		}
		else
		{
			if( AppState.primaryQuoteLoggedIn )
			{
				if( AppState.primaryQuoteReady )
				{
					updateQuotes();
				}
			}
		}
	}

	/**
	 * Passes the current page's Symbols, which may be null, to setServers before calling
	 * sendQuoteRequest, in that order.
	 */
	private void updateQuotes()
	{
		QuoteManager.getInstance(this.context).setServers(buildPageRequests());
		QuoteManager.getInstance(this.context).sendQuoteRequest();
	}

	/**
	 * Builds the expanded view and posts it as ongoing notification 1112, replacing any earlier
	 * notification with that id. The view's title opens GuideHelperActivityForFirstLogin, and it
	 * also has a close button and a see-more link, plus one row per item on the current page.
	 * Always returns true.
	 */
	@SuppressLint("NewApi")
    private boolean showNotification() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification);
        if (Build.VERSION.SDK_INT >= 21) {
            remoteViews.setInt(R.id.bigNotiBack, "setBackgroundResource", R.drawable.selector_notification_item_for_l);
        }
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setClass(this.context, GuideHelperActivityForFirstLogin.class);
        launchIntent.setFlags(270532608);
        // Records whether the app was in the foreground at build time; the value changes only when
        // the notification is rebuilt.
        launchIntent.putExtra("isAppOnForeground", AndroidUtils.isAppOnForeground2(this.context));
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this.context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.noticeTitle, launchPendingIntent);
        Intent moreIntent;

        Intent closeIntent = new Intent(this.context, QuoteNotiReceiver.class);
        closeIntent.setAction("com.zenretor.action.close_notification");
        remoteViews.setOnClickPendingIntent(R.id.closeNoti, PendingIntent.getBroadcast(this.context, 1, closeIntent, 0));
        PushBundle pushBundle = new PushBundle();
        if (this.marketStatus == 0) {
            pushBundle.setType(8021);
        } else {
            pushBundle.setType(8020);
        }
        moreIntent = new Intent(this.context, JQuoteToMC.class);
        moreIntent.setFlags(270532608);
        moreIntent.putExtras(pushBundle.getBundle());
        // The push type doubles as the request code, so the 8020 and 8021 variants get separate
        // PendingIntents.
        remoteViews.setOnClickPendingIntent(R.id.notiSeeMore, PendingIntent.getActivity(this.context, pushBundle.getType(), moreIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.removeAllViews(R.id.item_parent);
        if (this.itemCount > 0) {
            // At most five rows per page: with 12 items on page 2, only positions 10 and 11 pass
            // the check.
            for (int i = 0; i < 5; i++) {
                if (this.pageIndex * 5 + i < this.itemCount) {
                    remoteViews.addView(R.id.item_parent, buildItemView(this.pageIndex * 5 + i));
                }
            }
        }
        String appName = this.context.getString(R.string.app_name);
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        Notification.Builder builder = new Notification.Builder(this.context);
        builder.setUsesChronometer(true);
        builder.setStyle(inboxStyle)
                .setSmallIcon(R.drawable.app_notification_logo)
                .setContentIntent(launchPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(appName).setContentText(this.contentText)
                .setOngoing(true)
                .setTicker(appName)
                .setOnlyAlertOnce(true);
        Notification notification = builder.build();
        notification.contentIntent = launchPendingIntent;
        notification.icon = R.drawable.app_notification_logo_ldpi;
        notification.iconLevel = 2;
        // 大视图通知
        notification.bigContentView = remoteViews;
        notification.priority = 2;
        // cancel2 removes the notification by this same id.
        getNotificationManager().notify(1112, notification);
        return true;
    }

	private NotificationManager getNotificationManager()
	{
		return (NotificationManager) this.context.getSystemService( "notification" );
	}

	/**
	 * Replaces any running timer with a new one that runs a fresh RefreshTask after ten seconds
	 * and then every five seconds. stopTimer takes the same instance lock, so the swap and the
	 * cancel do not interleave.
	 */
	private void startTimer()
	{
		synchronized( this )
		{
			if( this.timer != null )
			{
				this.timer.cancel();
				this.timer = null;
				this.timerTask = null;
			}
			this.timer = new Timer();
			this.timerTask = new RefreshTask( this );
			this.timer.schedule( this.timerTask, 10000L, 5000L );
		}
	}

	/**
	 * Moves one page forward, resets the third column to the price change, requests quotes for the
	 * new page when the source is ready, and redraws.
	 */
	public final void nextPage()
	{
		if( this.canNext )
		{
			this.pageIndex += 1;
			this.sortMode = 0;
			refreshIfNeeded();
			showNotification();
		}
	}

	/**
	 * Sets the content text and clears pendingMarkets so that market details can be fetched again,
	 * then reloads items. On the first call after construction or stopTimer, it requests quotes
	 * and starts the timer; later calls only redraw. Returns false and shows nothing when the
	 * stored list is empty.
	 */
	public final boolean start( CharSequence text )
	{
		this.contentText = text;
		this.pendingMarkets.clear();
		if( loadItems() )
		{
			if( !this.started )
			{
				updateQuotes();
			}
			showNotification();
			if( !this.started )
			{
				this.started = true;
				startTimer();
			}
			return true;
		}
		return false;
	}

	/**
	 * Works like nextPage in reverse, but never goes below page 0.
	 */
	public final void previousPage()
	{
		if( this.canPrev && this.pageIndex > 0 )
		{
			this.pageIndex -= 1;
			this.sortMode = 0;
			refreshIfNeeded();
			showNotification();
		}
	}

	/**
	 * Changes the content text and reloads items, then passes the page's Symbols to QuoteManager
	 * without sending a quote request and redraws. Nothing happens when the list is empty.
	 */
	public final void updateContent( CharSequence text )
	{
		this.contentText = text;
		if( loadItems() )
		{
			QuoteManager.getInstance(this.context).setServers(buildPageRequests());
			showNotification();
		}
	}

	/**
	 * Rotates the third column 0, 1, 2, 0 (change, percent, volume) and redraws with the quotes
	 * already held.
	 */
	public final void cycleSortMode()
	{
		this.sortMode += 1;
		if( this.sortMode > 2 )
		{
			this.sortMode = 0;
		}
		showNotification();
	}

	/**
	 * Cancels the refresh timer and clears started, so the next start requests quotes and
	 * schedules a new timer. The notification itself stays up.
	 */
	public final void stopTimer()
	{
		synchronized( this )
		{
			if( this.timer != null )
			{
				this.timer.cancel();
				this.timer = null;
				this.timerTask = null;
			}
		}
		this.started = false;
	}

	/**
	 * Stops refreshing and removes notification 1112, which showNotification posted.
	 */
	public final void cancel2()
	{
		stopTimer();
		getNotificationManager().cancel( 1112 );
	}

	/**
	 * Works like start but keeps the current content text and requests quotes on every call, not
	 * only the first. The timer is still started only when it is not already running.
	 */
	public final void restart()
	{
		this.pendingMarkets.clear();
		if( loadItems() )
		{
			updateQuotes();
			showNotification();
			if( !this.started )
			{
				this.started = true;
				startTimer();
			}
		}
	}

	public final boolean isStarted()
	{
		return this.started;
	}
}

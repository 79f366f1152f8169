/*
 * Keeps one shared, lazily created list of stocks parsed from a bundled XML resource. Creating the
 * instance starts LoadStocksTask, whose background step runs loadStocks and whose completion sets
 * loaded; until loadStocks assigns the list, getStocks returns null. loadStocks parses company
 * entries with CompanyXmlHandler, turns each one into a StockItem carrying pinyin data, and sorts
 * the items with PinyinComparator. reset drops the list and the shared instance, so the next
 * getInstance starts a fresh load.
 */
package com.app.stock;

import android.content.Context;

import app.util.TextUtil;

import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 股票信息缓存。
 * 
 */
public class StockRepository
{
   /** 缓存实例。 */
   private static StockRepository instance = null;
   /** 股票列表。 */
   private List<StockItem> stocks = null;
   /** 股票信息是否加载完毕? */
   boolean loaded = false;
   /** 应用上下文。 */
   private Context context = null;

   /**
    * 构造函数。
    * 
    * @param aContext 应用上下文
    */
   private StockRepository(Context aContext)
   {
      super();
      this.context = aContext;
      // Loading starts on the first getInstance call, and AsyncTask.execute expects to be called
      // from the main thread.
      new LoadStocksTask(this).execute();
   }

   /**
    * 获取缓存实例。
    * @return 缓存实例
    */
   public static final StockRepository peekInstance()
   {
      return instance;
   }
   /**
    * 单例函数,用于控制线程同步的double-checked锁定（DCL）模式以用于确保缓存初始化的线程安全性。
    * 
    * @param aContext 应用上下文
    * @return 缓存实例
    */
   public static final StockRepository getInstance(Context aContext)
   {
      if (instance == null)
      {
         synchronized (StockRepository.class)
         {
            // The second check inside the lock keeps two racing callers from each creating an
            // instance and starting a load.
            if (instance == null)
            {
               instance = new StockRepository(aContext);
            }
         }
      }
      return instance;
   }
   
   /**
    * 获取股票列表。
    * @return 股票列表
    */
   public final List<StockItem> getStocks()
   {
      return stocks;
   }
   /**
    * 股票信息是否加载完毕?
    * @return 是否加载完毕
    */
   public final boolean isLoaded()
   {
      return loaded;
   }
   /**
    * 重置。
    */
   public final void reset()
   {
      if (stocks != null)
      {
       stocks = null;
      }
      loaded = false;
      // A task that is still running keeps this object and sets loaded on it when it finishes, but
      // getInstance no longer returns this object.
      instance = null;
   }

   /**
    * 加载股票信息数据。
    */
   protected final void loadStocks()
   {
      List<Company> companies = new ArrayList<Company>();
      
      // 解析证券数据文件
      try
      {
         // get a factory
         SAXParserFactory spf = SAXParserFactory.newInstance();
         // get a new instance of parser
         SAXParser sp = spf.newSAXParser();
         // get the XML reader and parse the file with the company handler
         XMLReader xmlReader = sp.getXMLReader();
         
         xmlReader.setContentHandler(new CompanyXmlHandler(companies));
         xmlReader.parse(new InputSource(this.context.getResources().openRawResource(
               R.raw.stud)));
      }
      catch(Exception e)
      {
         // A parse failure is only printed; companies the handler added before the failure are
         // still turned into stocks.
         e.printStackTrace();
      }
      
      // 将其存储为Stocks对象
      StockItem[] items = new StockItem[companies.size()];
      for (int count = companies.size(), i = 0; i < count; i++)
      {
         Company company = companies.get(i);
         String code = company.id.trim();
         String speciality = company.speciality.trim();

         String name = company.name.trim();
         // The pinyin data is built from speciality followed by name, and numerals are converted
         // only for the initials.
         String chineseName = speciality + name;
         String py = PinyinUtil.getInitials(TextUtil.convertChineseNumeral(chineseName));
         char[][] twoD = PinyinUtil.toPinyinArray(chineseName);
         String fpy = PinyinUtil.toPinyin(chineseName);
         // The arguments fill StockItem's (type, name, code) slots, so the id becomes the type and
         // speciality becomes the code, which makes the key speciality plus name.
         StockItem stock = new StockItem(
               code, name, speciality, py, fpy, twoD);
         items[i] = stock;
      }
      // Items are ordered by PinyinUtil.toPinyin applied to each item's initials string.
      Arrays.sort(items, new PinyinComparator());
      // Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
      // UnsupportedOperationException.
      this.stocks = Arrays.asList(items);
   }
   
}

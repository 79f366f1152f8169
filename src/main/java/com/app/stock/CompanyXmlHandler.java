package com.app.stock;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 股票信息文件解析器。
 * 
 */
public final class CompanyXmlHandler 
   extends DefaultHandler
{
   /** 存储股票信息文件解析结果的表对象。 */
   private List<Company> companies;
   /** 当前处理的XML文件元素标识。 */
   private String currentTag;
   /** 单个公司股票信息。 */
   private Company currentCompany;
   
   /** 默认构造函数。 */
   public CompanyXmlHandler()
   {
      // The result list stays null, so endElement() fails at the first closing company tag.
      // Parsing needs the list constructor.
      super();
   }
   
   /**
    * 构造函数。
    * 
    * @param tableStocks 存储股票信息的表对象
    */
   public CompanyXmlHandler(List<Company> tableStocks)
   {
      super();
      // Results are appended to the caller's list, which is not cleared first.
      this.companies = tableStocks;
   }
   
	/**
	 * Receive notification of character data inside an element.
	 * 
	 * @param ch The characters.
	 * @param start The start position in the character array.
	 * @param length The number of characters to use from the character array.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#characters
	 */
	@Override
	public final void characters(char ch[], int start, int length)
	throws SAXException 
	{
		// Text is stored only while a name, speciality or site element is open. Such an element
		// before any company element finds no current company.
		if ("name".equals(this.currentTag))
		{
			String s = new String(ch, start, length);
			// Each call appends its chunk to the text stored earlier for the same element; the
			// text is trimmed at the end tag.
			this.currentCompany.name += s;
		} 
		else if ("speciality".equals(this.currentTag))
		{
		   String s = new String(ch, start, length);
		   this.currentCompany.speciality += s;
		} 
		else if ("site".equals(this.currentTag))
		{
		   String s = new String(ch, start, length);
		   this.currentCompany.site += s;
		} 
		
		super.characters(ch, start, length);
	}

	/**
	 * Receive notification of the end of a document.
	 * 
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#endDocument
	 */
	@Override
	public final void endDocument() throws SAXException 
	{
		super.endDocument();
	}


	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if
	 *                     Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#endElement
	 */
	@Override
	public final void endElement(String namespaceURI, String localName, String qName) 
	throws SAXException 
	{
		if (this.currentCompany != null)
		{
		   this.currentCompany.name = this.currentCompany.name.trim();
		   this.currentCompany.speciality = this.currentCompany.speciality.trim();
		   this.currentCompany.site = this.currentCompany.site.trim();
		}
		// Cleared so that whitespace after a closing tag is not written into the last field.
		this.currentTag = "";
		if ("company".equals(localName.length() > 0 ? localName : qName))
		{
		   // The company is listed only at its end tag, after its child elements have filled it.
		   this.companies.add(currentCompany);
		}
		super.endElement(namespaceURI, localName, qName);
	}


	/**
	 * Receive notification of the beginning of a document.
	 * 
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#startDocument
	 */
	@Override
	public final void startDocument() throws SAXException 
	{
		super.startDocument();
	}


	/**
	 * Receive notification of the begin of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI or if
	 *                     Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
	 * @param atts The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#startElement
	 */
	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException 
	{
		// Matching uses localName, or qName when namespace processing is off and SAX leaves
		// localName empty.
		this.currentTag = localName.length() > 0 ? localName : qName;
		
		if ("company".equals(this.currentTag))
		{
			this.currentCompany = new Company();
			// The id is the first attribute by position, whatever its name. With no attributes,
			// getValue(0) returns null.
			this.currentCompany.id = atts.getValue(0);
			for (int i = 0; i < atts.getLength(); i++)
			{
			}
		}
		
		super.startElement(namespaceURI, localName, qName, atts);
	}

}

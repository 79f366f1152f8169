package xml.builder;

/**
 * Fluent builder where every call returns this object, e.g.
 * create().startTag("a").addAttribute("id","1").build() gives FULL_HEAD followed by "<a
 * id='1'></a>".
 */
public abstract class XmlBuilder {
	// utf-8的编码字符标准字符串
	final static public String UTF_8 = "utf-8";
	// xml描述的默认头部。
	public final static String FULL_HEAD = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n";

	// xml中使用的一些基本字符、标签
	final static String TAG_START_1 = "<", TAG_START_2_ = "</", TAG_END = ">", ATTRI_JOIN = "='", ATTRI_END = "'",
			TAG_SPACE = " ";

	// 当前的状态，主要用于判断是否需要补全开始标签、或结束标签。
	final static int PRE_STATE = 17, START_TAG_STATE = 16, ATTRI_STATE = 19, LEAF_STATE = 18, STAT_ROOT = 21;

	/**
	 * 使用默认的编码[utf-8]创建该对象。
	 */
	static public XmlBuilder create() {
		// Each call returns a new writer with its own buffer and tag stack.
		return new XmlWriter();
	}

	/**
	 * 结束当前的标签，写入:</标签>。<br>
	 * 如果开始标签尚未闭合，先补上">"。<br>
	 * 注意：如果状态是STAT_ROOT或没有未结束的标签，不处理。
	 */
	public abstract XmlBuilder end();

	/**
	 * 修改xml内容的头部描述内容。
	 * 
	 * @param head
	 *            xml内容的头部。如：<?xml version='1.0' encoding='utf-8'
	 *            standalone='yes' ?>，为空时使用默认头部，末尾自动追加回车换行。
	 */
	public abstract XmlBuilder setHeader(String head);

	/**
	 * <head id="12">--其中的id属性</head><br>
	 * 添加到当前的标签。属性名称不能是null[name==null]
	 * 
	 * @param name
	 *            属性的名称。
	 * @param value
	 *            属性的值。
	 */
	public abstract XmlBuilder addAttribute(String name, String value);

	/**
	 * 添加开始标签。如果此时上一个开始标签尚未闭合，则先闭合该开始标签。
	 * 注意tag会去掉两端空白。
	 */
	public abstract XmlBuilder startTag(String tag);

	/**
	 * 结束所有未结束的标签，返回到目前为止的xml内容。
	 */
	public abstract String build();

	/**
	 * 按照utf-8编码按照已存在的数据进行转换为字节内容。
	 * 
	 * @return 到目前为止的有关的xml内容。
	 */
	public abstract byte[] toBytes();

}

/*
 * Reads a GetState element into a map: the root's UserID attribute goes to userId, and each Type
 * child adds one InfoType-to-Name pair when it closes. Attributes are matched case-insensitively,
 * and only the first length of them are read.
 */
package app.market.parse;

import java.util.HashMap;

import org.xml.sax.Attributes;

import xml.sax.SaxElementHandler;

final class StateHandler extends SaxElementHandler {
	public String userId = "";
	private String infoType = "";
	private String infoName = "";
	public final HashMap<String, String> states = new HashMap<String, String>();

	protected StateHandler() {
		super("GetState");
	}

	@Override
	protected final void onChildOpen(String name, Attributes attrs, int length) {
		if ("Type".equalsIgnoreCase(name)) {
			for (int i = 0, len = length; i < len; i++) {
				String attrName = attrs.getQName(i);
				String value = attrs.getValue(i);

				if ("InfoType".equalsIgnoreCase(attrName)) {
					this.infoType = value;
				} else if ("Name".equalsIgnoreCase(attrName)) {
					this.infoName = value;
				} else if ("IsSys".equalsIgnoreCase(attrName)) {

				} else if ("Disable".equalsIgnoreCase(attrName)) {

				} else if ("OnlyTitle".equalsIgnoreCase(attrName)) {
					
				}
			}
		}
	}

	@Override
	protected final void onAttributes(Attributes attrs, int length) {

		for (int i = 0, len = length; i < len; i++) {
			String attrName = attrs.getQName(i);

			if ("UserID".equalsIgnoreCase(attrName)) {
				this.userId = attrs.getValue(i);
			}
		}
	}

	@Override
	protected final void onChildClose(String name) {
		if ("Type".equalsIgnoreCase(name)) {
			// A Type without InfoType is skipped and leaves infoName untouched, so a later Type
			// lacking Name inherits it. A repeated InfoType overwrites the earlier name.
			if (!"".equals(this.infoType)) {
				this.states.put(this.infoType, this.infoName);
				this.infoType = "";
				this.infoName = "";
			}
		}
	}
}

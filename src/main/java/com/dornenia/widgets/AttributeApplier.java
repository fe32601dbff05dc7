/*
 * Lets a widget's view receive the parsed tag params and the tag name so it can configure itself.
 */
package com.dornenia.widgets;

import com.dornenia.support.Params;

interface AttributeApplier {
	void applyAttributes(Params params, String tagName);
}

/*
 * Declares a page whose body, title and navigator builders all return null, so it supplies no
 * content itself.
 */
package com.dalnera.virtuboa.me;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

public class MeReply extends Page {
	@Override
	protected Element createBody() throws Exception {
		return null;
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}
	
}

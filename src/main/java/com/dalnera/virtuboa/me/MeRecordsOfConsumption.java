/*
 * Shows a page that requests the user's log records when it loads and, when the reply arrives,
 * shows the "data" array as text in an alert.
 */
package com.dalnera.virtuboa.me;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeRecordsOfConsumption extends Page{
	
	@Override
	protected Element createBody() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.log.body.html"));
	}

	@Override
	protected Element createTitle() throws Exception {
		// Only the body is built from assets; title and navigator are left null.
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() throws Exception {
		
	
		new JsonRequestor("getlog", "http://api.example/index.php?module=jbapp&act=api&api=user&op=log&type=1").go();
	}

	@Override
	public void complete(final String mission, final Object data) throws Exception {
		super.complete(mission, data);
		
		if("getlog".equals(mission)) {
			final JSONArray log = ((JSONObject)data).getJSONArray("data");
			
			// Shows the whole array as one raw JSON string.
			alert(log.toString());
		}
		
	}

}

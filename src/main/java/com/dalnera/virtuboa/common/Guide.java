/*
 * Keeps a guide flag and a guide step number in the shared Configuration singleton. isGuide counts
 * any stored value other than "no" as on, and a missing key defaults to "no". clear only resets
 * the flag, not the step.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.common.Configuration;

public class Guide 
{
	Configuration conf = Configuration.getInstance();

	public Boolean isGuide(){
		String GuideStr=conf.getString("isGuide","no");
		if("no".equals(GuideStr))
		{
			return false;
		}else{
			return true;
		}
	}
	
	public void clear()
	{
		conf.put("isGuide","no");
	}
	
	public int getStep(){
		return conf.getInt("GuideStep", 0);
	}
	
	public void setStep(int step)
	{
		conf.put("GuideStep", step);
	}
}

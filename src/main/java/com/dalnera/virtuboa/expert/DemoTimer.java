/*
 * Runs a countdown shown in two spans with ids "xx-1" and "xx-2". onLoad starts a one-second
 * Timeout mission named "time". Each completion of that mission takes 1000 from the time field and
 * writes the formatted remainder into both spans. It then schedules the next tick, so the loop
 * keeps running for as long as the page receives completions.
 */
package com.dalnera.virtuboa.expert;

import com.dalnera.xiaobao.mission.Timeout;
import com.dalnera.xiaobao.page.Executable;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class DemoTimer extends Page
{
long time = 1428068091;
@Override
protected Element createBody() throws Exception
{
	Div d = new Div().setId("xxx");

	// Ids must match the "xx-\d+" pattern that complete traverses; only the first span is full
	// width.
	for (int i = 0; i < 2; i++)
	{
		Span s = new Span().setId("xx-" + (i + 1));
		if (i == 0)
			s.setWidth(1.0f);
		d.append(s);
	}

	return d;
}

@Override
protected Element createTitle() throws Exception
{
	return null;
}

@Override
protected Element createNavigator() throws Exception
{
	return null;
}

@Override
protected void onLoad() throws Exception
{
	new Timeout("time", 1000).go();

}
@Override  
public void complete(String mission, Object data) throws Exception  
{  
    super.complete(mission, data);
    if(mission.equals("time")){
    	// Each tick subtracts 1000, so time is treated as milliseconds.
    	time=time-1000;
    	final String endString = formatDifference(time);
    	 
 		traverse("xx-\\d+",new Executable() {
 			
 			@Override
 			public void modify(Element element)
 			{
 				Span countdown = (Span)element;
 				
 				countdown.setText(endString);
 				// Once time reaches zero or below, the end message replaces the formatted text on
 				// every later tick.
 				if(time<=0){
 					countdown.setText("已到预定时间");
            		
 				}
 					
 			}
 		});
    	// The next timeout is armed on every tick, including after time has reached zero.
    	new Timeout("time", 1000).go();
    }
}
public String formatDifference(long millisecond) {
	long day = 24 * 60 * 60 * 1000;
	long hour = 60 * 60 * 1000;
	long minute= 60 * 1000;
	long second =1000;
    long dayC = millisecond / day;
    // Each unit is taken from what is left after the larger units; for example 90061000 gives 1
    // day, 1 hour, 1 minute, 1 second.
    long hourC = (millisecond - dayC*day) / hour;
    long minuteC = (millisecond - dayC*day - hourC*hour) / minute;
    long secondC = (millisecond - dayC*day - hourC*hour - minuteC*minute)/second;
        
    tip(millisecond+"");
    return dayC+"天"+hourC+"时"+minuteC+"分"+secondC+"秒";
}
}

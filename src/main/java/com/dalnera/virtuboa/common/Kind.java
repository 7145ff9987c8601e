/*
 * Converts numeric string codes into Chinese display labels for category, organisation, state,
 * appraisal type and level, and also counts pages. Each lookup fills its map on its first call,
 * and the maps are static, so all instances share them. Any key not in a map returns null.
 */
package com.dalnera.virtuboa.common;

import java.util.HashMap;

public class Kind 
{
    static HashMap<String, String> KindHashMap = null;
    static HashMap<String, String> OrgHashMap = null;
    static HashMap<String, String> StateHashMap = null;
    static HashMap<String, String> JbTypeHashMap = null;
    static HashMap<String, String> LeveHashMap = null;
    
	public String kind(String key){  
		
        if(KindHashMap == null)  
        {  
        	
        	KindHashMap = new HashMap<String, String>();  
        	
        	KindHashMap.put("1", "陶瓷");
        	KindHashMap.put("2", "玉器");
        	KindHashMap.put("3", "书画");
        	KindHashMap.put("4", "铜器");
        	KindHashMap.put("5", "钱币");
        	KindHashMap.put("6", "木器");
        	KindHashMap.put("7", "杂项");

        }  
        return  KindHashMap.get(key);  
		
		
	}  
	
	/**
	 * Keys run from "0" to "8"; here "0" is a real entry, unlike the category map, which starts at
	 * "1".
	 */
	public String org(String key){
		
		if(OrgHashMap == null)  
        {  
        	
			OrgHashMap = new HashMap<String, String>(); 
			
			OrgHashMap.put("0", "在线专家");
        	OrgHashMap.put("1", "故宫博物院");
        	OrgHashMap.put("2", "首都博物馆");
        	OrgHashMap.put("3", "国家博物馆");
        	OrgHashMap.put("4", "北京文物局");
        	OrgHashMap.put("5", "学院协会");
        	OrgHashMap.put("6", "博物馆社科院");
        	OrgHashMap.put("7", "《一槌定音》");
        	OrgHashMap.put("8", "《天下收藏 》");
			
        }  
        return  OrgHashMap.get(key);  
	}
	
	public String state(String key){
		
		if(StateHashMap == null)  
        {  
        	
			StateHashMap = new HashMap<String, String>(); 
			StateHashMap.put("0", "待鉴定");
			StateHashMap.put("1", "己取消");
			StateHashMap.put("2", "真品");
			StateHashMap.put("3", "赝品");
			StateHashMap.put("4", "存疑");
			
        }  
        return  StateHashMap.get(key);  
	}
	
	public String JbType(String key){
		
		if(JbTypeHashMap == null)  
        {  
        	
			JbTypeHashMap = new HashMap<String, String>(); 
			
			JbTypeHashMap.put("0", "普通鉴定");
			JbTypeHashMap.put("1", "极速鉴定");
			JbTypeHashMap.put("2", "视频鉴定");
			JbTypeHashMap.put("3", "预约鉴定");
			  
        }  
        return JbTypeHashMap.get(key);  
	}
	
	/**
	 * The keys are "0", "11", "22", "33", "44" and "55", so a code such as "1" or "5" returns
	 * null.
	 */
	public String Leve(String key){
		
		if(LeveHashMap == null)  
        {  
        	
			LeveHashMap = new HashMap<String, String>(); 
			LeveHashMap.put("0", "实习");
			LeveHashMap.put("11", "一星");
			LeveHashMap.put("22", "二星");
			LeveHashMap.put("33", "三星");
			LeveHashMap.put("44", "四星");
			LeveHashMap.put("55", "五星");
			
        }  
        return  LeveHashMap.get(key);  
	}
	
	/**
	 * This is ceiling division through double: count 25 with num 10 gives 3, and count 0 gives 0.
	 * A num of 0 gives Integer.MAX_VALUE for a positive count, and gives 0 when count is also 0,
	 * because of how NaN is cast.
	 */
	public int CountPage(int count,int num){
		
		return (int) Math.ceil((double) count/num); 
	}
}

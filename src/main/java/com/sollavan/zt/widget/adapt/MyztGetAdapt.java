/*
 * Builds the fixed menu rows for the account, position and resume sections as new lists of maps
 * keyed "method", "title" and "info". The "method" string, a code from "1" to "7", tells rows
 * apart, and "info" is the text shown beside the title.
 */
package com.sollavan.zt.widget.adapt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：获取我的中途中相应内容的封装
 */
public class MyztGetAdapt {

	/**
	 * 获取我的帐号中的内容的List<Map>
	 * 
	 * @return 我的帐号中的内容的List<Map>
	 */
	public List<Map<String, Object>> getAccountData() {
		// A single row, code "6", with empty info.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("method", "6");
		map.put("title", "更改密码");
		map.put("info", "");
		listmap.add(map);
		return listmap;
	}

	/**
	 * 获取我的职位中的内容的List<Map>
	 * 
	 * @param numa
	 *            申请的职位个数
	 * @param numb
	 *            自己收藏的职位个数
	 * @return 我的职位中的内容的List<Map>
	 */
	public List<Map<String, Object>> getPositionData(String numa, String numb) {
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("method", "1");
		map.put("title", "我申请的职位");
		// Concatenation shows the count exactly as passed, so numa "3" gives 共3条 and a null count
		// gives 共null条.
		map.put("info", "共" + numa + "条");
		listmap.add(map);

		map = new HashMap<String, Object>();
		map.put("method", "2");
		map.put("title", "我收藏的职位");
		map.put("info", "共" + numb + "条");
		listmap.add(map);
		return listmap;
	}

	/**
	 * 获取我的简历中的内容的List<Map>
	 * 
	 * @param numa
	 *            邀请我面试的个数
	 * @param numb
	 *            查看过我的简历的个数
	 * @param numstate
	 *            我的简历的状态
	 * @return 我的简历中的内容的List<Map>
	 */
	public List<Map<String, Object>> getResumeData(String numa, String numb,
			String numstate) {
		// The fallback also covers null and unknown codes, since "0".equals(null) is false rather
		// than throwing; numstate "2" yields 联系方式保密, "9" keeps the failure text.
		String numstater = "状态获取失败";
		if ("0".equals(numstate)) {
			numstater = "完全公开";
		} else if ("1".equals(numstate)) {
			numstater = "完全保密";
		} else if ("2".equals(numstate)) {
			numstater = "联系方式保密";
		}
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Rows come out as codes 3, 4, 7, 5; the first row shows numb and the second numa, the
		// reverse of the parameter order.
		map.put("method", "3");
		map.put("title", "谁看过我的简历");
		map.put("info", "共" + numb + "条");
		listmap.add(map);

		map = new HashMap<String, Object>();
		map.put("method", "4");
		map.put("title", "谁邀请我面试");
		map.put("info", "共" + numa + "条");
		listmap.add(map);

		map = new HashMap<String, Object>();
		map.put("method", "7");
		map.put("title", "我的简历状态");
		map.put("info", numstater);
		listmap.add(map);

		map = new HashMap<String, Object>();
		map.put("method", "5");
		map.put("title", "刷新简历");
		map.put("info", "");
		listmap.add(map);
		return listmap;
	}
}

/*
 * Loads option lists for profile attributes from JSON asset files and converts between display
 * labels and stored values. getData maps a MustacheConstant key to an asset path with getFileName,
 * reads the text with getLocalJson, parses it into beans in getLocalData and caches the list in
 * jsonMaps. The lookup methods scan that list in order. They match either exact strings or, for
 * multi-choice fields, an integer bitmask or a comma-wrapped string of values.
 */
package com.telritix.hookupapp.mustache;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.utils.TypeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.x;

/**
 * 资料类
 */
public class MustacheData {
	/**
	 * Cache of parsed lists, keyed by the file name plus the filter flag, such as
	 * "fr/sexual.mustachetrue". Filtered and unfiltered lists are therefore cached apart.
	 */
	private static HashMap<String, ArrayList<MustacheBean>> jsonMaps = new HashMap();

	public static ArrayList<MustacheBean> getData(int key, boolean isFilterZero) {
		String fileName = getFileName(key);
		// The key includes the locale folder, so a language change loads a new list instead of
		// reusing the old one.
		ArrayList<MustacheBean> datas = jsonMaps.get(fileName + isFilterZero);
		// A cached list that is null or empty is reloaded and put back in the cache. On a hit,
		// more and more1 are blanked on the shared beans so each caller gets them empty, as in a
		// fresh load.
		if ((datas != null) && (datas.size() > 0)) {
			for (MustacheBean m : datas) {
				m.setMore("");
				m.setMore1("");
			}
			return datas;
		}
		datas = getLocalData(fileName, isFilterZero);
		jsonMaps.put(fileName + isFilterZero, datas);
		return datas;
	}

	/**
	 * Converts a stored value to its label with the first exact match. A null value, or one with
	 * no match, gives "".
	 */
	public static String getDataItem(int key, String value) {
		if (value == null) {
			return "";
		}
		ArrayList<MustacheBean> data = getData(key, false);
		for (int i = 0; i < data.size(); i++) {
			if (value.equals(data.get(i).getValue())) {
				return data.get(i).getItem();
			}
		}
		return "";
	}

	/**
	 * Treats value as a bitmask and collects the label of each entry whose value shares a bit. For
	 * example, 5 against values 1, 2 and 4 gives the labels for 1 and 4, each followed by ", ".
	 * Zero returns "" at once.
	 */
	public static String getDataItemSub(int key, int value) {
		if(value==0){
			return "";
		}
		String item="";
		ArrayList<MustacheBean> data=getData(key,false);
		for (int i=0;i<data.size();i++){
			// Integer.parseInt throws if an entry's value is not a decimal integer.
			if (isContains(value, Integer.parseInt(data.get(i).getValue()))) {
				item+=data.get(i).getItem()+", ";
			}
		}
		// The text still ends with ", " here, and TypeUtils handles that trailing separator.
		item= TypeUtils.romveLastSymbolNotRemoveSpace(item);
		return item;
	}

	/**
	 * Reverse of getDataItem: it finds the first entry whose label equals the given text and
	 * returns its value, or "" when there is none.
	 */
	public static String getDataValue(int key, String value) {
		if (value == null) {
			return "";
		}
		ArrayList<MustacheBean> data = getData(key, false);
		for (int i = 0; i < data.size(); i++) {
			if (value.equals(data.get(i).getItem())) {
				return data.get(i).getValue();
			}
		}
		return "";
	}

	/**
	 * Builds a comma-wrapped list of the values whose bits are set in item. For example, 5 against
	 * values 1, 2 and 4 gives ",1,4,". This is the form that isContainsStr and the String overload
	 * of getDataItemSub expect.
	 */
	public static String getDataValueSub(int key, int item) {
		if(item==0){
			return "";
		}
		// The leading comma lets every value be matched as ",v," with no special case for the
		// first one.
		String value = ",";
		ArrayList<MustacheBean> data=getData(key,false);
		for (int i=0;i<data.size();i++){
			int subValue=Integer.parseInt(data.get(i).getValue());
			if (isContains(item, subValue)) {
				value+=subValue+",";
			}
		}
		return value;
	}
	
	//根据type及当前语言构造出文件名，如“fr/sexual.mustache”
	private static String getFileName(int key) {
		// Only it, es, pt, fr and de get a folder prefix. Any other language reads from the assets
		// root.
		String filename = "";
		Resources resources = App.getInstance().getResources();
		Configuration configuration = resources.getConfiguration();
		String local = configuration.locale.getLanguage();
		//判断当前语言是否支持
		if ("it".equalsIgnoreCase(local)) {
			filename =local+ "/";
		} else if ("es".equalsIgnoreCase(local)) {
			filename =local+ "/";
		} else if ("pt".equalsIgnoreCase(local)) {
			filename =local+ "/";
		} else if ("fr".equalsIgnoreCase(local)) {
			filename =local+ "/";
		} else if ("de".equalsIgnoreCase(local)) {
			filename =local+ "/";
		}

		// An unknown key leaves only the prefix, such as "fr/" or "".
		switch (key) {
		case MustacheConstant.gender: // 性别
			filename = filename + "gender.mustache";
			break;
		case MustacheConstant.height:// 身高
			// Height and weight drop the language prefix and always read from the assets root.
			filename = "height.mustache";
			break;
		case MustacheConstant.weight:// 体重
			filename = "weight.mustache";
			break;

		case MustacheConstant.sexual:// 性
			filename = filename+"sexual.mustache";
			break;
		case MustacheConstant.smoking:// 抽烟
			filename = filename+"smoking.mustache";
			break;
		case MustacheConstant.ethnicity:// 民族
			filename = filename+"ethnicity.mustache";
			break;

		case MustacheConstant.want:// 想要
			filename = filename+"want.mustache";
			break;

		case MustacheConstant.drinking: // 喝酒
			filename = filename+"drinking.mustache";
			break;
		case MustacheConstant.body_type:// 体型
			filename = filename+"bodytype.mustache";
			break;
		case MustacheConstant.marital:// 婚姻状
			filename = filename+"marital.mustache";
			break;
		case MustacheConstant.drinking_show:// 是否喝酒显示
			filename = filename+"drinking_show.mustache";
			break;
		case MustacheConstant.smoking_show:// 是否抽烟显示
			filename = filename+"smoking_show.mustache";
			break;

		case MustacheConstant.eye_color:// 眼睛颜色
			filename = filename+"eyecolor.mustache";
			break;
		case MustacheConstant.hair_color:// 头发颜色
			filename = filename+"haircolor.mustache";
			break;
		case MustacheConstant.sugar_type:// sugar类型
			filename = filename+"sugar_type.mustache";
			break;
		case MustacheConstant.safe_sex:// 安全套
			filename = filename+"safesex.mustache";
			break;
		case MustacheConstant.hiv_test:// Hiv检测
			filename = filename+"hivtest.mustache";
			break;
		}

		return filename;
	}

	/**
	 * Each element of the top-level array must itself be an array of the form [label, value]. With
	 * filter set, entries whose value is "0" are skipped. Text that is not a JSON array is logged
	 * and gives null.
	 */
	private static ArrayList<MustacheBean> getLocalData(String file, boolean filter) {
		try {
			String json = getLocalJson(file);
			JSONArray jsonArray = new JSONArray(json);
			ArrayList<MustacheBean> bean = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				MustacheBean mustacheBean = new MustacheBean();
				JSONArray items = jsonArray.getJSONArray(i);
				if (filter) {
					if (!"0".equals(items.get(1).toString())) {
						mustacheBean.setItem(items.get(0).toString());
						mustacheBean.setValue(items.get(1).toString());
						bean.add(mustacheBean);
					}
				} else {
					mustacheBean.setItem(items.get(0).toString());
					mustacheBean.setValue(items.get(1).toString());
					bean.add(mustacheBean);
				}
			}
			return bean;
		} catch (JSONException e) {
			Log.e("Waifall", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 加载本地已存的json文件
	 */
	private static String getLocalJson(String fileName) {
		// An empty name returns null without touching the assets.
		if("".equals(fileName)) {
			return null;
		}
		// 将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
		// If the file is missing in the language folder, the catch block retries from the root.
		try {
			//获取assets资源管理器
			AssetManager assetManager = x.app().getBaseContext().getAssets();
			//通过管理器打开文件并读取
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName), "utf-8"));
			String line;
			// Lines are joined with no separator, which is fine for JSON but removes the line
			// breaks.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
			bf.close();
		} catch (Exception e) {
			// 语言目录下没有该文件时，改从assets根目录读取
			try {
				// Strips the language folder, so "fr/sexual.mustache" becomes "sexual.mustache".
				if (fileName.contains("/")) {
					fileName = fileName.substring(fileName.lastIndexOf("/")+1,fileName.length());
				}
				AssetManager assetManager = x.app().getBaseContext().getAssets();
				//通过管理器打开文件并读取
				BufferedReader bf = new BufferedReader(new InputStreamReader(
						assetManager.open(fileName), "utf-8"));
				String line;
				while ((line = bf.readLine()) != null) {
					stringBuilder.append(line);
				}
				bf.close();
			} catch (Exception e1) {
			}
		}

		return stringBuilder.toString();

	}

	/**
	 * True when the two ints share at least one set bit. For example, 6 and 2 give 2, which is
	 * true, while 6 and 1 give 0, which is false.
	 */
	public static boolean isContains(int mask, int num) {
		return (mask & num) > 0;
	}
	/**
	 * Matches item as a whole field. For example, ",1,4," contains ",4," but not ",44,", so mask
	 * must be in the comma-wrapped form from getDataValueSub.
	 */
	public static boolean isContainsStr(String mask, String item) {
		return mask.contains(","+item+",");
	}
	/**
	 * getDataItemSub,去除最末尾的","
	 */
	public static String getDataItemSub(int key, String mask) {
		// An empty or null mask gives "" without loading the list.
		if(TextUtils.isEmpty(mask)){
			return "";
		}
		String item="";
		ArrayList<MustacheBean> data=getData(key,false);
		for (int i=0;i<data.size();i++){
			// Unlike the int overload, it matches value strings directly, so values that are not
			// numbers work here.
			if (isContainsStr(mask, data.get(i).getValue())) {
				item+=data.get(i).getItem()+", ";
			}
		}
		item=TypeUtils.romveLastSymbol(item);
		return item;
	}
}

/*
 * Keeps a static map from business application IDs to the entity identifier used for each app,
 * filled once when the class loads.
 */
package kd.fi.fcm.formplugin.financialclose.common;

import java.util.HashMap;
import java.util.Map;

public class AppsConfig {
	/**
	 * The class is never instantiated; callers use the static map.
	 */
	private AppsConfig() {

	}
	/**
	 * 业务应用ID与对应实体标识的映射
	 */
	public static final Map<String,String> appsMap = new HashMap<>();
	static{
		appsMap.put("83bfebc8000017ac", "gl_accountbook");
		appsMap.put("d2bb1733000000ac", "cas_finalcheckout");
		appsMap.put("83bfebc800001aac", "fa_assetbook");
		appsMap.put("/BBRH+122=39", "ar_init");
		appsMap.put("+HKZHSKFXOX", "ap_init");
		appsMap.put("/KIUHEXROK3D", "cal_sysctrlentity");
		
	}
}

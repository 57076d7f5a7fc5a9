/*
 * Lists the close states: each pairs a fixed code string with a multi-language bridge that getName
 * asks for the display text on every call.
 */
package kd.fi.fcm.formplugin.financialclose.common;

/**
 * <p>结账状态:<br/>
 * <li>结账中-0</li>
 * <li>结账成功-1</li>
 * <li>结账失败-2</li>
 */
public enum CloseStateEnum {
	/** 结账中 */
	CLOSING("0", new MultiLangEnumBridge("结账中", "CloseStateEnum_0", "fi-fcm-formplugin")),
	/** 结账成功 */
	SUCCESS("1", new MultiLangEnumBridge("结账成功", "CloseStateEnum_1", "fi-fcm-formplugin")),
	/** 结账失败 */
	FAIL("2", new MultiLangEnumBridge("结账失败", "CloseStateEnum_2", "fi-fcm-formplugin"));
	
	
	/**
	 * The stored codes are "0", "1" and "2", returned by getCode; they are separate from the
	 * ordinal.
	 */
	private final String code;
	private MultiLangEnumBridge bridge;
	
	private CloseStateEnum(String code, MultiLangEnumBridge bridge) {
		this.code = code;
		this.bridge = bridge;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return bridge.loadKDString();
	}
}
